// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): a marker placed on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final int zIndex;
    private final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        zIndex = options.zIndex;
        icon = options.icon;
    }

    public String getTitle() {
        return title;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Where the marker stands (read by tests). */
    public LatLng getPosition() {
        return position;
    }
}
