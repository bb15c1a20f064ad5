// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), the client of the map
// service's geocoding search. The stand-in service answers from a data file of known places: the path
// in system property "stub.geocode", by default stubs/com/baidu/mapapi/search/geocode/geocode.tsv
// relative to the working directory. Each line is "city<TAB>address<TAB>latitude<TAB>longitude";
// blank lines and lines starting with '#' are skipped. The answer is posted to the main looper, as
// the real service's answer arrives later; a place not in the file gives ERRORNO.RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GeoCoder {

    private static final String DEFAULT_DATA_FILE = "stubs/com/baidu/mapapi/search/geocode/geocode.tsv";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        LatLng location = lookUp(option.city, option.address);
        GeoCodeResult result = location != null
                ? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.address, location)
                : new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Later answers are dropped. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static LatLng lookUp(String city, String address) {
        String path = System.getProperty("stub.geocode", DEFAULT_DATA_FILE);
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                if (fields[0].equals(city) && fields[1].equals(address)) {
                    return new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("geocode data file unreadable: " + path
                    + " (set system property stub.geocode)", e);
        }
        return null;
    }
}
