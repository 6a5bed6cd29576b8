/*
 * Shows a list of tracking points, passed in as JSON, on a Google map with numbered markers, a
 * total-distance card, a timed route replay and a dialog for adding or editing a remark on a
 * point. newInstance fills the static trackingList in reverse order before the fragment is built.
 * onCreateView wires the views and asks the MapView for the map, and onMapReady then splits the
 * located points into segments wherever an entry's distance is zero and draws each segment with
 * showRoute. When the company's route API module flag is on, lines come instead from the
 * Directions web service five entries at a time: RouteDownloader fetches, RouteJsonDrawer parses
 * and draws, and onRouteLoadSuccessful moves the window on and requests the next. Markers carry
 * their trackingList index in the snippet, which the info window and remark dialog read back, and
 * a saved remark goes through RequestHandler with this fragment as the callback, after which a
 * GeoTrackingActivity host reloads its data.
 */
package com.bratetra.ess.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.notification.RouteLoadListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.GeoTrackingActivity;
import com.bratetra.ess.controller.api.GeoTrackingService;
import com.bratetra.ess.models.GeoTracking.TrackingListDataModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.retrofit.RetrofitClientFactory;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.RouteParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import org.json.JSONObject;

/**
 * Replay state, marker numbering and the Directions window all live in plain fields that are
 * changed from map callbacks, Handler steps and results posted to the main looper.
 */
public class TrackingMapFragment extends Fragment implements OnMapReadyCallback, RouteLoadListener, ResponseCallback {

    private AppCompatImageView imgRoutePlayButton;
    private SeekBar routeSeekBar;
    private CardView cvRoutePlayer;
    private CardView cvTotalDistance;
    private AppCompatTextView txtRouteTotalTime;
    private AppCompatTextView txtRouteCountingTime;
    private AppCompatTextView tvTotalDistance;
    /**
     * Handler and runnable of the replay; made anew after the 500 ms start delay of each play
     * press and cancelled by pause, resetValues and the end of the last segment.
     */
    Handler mHandler;
    Runnable mRunnableTask;
    /**
     * Index of the current point within separateList during replay; set back to 0 at the end of
     * each segment and by resetValues.
     */
    public int t = 0;
    /**
     * All located points of trackingList in order, rebuilt in onMapReady; its size sets the seek
     * bar maximum and the total replay time.
     */
    List<LatLng> list = new ArrayList<>();
    /**
     * Segment being replayed, taken from latLngHashMap by the segment index in temp.
     */
    List<LatLng> separateList = new ArrayList<>();
    private boolean isRoutePlay;
    private GoogleMap mMap;
    /**
     * Window of trackingList indexes used for Directions requests; onMapReady resets it to 0 and 5
     * and each successfully drawn route moves it on by 5.
     */
    private int currentWayPoint = 0;
    private int targetWayPoint = 5;
    private boolean isDrawTroughRouteAPI = false;
    /**
     * Segments of located points keyed 0, 1, 2 in insertion order; a new key starts at every entry
     * after the first whose distance is zero.
     */
    private LinkedHashMap<Integer, List<LatLng>> latLngHashMap;
    /**
     * Next trackingList index to be written into a static marker's snippet.
     */
    private int markerpos = 0;
    /**
     * Number of segments, read from latLngHashMap on each play press.
     */
    private int totalRouteSize = 0;
    /**
     * Count of located points replayed so far across all segments; 0 means the next play press
     * starts from the beginning.
     */
    private int seekBarProgress = 0;
    /**
     * Index of the segment currently being replayed.
     */
    private int temp = 0;
    public RequestHandler retrofitGenericCallImplementor;
    private ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every instance and must be set by newInstance before the map is
     * ready; all other methods read it by index.
     */
    public static ArrayList<TrackingListDataModel> trackingList;

