/*
 * Fills the body of a Google Maps marker info window. getInfoWindow returns null, so the map keeps
 * its default frame and calls getInfoContents, which inflates a popup layout and copies the
 * marker's title and snippet into its two text views.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bratetra.ess.R;

public class MapMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public MapMarkerInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The Context given to the constructor must be an Activity, or this cast throws.
        View view = ((Activity)context). getLayoutInflater().inflate(R.layout.inflate_fence_name_popup, null);
        TextView title = view.findViewById(R.id.tvMapMarkerTitle);
        TextView address = view.findViewById(R.id.tvMapMarkerAddress);

        title.setText(marker.getTitle());
        address.setText(marker.getSnippet());

        return view;
    }
}
