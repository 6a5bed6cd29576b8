/*
 * Shows approval requests as cards in a list and starts the approval and file-download services
 * for them. Binding draws each row from an ApprovalDetailsModel, and selection mode swaps the
 * overflow icon for a checkbox while selectedItems tracks the picked positions. The overflow icon
 * opens a popup menu. Its action entries go through a reason or confirm dialog into
 * ApprovalService, and its attachment and report entries start DownloadService and record the
 * request id in static maps. Results come back through the static handleDownloadBroadcast, which
 * clears the id so the menu entry works again and shows a snackbar using the context and
 * coordinator layout stored by the latest constructor.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.collection.LongSparseArray;
import androidx.core.text.HtmlCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.DownloadModel;
import com.bratetra.ess.models.approvalModels.ApprovalDetailsModel;
import com.bratetra.ess.services.ApprovalService;
import com.bratetra.ess.services.DownloadService;
import com.bratetra.ess.utilities.FileUtility;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApprovalAdapter extends ClickableAdapter {

    /**
     * Row data indexed by adapter position; selection keys and download keys use the same
     * positions, and getApprovals hands back this same list.
     */
    private ArrayList<ApprovalDetailsModel> approvals;

    //SparseBooleanArray of selected adapter items
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * When true, rows available for approval show a checkbox instead of the overflow icon;
     * setSelectionMode rebinds every row so the change shows at once.
     */
    private boolean selectionMode = false;

    //context of parent activity
    private static Context context;

    /**
     * Module name that picks the row text (Shift or any other), decides whether a report entry is
     * offered (Travel or Claim), and prefixes both download file names and download keys.
     */
    private String moduleType;

    //inflater for layout
    private LayoutInflater inflater;

    //root coordinator layout
    private static CoordinatorLayout coordinatorLayout;

    /**
     * True only while onBindViewHolder runs, so the checkbox listener can tell a programmatic
     * setChecked from a user tap and skip forwarding it as a click.
     */
    private boolean binding;

    // Employees' attachment download Id list
    private static LongSparseArray<String> attachmentDownloadIds = new LongSparseArray<>();

    // Employees' report download Id list
    private static LongSparseArray<String> reportDownloadIds = new LongSparseArray<>();

    /**
     * Context and coordinator layout go into static fields, so creating another adapter changes
     * where snackbars from handleDownloadBroadcast appear.
     */
    public ApprovalAdapter(Context context, CoordinatorLayout coordinatorLayout,
                           ArrayList<ApprovalDetailsModel> approvals, String moduleType) {
        ApprovalAdapter.context = context;
        ApprovalAdapter.coordinatorLayout = coordinatorLayout;
        this.approvals = approvals;
        this.moduleType = moduleType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Highlights a selected card and syncs its checkbox to match; the cast requires the root of
     * the row layout to be a CardView.
     */
    private void updateSelectionUi(View itemView, AppCompatCheckBox checkBox, boolean isSelected) {
        CardView cardView = (CardView) itemView;
        cardView.setCardBackgroundColor(isSelected ? context.getResources().getColor(R.color.color_CEE1F3) : Color.WHITE);
        checkBox.setChecked(isSelected);
    }

    /**
     * Forgets every pending attachment and report download in both static maps, so all download
     * menu entries are enabled the next time a menu is built.
     */
    public static void clearDownloadIds() {
        attachmentDownloadIds.clear();
        reportDownloadIds.clear();
    }

    /**
     * Records the target folder and file name on the model, then hands URL, id, name and folder to
     * DownloadService. With module Claim, employee code E12, document 45 and ".pdf" the file name
     * is Claim_E12_45.pdf. The id passed in is the key the caller stores, so the later broadcast
     * can be matched back to it.
     */
    private void startDownload(ApprovalDetailsModel approvalDetailsModel, String action, String targetFolder,
                               String extension, long downloadID) {
        Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        approvalDetailsModel.setFolderPath(FileUtility.getAppFolderPath(context) + targetFolder);
        approvalDetailsModel.setFileName(moduleType + "_" + approvalDetailsModel.getEmpCode()
                + "_" + approvalDetailsModel.getDocNo() + extension);
        Uri directURL = FileUtility.buildWorkflowUri(action,
                approvalDetailsModel.getEntityId(), approvalDetailsModel.getWorkflowTypes());
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("downloadUrl", directURL.toString());
        intent.putExtra("downloadUniqueID", downloadID);
        intent.putExtra("fileName", approvalDetailsModel.getFileName());
        intent.putExtra("folderPath", approvalDetailsModel.getFolderPath());
        context.startService(intent);
    }

    /**
     * Rebuilds the list of selected keys and searches it, so each call costs time in proportion to
     * the number of selected rows.
     */
    private boolean isSelected(int pos) {
        return getSelectedPositions().contains(pos);
    }

    /**
     * Starts ApprovalService for one item with approvalMode false; the remark is an empty string
     * when the action needs no reason.
     */
    private void startSingleApproval(String singleApprovalAction, String singleApprovalActionData,
                                     String singleApprovalRemark) {
        Intent intent = new Intent(context, ApprovalService.class);
        intent.putExtra("approvalMode", false);
        intent.putExtra("singleApprovalAction", singleApprovalAction);
        intent.putExtra("singleApprovalActionData", singleApprovalActionData);
        intent.putExtra("singleApprovalRemark", singleApprovalRemark);
        context.startService(intent);
    }

    /**
     * Static so a receiver can call it without an adapter instance. The id defaults to -1 when the
     * extra is absent, which matches no stored id because stored ids are clock readings. Removing
     * the id from its map is what lets showActionMenu enable the download entry for that row
     * again.
     */
    public static void handleDownloadBroadcast(Intent intent) {
        long downloadID = intent.getLongExtra("downloadUniqueID", -1);
        if (intent.getAction() != null && intent.getAction().equals("message_progress")) {
            DownloadModel downloadModel = intent.getParcelableExtra("downloadModel");
            // Progress broadcasts below 100 are ignored; only completion clears the id and offers
            // the downloaded file.
            if (downloadModel.getProgress() == 100) {
                if (attachmentDownloadIds.get(downloadID) != null) {
                    for (int i = 0; i < attachmentDownloadIds.size(); i++) {
                        if (downloadID == attachmentDownloadIds.keyAt(i)) {
                            attachmentDownloadIds.removeAt(i);
                            break;
                        }
                    }
                } else if (reportDownloadIds.get(downloadID) != null) {
                    for (int i = 0; i < reportDownloadIds.size(); i++) {
                        if (downloadID == reportDownloadIds.keyAt(i)) {
                            reportDownloadIds.removeAt(i);
                            break;
                        }
                    }
                }
                // The file location reported by the service goes to the snackbar helper, which
                // needs the stored context to be an AppCompatActivity.
                String fileURL = intent.getStringExtra("FileURL");
                FileUtility.showDownloadSnackbar(coordinatorLayout, (AppCompatActivity) context, fileURL);
            }
        } else if (intent.getAction() != null && intent.getAction().equals("downloadFailed")) {
            if (attachmentDownloadIds.get(downloadID) != null) {
                for (int i = 0; i < attachmentDownloadIds.size(); i++) {
                    if (downloadID == attachmentDownloadIds.keyAt(i)) {
                        attachmentDownloadIds.removeAt(i);
                        break;
                    }
                }
            } else if (reportDownloadIds.get(downloadID) != null) {
                for (int i = 0; i < reportDownloadIds.size(); i++) {
                    if (downloadID == reportDownloadIds.keyAt(i)) {
                        reportDownloadIds.removeAt(i);
                        break;
                    }
                }
            }
            Utility.showErrorSnackBarMessage(coordinatorLayout, intent.getStringExtra("downloadFailedMessage"),
                    BaseTransientBottomBar.LENGTH_INDEFINITE, 3);
        }
    }

    @Override
    public void onBindViewHolder(final com.bratetra.ess.customClasses.ClickableAdapter.ItemViewHolder itemHolder, int position) {
        ApprovalDetailsModel approval = approvals.get(position);
        final ApprovalHolder holder = (ApprovalHolder) itemHolder;
        binding = true;

        // Checkbox and icon visibility are set first; the overflow check further down can still
        // hide the icon for rows that have no actions.
        updateCheckBoxState(holder.itemView, holder.checkBox, holder.moreIcon, approval.isItemAvailableForApproval());
        updateSelectionUi(holder.itemView, holder.checkBox, isSelected(position));

        // Shift rows put employee code and name on the first line and drop the heading; every
        // other module shows the application number with a name heading.
        if (moduleType.equals("Shift")) {
            holder.appNoText.setText(context.getString(R.string.emp_detail_shift_approval, approval.getEmpCode(), approval.getName()));
            holder.headingText.setVisibility(View.GONE);
        } else {
            holder.headingText.setVisibility(View.VISIBLE);
            holder.appNoText.setText(context.getString(R.string.application_no, approval.getDocNo()));
            holder.headingText.setText(context.getString(R.string.emp_name_approval, approval.getName(), approval.getEmpCode()));
        }
        holder.statusText.setText(approval.getCurrentStatus());
        holder.descriptionText.setText(HtmlCompat.fromHtml(approval.getDescription(), 63));
        // Outside selection mode the icon shows only when the item has at least one action; in
        // selection mode updateCheckBoxState has already removed it.
        if (!selectionMode) {
            if (approval.getYourAction() != null && approval.getYourAction().size() != 0)
                holder.moreIcon.setVisibility(View.VISIBLE);
            else
                holder.moreIcon.setVisibility(View.INVISIBLE);
        }
        binding = false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_approval, parent, false);
        return new ApprovalHolder(view);
    }

    @Override
    public int getItemCount() {
        return approvals.size();
    }

    /**
     * The positive button handler is replaced after the dialog shows, so an empty reason keeps the
     * dialog open with an error instead of closing it.
     */
    private void showRemarksDialog(String action, String actionData) {
        AlertDialog dialog = Utility.createRemarksDialog(inflater, context, R.string.approval_process, R.string.enter_reason);
        dialog.setOnShowListener((dialogInterface) -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((View view) -> {
                Dialog dialog1 = (Dialog) dialogInterface;
                TextInputEditText dialogEditText = dialog1.findViewById(R.id.etRemarksDialog);
                TextInputLayout dialogInputLayout = dialog1.findViewById(R.id.txtILRemarksDialog);
                if (Utility.isEmpty(dialogEditText)) {
                    Utility.showInputError(dialogInputLayout, context.getString(R.string.reason_is_required));
                } else {
                    Utility.clearInputError(dialogInputLayout);
                    dialogInterface.dismiss();
                    // The dialog closes before the network check, so with no connection the typed
                    // reason is dropped and no approval starts.
                    if (Utility.checkInternetConnection(coordinatorLayout)) {
                        if (dialogEditText.getText() != null)
                            startSingleApproval(action, actionData, dialogEditText.getText().toString().trim());
                    }
                }
            });
        });
        dialog.show();
    }

    /**
     * Asks for confirmation of an action that needs no reason; on accept it starts the approval
     * with an empty remark if the network check passes.
     */
    private void confirmApproval(String action, String actionData) {
        Log.d("ApprovalAdapter", action + " , " + actionData);
        Utility.showConfirmDialog(context, R.string.approval_process,
                context.getString(R.string.approval_confirm_msg, action),
                (dialogInterface, i) -> {
                    if (Utility.checkInternetConnection(coordinatorLayout))
                        startSingleApproval(action, actionData, "");
                });
    }

    /**
     * Builds the popup for one row. Action entries get ids 1 to action.size(), the attachment
     * entry id 100 and the report entry id 101, and the click handler tells them apart by these
     * ids.
     */
    private void showActionMenu(AppCompatImageView iconMore,
                                ArrayList<String> action, List<Map<String, Boolean>> remarksRequiredInAction,
                                List<Map<String, String>> actionsWithReturnData, boolean showAttachmentDownload,
                                int position) {
        PopupMenu actionMenu = new PopupMenu(context, iconMore);
        for (int i = 0; i < action.size(); i++) {
            actionMenu.getMenu().add(Menu.NONE, i + 1, Menu.NONE, action.get(i));
        }
        // A download entry is disabled while a request keyed by module plus position is pending,
        // for example "Claim3" for the fourth Claim row, so the same file is not fetched twice at
        // once.
        if (showAttachmentDownload) {
            actionMenu.getMenu().add(Menu.NONE, 100, Menu.NONE, R.string.get_attachment);
            for (int i = 0; i < attachmentDownloadIds.size(); i++) {
                if (attachmentDownloadIds.valueAt(i).equals((moduleType.concat(String.valueOf(position))))) {
                    actionMenu.getMenu().findItem(100).setEnabled(false);
                    break;
                }
            }
        }
        // Report download is offered only for the Travel and Claim modules.
        if (moduleType.equals("Travel") || moduleType.equals("Claim")) {
            actionMenu.getMenu().add(Menu.NONE, 101, Menu.NONE, R.string.get_report);
            for (int i = 0; i < reportDownloadIds.size(); i++) {
                if (reportDownloadIds.valueAt(i).equals((moduleType.concat(String.valueOf(position))))) {
                    actionMenu.getMenu().findItem(101).setEnabled(false);
                    break;
                }
            }
        }
        actionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // With three actions the ids are 1, 2 and 3, so any id up to 3 is an action and
                // 100 or 101 falls to the download branch.
                if (menuItem.getItemId() <= action.size()) {
                    for (int i = 0; i < action.size(); i++) {
                        if (menuItem.getItemId() == i + 1) {
                            // Return data is found by action name across all maps; a match in a
                            // later map replaces one from an earlier map, and an action with no
                            // entry sends an empty string.
                            String actionData = "";
                            for (int j = 0; j < actionsWithReturnData.size(); j++) {
                                for (Map.Entry<String, String> entry : actionsWithReturnData.get(j).entrySet()) {
                                    String actionName = entry.getKey();
                                    if (action.get(i).equals(actionName)) {
                                        actionData = entry.getValue();
                                        break;
                                    }
                                }
                            }

                            // The remarks map chooses between the reason dialog and the plain
                            // confirmation; an action found in no remarks map starts nothing.
                            for (int j = 0; j < remarksRequiredInAction.size(); j++) {
                                for (Map.Entry<String, Boolean> entry : remarksRequiredInAction.get(j).entrySet()) {
                                    String actionName = entry.getKey();
                                    if (action.get(i).equals(actionName)) {
                                        if (entry.getValue()) {
                                            showRemarksDialog(actionName, actionData);
                                        } else {
                                            confirmApproval(actionName, actionData);
                                        }
                                        break;
                                    }
                                }
                            }
                            return true;
                        }
                    }
                } else {
                    // The id is both the map key and the unique id given to the service; it is the
                    // current time in milliseconds.
                    long downloadID;
                    switch (menuItem.getItemId()) {
                        case 100:
                            // Disabling the clicked item blocks a second tap; without storage
                            // permission nothing starts and the entry stays enabled.
                            if (FileUtility.checkStoragePermission(coordinatorLayout, (AppCompatActivity) context)) {
                                menuItem.setEnabled(false);
                                downloadID = System.currentTimeMillis();
                                startDownload(approvals.get(position), "DownloadAttachment",
                                        "Approval Attachment", ".zip", downloadID);
                                // The key is stored after the service starts;
                                // handleDownloadBroadcast removes it when the download finishes or
                                // fails.
                                attachmentDownloadIds.put(downloadID, moduleType.concat(String.valueOf(position)));
                                break;
                            } else {
                                return true;
                            }
                        case 101:
                            if (FileUtility.checkStoragePermission(coordinatorLayout, (AppCompatActivity) context)) {
                                menuItem.setEnabled(false);
                                downloadID = System.currentTimeMillis();
                                startDownload(approvals.get(position), "DownloadApplicationReport",
                                        "Approval Report", ".pdf", downloadID);
                                reportDownloadIds.put(downloadID, moduleType.concat(String.valueOf(position)));
                                break;
                            } else {
                                return true;
                            }
                    }
                }
                return true;
            }
        });
        actionMenu.show();
    }

    /**
     * In selection mode the overflow icon is gone; rows available for approval stay enabled with a
     * visible checkbox, others are disabled and lose the checkbox. Outside selection mode every
     * row is enabled, the icon is shown and the checkbox is hidden.
     */
    private void updateCheckBoxState(View itemView, AppCompatCheckBox checkBox, AppCompatImageView iconMore, boolean enabled) {
        if (selectionMode) {
            iconMore.setVisibility(View.GONE);
            if (enabled) {
                itemView.setEnabled(true);
                checkBox.setVisibility(View.VISIBLE);
                return;
            } else {
                itemView.setEnabled(false);
            }
        } else {
            iconMore.setVisibility(View.VISIBLE);
            itemView.setEnabled(true);
        }
        checkBox.setVisibility(View.GONE);
    }

    /**
     * No change notification is sent, so highlights already drawn change only when those rows are
     * rebound.
     */
    public void clearSelection() {
        selectedItems.clear();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Adds every row available for approval that is not yet selected and refreshes only those
     * rows; it never removes an existing selection.
     */
    public void selectAllAvailable() {
        for (int index = 0; index < getItemCount(); index++) {
            if (approvals.get(index).isItemAvailableForApproval() && !selectedItems.get(index, false)) {
                selectedItems.put(index, true);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Rebinds all rows because both the checkbox and the overflow icon depend on the mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Deleting the key rather than storing false keeps getSelectedCount and getSelectedPositions
     * limited to selected rows.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Positions come back in ascending order, since SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public ArrayList<ApprovalDetailsModel> getApprovals() {
        return approvals;
    }

    private class ApprovalHolder extends ItemViewHolder {
        private AppCompatTextView appNoText, statusText, headingText, descriptionText;
        private AppCompatImageView moreIcon;
        private AppCompatCheckBox checkBox;

        private ApprovalHolder(View itemView) {
            super(itemView);
            appNoText = itemView.findViewById(R.id.tvAppNo);
            statusText = itemView.findViewById(R.id.tvAppStatus);
            headingText = itemView.findViewById(R.id.tvDataHeading);
            descriptionText = itemView.findViewById(R.id.tvApprovalDesc);
            moreIcon = itemView.findViewById(R.id.iconMore);
            checkBox = itemView.findViewById(R.id.chbAppCheck);
            // While the approvalDisable flag from AppController is set, the menu is withheld and
            // an info snackbar says an approval is in process. The position is read at click time
            // so the row's current item is used.
            moreIcon.setOnClickListener((View view) -> {
                if (!AppController.getInstance().getIntroBoolean("approvalDisable")) {
                    int position = getAdapterPosition();
                    ApprovalDetailsModel approval = approvals.get(position);
                    showActionMenu((AppCompatImageView) view, approval.getYourAction(), approval.getRemarksRequiredInAction(),
                            approval.getYourActionWithReturnData(), approval.isAttachmentAvailable(), position);
                } else {
                    Utility.showInfoSnackBarHtml(coordinatorLayout, context.getString(R.string.please_wait_approval_is_in_process),
                            0);
                }
            });
            // Only a user toggle is forwarded as a click on the whole row; setChecked calls made
            // during binding are skipped through the binding flag.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!binding) {
                    itemView.performClick();
                }
            });
        }
    }
}
