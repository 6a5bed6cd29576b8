/*
 * Parsing walks routes, then legs, then steps, decoding each step's polyline and appending its
 * points. One route's list is therefore every step's points end to end, in order, each stored as
 * decimal strings in a map keyed "lat" and "lng".
 */
package com.bratetra.ess.utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a Google Directions reply into its routes: one list of points per route, each point a map
 * with "lat" and "lng", taken from the encoded polylines of the route's steps.
 */
public class RouteParser {

    public List<List<HashMap<String, String>>> parse(JSONObject directions) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jsonRoutes = directions.getJSONArray("routes");
            for (int i = 0; i < jsonRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < legs.length(); j++) {
                    JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < steps.length(); k++) {
                        String polyline = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        for (double[] point : decodePolyline(polyline)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("lat", Double.toString(point[0]));
                            map.put("lng", Double.toString(point[1]));
                            path.add(map);
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline into latitude/longitude pairs.
     */
    private List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int length = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int shift = 0;
            int result = 0;
            int b;
            do {
                // Each character minus 63 gives a 6-bit group. Its low five bits are value bits,
                // least significant first, and the 0x20 bit means another group follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < length);
            // An odd result is negative, and ~(result >> 1) undoes the sign folding. Values are
            // deltas added to the previous point: for "A@", 'A' gives 2 and a delta of +1, and '@'
            // gives 1 and a delta of -1, making one point at (0.00001, -0.00001).
            lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < length);
            lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);

            // Coordinates are encoded as whole units of 1e-5 degrees.
            points.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
