/*
 * Binds a list of attendance application records to RecyclerView rows through the ClickableAdapter
 * base. onCreateViewHolder inflates one row layout and wraps it in a holder that looks up every
 * view once and fills in the fixed labels. onBindViewHolder then fills that holder from the model
 * at the given position, reformatting timestamps with Utility.convertDateFormat and showing or
 * hiding each optional detail row according to whether its data is present. The constructor's
 * context is kept for string lookups at bind time, and taps on a row's more icon go to the
 * supplied listener with the row's current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.attendanceAppModels.AttendanceAppDetailsModel;
import com.bratetra.ess.utilities.Utility;

import java.util.ArrayList;

public class AttendanceAppAdapter extends ClickableAdapter {

    private ItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference and read on every bind; getItemCount reports its size, so code
     * that changes the list must notify the adapter itself.
     */
    private ArrayList<AttendanceAppDetailsModel> models;

    public AttendanceAppAdapter(Context context, ItemClickListener listener, ArrayList<AttendanceAppDetailsModel> models) {
        this.context = context;
        this.listener = listener;
        this.models = models;
        // Obtained once from the system service and reused by onCreateViewHolder for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AttendanceAppDetailsModel model = models.get(position);
        // The cast holds because onCreateViewHolder only ever creates AttendanceAppViewHolder
        // instances.
        AttendanceAppViewHolder viewHolder = ((AttendanceAppViewHolder) holder);
        String applicationNo = context.getString(R.string.application_no, model.getDocNo());
        viewHolder.appNoView.setText(applicationNo);
        viewHolder.statusView.setText(model.getStatus());
        // Timestamps arrive in the pattern yyyy-MM-dd'T'HH:mm:ss and are shown as dd-MMM-yyyy,
        // with the IST zone argument passed to every conversion in this method.
        String dateApplied = Utility.convertDateFormat(model.getDateApplied(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        viewHolder.dataHeadingView.setText(context.getString(R.string.applied_on_date_with_val, dateApplied));
        // The time-in date, reformatted the same way, is not shown on its own but is passed as the
        // last argument to each overtime, early-going and late-coming string below.
        String appliedFor = Utility.convertDateFormat(model.getTimeInDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");

        // Each optional row is set to VISIBLE or GONE in both branches because holders are
        // recycled; if one branch left visibility alone, a row would keep the visibility left by
        // the record it showed before.
        if ( !Utility.isNullOrEmpty(model.getTimeIn())) { // set values if time in present
            viewHolder.timeInLayout.setVisibility(View.VISIBLE);
            // The same time-in value is formatted twice, once as a date and once as a 12-hour
            // clock time, and the two are joined by the two_values_with_space string.
            String timeInDate = Utility.convertDateFormat(model.getTimeIn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            String timeIn    = Utility.convertDateFormat(model.getTimeIn(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
            viewHolder.timeInValue.setText(context.getString(R.string.two_values_with_space, timeInDate, timeIn));
        } else {
            viewHolder.timeInLayout.setVisibility(View.GONE);
        }

        if ( !Utility.isNullOrEmpty(model.getTimeOut())) { // set values if time out present
            viewHolder.timeOutLayout.setVisibility(View.VISIBLE);
            String timeOutDate;
            // The clock time comes from getTimeOut, but the date comes from the separate
            // getTimeOutDate field; when that field is empty, an empty date goes into the joined
            // string.
            String timeOut = Utility.convertDateFormat(model.getTimeOut(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
            if ( !Utility.isNullOrEmpty(model.getTimeOutDate())) { // set time out date if present
                timeOutDate = Utility.convertDateFormat(model.getTimeOutDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            } else {
                timeOutDate = "";
            }
            viewHolder.timeOutValue.setText(context.getString(R.string.two_values_with_space, timeOutDate, timeOut));
        } else { //hide time out layout if not present
            viewHolder.timeOutLayout.setVisibility(View.GONE);
        }

        // Durations are in minutes. Any nonzero value shows the row, including a negative one,
        // which has hours below 1 and so takes the minutes-only format.
        if(model.getOvertimeDuration() != 0){
            viewHolder.overtimeLayout.setVisibility(View.VISIBLE);
            double overtimeDurationInMinsTotal = model.getOvertimeDuration();
            // Division and remainder are done in double here. For 135 minutes, hours is 2.25,
            // printed through the int cast as 2, and minutes is 15.0, which String.valueOf renders
            // as 15.0.
            double overtimeDurationInHours = overtimeDurationInMinsTotal / 60;
            double overtimeDurationInMins = overtimeDurationInMinsTotal % 60;
            // Below 60 minutes only the minute count is shown; for example, 45 gives 0.75 hours
            // and fills the attendance_overtime_min string with 45.0.
            if(overtimeDurationInHours < 1){
                viewHolder.overtimeValue.setText(context.getString(R.string.attendance_overtime_min, String.valueOf(overtimeDurationInMins), appliedFor));
            } else{
                viewHolder.overtimeValue.setText(context.getString(R.string.attendance_overtime_hour_min,  String.valueOf((int)overtimeDurationInHours), String.valueOf(overtimeDurationInMins), appliedFor));
            }

        }else{
            viewHolder.overtimeLayout.setVisibility(View.GONE);
        }

        // Uses the same minute split as overtime and reuses the overtime string resources for its
        // text.
        if((model.getEarlyGoingDuration() != 0)){
            viewHolder.earlyGoingLayout.setVisibility(View.VISIBLE);
            double earlyGoingDurationInMinsTotal = model.getEarlyGoingDuration();
            double earlyGoingDurationInHours = earlyGoingDurationInMinsTotal / 60;
            double earlyGoingDurationInMins = earlyGoingDurationInMinsTotal % 60;
            if(earlyGoingDurationInHours < 1){
                viewHolder.earlyGoingValue.setText(context.getString(R.string.attendance_overtime_min, String.valueOf(earlyGoingDurationInMins), appliedFor));
            } else{
                viewHolder.earlyGoingValue.setText(context.getString(R.string.attendance_overtime_hour_min,  String.valueOf((int)earlyGoingDurationInHours), String.valueOf(earlyGoingDurationInMins), appliedFor));
            }

        }else{
            viewHolder.earlyGoingLayout.setVisibility(View.GONE);
        }

        if(model.getLateComingDuration() != 0){
            viewHolder.lateComingLayout.setVisibility(View.VISIBLE);
            // Unlike the two blocks above, this one uses int arithmetic, so 135 minutes gives 2
            // hours and 15 minutes, and both print with no decimal part.
            int lateComingDurationInMinsTotal = model.getLateComingDuration();
            int lateComingDurationInHours = lateComingDurationInMinsTotal / 60;
            int lateComingDurationInMins = lateComingDurationInMinsTotal % 60;

            if(lateComingDurationInHours < 1){
                viewHolder.lateComingValue.setText(context.getString(R.string.attendance_overtime_min, String.valueOf(lateComingDurationInMins), appliedFor));
            } else{
                viewHolder.lateComingValue.setText(context.getString(R.string.attendance_overtime_hour_min,  String.valueOf(lateComingDurationInHours), String.valueOf(lateComingDurationInMins), appliedFor));
            }

        }else{
            viewHolder.lateComingLayout.setVisibility(View.GONE);
        }

        if(!Utility.isNullOrEmpty(model.getRemarks())){
            viewHolder.remarksLayout.setVisibility(View.VISIBLE);
            viewHolder.remarksView.setText(model.getRemarks());
        }else{
            viewHolder.remarksLayout.setVisibility(View.GONE);
        }

        if(!Utility.isNullOrEmpty(model.getApprovalRemarks())){
            viewHolder.approvalRemarksLayout.setVisibility(View.VISIBLE);
            viewHolder.approvalRemarksView.setText(model.getApprovalRemarks());
        }else{
            viewHolder.approvalRemarksLayout.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the icon's space in the row, so the row layout stays
        // the same whether or not the record can be deleted.
        if ( !model.isCanDelete()) {
            viewHolder.moreIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
        }

        // The exemption rows appear only when type, from-time and to-time are all non-empty; if
        // any of them is missing, both rows are hidden together.
        if (!Utility.isNullOrEmpty(model.getExemptionType()) && !Utility.isNullOrEmpty(model.getExemptedFromTime()) && !Utility.isNullOrEmpty(model.getExemptedToTime())) {
            viewHolder.exemptionTypeLayout.setVisibility(View.VISIBLE);
            viewHolder.exemptionTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.exemptionTypeValue.setText(model.getExemptionType());

            // The shown date is taken from the from-time alone, and the two times appear as
            // 12-hour clock values inside the exempted_time_value string.
            String date = Utility.convertDateFormat(model.getExemptedFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
            String exemptionFromTime = Utility.convertDateFormat(model.getExemptedFromTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
            String exemptionToTime = Utility.convertDateFormat(model.getExemptedToTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
            viewHolder.exemptionTimeValue.setText(context.getString(R.string.exempted_time_value, date, exemptionFromTime, exemptionToTime));
        } else {
            viewHolder.exemptionTypeLayout.setVisibility(View.GONE);
            viewHolder.exemptionTimeLayout.setVisibility(View.GONE);
        }

        // The activity text is parsed as HTML in compact mode, so its markup is rendered rather
        // than shown literally. Only the label and value views are toggled here; their enclosing
        // activityDateTimeLayout keeps the visibility the layout file gives it.
        if ( !Utility.isNullOrEmpty(model.getActivityDateTime())) {
            viewHolder.activityValue.setVisibility(View.VISIBLE);
            viewHolder.activityLabel.setVisibility(View.VISIBLE);
            viewHolder.activityValue.setText(HtmlCompat.fromHtml(model.getActivityDateTime(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        } else {
            viewHolder.activityLabel.setVisibility(View.GONE);
            viewHolder.activityValue.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = inflater.inflate(R.layout.inflater_attendance_app, parent, false);
        return new AttendanceAppViewHolder(itemView);
    }

    /**
     * Holds direct references to every view in one row, so binding needs no repeated lookups.
     */
    private class AttendanceAppViewHolder extends ItemViewHolder {
        private AppCompatTextView appNoView, statusView, dataHeadingView;
        private AppCompatTextView timeInLabel, timeOutLabel, overtimeLabel,activityLabel, earlyGoingLabel,
                lateComingLabel, exemptionTypeLabel, exemptionTimeLabel;
        private AppCompatTextView timeInValue, timeOutValue, overtimeValue, earlyGoingValue,
                lateComingValue, exemptionTypeValue, exemptionTimeValue,activityValue;
        private LinearLayout timeInLayout, timeOutLayout, overtimeLayout, earlyGoingLayout,
                activityDateTimeLayout,
                lateComingLayout, exemptionTypeLayout, exemptionTimeLayout, remarksLayout, approvalRemarksLayout;
        private AppCompatImageView moreIcon;
        private AppCompatTextView approvalRemarksView;
        private AppCompatTextView remarksView;

        private AttendanceAppViewHolder(View view) {
            super(view);
            appNoView = view.findViewById(R.id.tvAppNo);
            statusView = view.findViewById(R.id.tvAppStatus);
            dataHeadingView = view.findViewById(R.id.tvDataHeading);
            moreIcon = view.findViewById(R.id.iconMore);

            timeInLayout = view.findViewById(R.id.layoutAttendanceAppTimeIn);
            timeOutLayout = view.findViewById(R.id.layoutAttendanceAppTimeOut);
            overtimeLayout = view.findViewById(R.id.layoutAttendanceAppOvertime);
            earlyGoingLayout = view.findViewById(R.id.layoutAttendanceAppEarlyGoing);
            lateComingLayout = view.findViewById(R.id.layoutAttendanceAppLateComing);
            exemptionTypeLayout = view.findViewById(R.id.layoutAttendanceAppExemptionType);
            exemptionTimeLayout = view.findViewById(R.id.layoutAttendanceAppExemptionTime);
            activityDateTimeLayout = view.findViewById(R.id.layoutAttendanceAppActivityDateTime);
            remarksLayout = view.findViewById(R.id.llAppRemarks);
            remarksView = view.findViewById(R.id.tvAppRemarks);

            // Each detail row is an included layout carrying its own tvAppDetailLabel and
            // tvAppDetailValue, so these ids repeat and have to be looked up inside the specific
            // row layout rather than from the root view.
            timeInLabel = timeInLayout.findViewById(R.id.tvAppDetailLabel);
            timeInValue = timeInLayout.findViewById(R.id.tvAppDetailValue);

            timeOutLabel = timeOutLayout.findViewById(R.id.tvAppDetailLabel);
            timeOutValue = timeOutLayout.findViewById(R.id.tvAppDetailValue);

            activityLabel = activityDateTimeLayout.findViewById(R.id.tvAppDetailLabel);
            activityValue = activityDateTimeLayout.findViewById(R.id.tvAppDetailValue);

            overtimeLabel = overtimeLayout.findViewById(R.id.tvAppDetailLabel);
            overtimeValue = overtimeLayout.findViewById(R.id.tvAppDetailValue);

            earlyGoingLabel = earlyGoingLayout.findViewById(R.id.tvAppDetailLabel);
            earlyGoingValue = earlyGoingLayout.findViewById(R.id.tvAppDetailValue);

            lateComingLabel = lateComingLayout.findViewById(R.id.tvAppDetailLabel);
            lateComingValue = lateComingLayout.findViewById(R.id.tvAppDetailValue);

            exemptionTypeLabel = exemptionTypeLayout.findViewById(R.id.tvAppDetailLabel);
            exemptionTypeValue = exemptionTypeLayout.findViewById(R.id.tvAppDetailValue);

            exemptionTimeLabel = exemptionTimeLayout.findViewById(R.id.tvAppDetailLabel);
            exemptionTimeValue = exemptionTimeLayout.findViewById(R.id.tvAppDetailValue);

            approvalRemarksLayout = view.findViewById(R.id.llApprovalRemark);
            approvalRemarksView = view.findViewById(R.id.tvApprovalRemarks);

            // The labels do not depend on the record, so they are set once per holder here instead
            // of on every bind.
            setLabels();

            moreIcon.setOnClickListener(v -> {
                // The position is read when the tap happens, not captured at bind time, so it
                // matches the row's current place in the adapter even after items move.
                int position = getAdapterPosition();
                listener.onRecycleViewItemClick(v, position);
            });
        }

        private void setLabels() {
            timeInLabel.setText(context.getString(R.string.time_in));
            timeOutLabel.setText(context.getString(R.string.time_out));
            overtimeLabel.setText(context.getString(R.string.overtime));
            earlyGoingLabel.setText(context.getString(R.string.early_going));
            lateComingLabel.setText(context.getString(R.string.late_coming));
            exemptionTypeLabel.setText(context.getString(R.string.exemption_type_with_colon));
            exemptionTimeLabel.setText(context.getString(R.string.exempted_time_with_colon));
            activityLabel.setText(context.getString(R.string.activity_date_time));
        }
    }
}
