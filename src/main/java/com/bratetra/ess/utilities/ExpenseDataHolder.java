/*
 * One instance is made on the first getInstance call and then lives for the whole process, so the
 * three lists keep their content across screens until clear runs. Expense details come back as the
 * live list, so a step that adds to or edits it changes what the next step reads. Journeys and
 * removed ids come back as copies and change only through setJourneyList and addSelectedId.
 */
package com.bratetra.ess.utilities;

import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.JourneyListResp;

import java.util.ArrayList;

/**
 * Shared by the steps of the expense stepper: the expense details entered so far (the list itself
 * is handed out and changed in place), the journeys of the claim (handed out as a copy), and the
 * ids of saved attachments the user removed. An application screen clears it when it opens.
 */
public class ExpenseDataHolder {

    private static ExpenseDataHolder instance;

    private final ArrayList<CreateMEDetailReqModel> expenseDetails = new ArrayList<>();
    private final ArrayList<JourneyListResp> journeyList = new ArrayList<>();
    private final ArrayList<String> selectedIds = new ArrayList<>();

    private ExpenseDataHolder() {
    }

    public static synchronized ExpenseDataHolder getInstance() {
        // getInstance is synchronized, so two threads calling it first at the same time cannot
        // each make their own instance.
        if (instance == null) {
            instance = new ExpenseDataHolder();
        }
        return instance;
    }

    public ArrayList<CreateMEDetailReqModel> getExpenseDetails() {
        return expenseDetails;
    }

    public void addExpenseDetail(CreateMEDetailReqModel detail) {
        expenseDetails.add(detail);
    }

    public ArrayList<JourneyListResp> getJourneyList() {
        return new ArrayList<>(journeyList);
    }

    public void setJourneyList(ArrayList<JourneyListResp> journeys) {
        journeyList.clear();
        // A null list leaves the journeys empty rather than keeping the old ones.
        if (journeys != null) journeyList.addAll(journeys);
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    /** The ids of saved attachments the user removed, for the application's DeletedAttachments. */
    public ArrayList<String> getSelectedIds() {
        return new ArrayList<>(selectedIds);
    }

    public void clear() {
        expenseDetails.clear();
        journeyList.clear();
        selectedIds.clear();
    }
}
