/*
 * Turns a Location into at most two addresses off the main thread and hands them back on it. Each
 * resolveAddress call builds a new GeocodeTask, which runs Geocoder.getFromLocation on its own
 * single-thread executor. It then posts one GeocodeListener callback to the main looper, carrying
 * the address list, the caller's tag, the original location and any error text.
 */
package app.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressResolver {
    private final GeocodeListener listener;
    private final Context context;
    /**
     * Echoed back unchanged in the callback, so one listener can tell several lookups apart.
     */
    private final String tag;

    public AddressResolver(Context context, GeocodeListener listener, String tag) {
        this.context = context;
        this.listener = listener;
        this.tag=tag;
    }

    public void resolveAddress(Location location) {
        try {
            new GeocodeTask(context, listener, location,tag).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static class GeocodeTask {

        Geocoder geocoder;
        GeocodeListener listener;
        Location location;
        String errorMessage = "";
        String tag;

        GeocodeTask(Context context, GeocodeListener listener, Location location, String tag) {
            this.geocoder = new Geocoder(context);
            this.listener = listener;
            this.location = location;
            this.tag=tag;
        }

        public void execute() {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                List<Address> addresses = null;

                try {
                    // A null location skips the lookup, yet the callback still fires, with a null
                    // list and errorMessage at its initial value.
                    if (location != null)
                        addresses = geocoder.getFromLocation(
                                location.getLatitude(),
                                location.getLongitude(),
                                2);
                } catch (IOException ioException) {
                    errorMessage = ioException.getMessage();
                } catch (Throwable illegalArgumentException) {
                    errorMessage = illegalArgumentException.getMessage();
                }
                List<Address> finalAddresses = addresses;
                handler.post(() -> listener.onGeoCoderAddressFetch(finalAddresses, tag, location, errorMessage));
            });

        }

    }
}
