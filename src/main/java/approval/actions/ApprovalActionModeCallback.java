/*
 * Drives the contextual action bar used to approve several selected list entries at once. When the
 * mode starts it inflates the approve menu and keeps the mode. A menu tap either toggles selection
 * of every entry in the adapter, or, after a confirmation dialog, turns the selected entries into
 * request models and hands them as one JSON string to ApprovalService. When the mode ends it
 * resets the adapter's selection and tells the owning fragment to drop its action mode reference.
 * A String success response shows a message, closes the mode and asks the context, as
 * RefreshListener, to reload the approvals.
 */
package approval.actions;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.adapters.ApprovalAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.bratetra.ess.R;
import com.bratetra.ess.fragments.ClaimApprovalFragment;
import com.bratetra.ess.fragments.LeaveApprovalFragment;
import com.bratetra.ess.fragments.ShiftApprovalFragment;
import com.bratetra.ess.fragments.TravelApprovalFragment;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.models.approvalModels.BulkApprovalMainModel;
import com.bratetra.ess.models.approvalModels.BulkApprovalReqModel;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.services.ApprovalService;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ApprovalActionModeCallback implements ActionMode.Callback, ResponseCallback {
    private Context context;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set in onCreateActionMode and null before that.
     */
    private ActionMode actionMode;
    private Fragment fragment;
    /**
     * Holds the approval list and the current selection that every menu action reads and changes.
     */
    private ApprovalAdapter approvalStore;
    private RefreshListener listener;

    public ApprovalActionModeCallback(Context context, Fragment fragment,
                                      CoordinatorLayout coordinatorLayout, ApprovalAdapter approvalStore) {
        this.context = context;
        this.fragment = fragment;
        this.coordinatorLayout = coordinatorLayout;
        this.approvalStore = approvalStore;
        // The context must implement RefreshListener, or this cast throws ClassCastException while
        // the callback is being constructed.
        this.listener = (RefreshListener) context;
        // Hands this object to the handler returned by RequestHandler.create() as its response
        // callback.
        registerForCallbacks();
    }

    // To finish action mode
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
    private void submitBulkApproval() {

        try {
            // When this check fails nothing is sent and the action mode stays open.
            if (Utility.checkInternetConnection(coordinatorLayout)) {
                List<Integer> approvedPositions = approvalStore.getSelectedPositions();

                CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();

                ArrayList<BulkApprovalReqModel> approvalDataList = new ArrayList<>();

                // Loops getSelectedCount() times over approvedPositions, so that count must not
                // exceed the size of the positions list. For selected positions [3, 7] it builds
                // two request models, from the approvals at index 3 and index 7.
                for (int i = 0; i < approvalStore.getSelectedCount(); i++) {
                    ApprovalDetailsModel approvalDetailsModel = approvalStore.getApprovals().get(approvedPositions.get(i));
                    BulkApprovalReqModel bulkApprovalReqModel = new BulkApprovalReqModel();
                    bulkApprovalReqModel.setBrateTraToken(GlobalData.currentCompanyCode);
                    bulkApprovalReqModel.setCompanyCode(companyDetailsModel.getCompanyCode()); // pass global company Code
                    bulkApprovalReqModel.setBrateTraCode(companyDetailsModel.getBRATETRACompCode());
                    // The green button action is both the action that is sent and the key used to
                    // find the data below.
                    bulkApprovalReqModel.setAction(approvalDetailsModel.getGreenButtonAction());

                    // The break only leaves the scan of one map, so every map is still checked and
                    // a later map with the same key overwrites an earlier match. If no map has the
                    // key, setData is never called for this entry.
                    for (int j = 0; j < approvalDetailsModel.getYourActionWithReturnData().size(); j++) {

                        // Take the data stored under the green button action
                        for (Map.Entry<String, String> entry : approvalDetailsModel.getYourActionWithReturnData().get(j).entrySet()) {
                            String key = entry.getKey();
                            if (approvalDetailsModel.getGreenButtonAction().equals(key)) {
                                bulkApprovalReqModel.setData(entry.getValue());
                                break;
                            }
                        }
                    }
                    approvalDataList.add(bulkApprovalReqModel);
                }
                Intent intent = new Intent(context, ApprovalService.class);
                intent.putExtra("approvalMode", true);
                BulkApprovalMainModel bulkApprovalMainModel = new BulkApprovalMainModel(approvalDataList);
                // The whole list is wrapped in one BulkApprovalMainModel and sent as a single JSON
                // string extra.
                intent.putExtra("approvalItemList", new Gson().toJson(bulkApprovalMainModel));
                context.startService(intent);
                // The mode closes as soon as the service is started, before any response arrives.
                dismissActionMode();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed, and the action
            // mode stays open.
            e.printStackTrace();
        }
    }

    /**
     * Submission runs only when the dialog calls the click listener passed here.
     */
    private void confirmBulkApproval() {

        Utility.showConfirmDialog(context, R.string.approval_process, context.getString(R.string.approval_confirm_msg, context.getString(R.string.approve)), (dialog, which) -> submitBulkApproval());
    }

    // To set up text on Action bar
    private void refreshSelectionCount(ActionMode mode) {
        // Shows the selected count as the mode title. invalidate makes the framework call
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

        // Only these four fragment types are told to clear their action mode reference. Any other
        // fragment keeps its reference.
        if (fragment instanceof LeaveApprovalFragment) {
            ((LeaveApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof TravelApprovalFragment) {
            ((TravelApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof ClaimApprovalFragment) {
            ((ClaimApprovalFragment) fragment).nullifyActionMode();
        } else if (fragment instanceof ShiftApprovalFragment) {
            ((ShiftApprovalFragment) fragment).nullifyActionMode();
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
                // With nothing selected, an indefinite error snackbar is shown instead of the
                // confirm dialog.
                if (approvalStore.getSelectedCount() > 0) {
                    confirmBulkApproval();
                } else {
                    Utility.showErrorSnackBar(coordinatorLayout, R.string.select_atleast_one_app_for_approval, Snackbar.LENGTH_INDEFINITE);
                }
                break;

            case R.id.menu_select_all:
                // The menu title is the toggle state. While it reads the select-all string, a tap
                // selects every available entry and flips the title to deselect all. Any other
                // title clears the selection, redraws the list and flips the title back.
                if (menuItem.getTitle().equals(context.getString(R.string.select_all))) {
                    approvalStore.selectAllAvailable();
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
        // Returns true for every item, whether it was handled or not.
        return true;
    }

    @Override
    public void onSuccessResponse(Object response) {
        // Only String responses are acted on, and every other response type is ignored.
        if (response instanceof String) {
            // The message is rendered as HTML and stays on screen until it is dismissed.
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
