/*
 * Renders a month grid of date cells for a list adapter. The first startOffset positions are
 * blank, disabled padding cells, and each later position shows a day number read from dayNumbers.
 * A day shows white text on a filled circle of its event color when its entry in dayEvents has a
 * dayValue that appears in eventColors, and the chosen color is written back into that model. All
 * other days get the default text color and a transparent background. setCalendarData replaces the
 * events and grid size and redraws, while setEventColors only swaps the color map.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bratetra.ess.R;
import com.bratetra.ess.customClasses.ClickableAdapter;
import com.bratetra.ess.models.attendCalModels.AttendCalDayModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AttendanceCalendarAdapter extends ClickableAdapter {

    private SparseArray<AttendCalDayModel> dayEvents;
    private LinkedHashMap<String, String> eventColors;
    private ArrayList<Integer> dayNumbers;
    /**
     * Count of leading blank cells; positions below it show no day, and position startOffset maps
     * to dayNumbers index 0.
     */
    private int startOffset;
    private int dayCount;

    public AttendanceCalendarAdapter(ArrayList<Integer> dayNumbers,
                                     SparseArray<AttendCalDayModel> dayEvents,
                                     LinkedHashMap<String, String> eventColors,
                                     int startOffset, int dayCount) {
        this.dayNumbers = dayNumbers;
        this.dayEvents = dayEvents;
        this.eventColors = eventColors;
        this.startOffset = startOffset;
        this.dayCount = dayCount;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflater_cal_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        DateViewHolder vHolder = (DateViewHolder) holder;

        // With startOffset 3, positions 0 to 2 are blank and position 3 reads dayNumbers.get(0);
        // dayNumbers must hold at least dayCount entries because getItemCount adds the offset
        // back.
        if (position >= startOffset) {
            holder.itemView.setEnabled(true);
            int date = dayNumbers.get(position - startOffset);

            vHolder.dateText.setText(String.valueOf(date));
            try {
                // dayEvents is keyed by the day number shown in the cell, not by adapter position.
                if (dayEvents != null && dayEvents.get(date) != null) {
                    AttendCalDayModel monDetails = dayEvents.get(date);
                    if (eventColors != null && eventColors.containsKey(monDetails.getDayValue())) {
                        String color = eventColors.get(monDetails.getDayValue());
                        // The chosen color is stored on the shared model, so later readers of
                        // dayEvents see the color this cell was drawn with.
                        dayEvents.get(date).setEventColor(color);
                        vHolder.dateText.setTextColor(Color.WHITE);
                        // Color.parseColor throws on a string it cannot parse; that exception is
                        // caught below and only logged.
                        vHolder.dateText.setBackground(createDateBackground(context, Color.parseColor(color), 0));
                    } else {
                        styleDateCell(context, vHolder.dateText);
                    }
                } else {
                    styleDateCell(context, vHolder.dateText);
                }
            } catch (Exception e) {
                Log.e("DatesGridAdapter", "" + e.getMessage());
            }
        } else {
            // Blank cells are disabled, restyled and emptied because a recycled holder may still
            // carry a previous day's text and colors.
            holder.itemView.setEnabled(false);
            styleDateCell(context, vHolder.dateText);
            vHolder.dateText.setText("");
        }
    }

    private void styleDateCell(Context context, AppCompatTextView tv) {
        tv.setTextColor(context.getResources().getColor(R.color.textcolor_323232));
        // A color of 0 is fully transparent, so both the fill and the border disappear.
        tv.setBackground(createDateBackground(context, 0, 0));
    }

    private GradientDrawable createDateBackground(Context context, int color, int borderColor) {
        // mutate() gives this drawable its own state, so setting its fill and stroke does not
        // change other cells loaded from the same resource.
        GradientDrawable roundColor = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.cal_date_bg_drawable).mutate();
        roundColor.setColor(color);
        roundColor.setStroke((int) context.getResources().getDimension(
                R.dimen.cal_date_border_size), borderColor);

        return roundColor;
    }

    /**
     * Does not refresh the list; new colors take effect only when cells are bound again, for
     * example after setCalendarData.
     */
    public void setEventColors(LinkedHashMap<String, String> bgColors) {
        this.eventColors = bgColors;
    }

    public void setCalendarData(SparseArray<AttendCalDayModel> dayEvents,
                                int startOffset, int totalDay) {
        this.dayEvents = dayEvents;
        this.startOffset = startOffset;
        this.dayCount = totalDay;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dayCount + startOffset;
    }

    private class DateViewHolder extends ItemViewHolder {
        private AppCompatTextView dateText;

        private DateViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tvDatesGridDate);
        }
    }
}
