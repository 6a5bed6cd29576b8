/*
 * Runs the attachment step of the add-expense stepper for one grid row: it shows the ticket/bill
 * and DA sections the selected tab allows, uploads the files the user picks, and lists them. The
 * host calls hideShowViewsBasedOnSelectedType after onCreateView. That call stores the tab, resets
 * the widgets and, when editing, rebuilds both lists from the activity's detailRequest. A picked
 * file goes through onAttachmentFileChosen to a processChoosen*File upload, and onSuccessResponse
 * appends the saved file to the list named by isCallForDA. Next writes both lists back into
 * detailRequest's twenty numbered slots and pages forward. Downloads run in DownloadService and
 * report back through a local broadcast.
 */
package com.bratetra.ess.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentAdapter2;
import app.adapters.AttachmentDaAdapter;
import approval.actions.ItemClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.customClasses.AttachmentPicker;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.AttachmentModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.SaveAttachmentReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.SaveAttachmentRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.ExpenseJsonUtils;
import com.bratetra.ess.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentAttachment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentAttachment extends Fragment implements View.OnClickListener,
        AttachmentPicker.AttachmentListener, ResponseCallback, ItemClickListener {

    /**
     * Root view inflated in onCreateView. The update methods call jumpDrawablesToCurrentState on
     * it, so they must not run before the view exists.
     */
    private View view;
    private AppCompatButton btnBack, btnNext;
    private RecyclerView recyclerViewAttachment;
    private AppCompatTextView tvAddAttachment, tvAddAttachmentDA;
    private AppCompatTextView tvNumberOfAttachment, tvNumberOfAttachmentDA;
    private AppCompatTextView tvAddMonTravelAttachmentErrorTicket, tvAddMonTravelAttachmentErrorDABill;
    private AppCompatTextView tvAttachmentNotRequired;
    private LinearLayout layoutAttachmentList, layoutDA, layoutMainAttchHeader;
    private AppCompatCheckBox checkBoxMainAttachment, checkBoxDAAttachment;
    private TextInputEditText edtBillNo;
    private TextInputLayout txtILBillNo;


    private AttachmentAdapter2 attachmentAdapter;
    private RecyclerView recyclerViewAttachmentDA;
    private AttachmentDaAdapter attachmentAdapterDA;
    private ProgressDialog progressDialog;
    private CoordinatorLayout clStepper;
    /**
     * Host activity, cast in onAttach. It supplies detailRequest (the data being edited),
     * viewPager (for paging), the editing flag, travelClaimType and the coordinator layouts used
     * as snackbar anchors.
     */
    private AddExpenseStepperActivity parentActivity;
    /**
     * Claim-type settings read once in onAttach. Its show/hide flags decide which sections each
     * tab-specific setter makes visible.
     */
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;
    /**
     * Grid tab most recently passed to hideShowViewsBasedOnSelectedType. Its tab name picks the
     * layout and the attachment limit, and it is sent with each upload. While it is null, adding
     * and uploading stop with a reload message.
     */
    private GridTabRespModel curruntlySelectedGridDetail;
    private AppCompatTextView tvAttachmentHeaderLabel;
    /**
     * Request code given to the picker for ticket/bill files. onAttachmentFileChosen compares the
     * returned key against it.
     */
    private final int TICKET_ATTACHMENT_REQ = 478;
    /**
     * Request code given to the picker for DA files, checked the same way as the ticket code.
     */
    private final int DA_ATTACHMENT_REQ = 578;
    /**
     * Network handler whose results come back to this fragment's ResponseCallback methods, because
     * getGenericRetrofitInstance registers the fragment as its callback.
     */
    private RequestHandler retrofitGenericCallImplementor;
    /**
     * Only the most recently started upload call is kept here, and that is the one onDestroy
     * cancels.
     */
    private Call callSaveAttachment;
    private AttachmentPicker fileUploadChooserDialog;
    private final int MAX_ATTACHMENT_TRA_LOD_OTHP = 10;
    private final int MAX_ATTACHMENT_ENR_CON_INC = 1;
    /**
     * Set by each processChoosen*File call before any other check and read in onSuccessResponse to
     * pick the target list. It reflects only the latest upload started, not the one whose response
     * arrives.
     */
    private boolean isCallForDA;
    /**
     * Ticket/bill attachments in display order. proceedOnNextClick maps position 0 to slot 1 and
     * positions 1 to 9 to slots 3 to 11.
     */
    private ArrayList<AttachmentModel> arrayListAttachmentModeltravel = new ArrayList<>();
    /**
     * DA attachments in display order. proceedOnNextClick maps position 0 to slot 2 and positions
     * 1 to 9 to slots 12 to 20.
     */
    private ArrayList<AttachmentModel> arrayListAttachmentModelDA = new ArrayList<>();
    /**
     * Listens for the two actions registered in registerReceiver. A "message_progress" event at
     * 100 percent with a real download id shows the saved-file snackbar and closes the dialog.
     * Lower progress is only logged. Any other action, which in practice is "downloadFailed",
     * closes the dialog and shows the failure message.
     */
    private final BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the extra is missing, and the completion branch below skips
            // that case.
            long downloadUniqueID = intent.getLongExtra("downloadUniqueID", -1);
            String action = intent.getAction();
            if (action != null && action.equals("message_progress")) {
                DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
                if (downloadModel.getProgress() == 100) {
                    if (downloadUniqueID != -1) {
                        String fileURL = intent.getStringExtra("FileURL");
                        FileUtility.showDownloadSnackbar(clStepper, parentActivity, fileURL);
                        Utility.dismissDialogSafely(progressDialog);

                    }
                } else {
                    Log.e("DownloadModel PROG",
                            String.valueOf(downloadModel.getCurrentFileSize()).concat(" Of ")
                                    .concat(String.valueOf(downloadModel.getTotalFileSize())));
                }
            } else {
                Utility.dismissDialogSafely(progressDialog);
                Utility.showErrorSnackBarMessage(clStepper,
                        intent.getStringExtra("downloadFailedMessage"), -2, 3);
            }
        }
    };

    /**
     * Tracks which picker was opened last: 0 means none yet, 1 means ticket, 2 means DA. onClick
     * sets it after showing the picker, and onAttachmentFileChosen uses it alongside the request
     * code.
     */
    private int CHECK_REQ_CODE = 0;

    public FragmentAttachment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentAttachment.
     */
    public static FragmentAttachment newInstance() {
        return new FragmentAttachment();
    }


    /**
     * Runs only in edit mode. It fills the checkboxes and bill number from detailRequest, then
     * rebuilds both lists. The rebuild calls the update methods, which set each checkbox again
     * from its list size, so the final checked state follows the lists.
     */
    private void fillRequiredDatas() {
        if (parentActivity.editing) {
            checkBoxMainAttachment.setChecked(parentActivity.detailRequest.getTicketOrBillAvailable());
            checkBoxDAAttachment.setChecked(parentActivity.detailRequest.getDABillGiven());
            // Skips the checkbox toggle animation so the restored state appears at once.
            view.jumpDrawablesToCurrentState();
            // For Conveyance and Incidental, the tab setters that run after resetAllViews replace
            // this text with the bill receipt when one exists.
            edtBillNo.setText(parentActivity.detailRequest.getBillNo());
            getAtachmentAndSetToRecyclerview();
        }
    }

    /**
     * clStepper is looked up on the activity, not on the fragment view, because it anchors every
     * snackbar and must be set before initializeObjects creates the picker.
     */
    private void getAllWidgets(View view) {
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
        recyclerViewAttachment = view.findViewById(R.id.recMEAttachment);
        recyclerViewAttachmentDA = view.findViewById(R.id.recMEAttachmentDa);
        btnBack = view.findViewById(R.id.btnMEAttachmentBack);
        btnNext = view.findViewById(R.id.btnNextTravelAttacment);
        tvAddAttachment = view.findViewById(R.id.tvAddAttachment);
        tvAddAttachmentDA = view.findViewById(R.id.tvAddAttachmentDa);
        tvNumberOfAttachment = view.findViewById(R.id.tvNoOfAttachment);
        tvNumberOfAttachmentDA = view.findViewById(R.id.tvNoOfAttachmentDA);
        tvAddMonTravelAttachmentErrorTicket = view.findViewById(R.id.tvTravelAttachmentError);
        tvAddMonTravelAttachmentErrorDABill = view.findViewById(R.id.tvDAAttachmentError);
        tvAttachmentNotRequired = view.findViewById(R.id.tvAttachmentNotReuired);
        layoutAttachmentList = view.findViewById(R.id.layoutAttachmentList);
        layoutDA = view.findViewById(R.id.mainLayoutDaAttachment);
        checkBoxMainAttachment = view.findViewById(R.id.checkboxMainattachment);
        checkBoxDAAttachment = view.findViewById(R.id.checkboxDAAttachment);
        txtILBillNo = view.findViewById(R.id.txtILBillNo);
        edtBillNo = view.findViewById(R.id.edtBillNo);
        tvAttachmentHeaderLabel = view.findViewById(R.id.tvAttachmentHeaderLabel);
        layoutMainAttchHeader = view.findViewById(R.id.layoutmainAttachmentHeaderTitle);
    }

    /**
     * Splits the twenty slots of detailRequest into the two lists, the reverse of
     * proceedOnNextClick. Slots 1 and 3 to 11 go to the ticket list, and slots 2 and 12 to 20 go
     * to the DA list, each in ascending slot order. For example, with slots 1, 2 and 4 available
     * the result is ticket [1, 4] and DA [2]. Clearing both lists first keeps repeat calls from
     * adding duplicates.
     */
    private void getAtachmentAndSetToRecyclerview() {
        CreateMEDetailReqModel mTravellingExpense = parentActivity.detailRequest;
        arrayListAttachmentModeltravel.clear();
        arrayListAttachmentModelDA.clear();
        for (int i = 1; i <= 20; i++) {
            switch (i) {
                case 1:
                    if (mTravellingExpense.isAttachment1Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment1Name(), mTravellingExpense.getAttachment1Id()));
                    }
                    break;
                case 2:
                    if (mTravellingExpense.isAttachment2Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment2Name(), mTravellingExpense.getAttachment2Id()));
                    }
                    break;
                case 3:
                    if (mTravellingExpense.isAttachment3Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment3Name(), mTravellingExpense.getAttachment3Id()));
                    }
                    break;
                case 4:
                    if (mTravellingExpense.isAttachment4Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment4Name(), mTravellingExpense.getAttachment4Id()));
                    }
                    break;
                case 5:
                    if (mTravellingExpense.isAttachment5Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment5Name(), mTravellingExpense.getAttachment5Id()));
                    }
                    break;
                case 6:
                    if (mTravellingExpense.isAttachment6Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment6Name(), mTravellingExpense.getAttachment6Id()));
                    }
                    break;
                case 7:
                    if (mTravellingExpense.isAttachment7Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment7Name(), mTravellingExpense.getAttachment7Id()));
                    }
                    break;
                case 8:
                    if (mTravellingExpense.isAttachment8Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment8Name(), mTravellingExpense.getAttachment8Id()));
                    }
                    break;
                case 9:
                    if (mTravellingExpense.isAttachment9Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment9Name(), mTravellingExpense.getAttachment9Id()));
                    }
                    break;
                case 10:
                    if (mTravellingExpense.isAttachment10Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment10Name(), mTravellingExpense.getAttachment10Id()));
                    }
                    break;
                case 11:
                    if (mTravellingExpense.isAttachment11Available()) {
                        arrayListAttachmentModeltravel.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment11Name(), mTravellingExpense.getAttachment11Id()));
                    }
                    break;
                case 12:
                    if (mTravellingExpense.isAttachment12Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment12Name(), mTravellingExpense.getAttachment12Id()));
                    }
                    break;
                case 13:
                    if (mTravellingExpense.isAttachment13Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment13Name(), mTravellingExpense.getAttachment13Id()));
                    }
                    break;
                case 14:
                    if (mTravellingExpense.isAttachment14Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment14Name(), mTravellingExpense.getAttachment14Id()));
                    }
                    break;
                case 15:
                    if (mTravellingExpense.isAttachment15Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment15Name(), mTravellingExpense.getAttachment15Id()));
                    }
                    break;
                case 16:
                    if (mTravellingExpense.isAttachment16Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment16Name(), mTravellingExpense.getAttachment16Id()));
                    }
                    break;
                case 17:
                    if (mTravellingExpense.isAttachment17Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment17Name(), mTravellingExpense.getAttachment17Id()));
                    }
                    break;
                case 18:
                    if (mTravellingExpense.isAttachment18Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment18Name(), mTravellingExpense.getAttachment18Id()));
                    }
                    break;
                case 19:
                    if (mTravellingExpense.isAttachment19Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment19Name(), mTravellingExpense.getAttachment19Id()));
                    }
                    break;
                case 20:
                    if (mTravellingExpense.isAttachment20Available()) {
                        arrayListAttachmentModelDA.add(Utility.createAttachmentModel(
                                mTravellingExpense.getAttachment20Name(), mTravellingExpense.getAttachment20Id()));
                    }
                    break;
            }
        }
        // Refreshes counts, adapters and checkboxes for both sections, because the loop changes
        // both lists.
        updateTravelAttachment();
        updateDAAttachment();
    }

    /**
     * Creates the handler and routes its results back to this fragment.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }

    /**
     * The picker gets this fragment as its listener and callback and clStepper as its anchor. It
     * is created once per view and reused for both ticket and DA picks.
     */
    private void initializeObjects() {
        fileUploadChooserDialog = new AttachmentPicker(parentActivity, this, clStepper,
                this, false, false);
    }

    /**
     * Removes the item from the matching list by equality and refreshes that section. No server
     * call is made here. The attachment id is recorded in the shared ExpenseDataHolder instead.
     */
    private void proceedForDeleteAttachment(boolean isForDA, AttachmentModel attachmentModel) {
        if (!isForDA) {
            arrayListAttachmentModeltravel.remove(attachmentModel);
            updateTravelAttachment();
        } else {
            arrayListAttachmentModelDA.remove(attachmentModel);
            updateDAAttachment();
        }
        ExpenseDataHolder.getInstance().addSelectedId(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
    }

    /**
     * Both the ticket and DA download icons come through here to startDownload.
     */
    private void proceedForDownloadAttachment(AttachmentModel attachmentModel) {
        startDownload(attachmentModel);
    }

    /**
     * Copies this step's state into detailRequest, then moves the pager one page forward. The text
     * field goes into billReceipt as entered for Conveyance and Incidental, and into billNo
     * trimmed for every other input type. Objects.requireNonNull throws if the field returns no
     * text object.
     */
    private void proceedOnNextClick() {


        parentActivity.detailRequest.setTicketOrBillAvailable(checkBoxMainAttachment.isChecked());
        parentActivity.detailRequest.setDABillGiven(checkBoxDAAttachment.isChecked());

        if (parentActivity.detailRequest.getDetailDataInputType().equalsIgnoreCase(
                "Conveyance") || parentActivity.detailRequest.getDetailDataInputType().equalsIgnoreCase(
                "Incidental")) {
            parentActivity.detailRequest.setBillReceipt(Objects.requireNonNull(edtBillNo.getText()).toString());
        } else {
            parentActivity.detailRequest.setBillNo(Objects.requireNonNull(edtBillNo.getText()).toString().trim());
        }


        // Every slot's available flag is cleared first, so an attachment deleted since the last
        // save is not written again. Only the flags are cleared; ids and names stay until
        // overwritten.
        parentActivity.detailRequest.setAttachment1Available(false);
        parentActivity.detailRequest.setAttachment2Available(false);
        parentActivity.detailRequest.setAttachment3Available(false);
        parentActivity.detailRequest.setAttachment4Available(false);
        parentActivity.detailRequest.setAttachment5Available(false);
        parentActivity.detailRequest.setAttachment6Available(false);
        parentActivity.detailRequest.setAttachment7Available(false);
        parentActivity.detailRequest.setAttachment8Available(false);
        parentActivity.detailRequest.setAttachment9Available(false);
        parentActivity.detailRequest.setAttachment10Available(false);
        parentActivity.detailRequest.setAttachment11Available(false);
        parentActivity.detailRequest.setAttachment12Available(false);
        parentActivity.detailRequest.setAttachment13Available(false);
        parentActivity.detailRequest.setAttachment14Available(false);
        parentActivity.detailRequest.setAttachment15Available(false);
        parentActivity.detailRequest.setAttachment16Available(false);
        parentActivity.detailRequest.setAttachment17Available(false);
        parentActivity.detailRequest.setAttachment18Available(false);
        parentActivity.detailRequest.setAttachment19Available(false);
        parentActivity.detailRequest.setAttachment20Available(false);

        // For example, three ticket items fill slots 1, 3 and 4. A list position of 10 or more
        // matches no case and is not stored.
        if (arrayListAttachmentModeltravel.size() > 0) {
            for (int i = 0; i < arrayListAttachmentModeltravel.size(); i++) {
                AttachmentModel attachmentModel = arrayListAttachmentModeltravel.get(i);
                switch (i) {
                    case 0:
                        parentActivity.detailRequest.setAttachment1Available(true);
                        parentActivity.detailRequest.setAttachment1Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment1Name(attachmentModel.getAttachmentName());
                        break;
                    case 1:
                        parentActivity.detailRequest.setAttachment3Available(true);
                        parentActivity.detailRequest.setAttachment3Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment3Name(attachmentModel.getAttachmentName());
                        break;
                    case 2:
                        parentActivity.detailRequest.setAttachment4Available(true);
                        parentActivity.detailRequest.setAttachment4Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment4Name(attachmentModel.getAttachmentName());
                        break;
                    case 3:
                        parentActivity.detailRequest.setAttachment5Available(true);
                        parentActivity.detailRequest.setAttachment5Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment5Name(attachmentModel.getAttachmentName());
                        break;
                    case 4:
                        parentActivity.detailRequest.setAttachment6Available(true);
                        parentActivity.detailRequest.setAttachment6Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment6Name(attachmentModel.getAttachmentName());
                        break;
                    case 5:
                        parentActivity.detailRequest.setAttachment7Available(true);
                        parentActivity.detailRequest.setAttachment7Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment7Name(attachmentModel.getAttachmentName());
                        break;
                    case 6:
                        parentActivity.detailRequest.setAttachment8Available(true);
                        parentActivity.detailRequest.setAttachment8Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment8Name(attachmentModel.getAttachmentName());
                        break;
                    case 7:
                        parentActivity.detailRequest.setAttachment9Available(true);
                        parentActivity.detailRequest.setAttachment9Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment9Name(attachmentModel.getAttachmentName());
                        break;
                    case 8:
                        parentActivity.detailRequest.setAttachment10Available(true);
                        parentActivity.detailRequest.setAttachment10Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment10Name(attachmentModel.getAttachmentName());
                        break;
                    case 9:
                        parentActivity.detailRequest.setAttachment11Available(true);
                        parentActivity.detailRequest.setAttachment11Id(attachmentModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment11Name(attachmentModel.getAttachmentName());
                        break;
                }
            }
        }

        // For example, two DA items fill slots 2 and 12. As with the ticket list, a position of 10
        // or more matches no case.
        if (arrayListAttachmentModelDA.size() > 0) {
            for (int j = 0; j < arrayListAttachmentModelDA.size(); j++) {
                AttachmentModel mAttchModel = arrayListAttachmentModelDA.get(j);

                switch (j) {
                    case 0:
                        parentActivity.detailRequest.setAttachment2Available(true);
                        parentActivity.detailRequest.setAttachment2Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment2Name(mAttchModel.getAttachmentName());
                        break;
                    case 1:
                        parentActivity.detailRequest.setAttachment12Available(true);
                        parentActivity.detailRequest.setAttachment12Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment12Name(mAttchModel.getAttachmentName());
                        break;
                    case 2:
                        parentActivity.detailRequest.setAttachment13Available(true);
                        parentActivity.detailRequest.setAttachment13Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment13Name(mAttchModel.getAttachmentName());
                        break;
                    case 3:
                        parentActivity.detailRequest.setAttachment14Available(true);
                        parentActivity.detailRequest.setAttachment14Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment14Name(mAttchModel.getAttachmentName());
                        break;
                    case 4:
                        parentActivity.detailRequest.setAttachment15Available(true);
                        parentActivity.detailRequest.setAttachment15Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment15Name(mAttchModel.getAttachmentName());
                        break;
                    case 5:
                        parentActivity.detailRequest.setAttachment16Available(true);
                        parentActivity.detailRequest.setAttachment16Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment16Name(mAttchModel.getAttachmentName());
                        break;
                    case 6:
                        parentActivity.detailRequest.setAttachment17Available(true);
                        parentActivity.detailRequest.setAttachment17Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment17Name(mAttchModel.getAttachmentName());
                        break;
                    case 7:
                        parentActivity.detailRequest.setAttachment18Available(true);
                        parentActivity.detailRequest.setAttachment18Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment18Name(mAttchModel.getAttachmentName());
                        break;
                    case 8:
                        parentActivity.detailRequest.setAttachment19Available(true);
                        parentActivity.detailRequest.setAttachment19Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment19Name(mAttchModel.getAttachmentName());
                        break;
                    case 9:
                        parentActivity.detailRequest.setAttachment20Available(true);
                        parentActivity.detailRequest.setAttachment20Id(mAttchModel.getAttachmentIdFromSaveAttachmentResponse());
                        parentActivity.detailRequest.setAttachment20Name(mAttchModel.getAttachmentName());
                        break;
                }
            }
        }

        // Smooth-scrolls to the next page. Back in onClick does the reverse, without saving
        // anything.
        int pageIndex = parentActivity.viewPager.getCurrentItem();
        parentActivity.viewPager.setCurrentItem(pageIndex + 1, true);
    }

    /**
     * Uploads a file chosen for the DA list. The flag is set before the checks, so it changes even
     * when nothing is sent. Each request gets a fresh random id, and the row is identified by the
     * tab name and its sequence number. The result comes back through onSuccessResponse or the two
     * failure callbacks, which close the dialog opened here.
     */
    private void processChoosenDaFile(File file, String key) {
        isCallForDA = true;
        if (curruntlySelectedGridDetail != null) {
            if (Utility.checkInternetConnection(clStepper)) {
                showProgressDialog(getString(R.string.savingattachment));
                SaveAttachmentReqModel mSaveAttchReqModel = new SaveAttachmentReqModel();
                mSaveAttchReqModel.setId(UUID.randomUUID().toString());
                mSaveAttchReqModel.setAttachmentId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setAttachmentName(file.getName());
                mSaveAttchReqModel.setClaimMasterId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setClaimDetailsId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setDetailColumnName(curruntlySelectedGridDetail.getTab());
                mSaveAttchReqModel.setDetailDataInputType("");
                mSaveAttchReqModel.setRowNumberSequence(curruntlySelectedGridDetail.getTabSequenceNumber());
                callSaveAttachment = ExpenseApiController.getInstance().saveAttachment2(
                        retrofitGenericCallImplementor, clStepper,
                        ExpenseJsonUtils.toJsonSaveAttachment(mSaveAttchReqModel),
                        file, key);
            }
        } else {
            Utility.showInfoSnackBarHtml(clStepper,
                    getString(R.string.unable_to_get_details_please_reload_screen), 0);

        }
    }

    /**
     * Same upload as processChoosenDaFile, except that the flag marks the ticket list as the
     * target for the response.
     */
    private void processChoosenTravelFile(File file, String key) {
        isCallForDA = false;
        if (curruntlySelectedGridDetail != null) {
            if (Utility.checkInternetConnection(clStepper)) {
                showProgressDialog(getString(R.string.savingattachment));
                SaveAttachmentReqModel mSaveAttchReqModel = new SaveAttachmentReqModel();
                mSaveAttchReqModel.setId(UUID.randomUUID().toString());
                mSaveAttchReqModel.setAttachmentId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setAttachmentName(file.getName());
                mSaveAttchReqModel.setClaimMasterId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setClaimDetailsId("00000000-0000-0000-0000-000000000000");
                mSaveAttchReqModel.setDetailColumnName(curruntlySelectedGridDetail.getTab());
                mSaveAttchReqModel.setDetailDataInputType("");
                mSaveAttchReqModel.setRowNumberSequence(curruntlySelectedGridDetail.getTabSequenceNumber());
                callSaveAttachment = ExpenseApiController.getInstance().saveAttachment2(
                        retrofitGenericCallImplementor, clStepper,
                        ExpenseJsonUtils.toJsonSaveAttachment(mSaveAttchReqModel),
                        file, key);
            }
        } else {
            Utility.showInfoSnackBarHtml(clStepper,
                    getString(R.string.unable_to_get_details_please_reload_screen), 0);
        }

    }

    /**
     * Registers on the local broadcast manager for both "message_progress" and "downloadFailed".
     * The second action is added in the anonymous IntentFilter initializer. The matching
     * unregister is in onDestroyView, so there is one registration per created view.
     */
    private void registerReceiver() {
        LocalBroadcastManager.getInstance(parentActivity).registerReceiver(downloadProgressReceiver,
                new IntentFilter("message_progress") {{
                    addAction("downloadFailed");
                }});
    }

    /**
     * Puts every optional widget back to hidden and unchecked with an empty bill field, so each
     * tab setter only has to turn on what it shows. Outside edit mode both lists are emptied. In
     * edit mode fillRequiredDatas rebuilds them from detailRequest, so uploads not yet written by
     * Next drop out of the lists when the tab changes.
     */
    private void resetAllViews() {
        layoutAttachmentList.setVisibility(View.GONE);
        layoutMainAttchHeader.setVisibility(View.GONE);
        tvAttachmentNotRequired.setVisibility(View.GONE);
        layoutMainAttchHeader.setVisibility(View.GONE);
        checkBoxMainAttachment.setVisibility(View.GONE);
        checkBoxMainAttachment.setChecked(false);
        layoutDA.setVisibility(View.GONE);
        checkBoxDAAttachment.setVisibility(View.GONE);
        checkBoxDAAttachment.setChecked(false);
        txtILBillNo.setVisibility(View.GONE);
        tvAttachmentHeaderLabel.setText(R.string.attachment);
        edtBillNo.setText("");
        if (!parentActivity.editing) {
            arrayListAttachmentModeltravel.clear();
            arrayListAttachmentModelDA.clear();
            updateTravelAttachment();
            updateDAAttachment();
        }
        fillRequiredDatas();
    }

    /**
     * Conveyance: the attachment list is shown unless the claim type hides it. The bill field is
     * always visible here, and the bill checkbox appears unless the conveyance bill is hidden.
     * When editing, a stored bill receipt replaces the text restored from billNo.
     */
    private void setConveyanceDetail() {
        if (selectedTravelClaimType.isHideConveyanceAttachments()) {
            tvAttachmentNotRequired.setVisibility(View.VISIBLE);
            layoutMainAttchHeader.setVisibility(View.GONE);
        } else {
            layoutMainAttchHeader.setVisibility(View.VISIBLE);
            layoutAttachmentList.setVisibility(View.VISIBLE);
            tvAttachmentHeaderLabel.setText(R.string.attachment);
        }
        txtILBillNo.setVisibility(View.VISIBLE);
        if (!selectedTravelClaimType.isHideConveyanceBill()) {
            showBillTicketCheckBox();
        }

        if (parentActivity.editing && !Utility.isNullOrEmpty(parentActivity.detailRequest.getBillReceipt())) {
            edtBillNo.setText(parentActivity.detailRequest.getBillReceipt());
        }
    }

    /**
     * Enroute shows at most the attachment list. It has no bill field and no checkbox, and onClick
     * limits it to one attachment.
     */
    private void setEnrouteDetail() {
        if (selectedTravelClaimType.isShowAttachmentsInEnroute()) {
            layoutAttachmentList.setVisibility(View.VISIBLE);
            layoutMainAttchHeader.setVisibility(View.VISIBLE);
            tvAttachmentHeaderLabel.setText(R.string.attachment);
        } else {
            layoutMainAttchHeader.setVisibility(View.GONE);
            tvAttachmentNotRequired.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Incidental never shows the attachment list. The bill field appears only when the claim type
     * asks for it, and a stored bill receipt is restored when editing.
     */
    private void setIncidentalDetail() {
        tvAttachmentNotRequired.setVisibility(View.VISIBLE);
        layoutMainAttchHeader.setVisibility(View.GONE);
        txtILBillNo.setVisibility(selectedTravelClaimType.isShowBillNoInIncidental() ? View.VISIBLE : View.GONE);

        if (parentActivity.editing && !Utility.isNullOrEmpty(parentActivity.detailRequest.getBillReceipt())) {
            edtBillNo.setText(parentActivity.detailRequest.getBillReceipt());
        }

    }

    /**
     * Both buttons and both add links share onClick, which tells them apart by view id.
     */
    private void setListnersOnWidgets() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvAddAttachment.setOnClickListener(this);
        tvAddAttachmentDA.setOnClickListener(this);
    }

    /**
     * Lodging (tab "LodingExpense"): the bill checkbox appears unless the lodging bill is hidden,
     * and the attachment list appears unless lodging attachments are hidden. The bill field stays
     * hidden from resetAllViews.
     */
    private void setLodgingExpenseDetail() {
        if (!selectedTravelClaimType.isHideLodgingBill()) {
            showBillTicketCheckBox();
        }
        if (selectedTravelClaimType.isHideLodgingAttachments()) {
            tvAttachmentNotRequired.setVisibility(View.VISIBLE);
            layoutMainAttchHeader.setVisibility(View.GONE);
        } else {
            layoutMainAttchHeader.setVisibility(View.VISIBLE);
            layoutAttachmentList.setVisibility(View.VISIBLE);
            tvAttachmentHeaderLabel.setText(R.string.attachment);
        }

    }

    /**
     * Other expense: the same checkbox and list rules as lodging, plus the bill field when the
     * claim type enables it. Otherwise the field stays hidden from resetAllViews.
     */
    private void setOtherExpenseDetail() {
        if (!selectedTravelClaimType.isHideOtherExpenseBill()) {
            showBillTicketCheckBox();
        }


        if (selectedTravelClaimType.isHideOtherExpenseAttachments()) {
            tvAttachmentNotRequired.setVisibility(View.VISIBLE);
            layoutMainAttchHeader.setVisibility(View.GONE);
        } else {
            layoutMainAttchHeader.setVisibility(View.VISIBLE);
            layoutAttachmentList.setVisibility(View.VISIBLE);
            tvAttachmentHeaderLabel.setText(R.string.attachment);
        }
        if (selectedTravelClaimType.isShowBillNoInOtherExpense()) {
            txtILBillNo.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Both adapters report clicks to this fragment, and onRecycleViewItemClick uses the clicked
     * icon's id to tell the two lists apart.
     */
    private void setRecyclerView() {
        attachmentAdapter = new AttachmentAdapter2(parentActivity, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(parentActivity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewAttachment.setLayoutManager(mLayoutManager);
        recyclerViewAttachment.setAdapter(attachmentAdapter);

        attachmentAdapterDA = new AttachmentDaAdapter(parentActivity, this);
        LinearLayoutManager mLayoutManagerDA = new LinearLayoutManager(parentActivity);
        mLayoutManagerDA.setOrientation(RecyclerView.VERTICAL);
        recyclerViewAttachmentDA.setLayoutManager(mLayoutManagerDA);
        recyclerViewAttachmentDA.setAdapter(attachmentAdapterDA);
    }

    /**
     * Only this tab can show the DA section and its checkbox. The ticket header label also differs
     * from the other tabs.
     */
    private void setTravellingExpenseDetails() {
        if (selectedTravelClaimType.isShowDADetails()) {
            layoutDA.setVisibility(View.VISIBLE);
            checkBoxDAAttachment.setVisibility(View.VISIBLE);
        }
        if (selectedTravelClaimType.isHideTravelAttachments()) {
            tvAttachmentNotRequired.setVisibility(View.VISIBLE);
            layoutMainAttchHeader.setVisibility(View.GONE);
        } else {
            layoutMainAttchHeader.setVisibility(View.VISIBLE);
            layoutAttachmentList.setVisibility(View.VISIBLE);
            tvAttachmentHeaderLabel.setText(R.string.travel_ticket_attachment);
        }

        if (!selectedTravelClaimType.isHideTravelTicket()) {
            showBillTicketCheckBox();
        }
    }

    /**
     * Only shows the checkbox. Its checked state comes from the list size in
     * updateTravelAttachment or from restored data.
     */
    private void showBillTicketCheckBox() {
        checkBoxMainAttachment.setVisibility(View.VISIBLE);

    }

    /**
     * Creates the dialog on first use and reuses it afterwards, changing only the message. Nothing
     * is shown while the activity is finishing or the fragment is detached. Any error while
     * showing is caught and printed instead of crashing the screen.
     */
    private void showProgressDialog(String message) {
        try {
            if (parentActivity != null && !parentActivity.isFinishing() && isAdded()) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(parentActivity,
                            getString(R.string.wait_for_a_while), "");
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Starts DownloadService for one attachment after the connection check. The saved name is
     * "Attachment_", the current time in milliseconds, "_" and the original name, so "bill.pdf"
     * becomes "Attachment_<millis>_bill.pdf". The folder is the app folder path with
     * "ClaimApplication" appended directly. The progress dialog opened here is closed by
     * downloadProgressReceiver on completion or failure.
     */
    private void startDownload(AttachmentModel attachmentModel) {
        if (Utility.checkInternetConnection(clStepper)) {
            showProgressDialog(getString(R.string.downloading));
            String downloadFolder = FileUtility.getAppFolderPath(parentActivity) + "ClaimApplication";
            StringBuilder newFileName = new StringBuilder();
            newFileName.append("Attachment_");
            newFileName.append(System.currentTimeMillis());
            newFileName.append("_");
            newFileName.append(attachmentModel.getAttachmentName());
            try {
                String extenstion = attachmentModel.getAttachmentName().substring(attachmentModel.getAttachmentName().lastIndexOf("."));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            String downloadAttachmentUrl = FileUtility.buildAttachmentDownloadUri("getDownloadAttachment", attachmentModel).toString();

            // A time-based id sent with the request and echoed back in the progress broadcasts.
            // The receiver only checks that it is not -1.
            long downloadUniqueID = System.currentTimeMillis();
            Intent intent = new Intent(parentActivity, DownloadService.class);
            intent.putExtra("downloadUrl", downloadAttachmentUrl);
            intent.putExtra("downloadUniqueID", downloadUniqueID);
            intent.putExtra("fileName", newFileName.toString());
            intent.putExtra("folderPath", downloadFolder);
            parentActivity.startService(intent);

        }
    }

    /**
     * Shows the DA count in the form "( 3 ) ", gives the adapter the list and redraws it. The DA
     * checkbox is checked exactly when the list is non-empty. This needs onCreateView to have run,
     * since it uses the adapter and view.
     */
    private void updateDAAttachment() {
        tvNumberOfAttachmentDA.setText("".concat("( ").concat(String.valueOf(arrayListAttachmentModelDA.size()).concat(" ) ")));
        attachmentAdapterDA.setAttachments(arrayListAttachmentModelDA);
        attachmentAdapterDA.notifyDataSetChanged();
        checkBoxDAAttachment.setChecked(arrayListAttachmentModelDA.size() > 0);
        view.jumpDrawablesToCurrentState();
    }

    /**
     * Same as updateDAAttachment for the ticket list and its checkbox.
     */
    private void updateTravelAttachment() {
        tvNumberOfAttachment.setText("".concat("( ").concat(String.valueOf(arrayListAttachmentModeltravel.size()).concat(" ) ")));
        attachmentAdapter.setAttachments(arrayListAttachmentModeltravel);
        attachmentAdapter.notifyDataSetChanged();
        checkBoxMainAttachment.setChecked(arrayListAttachmentModeltravel.size() > 0);
        view.jumpDrawablesToCurrentState();
    }

    @Override
    public void getSmartReceiptData(String base64data) {

    }

    /**
     * Entry point the host calls when a grid row is selected, after onCreateView. It stores the
     * row, resets the widgets and applies the tab's rules. The switch matches tab names exactly
     * and is case-sensitive, while onClick compares them case-insensitively. An unlisted tab keeps
     * only the reset state.
     */
    public void hideShowViewsBasedOnSelectedType(GridTabRespModel curruntlySelectedGridDetail) {
        this.curruntlySelectedGridDetail = curruntlySelectedGridDetail;
        String type = curruntlySelectedGridDetail.getTab();
        resetAllViews();
        switch (type) {
            case "TravellingExpense":
                setTravellingExpenseDetails();
                break;
            case "Enroute":
                setEnrouteDetail();
                break;
            case "Conveyance":
                setConveyanceDetail();
                break;
            case "LodingExpense":
                setLodgingExpenseDetail();
                break;
            case "Incidental":
                setIncidentalDetail();
                break;
            case "OtherExpense":
                setOtherExpenseDetail();
                break;
            default:
        }
    }

    /**
     * Passes picker results on to the attachment picker, which handles camera and file returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("parent's child", "onactivityresult called");
        super.onActivityResult(requestCode, resultCode, intent);
        fileUploadChooserDialog.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * The host must be an AddExpenseStepperActivity, or the cast throws. The claim type is read
     * here, before any view is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (AddExpenseStepperActivity) context;
        selectedTravelClaimType = parentActivity.travelClaimType;
    }


    /**
     * Either test can select a branch. For example, key 578 while CHECK_REQ_CODE is 1 still goes
     * to the ticket list, because the first condition is checked first. A null file shows a
     * snackbar and nothing is uploaded. The DA error is anchored on the activity's
     * coordinatorLayout instead of clStepper.
     */
    @Override
    public void onAttachmentFileChosen(int key, String requestId, File file) {
        // The last picker opened (CHECK_REQ_CODE) decides the target list too
        if (key == TICKET_ATTACHMENT_REQ || CHECK_REQ_CODE == 1) {
            if (file != null) {
                processChoosenTravelFile(file, requestId);
            } else {
                Snackbar.make(clStepper, "error in getting file.", Snackbar.LENGTH_SHORT).show();
            }
        } else if (key == DA_ATTACHMENT_REQ || CHECK_REQ_CODE == 2) {
            if (file != null) {
                processChoosenDaFile(file, requestId);
            } else {
                Snackbar.make(parentActivity.coordinatorLayout, "error in Da file" +
                        " geting", Snackbar.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Back pages back without saving. Next hides the keyboard, ignoring any error, and then saves
     * through proceedOnNextClick. The two add links check their list's limit before opening the
     * picker.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnMEAttachmentBack) {
            int pageIndex = parentActivity.viewPager.getCurrentItem();
            parentActivity.viewPager.setCurrentItem(pageIndex - 1, true);
        } else if (i == R.id.btnNextTravelAttacment) {
            try {
                Utility.hideKeyboard(parentActivity, view);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            proceedOnNextClick();
        } else if (i == R.id.tvAddAttachment) {
            if (curruntlySelectedGridDetail != null) {
                int MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT = 10;
                int MAX_MULTI_ATTACHMENT_COUNT_EN_CON_INC = 1;
                // Enroute, Conveyance and Incidental allow one ticket attachment, and every other
                // tab allows ten. The count covers only uploads that have already succeeded, not
                // ones still in progress.
                if (curruntlySelectedGridDetail.getTab().
                        equalsIgnoreCase("Enroute") ||
                        curruntlySelectedGridDetail.getTab().
                                equalsIgnoreCase("Conveyance") ||
                        curruntlySelectedGridDetail.getTab()
                                .equalsIgnoreCase("Incidental")) {
                    if (arrayListAttachmentModeltravel.size() >= MAX_MULTI_ATTACHMENT_COUNT_EN_CON_INC) {
                        String errorMassage = getString(R.string.youcannotattachmorethanThisAttachment, String.valueOf(MAX_MULTI_ATTACHMENT_COUNT_EN_CON_INC));
                        Utility.showErrorSnackBarMessage(clStepper, errorMassage, -2, 3);
                        return;
                    }

                } else {
                    if (arrayListAttachmentModeltravel.size() >= MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT) {
                        String errorMassage = getString(R.string.youcannotattachmorethanThisAttachment, String.valueOf(MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT));
                        Utility.showErrorSnackBarMessage(clStepper, errorMassage, -2, 3);
                        return;
                    }
                }

                tvAddMonTravelAttachmentErrorTicket.setVisibility(View.GONE);
                fileUploadChooserDialog.setRequestCode(TICKET_ATTACHMENT_REQ);
                fileUploadChooserDialog.setForDA(false);
                fileUploadChooserDialog.show();
                // Set after the picker is shown, so a file that returns later is routed to the
                // ticket list even if its key matches neither request code.
                CHECK_REQ_CODE = 1;
            } else {
                Utility.showInfoSnackBarHtml(clStepper,
                        getString(R.string.unable_to_get_details_please_reload_screen), 0);
            }
        } else if (i == R.id.tvAddAttachmentDa) {
            int MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT = 10;

            // A size of at most 9 leaves room for a tenth DA attachment. At 10 or more, the error
            // below is shown instead.
            if (arrayListAttachmentModelDA.size() <= (MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT - 1)) {
                tvAddMonTravelAttachmentErrorDABill.setVisibility(View.GONE);
                fileUploadChooserDialog.setRequestCode(DA_ATTACHMENT_REQ);
                fileUploadChooserDialog.setForDA(true);
                fileUploadChooserDialog.show();
                CHECK_REQ_CODE = 2;

            } else {
                String errorMassage = getString(R.string.youcannotattachmorethanThisAttachment, String.valueOf(MAX_MULTI_ATTACHMENT_COUNT_MA_TRA_LOD_OT));
                Utility.showErrorSnackBarMessage(clStepper, errorMassage, -2, 3);

            }
        }
    }

    /**
     * The order matters. Widgets come first because the picker needs clStepper and setRecyclerView
     * needs the recycler views, and the adapters must exist before any update call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attachment, container, false);
        getAllWidgets(view);
        setListnersOnWidgets();
        getGenericRetrofitInstance();
        initializeObjects();
        setRecyclerView();

        registerReceiver();

        return view;
    }

    /**
     * Unregisters the receiver before the view goes away, matching the registration in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(parentActivity).unregisterReceiver(downloadProgressReceiver);
        super.onDestroyView();
    }

    /**
     * Releases the picker, closes a dialog still showing, and cancels the last upload started, so
     * a destroyed fragment does not keep waiting on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        fileUploadChooserDialog.onActivityDestroyed(parentActivity);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (callSaveAttachment != null) {
            callSaveAttachment.cancel();
        }
    }

    /**
     * An API error only closes the dialog. No list changes, and isCallForDA keeps its value.
     */
    @Override
    public void onFailureFromAPI(String type, Response errorDetails) {
        Log.e("on dailure", " resp");
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * A network failure is handled like an API error: the dialog closes and the lists stay as they
     * were.
     */
    @Override
    public void onFailureResponse(String type, Throwable t) {
        Log.e("on failure ", " resp");
        Utility.dismissDialogSafely(progressDialog);
    }

    /**
     * The position is applied to the list that owns the clicked icon. A click on any other view id
     * does nothing.
     */
    @Override
    public void onRecycleViewItemClick(View view, int position) {
        boolean isRequestForDelete = view.getId() == R.id.iconDeleteAttachment;
        boolean isRequestForDownload = view.getId() == R.id.iconDownloadAttachment;
        boolean isRequestForDownloadDA = view.getId() == R.id.iconDownloadAttachmentDA;
        boolean isRequestForDeleteDA = view.getId() == R.id.iconDeleteAttachmentDA;

        if (isRequestForDownload) {
            proceedForDownloadAttachment(arrayListAttachmentModeltravel.get(position));
        } else if (isRequestForDownloadDA) {
            proceedForDownloadAttachment(arrayListAttachmentModelDA.get(position));
        } else {
            if (isRequestForDeleteDA) {
                proceedForDeleteAttachment(true, arrayListAttachmentModelDA.get(position));
            } else if (isRequestForDelete) {
                proceedForDeleteAttachment(false, arrayListAttachmentModeltravel.get(position));
            }
        }
    }

    @Override
    public void onRecycleViewItemClick(View view, int position, int order) {

    }

    /**
     * Passes permission results to the picker, which asked for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fileUploadChooserDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lets the picker resume any pending work when the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        fileUploadChooserDialog.onActivityResumed(parentActivity);
    }

    @Override
    public void onSuccessResponse(Object callType) {
        Log.e("onsucess", " resp");
    }

    /**
     * Every success closes the dialog and shows the server message. Only a "SaveAttachments"
     * result holding a SaveAttachmentRespModel adds an item, using the server's id and name, to
     * the list isCallForDA selects.
     */
    @Override
    public <T> void onSuccessResponse(String type, T data, String message,
                                      Response errorResponseType) {
        Utility.dismissDialogSafely(progressDialog);
        Utility.showInfoSnackBarHtml(clStepper, message, 0);
        if ("SaveAttachments".equals(type) && data instanceof SaveAttachmentRespModel) {
            SaveAttachmentRespModel resp = (SaveAttachmentRespModel) data;
            AttachmentModel newModel = new AttachmentModel();
            newModel.setAttachmentIdFromSaveAttachmentResponse(resp.getId());
            newModel.setAttachmentName(resp.getAttachmentName());
            if (!isCallForDA) {
                arrayListAttachmentModeltravel.add(newModel);
                updateTravelAttachment();
            } else {
                arrayListAttachmentModelDA.add(newModel);
                updateDAAttachment();
            }
        }


    }
}
