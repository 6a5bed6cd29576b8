/*
 * Receives one geocoding result on the main thread; the address list may be null when the lookup
 * was skipped or failed.
 */
package app.geocode;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface GeocodeListener {
    void onGeoCoderAddressFetch(List<Address> address, String tag, Location location, String errorMessage);
}