    /**
     * Treats the seconds as an instant after the epoch and formats minutes and seconds in GMT so
     * no zone offset is added; for example 75 gives 01:15. Hours are dropped, so 3661 gives 01:01.
     */
    public static String convertSecondsToMMSS(long seconds) {
        Date date = new Date(seconds * 1000);

        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        return formatter.format(date);
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        StringBuilder str_waypoints = new StringBuilder();
        // A window starting at 0 is moved to 2 and the field itself is changed, so the first
        // request takes entries 2 and 3 as waypoints; later windows keep their start.
        currentWayPoint = currentWayPoint == 0 ? 2 : currentWayPoint;
        // Waypoints run from currentWayPoint up to targetWayPoint minus 2, so a window of 5 and 10
        // gives entries 5 to 8; nothing is added unless the list has at least targetWayPoint
        // entries, and entries without coordinates are skipped.
        for (int i = currentWayPoint; i < targetWayPoint - 1; i++) {
            if (trackingList.size() >= targetWayPoint && isLocated(i)) {
                if (str_waypoints.length() == 0) {
                    // The "waypoints=" prefix is written before the first waypoint of the window.
                    str_waypoints = new StringBuilder("waypoints=");
                }
                // Every waypoint is followed by a pipe, so the list also ends with one.
                str_waypoints.append(Double.parseDouble(trackingList.get(i).getLatitude())).append(",").append(Double.parseDouble(trackingList.get(i).getLongitude())).append("|");
            }
        }
        String sensor = "sensor=false&";
        // The waypoint part is empty when no entry qualified, leaving only origin, destination and
        // sensor.
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "" + str_waypoints;
        String output = "json";
        // The Directions address is passed through RetrofitClientFactory.resolveBaseUrl, and its
        // return value is what RouteDownloader fetches.
        return RetrofitClientFactory.resolveBaseUrl("https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters);
    }

    private void loadMapWithDownloadedRoute(int startWaypoint, int endWaypoint) {
        // The end of the window is clamped to the last index, so the final request ends on the
        // last entry.
        endWaypoint = endWaypoint > trackingList.size() - 1 ? trackingList.size() - 1 : endWaypoint;

        // Ends the download chain once the start reaches the last entry; onRouteLoadSuccessful
        // calls back here after each drawn route.
        if (startWaypoint >= trackingList.size() - 1) return;

        // Both endpoints need coordinates; otherwise only a log line is written and no further
        // window is requested, since the next step comes only from a successful draw.
        if (isLocated(startWaypoint) && isLocated(endWaypoint)) {
            String url = getDirectionsUrl(new LatLng(Double.parseDouble(trackingList.get(startWaypoint).getLatitude()), Double.parseDouble(trackingList.get(startWaypoint).getLongitude())), new LatLng(Double.parseDouble(trackingList.get(endWaypoint).getLatitude()), Double.parseDouble(trackingList.get(endWaypoint).getLongitude())));
            // The download and the parse run off the main thread and draw later; this fragment is
            // the listener that advances the window.
            new RouteDownloader(mMap, this).downloadRoute(url);
        } else {
            Log.e("TAG", "loadMapWithDownloadedRoute: Empty Lat Long Found");
        }
    }

    public static TrackingMapFragment newInstance(String TrackingData) {
        // Parses the JSON array into the static list and reverses it, so index 0 holds the last
        // array element; a later call replaces the list that every instance reads.
        trackingList = (new Gson().fromJson(TrackingData, new TypeToken<ArrayList<TrackingListDataModel>>() {
        }.getType()));
        Collections.reverse(trackingList);
        return new TrackingMapFragment();
    }

    private void sendRemarkToServer(String id, String strRemarks) {

        // The result comes back through retrofitGenericCallImplementor, whose callback is this
        // fragment, so onSuccessResponse or a failure method dismisses the progress dialog.
        GeoTrackingService.getInstance().insertGeoTrackingRemark2(retrofitGenericCallImplementor,
                GlobalData.currentCompanyCode,
                GlobalData.getInstance().getCompanyDetails().getCompanyCode(),
                GlobalData.getInstance().getCompanyDetails().getBRATETRACompCode(),
                id, strRemarks);

    }

    private void showAddRemarkPopUp(String id, String strAlreadyRemarks) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.inflater_dialouge, null);
        final TextInputEditText edtRemark = view.findViewById(R.id.edtRemark);
        final TextInputLayout txtilRemark = view.findViewById(R.id.txtilRemark);
        final AppCompatButton btnAddRemarks = view.findViewById(R.id.btnAddRemarks);
        dialog.setView(view);

