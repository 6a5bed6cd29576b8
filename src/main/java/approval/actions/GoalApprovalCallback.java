/*
 * Runs the contextual action bar for approving several goal entries shown by GoalApprovalAdapter.
 * Tapping approve with at least one entry selected opens a remark dialog. Its button builds one
 * ReqSubmitApproval per selected entry, all with the same remark, passes the list to
 * PMSApprovalService in an Intent, and then closes the mode. The select-all item toggles
 * selection, using its own title as the state. Ending the mode clears the selection and tells the
 * owning fragment to drop the mode, and a String success response shows a message, closes the mode
 * and has the context, as RefreshListener, reload the approvals.
 */
package approval.actions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.adapters.GoalApprovalAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.ClaimApprovalFragment;
import com.bratetra.ess.fragments.GoalApprovalFragment;
import com.bratetra.ess.fragments.LeaveApprovalFragment;
import com.bratetra.ess.fragments.ShiftApprovalFragment;
import com.bratetra.ess.fragments.TravelApprovalFragment;
import com.bratetra.ess.models.PMSApprovalModels.ReqSubmitApproval;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.PMSApprovalService;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class GoalApprovalCallback implements ActionMode.Callback, ResponseCallback {

    private final Context context;

    private final CoordinatorLayout coordinatorLayout;
    /**
     * Set in onCreateActionMode and null before that.
     */
    private ActionMode actionMode;

    private final Fragment fragment;

    private final GoalApprovalAdapter approvalStore;

    private final RefreshListener listener;

    public GoalApprovalCallback(Context context, Fragment fragment,
                                CoordinatorLayout coordinatorLayout, GoalApprovalAdapter approvalStore) {
        this.context = context;
        this.fragment = fragment;
        this.coordinatorLayout = coordinatorLayout;
        this.approvalStore = approvalStore;
        // The context must implement RefreshListener, or this cast throws ClassCastException
        // during construction.
        this.listener = (RefreshListener) context;
        // Hands this object to the handler returned by RequestHandler.create() as its response
        // callback.
        registerForCallbacks();
    }

    // Dismiss action mode
    private void dismissActionMode() {
        // actionMode stays null until onCreateActionMode runs, so a call before then does nothing.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    // Set up call backs
    private void registerForCallbacks() {
        RequestHandler.create().setCallback(this);
    }

    // Submit approval
    private void submitGoalApproval(String approvalRemarks) {

        try {
            // When this check fails nothing is sent and the mode stays open, although the dialog's
            // click handler still dismisses the remark dialog.
            if (Utility.checkInternetConnection(coordinatorLayout)) {

                List<Integer> approvedPositions = approvalStore.getSelectedPositions();

                GlobalData.getInstance().getCompanyDetails();

                ArrayList<ReqSubmitApproval> approvalDataList = new ArrayList<>();

                // Loops getSelectedCount() times over approvedPositions, so that count must not
                // exceed the size of the positions list. For selected positions [0, 4] two
                // requests are built, from the items at index 0 and index 4.
                for (int i = 0; i < approvalStore.getSelectedCount(); i++) {
                    RespGoalApprovalModel approvalDetailsModel = approvalStore.getItems().get(approvedPositions.get(i));

                    ReqSubmitApproval reqSubmitApprovalModel = new ReqSubmitApproval();
                    reqSubmitApprovalModel.setDocNo(approvalDetailsModel.getDocNo());
                    reqSubmitApprovalModel.setEmployeeId(approvalDetailsModel.getRespEmployeeModel().getId());
                    // Always sends the entry's approve action.
                    reqSubmitApprovalModel.setAction(approvalDetailsModel.getActions().getApprove());
                    reqSubmitApprovalModel.setEntityId(approvalDetailsModel.getEntityId());
                    // Every request carries this same fixed entity name.
                    reqSubmitApprovalModel.setEntityName("Payroll.Domain.PMS.PMSEmployeeProfile");
                    // The same remark, which may be empty, is attached to every selected entry.
                    reqSubmitApprovalModel.setRemarks(approvalRemarks);

                    approvalDataList.add(reqSubmitApprovalModel);
                }
                Intent intent = new Intent(context, PMSApprovalService.class);
                intent.putExtra("approvalMode", true);
                // The list itself goes into the Intent as a Serializable extra rather than as a
                // JSON string.
                intent.putExtra("approvalItemList", approvalDataList);
                context.startService(intent);
                // The mode closes as soon as the service is started, before any response arrives.
                dismissActionMode();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed, and the mode
            // stays open.
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the remark dialog. Nothing happens when context is null.
     */
    private void showRemarkDialog() {

        if (context != null) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                // Clears the window's default background so that only the layout draws.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // A back press closes the dialog without submitting.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_bulk_approval_remark);
            Button btnSubmitApproval = dialog.findViewById(R.id.btnActionBulkApproval);

            TextInputEditText edtRemark = dialog.findViewById(R.id.edtBulkApprovalRemark);

            btnSubmitApproval.setText(context.getString(R.string.approve));
            btnSubmitApproval.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireNonNull throws if the field returns no Editable, and an empty field
                    // gives an empty remark.
                    String approvalRemark = Objects.requireNonNull(edtRemark.getText()).toString();
                    // Submission runs before the dialog is dismissed, so the dialog closes even
                    // when nothing is sent.
                    submitGoalApproval(approvalRemark);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // To set up text on Action bar
    private void refreshSelectionCount(ActionMode mode) {
        // Shows the selected count as the title. invalidate makes the framework call
        // onPrepareActionMode again.
        mode.setTitle(String.valueOf(approvalStore.getSelectedCount()));
        mode.invalidate();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including through dismissActionMode, so the selection is
        // cleared on every exit.
        approvalStore.clearSelection();
        approvalStore.setSelectionMode(false);

        // Only these five fragment types are told to clear their action mode reference.
        if (fragment instanceof LeaveApprovalFragment) {
            ((LeaveApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof TravelApprovalFragment) {
            ((TravelApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof ClaimApprovalFragment) {
            ((ClaimApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof ShiftApprovalFragment) {
            ((ShiftApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof GoalApprovalFragment) {
            ((GoalApprovalFragment) fragment).nullifyActionMode();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.approve_menu, menu);
        // Kept so that dismissActionMode can finish the mode later.
        actionMode = mode;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.menu_approve:
                // The remark dialog opens only when something is selected. Otherwise an indefinite
                // error snackbar is shown.
                if (approvalStore.getSelectedCount() > 0) {
                    showRemarkDialog();
                } else {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.select_atleast_one_app_for_approval, Snackbar.LENGTH_INDEFINITE);
                }
                break;

            case R.id.menu_select_all:
                // While the title reads the select-all string, a tap selects every item and flips
                // the title. Any other title clears the selection, redraws the list and flips it
                // back.
                if (menuItem.getTitle().equals(context.getString(R.string.select_all))) {
                    approvalStore.selectAll();
                    refreshSelectionCount(mode);

                    menuItem.setTitle(R.string.deselect_all);
                } else {
                    approvalStore.clearSelection();
                    // The clearing branch redraws the rows explicitly here.
                    approvalStore.notifyDataSetChanged();
                    refreshSelectionCount(mode);
                    menuItem.setTitle(R.string.select_all);
                }
                break;
        }
        return true;
    }

    @Override
    public void onSuccessResponse(Object response) {
        // Only String responses are handled. Other response types are ignored.
        if (response instanceof String) {
            Utility.showInfoSnackBarHtml(coordinatorLayout, response.toString(), Snackbar.LENGTH_INDEFINITE);
            dismissActionMode();
            // After the mode closes, the listener taken from the context reloads the approvals.
            listener.refreshApprovals();
        }
    }

    @Override
    public <T> void onSuccessResponse(String url, T response, String requestName, Response error) {

    }

    @Override
    public void onFailureResponse(String title, Throwable error) {

    }

    @Override
    public void onFailureFromAPI(String title, Response error) {

    }
}
