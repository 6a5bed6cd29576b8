/*
 * Lists location-related permission requirements in a RecyclerView, one row per
 * LocationServicePermissionModel, and marks each as met or unmet. onCreateViewHolder inflates a
 * row and the static holder caches its four views. onBindViewHolder sets the name and status icon
 * and, for unmet requirements, shows a change action and a details link. Taps on the change action
 * go to the supplied listener with the holder's current position, while the details link opens a
 * dialog built from the model's description.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import approval.actions.ItemClickListener;

import com.bratetra.ess.R;
import com.bratetra.ess.models.GeoTracking.LocationServicePermissionModel;

import java.util.ArrayList;

public class LocationPermissionAdapter extends RecyclerView.Adapter<LocationPermissionAdapter.LocationPermissionViewHolder> {
    private final Context context;
    ItemClickListener listener;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount then reports zero rows, so binding never reaches the list.
     */
    private ArrayList<LocationServicePermissionModel> items = new ArrayList<>();
    private final LayoutInflater inflater;


    public LocationPermissionAdapter(Context context, ItemClickListener listener, ArrayList<LocationServicePermissionModel> locationPermissions) {
        this.context = context;
        this.listener = listener;
        this.items = locationPermissions;

        inflater = LayoutInflater.from(context);


    }


    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(LocationPermissionAdapter.LocationPermissionViewHolder holder, int position) {

        LocationServicePermissionModel model = items.get(position);

        holder.permissionNameView.setText(model.getPermissionName());
        boolean condition_fullfilled = model.isRequirementFullfilled();

        if(context != null) {
            // A fresh drawable is fetched on each bind and tinted red with SRC_IN, which recolors
            // every opaque pixel of the icon; only unmet requirements use it.
            Drawable redDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close_circle);

            if (redDrawable != null) {
                redDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN));
            }
            if (!condition_fullfilled) {
                holder.statusIcon.setImageDrawable(redDrawable);
            } else {
                holder.statusIcon.setImageResource(R.drawable.ic_condition_fullfilled);
            }

            // A row with this permission ID keeps its icon space but shows neither the met nor the
            // unmet icon.
            if(model.getPermissionID().equals("permission_enabled_auto_start_mode")){
                holder.statusIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }

        }
        // When the requirement is met, both the change action and the details link are hidden; the
        // details click listener is attached only in the unmet branch, and a hidden view cannot be
        // tapped.
        if (condition_fullfilled) {

            holder.changeView.setVisibility(View.GONE);
            holder.detailsLayout.setVisibility(View.GONE);
        } else {
            holder.changeView.setVisibility(View.VISIBLE);
            holder.detailsLayout.setVisibility(View.VISIBLE);

            // The builder is created at bind time but its message is set inside the click handler,
            // so the dialog shows the description of the model captured in this bind.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);



            holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.setMessage(model.getPermissionDescription());
                    builder.setCancelable(true);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        }

        // Set on every bind, even when the view is hidden; the position is read at tap time, and
        // the call is skipped when no listener was given.
        holder.changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {

                    listener.onRecycleViewItemClick(view, holder.getAdapterPosition());
                }

            }
        });

    }

    @Override
    public LocationPermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.inflater_location_permission, parent, false);
        return new LocationPermissionViewHolder(itemView);
    }


    /**
     * Static, so it holds no reference to the adapter and only caches the row's views.
     */
    static class LocationPermissionViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView permissionNameView;
        AppCompatTextView changeView;
        AppCompatImageView statusIcon;
        LinearLayout detailsLayout;

        LocationPermissionViewHolder(View view) {
            super(view);

            permissionNameView = view.findViewById(R.id.tvPermissionname);
            changeView = view.findViewById(R.id.tvChange);
            statusIcon = view.findViewById(R.id.imgPermissionStatus);
            detailsLayout = view.findViewById(R.id.llViewDetails);

        }
    }
}