        // An existing remark is prefilled with the cursor at its end, and the title and button
        // switch to the edit wording.
        if (strAlreadyRemarks != null && !strAlreadyRemarks.equals("")) {
            edtRemark.setText(strAlreadyRemarks);
            edtRemark.setSelection(edtRemark.length());
            dialog.setTitle(R.string.edit_remarks);
            btnAddRemarks.setText(R.string.edit_remarks);
        } else {
            dialog.setTitle(R.string.add_remarks);
        }
        final AlertDialog alertDialog = dialog.create();
        // The button listener is attached once the dialog is showing, and the dialog closes only
        // after a non-empty remark is sent.
        alertDialog.setOnShowListener(dialog1 -> {
            btnAddRemarks.setOnClickListener(view1 -> {
                String mRemarks = Objects.requireNonNull(edtRemark.getText()).toString().trim();
                // Blank or whitespace-only input shows an error on the input layout and leaves the
                // dialog open.
                if (!TextUtils.isEmpty(mRemarks)) {

                    showProgressDialog();
                    sendRemarkToServer(id, edtRemark.getText().toString().trim());

                    alertDialog.dismiss();
                } else {
                    Utility.showInputError(txtilRemark, getString(R.string.please_enter_remarks));
                }
            });
        });
        alertDialog.show();
    }

    private void showProgressDialog() {
        // The progress dialog is created once and reused for later saves, with its message set on
        // every show.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.wait_for_a_while), "");
        }
        progressDialog.setMessage("Saving Remarks");
        progressDialog.show();
    }

    @SuppressLint("PotentialBehaviorOverride")
    private void showRoute(GoogleMap mMap, List<LatLng> dataFromFile) {
        // With the route API flag on, the line comes from the Directions service for the current
        // window instead of from these points; the markers below are still placed from the points.
        if (isDrawTroughRouteAPI) {
            loadMapWithDownloadedRoute(currentWayPoint, targetWayPoint);
        } else {
            // Any failure while building or adding the polyline, such as requireActivity throwing
            // when the fragment is not attached, is sent to Crashlytics with company and employee
            // codes when GlobalData has them.
            try {
                PolylineOptions polylineOptions = new PolylineOptions();

                polylineOptions.addAll(dataFromFile)
                        .width(10)
                        .color(requireActivity().getResources().getColor(R.color.polyline_colors));

                mMap.addPolyline(polylineOptions);
            } catch (Throwable e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                if (GlobalData.getInstance() != null && GlobalData.getInstance().getCompanyDetails() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
                    FirebaseCrashlytics.getInstance().log("Company Code : " + GlobalData.getInstance().getCompanyDetails().getCompanyCode() + "\nEmployee Code : " + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode() + "\nError : " + Utility.trimOrEmpty(e.getMessage()));
                } else {
                    FirebaseCrashlytics.getInstance().log("Company Code : not availale in Global\nEmployee Code : not availale in Global\nError : " + Utility.trimOrEmpty(e.getMessage()));
                }
            }
        }

        // markerpos runs across all segments and is reset only in onMapReady, so markers are
        // numbered by their trackingList index.
        if (dataFromFile != null && dataFromFile.size() > 0) {
            int lastIndex = dataFromFile.size() - 1;
            for (int i = 0; i < dataFromFile.size(); i++) {
                MarkerOptions markerOptions;
                // Entries without coordinates never entered a segment, so they are skipped here to
                // keep markerpos equal to the trackingList index of the point; if entry 1 lacks
                // coordinates, the second point is numbered 2.
                while (markerpos < trackingList.size() && !isLocated(markerpos)) {
                    markerpos++;
                }
                // In a segment of two or more points the first gets the start icon, the last the
                // end icon and the rest a centred pin; a single-point segment gets only the start
                // icon.
                if (dataFromFile.size() > 1) {
                    if (i == lastIndex) {
                        markerOptions = new MarkerOptions()
                                .position(dataFromFile.get(i))
                                .snippet(String.valueOf(markerpos));
                        Bitmap resImg = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_end_location);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resImg));
                    } else {
                        if (i != 0) {
                            markerOptions = new MarkerOptions()
                                    .position(dataFromFile.get(i))
                                    .snippet(String.valueOf(markerpos));
                            Bitmap resImg = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_pin_location);
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resImg)).anchor(0.5f, 0.5f);
                        } else {
                            markerOptions = new MarkerOptions()
                                    .position(dataFromFile.get(i))
                                    .snippet(String.valueOf(markerpos));
                            Bitmap resImg = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_start_location);
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resImg));
                        }
                    }
                } else {
                    markerOptions = new MarkerOptions()
                            .position(dataFromFile.get(i))
                            .snippet(String.valueOf(markerpos));
                    Bitmap resImg = getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_start_location);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resImg));
                }
                mMap.addMarker(markerOptions);
                markerpos = markerpos + 1;
            }

        }

        // The adapter is replaced on each showRoute call, and the last one set serves every marker
        // on the map.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(final Marker arg0) {
                // Returning null keeps the default window frame and fills it from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.inflater_map_marker, null);
                final AppCompatTextView tvMapMarkerTitle = view.findViewById(R.id.tvMapMarkerTitle);
                final AppCompatTextView tvMapMarkerAddress = view.findViewById(R.id.tvMapMarkerAddress);
                final AppCompatButton btnMapMarkerAddMarker = view.findViewById(R.id.btnMapMarkerAddMarker);
                String dateS;
                String locationS;
                // The snippet holds a trackingList index, written by showRoute or by
                // trackingIndexOf during replay, and picks the entry shown.
                final int position = Integer.parseInt(marker.getSnippet());
                String markerTitleS = trackingList.get(position).getLocationName();
                // Device time is parsed with the ISO pattern and shown twice, as a date and as
                // 12-hour time, with the zone argument IST passed to Utility.convertDateFormat.
                dateS = "Date & Time : " + Utility.convertDateFormat(trackingList.get(position).getDeviceActivityTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy", "IST") + " " + Utility.convertDateFormat(trackingList.get(position).getDeviceActivityTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a", "IST");
                locationS = "Lat : " + trackingList.get(position).getLatitude() + "  " + "Long : " + trackingList.get(position).getLongitude();
                String mapMarkerAddressS;

                // A non-empty remark is added as a third line and the button reads edit instead of
                // add.
                if (trackingList.get(position).getRemark() != null && !trackingList.get(position).getRemark().equals("")) {
                    String remarksS = "Remarks : " + trackingList.get(position).getRemark();

                    btnMapMarkerAddMarker.setText(R.string.edit_remarks);

                    mapMarkerAddressS = dateS.concat("\n" + locationS + "\n" + remarksS);

                } else {
                    mapMarkerAddressS = dateS.concat("\n" + locationS);
                }

                tvMapMarkerTitle.setText(markerTitleS);
                tvMapMarkerAddress.setText(mapMarkerAddressS);

                // The click listener is replaced each time a window is built, so a click on the
                // info window opens the remark dialog for the marker whose window was rendered
                // last.
                mMap.setOnInfoWindowClickListener(marker1 -> {

                    showAddRemarkPopUp(trackingList.get(position).getId(), trackingList.get(position).getRemark());

                });

                return view;
            }
        });

    }


    public void InitViews(Bundle savedInstanceState, View view) {

        // The MapView gets its onCreate and onResume calls straight away, then getMapAsync calls
        // onMapReady on this fragment once the map is ready.
        MapView mapView = view.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        // The request handler reports back to this fragment, which is how remark saves reach
        // onSuccessResponse and the failure methods.
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);


        imgRoutePlayButton = view.findViewById(R.id.imgRoutePlayButton);
        routeSeekBar = view.findViewById(R.id.seekbar);
        txtRouteCountingTime = view.findViewById(R.id.txtRouteCountingTimingTrackingMap);
        txtRouteTotalTime = view.findViewById(R.id.txtRouteTotalTimingTrackingMap);
        cvRoutePlayer = view.findViewById(R.id.cvRoutePlayerTrackingMap);
        tvTotalDistance = view.findViewById(R.id.tvTotalDistance);
        cvTotalDistance = view.findViewById(R.id.cvTotalDistance);
    }

    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below API 21 the drawable is wrapped and mutated through DrawableCompat before drawing.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        // The bitmap takes the drawable's intrinsic size, which must be positive for
        // Bitmap.createBitmap, and the drawable is drawn to fill it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking_map, container, false);
        // Read before the map is requested, so the flag is already set when onMapReady draws; it
        // decides whether lines come from the Directions service.
        isDrawTroughRouteAPI = GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("geotrackingrouteapi");

        InitViews(savedInstanceState, view);

        imgRoutePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay needs segments, which exist only after onMapReady has run with a
                // non-empty trackingList.
                if (latLngHashMap != null && latLngHashMap.size() > 0) {
                    totalRouteSize = latLngHashMap.size();
                    playRouteVideo();
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the map and cancels any pending replay step so none stays posted after
        // destruction.
        resetValues();
    }


    @Override
    public void onFailureFromAPI(String s, Response errorObj) {
        // Failures only dismiss the progress dialog; the remark dialog is already closed and
        // nothing is retried.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String s, Throwable t) {
        Utility.dismissDialogSafely(progressDialog);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Everything derived from the points is rebuilt here: list, marker numbering, map overlays
        // and the segment map.
        list.clear();
        markerpos = 0;
        resetValues();
        double kmDistance = 0;
        latLngHashMap = new LinkedHashMap<>();
        List<LatLng> tmp = new ArrayList<>();
        int x = 0;
        if (trackingList != null && trackingList.size() > 0) {

            // One pass sums distances, collects located points and cuts segments; distances of -1
            // are left out of the sum.
            for (int i = 0; i < trackingList.size(); i++) {
                double distnce = trackingList.get(i).getDistance();
                if(distnce != -1){
                    kmDistance = kmDistance + distnce;
                }
                if (isLocated(i)) {
                    list.add(new LatLng(Double.parseDouble(trackingList.get(i).getLatitude()), Double.parseDouble(trackingList.get(i).getLongitude())));
                }
                // A zero distance on any entry after the first closes the open segment and starts
                // a new one with this point. For distances 5, 30, 0, 12 on four located entries
                // this gives key 0 with points 0 and 1 and key 1 with points 2 and 3; two zeros in
                // a row leave an empty segment.
                if (i != 0 && trackingList.get(i).getDistance() == 0) {
                    latLngHashMap.put(x, tmp);
                    x++;
                    tmp = new ArrayList<>();
                    if (isLocated(i)) {
                        tmp.add(new LatLng(Double.parseDouble(trackingList.get(i).getLatitude()), Double.parseDouble(trackingList.get(i).getLongitude())));
                    }
                } else {
                    if (isLocated(i)) {
                        tmp.add(new LatLng(Double.parseDouble(trackingList.get(i).getLatitude()), Double.parseDouble(trackingList.get(i).getLongitude())));
                    }
                }

                // The last entry always stores the open segment, so any non-empty trackingList
                // yields at least one key.
                if (i == trackingList.size() - 1) {
                    latLngHashMap.put(x, tmp);
                }
            }
            if (list != null && list.size() > 0) {
                // The camera centres on the first located point at zoom 13.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(list.get(0), 13.0f));
            }
            // The Directions window restarts at entries 0 to 5 before the segments are drawn.
            currentWayPoint = 0;
            targetWayPoint = 5;
            if (latLngHashMap.size() > 0) {
                // Segments are drawn in key order because the map keeps insertion order, and
                // markerpos carries on from one segment to the next.
                for (List<LatLng> dataFromFile : latLngHashMap.values()) {
                    showRoute(googleMap, dataFromFile);
                }
            } else {
                showRoute(googleMap, tmp);
            }

            if (kmDistance > 0) {
                // The summed distance is divided by 1000 for the km label, so a total of 2500 is
                // shown as 2.5 through Utility.formatAmountTwoDecimals.
                tvTotalDistance.setText(String.format("%s %s %s", getString(R.string.total_distance), Utility.formatAmountTwoDecimals(kmDistance / 1000), getString(R.string.km)));
                cvTotalDistance.setVisibility(View.VISIBLE);
            } else {
                cvTotalDistance.setVisibility(View.GONE);
            }
        }else{
            cvTotalDistance.setVisibility(View.GONE);
        }

        // The player shows only with two or more points; its total time is one second per located
        // point, so 75 points read 01:15.
        if (list.size() > 1) {
            cvRoutePlayer.setVisibility(View.VISIBLE);
            txtRouteTotalTime.setText(convertSecondsToMMSS(list.size()));
        }

        seekBarProgress = 0;
        // The seek bar maximum equals the number of located points, which is also how many times a
        // full replay advances seekBarProgress.
        routeSeekBar.setMax(list.size());
        routeSeekBar.setProgress(0);

        // Map Settings
        if (getContext() != null) {
            // The my-location layer is turned on only when fine or coarse location is granted, as
            // setMyLocationEnabled requires one of them.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Fetches a URL on a background thread and hands the body to RouteJsonDrawer on the main
     * thread.
     */
    private static class RouteDownloader {
        private final GoogleMap map;
        private RouteLoadListener routeListener;

        RouteDownloader(GoogleMap map, RouteLoadListener routeListener) {
            this.map = map;
            this.routeListener = routeListener;
        }

        public void downloadRoute(String strURL) {
            // Each download gets its own single-thread executor, and the handler posts the result
            // back to the main looper, where the map may be touched.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                // do background work here

                // Downloaded content of the URL
                String data = "";
                // The HTTP connection used to fetch the data from the URL
                HttpURLConnection urlConnection = null;
                // Any failure to open, connect or read is only logged and leaves data empty; the
                // drawer then fails to parse it and nothing is drawn.
                try {
                    // Creating a URL object that represents the resource pointed to by the URL
                    URL url = new URL(strURL);
                    // Creating an HttpURLConnection object, the API used to issue the HTTP request
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting to the resource
                    urlConnection.connect();

                    // Reading data pointed to by input stream
                    try (InputStream inputStream = urlConnection.getInputStream()) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        data = sb.toString();
                        br.close();
                    } catch (Exception e) {
                        Log.d("downloading url", e.toString());
                    } finally {
                        // The connection is disconnected in finally whether or not the read
                        // succeeded.
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    Log.d("Background Task", e.toString());
                }

                String result = data;
                handler.post(() -> {
                    // Drawing Data (Route from API)
                    RouteJsonDrawer drawer = new RouteJsonDrawer(map, routeListener);
                    drawer.drawRoute(result);
                });

            });
        }
    }

    /**
     * Parses a Directions response off the main thread with RouteParser, draws it on the main
     * thread and then tells the listener, so the next window can be requested.
     */
    private static class RouteJsonDrawer {

        private GoogleMap map;
        private RouteLoadListener routeListener;

        RouteJsonDrawer(GoogleMap map, RouteLoadListener routeListener) {
            this.map = map;
            this.routeListener = routeListener;
        }

        public void drawRoute(String resultData) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                // do background work here


                List<List<HashMap<String, String>>> routes = null;

                try {
                    JSONObject jObject;
                    // An empty or non-JSON body throws here and leaves routes null.
                    jObject = new JSONObject(resultData);
                    RouteParser parser = new RouteParser();

                    // Starts parsing data
                    routes = parser.parse(jObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                List<List<HashMap<String, String>>> finalRoutes = routes;
                handler.post(() -> {
                    ArrayList<LatLng> points = null;
                    PolylineOptions lineOptions = null;

                    // Nothing to draw when the response could not be parsed
                    if (finalRoutes == null) return;

                    // Traversing through all the routes
                    for (int i = 0; i < finalRoutes.size(); i++) {
                        // A new polyline is built for every route, but each pass replaces the one
                        // before, so only the last route's line reaches the map.
                        points = new ArrayList<>();
                        lineOptions = new PolylineOptions();

                        // Fetching i-th route
                        List<HashMap<String, String>> path = finalRoutes.get(i);

                        // Fetching all the points in i-th route
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            // Each point is a map holding lat and lng strings; a missing key
                            // throws from requireNonNull.
                            double lat = Double.parseDouble(Objects.requireNonNull(point.get("lat")));
                            double lng = Double.parseDouble(Objects.requireNonNull(point.get("lng")));
                            LatLng position = new LatLng(lat, lng);

                            points.add(position);
                        }

                        // Adding all the points in the route to LineOptions
                        lineOptions.addAll(points);
                        lineOptions.width(6);
                        lineOptions.color(Color.BLUE);
                    }

                    // Drawing polyline in the Google Map for the i-th route
                    if (lineOptions != null) {
                        map.addPolyline(lineOptions);
                        // The listener is called only when a line was drawn; with zero routes
                        // lineOptions stays null and the window chain stops.
                        routeListener.onRouteLoadSuccessful();
                    }
                });

            });
        }
    }

    @Override
    public void onRouteLoadSuccessful() {
        // The new start is the previous end, so windows 0 to 5, 5 to 10 and 10 to 15 join at a
        // shared entry, until loadMapWithDownloadedRoute finds the start at the last entry.
        currentWayPoint = targetWayPoint;
        targetWayPoint = currentWayPoint + 5;
        loadMapWithDownloadedRoute(currentWayPoint, targetWayPoint);
    }

    @Override
    public <T extends Object> void onSuccessResponse(String s, T t, String s1, Response errorObj) {
        // A successful remark save closes the progress dialog and, when the host is
        // GeoTrackingActivity, asks it to reload the tracking data with argument 0.
        Utility.dismissDialogSafely(progressDialog);
        Log.e("Remark Add", "onSuccessResponse: " + new Gson().toJson(s1));

        FragmentActivity mView = getActivity();
        if (mView instanceof GeoTrackingActivity) {
            ((GeoTrackingActivity) mView).loadTrackingData(0);
        }
    }


    /**
     * Toggles replay: each step, 500 ms apart, draws one line of the current segment with its
     * marker, segments play in key order, and the seek bar and counting label advance once per
     * located point.
     */
    public void playRouteVideo() {
        routeSeekBar.setMax(list.size());
        if (!isRoutePlay) {
            // A progress of 0 means a fresh start: the first segment is loaded and resetValues
            // clears the map, including everything onMapReady drew. Otherwise the pending step is
            // cancelled and replay resumes from the kept t, segment and progress.
            if (seekBarProgress == 0) {
                separateList = latLngHashMap.get(0);
                temp = 0;
                resetValues();
            } else {

                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunnableTask);
                }

            }
            isRoutePlay = true;
            imgRoutePlayButton.setImageResource(R.drawable.ic_pause_button);
            // The first step runs after 500 ms, and a new Handler and runnable are made each time
            // play is pressed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mHandler = new Handler();
                    mRunnableTask = () -> {
                        // While t is before the last point, a line from point t to t+1 is drawn;
                        // the last point of a segment is handled by the else branch, which adds
                        // the end marker.
                        if (t < separateList.size() - 1) {

                            // Markers Placing on Lines Start
                            if (t == 0) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(separateList.get(t))
                                        .snippet(String.valueOf(trackingIndexOf(seekBarProgress)))
                                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_start_location))));
                            }

                            // Polyline Add in Map Start
                            LatLng src = separateList.get(t);
                            LatLng dest = separateList.get(t + 1);
                            mMap.addPolyline(new PolylineOptions()
                                    .add(new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude, dest.longitude))
                                    .width(10)
                                    .color(requireActivity().getResources().getColor(R.color.polyline_colors)));


                            // Middle points get a centred pin, because the first point already has
                            // its start marker.
                            if (t != 0 && t != separateList.size() - 1) {

                                mMap.addMarker(new MarkerOptions()
                                        .position(separateList.get(t))
                                        .snippet(String.valueOf(trackingIndexOf(seekBarProgress)))
                                        .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_pin_location))).anchor(0.5f, 0.5f));
                            }
                            // Markers Placing on Lines END

                            // increment until last position
                            t++;

                            // Progress grows by one per point: segments of 2 and 2 points give 1
                            // for a line, 2 for an end, 3 for a line and 4 for an end, matching
                            // the seek bar maximum of 4.
                            seekBarProgress++;
                            routeSeekBar.setProgress(seekBarProgress);
                            txtRouteCountingTime.setText(convertSecondsToMMSS(seekBarProgress));
                        } else {
                            // When Play End

                            // Marker END Place
                            mMap.addMarker(new MarkerOptions()
                                    .position(separateList.get(t))
                                    .snippet(String.valueOf(trackingIndexOf(seekBarProgress)))
                                    .icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(getActivity(), R.drawable.ic_end_location))));
                            // Marker END Place
                            seekBarProgress++;
                            txtRouteCountingTime.setText(convertSecondsToMMSS(seekBarProgress));

                            // t goes back to 0 so the next segment starts from its first point.
                            t = 0;
                            // After the last segment the player stops and resets progress to 0, so
                            // the next press starts a fresh replay; the return keeps the runnable
                            // from posting itself again.
                            if (temp == totalRouteSize - 1 && mHandler != null) {

                                routeSeekBar.setProgress(seekBarProgress);

                                seekBarProgress = 0;
                                isRoutePlay = false;
                                imgRoutePlayButton.setImageResource(R.drawable.ic_play_button);
                                // clear handler
                                mHandler.removeCallbacks(mRunnableTask);
                                return;

                            } else {
                                routeSeekBar.setProgress(seekBarProgress);
                                // Temp Counting for check
                                temp++;
                                if (temp < totalRouteSize) {
                                    // when multiple route play
                                    separateList = latLngHashMap.get(temp);
                                }

                            }
                        }

                        // Next step after 500 ms
                        mHandler.postDelayed(mRunnableTask, 500);
                    };
                    mRunnableTask.run();
                }
            }, 500);
        } else {
            // Pause keeps t, separateList and seekBarProgress, so the next press resumes where it
            // stopped.
            imgRoutePlayButton.setImageResource(R.drawable.ic_play_button);
            // Remove runnable from handler
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnableTask);
            }
            isRoutePlay = false;

        }
    }

    /** Whether the entry at this trackingList index has both coordinates. */
    private boolean isLocated(int index) {
        return !Utility.isNullOrEmpty(trackingList.get(index).getLatitude()) && !Utility.isNullOrEmpty(trackingList.get(index).getLongitude());
    }

    /**
     * Maps an index among located entries (those with both coordinates) to its trackingList index.
     */
    private int trackingIndexOf(int locatedIndex) {
        // Counts located entries in order and returns the index of the one numbered locatedIndex;
        // if entry 1 lacks coordinates, 0, 1 and 2 map to 0, 2 and 3. A locatedIndex past the last
        // located entry comes back unchanged.
        int located = 0;
        for (int i = 0; i < trackingList.size(); i++) {
            if (isLocated(i)) {
                if (located == locatedIndex) {
                    return i;
                }
                located++;
            }
        }
        return locatedIndex;
    }

    /**
     * Resets the segment step, clears every marker and polyline on the map and cancels any pending
     * replay step; onMapReady, a fresh play and onDestroy all call it.
     */
    public void resetValues() {
        t = 0;
        if (mMap != null) {
            mMap.clear();
        }

        if (mHandler != null) {  // Remove runnable from handler
            mHandler.removeCallbacks(mRunnableTask);
        }

    }

    @Override
    public void onSuccessResponse(Object t) { }




}
