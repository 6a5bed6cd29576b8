/*
 * Shows goal approval requests as selectable cards and lets the user act on each one from a popup
 * menu and a remarks dialog. A search filter narrows the full list into the shown list `items`,
 * which every bind, menu action and selection reads. Selection is tracked by position in `items`,
 * so a new filter result clears it. Choosing an action opens a dialog whose button sends a
 * `ReqSubmitApproval` to `PMSApprovalService`. The `binding` flag is raised during each bind so
 * that ticking a checkbox in code does not act like a user click.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import flutter.module.bridge.core.FlutterModuleLauncher;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.textfield.TextInputEditText;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.PMSApprovalModels.ReqSubmitApproval;
import com.bratetra.ess.models.PMSApprovalModels.RespActionModel;
import com.bratetra.ess.models.PMSApprovalModels.RespEmployeeModel;
import com.bratetra.ess.models.PMSApprovalModels.RespGoalApprovalModel;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.services.PMSApprovalService;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("ALL")
public class GoalApprovalAdapter extends ClickableAdapter implements Filterable
{

    /**
     * Holds only selected positions, each mapped to true, because deselecting deletes the key; its
     * size is therefore the selected count.
     */
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * The unfiltered list given to the constructor; filtering always searches this, and an empty
     * query shows it again.
     */
    private final ArrayList<RespGoalApprovalModel> allItems;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * `binding` is true only while `onBindViewHolder` runs, so the checkbox listener can ignore
     * `setChecked` calls made by the bind itself.
     */
    private boolean selectionMode = false, binding;
    private final CoordinatorLayout layout;
    private final LinearLayout emptyLayout;
    /**
     * Starts as the same list as `allItems` and is replaced by each filter result; positions in
     * bind, menu and selection calls index into this list.
     */
    private ArrayList<RespGoalApprovalModel> items;

    public GoalApprovalAdapter(Context context, CoordinatorLayout layout, ArrayList<RespGoalApprovalModel> items,
                               LinearLayout emptyLayout, Menu reqMenu)
    {
        this.context = context;
        this.layout = layout;
        this.allItems = items;
        this.items = items;
        this.emptyLayout = emptyLayout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The dialog repeats the card's details read-only and puts the chosen action's label on its
     * button, so the string sent to the service is that same label.
     */
    private void showRemarksDialog(RespGoalApprovalModel modelClassGoalApproval, String action)
    {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window;

        // The window can be null, so the transparent background is set only when one exists; it
        // lets the layout's own shape show.
        if ((window = dialog.getWindow()) != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.popup_add_pms_approval_remarks_in_action);

        AppCompatTextView popupTitle = dialog.findViewById(R.id.tvPopupTitle);

        AppCompatTextView popupColumnLabel1 = dialog.findViewById(R.id.lblpopup1stItem);
        AppCompatTextView popupColumnLabel2 = dialog.findViewById(R.id.lblPopup2ndItem);
        AppCompatTextView popupColumnLabel3 = dialog.findViewById(R.id.lblPopup3rdItem);
        AppCompatTextView popupColumnLabel4 = dialog.findViewById(R.id.lblPopup4thItem);
        AppCompatTextView popupColumnLabel5 = dialog.findViewById(R.id.lblPopup5thItem);
        AppCompatTextView popupColumnLabel6 = dialog.findViewById(R.id.lblPopup6thItem);

        AppCompatTextView popupColumnValue1 = dialog.findViewById(R.id.tvPopup1stItem);
        AppCompatTextView popupColumnValue2 = dialog.findViewById(R.id.tvPopup2ndItem);
        AppCompatTextView popupColumnValue3 = dialog.findViewById(R.id.tvPopup3rdItem);
        AppCompatTextView popupColumnValue4 = dialog.findViewById(R.id.tvPopup4thItem);
        AppCompatTextView popupColumnValue5 = dialog.findViewById(R.id.tvPopup5thItem);
        AppCompatTextView popupColumnValue6 = dialog.findViewById(R.id.tvPopup6thItem);

        AppCompatButton btnAction = dialog.findViewById(R.id.btnActionPmsApproval);

        TextInputEditText edtRemark = dialog.findViewById(R.id.edtPmsApprovalRemark);

        // access label

        popupColumnLabel1.setText(context.getString(R.string.applieddate));
        popupColumnLabel2.setText(context.getString(R.string.goal_application));
        popupColumnLabel3.setText(context.getString(R.string.wef));
        popupColumnLabel4.setText(context.getString(R.string.remarks));
        popupColumnLabel5.setText(context.getString(R.string.last_action_on));
        popupColumnLabel6.setText(context.getString(R.string.last_action_by));

        // access object

        RespEmployeeModel respEmployeeModel = modelClassGoalApproval.getRespEmployeeModel();
        RespActionModel actions = modelClassGoalApproval.getActions();

        // access value

        String empCode = respEmployeeModel.getEmpCode(),
                empName = respEmployeeModel.getName();

        String docNo = modelClassGoalApproval.getDocNo();

        // Gives a title such as "[#12] - E7 - Name" for doc no "12" and employee code "E7",
        // matching the card header.
        popupTitle.setText("[#".concat(docNo).concat("]").concat(" - ").concat(empCode)
                .concat(" - ").concat(empName));

        popupColumnValue1.setText(formatDate(modelClassGoalApproval.getAppliedDate()));
        popupColumnValue2.setText(modelClassGoalApproval.getGoalApplication());
        popupColumnValue3.setText(formatDate(modelClassGoalApproval.getWEF()));
        popupColumnValue4.setText(modelClassGoalApproval.getRemarks());

        popupColumnValue5.setText(formatDate(actions.getLastActionOn()));
        popupColumnValue6.setText(actions.getLastActionBy());

        btnAction.setText(action);

        // On click the request is built from the item, the action label and the typed remark, then
        // sent, and the dialog closes whether or not the remark is empty.
        btnAction.setOnClickListener(v ->
        {
            ReqSubmitApproval reqSubmitApproval = new ReqSubmitApproval();
            reqSubmitApproval.setDocNo(modelClassGoalApproval.getDocNo());
            reqSubmitApproval.setAction(action);
            reqSubmitApproval.setEmployeeId(respEmployeeModel.getId());
            reqSubmitApproval.setEntityId(modelClassGoalApproval.getEntityId());
            // A fixed entity type name is sent with every goal approval request.
            reqSubmitApproval.setEntityName("Payroll.Domain.PMS.PMSEmployeeProfile");
            reqSubmitApproval.setRemarks(Objects.requireNonNull(edtRemark.getText()).toString());

            submitApproval(reqSubmitApproval);

            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Hands the request to `PMSApprovalService` as an extra, with `approvalMode` set to false.
     */
    private void submitApproval(ReqSubmitApproval reqSubmitApproval)
    {
        Intent intent = new Intent(context, PMSApprovalService.class);
        intent.putExtra("approvalMode", false);
        intent.putExtra("intent_submit_pms_approval", reqSubmitApproval);
        context.startService(intent);
    }

    /**
     * Only actions whose label is non-empty get a menu entry, with ids 1, 2 and 3 for approve,
     * reject and return back.
     */
    private void showActionMenu(AppCompatImageView icon, RespActionModel actions, int position)
    {

        final PopupMenu popup = new PopupMenu(context, icon);

        if (!Utility.isNullOrEmpty(actions.getApprove()))
            popup.getMenu().add(Menu.NONE, 1, 0, actions.getApprove());

        if (!Utility.isNullOrEmpty(actions.getReject()))
            popup.getMenu().add(Menu.NONE, 2, 0, actions.getReject());

        if (!Utility.isNullOrEmpty(actions.getReturnBack()))
            popup.getMenu().add(Menu.NONE, 3, 0, actions.getReturnBack());

        popup.setOnMenuItemClickListener(item ->
        {
            String action;

            // The id is mapped back to the label text, which becomes the action string; any other
            // id is consumed without opening the dialog.
            if (item.getItemId() == 1)
                action = actions.getApprove();
            else if (item.getItemId() == 2)
                action = actions.getReject();
            else if (item.getItemId() == 3)
                action = actions.getReturnBack();
            else
                return true;

            // The item is read from the current `items` list at the position captured when the
            // menu opened.
            showRemarksDialog(items.get(position), action);

            return true;
        });

        popup.show();
    }

    /**
     * The empty view shows when `items` is null or has no elements, and hides otherwise.
     */
    private void updateEmptyView()
    {
        emptyLayout.setVisibility(items != null && items.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * In selection mode the more icon is hidden; items open for approval stay enabled with a
     * visible checkbox, others are disabled with no checkbox. Outside selection mode the card is
     * enabled, the more icon shows and the checkbox is hidden.
     */
    private void updateSelectionUi(View view, AppCompatCheckBox selectBox,
                                   AppCompatImageView iconMore, boolean availableForApproval)
    {

        if (selectionMode)
        {
            iconMore.setVisibility(View.GONE);

            if (availableForApproval)
            {
                view.setEnabled(true);
                selectBox.setVisibility(View.VISIBLE);
                return;
            }

            view.setEnabled(false);
        }
        else
        {
            iconMore.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }

        selectBox.setVisibility(View.GONE);
    }

    /**
     * The card root must be a `CardView`; selected cards get a light tint, others white, and the
     * checkbox is set to match.
     */
    private void highlightCard(View view, AppCompatCheckBox selectBox, boolean shouldHighlight)
    {
        ((CardView) view).setCardBackgroundColor(shouldHighlight ? context.getResources().getColor(R.color.color_CEE1F3) : Color.WHITE);
        selectBox.setChecked(shouldHighlight);
    }

    /**
     * Builds the selected list and searches it, so each call walks every selected key.
     */
    private boolean isSelected(int position)
    {
        return getSelectedPositions().contains(position);
    }

    /**
     * Turns a server timestamp in `yyyy-MM-dd'T'HH:mm:ss` form into `dd-MMM-yyyy` in IST; a null
     * or empty input gives an empty string instead of a conversion.
     */
    private String formatDate(String date)
    {
        if (!Utility.isNullOrEmpty(date))
            return Utility.convertDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");

        return "";
    }

    /**
     * Only forgets the positions; callers must notify the adapter for cards to lose their
     * highlight.
     */
    public void clearSelection()
    {
        selectedPositions.clear();
    }

    public ArrayList<RespGoalApprovalModel> getItems()
    {
        return items;
    }

    public int getSelectedCount()
    {
        return selectedPositions.size();
    }

    /**
     * Copies the keys in the order `SparseBooleanArray` keeps them, which is ascending position.
     */
    public List<Integer> getSelectedPositions()
    {
        List<Integer> selectedPositionsList = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedPositionsList.add(selectedPositions.keyAt(i));
        }
        return selectedPositionsList;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        String currentDate = "", lastActionOnDateTime = "", wef = "";

        RespGoalApprovalModel modelClassGoalApproval = items.get(position);

        GoalApprovalViewHolder itemHolder = (GoalApprovalViewHolder) holder;

        // actions

        RespActionModel actions = modelClassGoalApproval.getActions();

        RespEmployeeModel respEmployeeModel = modelClassGoalApproval.getRespEmployeeModel();

        String empCode = respEmployeeModel.getEmpCode(),
                empName = respEmployeeModel.getName();

        String docNo = modelClassGoalApproval.getDocNo();

        // Raised before `highlightCard` calls `setChecked`, which fires the checkbox listener;
        // without it every bind of a selected card would simulate a click.
        binding = true;

        updateSelectionUi(holder.itemView, itemHolder.selectBox, itemHolder.moreIcon,
                modelClassGoalApproval.isItemAvailableForApproval());

        highlightCard(holder.itemView, itemHolder.selectBox, isSelected(position));

        // If any date conversion throws, the dates not yet assigned stay blank and the rest of the
        // card still binds.
        try
        {
            currentDate = formatDate(modelClassGoalApproval.getAppliedDate());

            wef = formatDate(modelClassGoalApproval.getWEF());

            // `actions` can be null, so every field drawn from it is guarded here and below.
            if (actions != null)
                lastActionOnDateTime = formatDate(actions.getLastActionOn());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        itemHolder.appNoText.setText("[#".concat(docNo).concat("]").concat(" - ").concat(empCode)
                .concat(" - ").concat(empName));

        if (actions != null)
            itemHolder.statusText.setText(actions.getStatus());

        itemHolder.dateText.setText(currentDate);

        itemHolder.goalText.setText(modelClassGoalApproval.getGoalApplication());

        itemHolder.wefText.setText(wef);

        itemHolder.remarksText.setText(modelClassGoalApproval.getRemarks());

        if (actions != null)
            itemHolder.lastActionByText.setText(actions.getLastActionBy());
        itemHolder.lastActionOnText.setText(lastActionOnDateTime);

        // Outside selection mode the more icon becomes INVISIBLE when the item has no approve,
        // reject or return label, keeping its space in the layout; this overrides the VISIBLE set
        // by `updateSelectionUi`.
        if (!selectionMode)
        {
            if (actions != null)
            {
                if (Utility.isNullOrEmpty(actions.getApprove())
                        && Utility.isNullOrEmpty(actions.getReject()) &&
                        Utility.isNullOrEmpty(actions.getReturnBack())) {
                    itemHolder.moreIcon.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.moreIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Opens the goal view page in the Flutter module, passing the item's entity id and the
        // current company code.
        itemHolder.openModuleIcon.setOnClickListener(view -> {

            MethodChannelReqModel methodChannelReqModel= new MethodChannelReqModel();
            methodChannelReqModel.setEmpOtherInfo(modelClassGoalApproval.getEntityId());
            methodChannelReqModel.setPageName("viewGoalPage");
            FlutterModuleLauncher.launch(context, GlobalData.currentCompanyCode,true,"flutterModuleParam",methodChannelReqModel);
        });

        binding = false;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.inflater_goal_approval, parent, false);
        return new GoalApprovalAdapter.GoalApprovalViewHolder(view);
    }

    /**
     * Selects only items open for approval that are not yet selected, refreshing just those cards.
     */
    public void selectAll()
    {
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i).isItemAvailableForApproval() && !selectedPositions.get(i, false)) {
                selectedPositions.put(i, true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Rebinds every card so checkboxes, more icons and enabled states follow the new mode.
     */
    public void setSelectionMode(boolean selectionMode)
    {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Flips one position: a selected one is deleted from the map, an unselected one is stored as
     * true, then that card is rebound.
     */
    public void toggleSelection(int position)
    {
        if (selectedPositions.get(position, false))
            selectedPositions.delete(position);
        else
            selectedPositions.put(position, true);
        notifyItemChanged(position);
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence)
            {
                // The query is lowercased, and every field is lowercased before matching.
                String searchValue = charSequence.toString().toLowerCase();
                ArrayList<RespGoalApprovalModel> result;

                if (searchValue.isEmpty())
                {
                    result = allItems;
                }
                else
                {
                    ArrayList<RespGoalApprovalModel> filteredItems = new ArrayList<>();

                    for (RespGoalApprovalModel item : allItems)
                    {

                        RespEmployeeModel respEmployeeModel = item.getRespEmployeeModel();
                        RespActionModel actions = item.getActions();

                        // An item matches when the query appears in any shown field; status, last
                        // action by and last action on are checked only when `actions` is present.
                        if (item.getDocNo().toLowerCase().contains(searchValue)
                                || (actions != null && actions.getStatus().toLowerCase().contains(searchValue))
                                || respEmployeeModel.getEmpCode().toLowerCase().contains(searchValue)
                                || respEmployeeModel.getName().toLowerCase().contains(searchValue)
                                || formatDate(item.getAppliedDate()).toLowerCase().contains(searchValue)
                                || item.getGoalApplication().toLowerCase().contains(searchValue)
                                || formatDate(item.getWEF()).toLowerCase().contains(searchValue)
                                || (actions != null && (actions.getLastActionBy().toLowerCase().contains(searchValue)
                                || formatDate(actions.getLastActionOn()).toLowerCase().contains(searchValue)))
                        )
                        {
                            filteredItems.add(item);
                        }
                    }

                    result = filteredItems;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults)
            {
                // Selection is cleared after the swap because stored positions referred to the old
                // list and would point at other items.
                items = (ArrayList<RespGoalApprovalModel>) filterResults.values;

                updateEmptyView();

                clearSelection();

                notifyDataSetChanged();
            }
        };
    }

    private class GoalApprovalViewHolder extends ItemViewHolder
    {
        private final AppCompatTextView appNoText, statusText, dateText, goalText, wefText,
                remarksText, lastActionByText, lastActionOnText;

        private final AppCompatImageView moreIcon, openModuleIcon;
        private final AppCompatCheckBox selectBox;

        private GoalApprovalViewHolder(View itemView)
        {
            super(itemView);

            appNoText = itemView.findViewById(R.id.tvAppNo);
            statusText = itemView.findViewById(R.id.tvAppStatus);
            dateText = itemView.findViewById(R.id.tvDate);
            goalText = itemView.findViewById(R.id.tvGoalApplication);
            wefText = itemView.findViewById(R.id.tvWef);
            remarksText = itemView.findViewById(R.id.tvRemarks);
            lastActionByText = itemView.findViewById(R.id.tvLastActionBy);
            lastActionOnText = itemView.findViewById(R.id.tvLastActionOn);

            moreIcon = itemView.findViewById(R.id.iconMore);
            openModuleIcon = itemView.findViewById(R.id.iconOpenModule);
            selectBox = itemView.findViewById(R.id.chbAppCheck);

            // The open module icon is always shown on this card, whatever the mode.
            openModuleIcon.setVisibility(View.VISIBLE);

            moreIcon.setOnClickListener(view ->
            {
                // While the `approvalDisable` flag is set, the menu stays closed and a please wait
                // message is shown.
                if (!AppController.getInstance().getIntroBoolean("approvalDisable"))
                {
                    int position = getAdapterPosition();

                    final RespActionModel actions = items.get(position).getActions();

                    // Without actions no menu can be built, so the user is asked to reload the
                    // screen.
                    if (actions != null)
                        showActionMenu((AppCompatImageView) view, actions, position);
                    else
                        Utility.showInfoSnackBarHtml(layout,
                                context.getString(R.string.unable_to_get_details_please_reload_screen),
                                BaseTransientBottomBar.LENGTH_LONG);
                }
                else
                {
                    Utility.showInfoSnackBarHtml(layout,
                            context.getString(R.string.please_wait_approval_is_in_process),
                            BaseTransientBottomBar.LENGTH_LONG);
                }
            });

            // Ticking the checkbox by hand clicks the whole card so the click handler of the base
            // adapter decides selection; calls made during bind are skipped.
            selectBox.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                if (!binding)
                    itemView.performClick();
            });
        }
    }
}
