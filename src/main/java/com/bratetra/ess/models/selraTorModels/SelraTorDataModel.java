/*
 * Holds an EmpCode, a CompanyCode and a list of SavePunchModel records, which Gson maps to the
 * keys in @SerializedName. The list starts null. The add, delete, edit and remove methods each
 * create it empty first, but getPunchList can still return null before any of them runs or after
 * setPunchList(null). Punches are located either by list position or by matching punch date and
 * time.
 */
package com.bratetra.ess.models.selraTorModels;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class SelraTorDataModel {

    @SerializedName("EmpCode")
    private String EmpCode = "";

    @SerializedName("CompanyCode")
    private String CompanyCode = "";

    @SerializedName("PunchList")
    private ArrayList<SavePunchModel> PunchList;

    public void addToPunchList(SavePunchModel punchModel) {
        if (PunchList == null)
            PunchList = new ArrayList<>();
        PunchList.add(punchModel);
    }

    /**
     * Removes only the first entry whose date and time both equal the argument's, then returns.
     * For example, with entries (d1,t1) and (d1,t2) and argument (d1,t2), index 0 fails the match
     * and index 1 is removed. When an entry or the argument has a date or time caught by
     * Utility.isNullOrEmpty, that iteration logs to Crashlytics and the loop continues. If nothing
     * matches, the list is left unchanged.
     */
    public void deletePunch(SavePunchModel punchModel) {
        if (PunchList == null)
            PunchList = new ArrayList<>();
        for (int i = 0; i < PunchList.size(); i++) {
            SavePunchModel model = PunchList.get(i);
            if (model == null || Utility.isNullOrEmpty(model.getPunchDate()) || Utility.isNullOrEmpty(model.getPunchTime()) || punchModel == null || Utility.isNullOrEmpty(punchModel.getPunchDate()) || Utility.isNullOrEmpty(punchModel.getPunchTime())) {
                FirebaseCrashlytics.getInstance().log(" error in deleting offline punch due to some data is null like date time stored is null: ");
            } else if (model.getPunchDate().equals(punchModel.getPunchDate()) && model.getPunchTime().equals(punchModel.getPunchTime())) {
                PunchList.remove(i);
                return;
            }
        }
    }

    /**
     * The position must lie inside the list, or ArrayList.get throws IndexOutOfBoundsException; a
     * list that was just created empty has no valid position. The message is set on the stored
     * record itself, since get returns the element and not a copy.
     */
    public void editPunch(int position, String errorMessageInCaseFailToSync) {
        if (PunchList == null)
            PunchList = new ArrayList<>();
        SavePunchModel model = PunchList.get(position);
        model.setErrorMessageInCaseFailToSync(errorMessageInCaseFailToSync);
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    /**
     * Returns the list itself rather than a copy, so changes made by the caller show up in this
     * model.
     */
    public ArrayList<SavePunchModel> getPunchList() {
        return PunchList;
    }

    /**
     * Later entries shift down by one, so a position read before an earlier removal may no longer
     * point at the same punch.
     */
    public void removePunchFromPunchList(int position) {
        if (PunchList == null)
            PunchList = new ArrayList<>();
        PunchList.remove(position);
    }

    public void setCompanyCode(String companyCode) {
        CompanyCode = companyCode;
    }


    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    /**
     * Stores the given list reference; passing null returns the model to its initial null state.
     */
    public void setPunchList(ArrayList<SavePunchModel> punchList) {
        PunchList = punchList;
    }
}
