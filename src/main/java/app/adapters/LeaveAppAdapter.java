/*
 * Lists leave applications in a RecyclerView and lets a row be cancelled or deleted from a popup
 * menu. onBindViewHolder fills each row from the shared leaveApps list. The more icon's handler in
 * LeaveAppViewHolder reads that row's model when tapped and passes its flags and id to
 * showActionMenu. Delete goes through confirmDelete and Cancel through showReasonDialog, which
 * demands a reason. Both end in a LeaveAppController call that reports back through the listener
 * and coordinatorLayout given to the constructor.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import approval.actions.ApiResponseListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.api.LeaveAppController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.leaveAppModels.LeaveAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

/**
 * Adapter to display leave application list
 */

public class LeaveAppAdapter extends ClickableAdapter {

    private Context context;
    /**
     * Receives the outcome of the cancel and delete calls made through LeaveAppController.
     */
    private ApiResponseListener listener;
    /**
     * Passed to every connection check and controller call, together with the listener.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Held by reference, not copied: rows, menus and the item count all read this list, so a
     * caller that changes it must notify the adapter.
     */
    private ArrayList<LeaveAppDetailsModel> leaveApps;
    private LayoutInflater inflater;

    public LeaveAppAdapter(
            Context c, ApiResponseListener l, CoordinatorLayout layout,
            ArrayList<LeaveAppDetailsModel> leaveAppDetailsModels) {
        context = c;
        listener = l;
        coordinatorLayout = layout;
        leaveApps = leaveAppDetailsModels;
        // Obtained once and reused for every row and for the remarks dialog.
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //==============================================================================================

    //show dialog box to enter reason of cancel application
    private void showReasonDialog(final String appId) {

        // The dialog must contain the etRemarksDialog and txtILRemarksDialog views, because the
        // click handler below looks them up by those ids.
        final AlertDialog alertDialog = Utility.createRemarksDialog(
                inflater, context, R.string.cancel, R.string.enter_reason);

        // The positive button is wired only after the dialog is shown, since AlertDialog creates
        // its buttons during show and getButton returns null before then.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // Replacing the button's click listener removes AlertDialog's automatic dismiss,
                // so an empty reason leaves the dialog open with an error instead of closing it.
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Dialog dialog = (Dialog) dialogInterface;

                        TextInputEditText editText = dialog.findViewById(R.id.etRemarksDialog);
                        TextInputLayout inputLayout = dialog.findViewById(R.id.txtILRemarksDialog);

                        // Example: an empty field takes the else branch and shows
                        // reason_is_required under the input. Any entered text clears the error,
                        // closes the dialog and, if online, sends that text with appId to
                        // cancelLeaveApp2.
                        if (!Utility.isEmpty(editText)) {

                            Utility.clearInputError(inputLayout);

                            dialogInterface.dismiss();

                            // The dialog is already closed at this point, so when there is no
                            // connection the typed reason is dropped and no request is sent.
                            if (Utility.checkInternetConnection(coordinatorLayout))
                                LeaveAppController.getInstance().cancelLeaveApp2(
                                        listener, coordinatorLayout, appId,
                                        editText.getText().toString());
                        } else {
                            Utility.showInputError(
                                    inputLayout, context.getString(R.string.reason_is_required));
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    //==============================================================================================

    //show dialog box to confirm delete
    private void confirmDelete(final String appId) {

        // Only this listener's click runs deleteLeaveApp2. The connection was checked by
        // showActionMenu before the dialog opened and is not checked again here.
        Utility.showConfirmDialog(
                context, R.string.delete, context.getString(R.string.delete_leave_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        LeaveAppController.getInstance().deleteLeaveApp2(
                                listener, coordinatorLayout, appId);
                    }
                });
    }

    //==============================================================================================

    //method will be called on click of more-icon and show 'cancel' or 'delete' menu
    private void showActionMenu(
            AppCompatImageView moreIcon, boolean canDelete, boolean isCancel, final String appId) {

        // The menu is anchored to the tapped icon, so it appears next to the row it acts on.
        PopupMenu popupMenu = new PopupMenu(context, moreIcon);

        // Item ids 1 and 2 are matched in the click handler below. With canDelete true and
        // isCancel false both items appear; with canDelete false and isCancel true neither does,
        // which is the case in which onBindViewHolder hides the icon.
        if (canDelete)
            popupMenu
                    .getMenu()
                    .add(
                            Menu.NONE, 1, Menu.NONE,
                            R.string.delete)
                    .setIcon(R.drawable.ic_delete);

        if (!isCancel)
            popupMenu
                    .getMenu()
                    .add(
                            Menu.NONE, 2, Menu.NONE, R.string.cancel)
                    .setIcon(R.drawable.ic_close);

        // Without this call the icons set on the items would not be drawn in the popup.
        Utility.forceShowMenuIcons(popupMenu);

        popupMenu.setOnMenuItemClickListener(item -> {

            switch (item.getItemId()) {
                // Delete checks the connection before asking for confirmation, while Cancel defers
                // its check until a reason has been entered in showReasonDialog.
                case 1:
                    if (Utility.checkInternetConnection(coordinatorLayout))
                        confirmDelete(appId);
                    break;

                case 2:
                    showReasonDialog(appId);
                    break;
            }
            return false;
        });
        popupMenu.show();
    }

    //==============================================================================================

    //bind data with view-holder
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        LeaveAppDetailsModel leaveAppObj = leaveApps.get(position);

        LeaveAppViewHolder leaveAppViewHolder = (LeaveAppViewHolder) holder;

        leaveAppViewHolder.appNo.setText(
                context.getString(R.string.application_no, leaveAppObj.getDocNo()));

        leaveAppViewHolder.status.setText(leaveAppObj.getStatus());

        leaveAppViewHolder.leaveType.setText(leaveAppObj.getLeaveTypeName());

        //number of days/hours of leave
        leaveAppViewHolder.detailLabel.setText(
                leaveAppObj.getDayValue().equalsIgnoreCase("hours") ?
                        context.getString(
                                R.string.no_of_hours_leave, String.valueOf(leaveAppObj.getNoOfLeave())) :
                        context.getString(
                                R.string.no_of_days_leave, String.valueOf(leaveAppObj.getNoOfLeave())));

        //date range of leave application
        String dateFrom = Utility.convertDateFormat(
                leaveAppObj.getDateFrom(), "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MMM-yyyy", "IST");

        // The raw strings are compared before formatting, so a from and till that are exactly
        // equal show one date. Two values on the same day that differ only in time still show a
        // range.
        if (leaveAppObj.getDateFrom().equals(leaveAppObj.getDateTill()))
            leaveAppViewHolder.detailValue.setText(dateFrom);
        else {
            String dateTill = Utility.convertDateFormat(
                    leaveAppObj.getDateTill(), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy", "IST");

            // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
            // one-argument form. Both render any markup in the from_date_to_till_date resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                leaveAppViewHolder.detailValue.setText(Html.fromHtml(
                        context.getString(R.string.from_date_to_till_date, dateFrom, dateTill),
                        Html.FROM_HTML_MODE_LEGACY
                ));
            else
                leaveAppViewHolder.detailValue.setText(Html.fromHtml(
                        context.getString(R.string.from_date_to_till_date, dateFrom, dateTill)
                ));
        }

        // trimOrEmpty makes a null or blank comp-off date hide the row instead of being passed to
        // the date converter.
        if (!Utility.trimOrEmpty(leaveAppObj.getCompOffDate()).equals("")) {
            String compOffDate = Utility.convertDateFormat(
                    leaveAppObj.getCompOffDate(), "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yyyy", "IST");

            leaveAppViewHolder.compOffDate.setText(compOffDate);
            leaveAppViewHolder.compOffLayout.setVisibility(View.VISIBLE);
        } else
            leaveAppViewHolder.compOffLayout.setVisibility(View.GONE);

        // Visibility is set in both branches because holders are reused, so a row without remarks
        // must hide a layout that a previous item made visible.
        if (!Utility.isNullOrEmpty(leaveAppObj.getRemarks())) {
            leaveAppViewHolder.remarksLayout.setVisibility(View.VISIBLE);
            leaveAppViewHolder.remarks.setText(leaveAppObj.getRemarks());
        } else
            leaveAppViewHolder.remarksLayout.setVisibility(View.GONE);

        if (!Utility.isNullOrEmpty(leaveAppObj.getApprovalRemarks())) {
            leaveAppViewHolder.approvalLayout.setVisibility(View.VISIBLE);
            leaveAppViewHolder.approvalRemarks.setVisibility(View.VISIBLE);
            leaveAppViewHolder.approvalRemarks.setText(leaveAppObj.getApprovalRemarks());
        } else {
            leaveAppViewHolder.approvalLayout.setVisibility(View.GONE);
            leaveAppViewHolder.approvalRemarks.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the icon's space so rows stay aligned. The icon is hidden exactly when
        // showActionMenu would add no items, that is, when the leave cannot be deleted and is
        // already cancelled.
        if (!leaveAppObj.isCanDelete() && leaveAppObj.isCancelled())
            leaveAppViewHolder.moreIcon.setVisibility(View.INVISIBLE);
        else
            leaveAppViewHolder.moreIcon.setVisibility(View.VISIBLE);
    }

    //==============================================================================================

    //create view holder
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // view itself.
        View itemView = inflater.inflate(R.layout.inflater_leave_app, parent, false);

        return new LeaveAppViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return leaveApps.size();
    }

    //==============================================================================================

    private class LeaveAppViewHolder extends ItemViewHolder {

        private AppCompatTextView appNo, status, leaveType, detailLabel, detailValue, remarks,
                approvalRemarks, compOffDate;

        private LinearLayout remarksLayout, approvalLayout, compOffLayout;

        private AppCompatImageView moreIcon;

        LeaveAppViewHolder(View view) {
            super(view);

            appNo = view.findViewById(R.id.tvAppNo);
            status = view.findViewById(R.id.tvAppStatus);
            leaveType = view.findViewById(R.id.tvDataHeading);
            detailLabel = view.findViewById(R.id.tvAppDetailLabel);
            detailValue = view.findViewById(R.id.tvAppDetailValue);
            remarks = view.findViewById(R.id.tvAppRemarks);
            approvalRemarks = view.findViewById(R.id.tvApprovalRemarks);
            remarksLayout = view.findViewById(R.id.llAppRemarks);
            approvalLayout = view.findViewById(R.id.llApprovalRemark);
            moreIcon = view.findViewById(R.id.iconMore);
            compOffLayout = view.findViewById(R.id.llAppCompOff);
            compOffDate = view.findViewById(R.id.tvAppCompOff);

            // Fixes the remarks text to a height of one line, whatever the text's length.
            remarks.setLines(1);

            // The position is read at tap time, not when the holder is created, because a holder
            // is rebound to different rows. The menu therefore uses the current model's flags and
            // id.
            moreIcon.setOnClickListener(v -> {
                int position = getAdapterPosition();
                LeaveAppDetailsModel leaveAppObj = leaveApps.get(position);
                showActionMenu(
                        (AppCompatImageView) v, leaveAppObj.isCanDelete(), leaveAppObj.isCancelled(),
                        leaveAppObj.getId());
            });
        }
    }
}
