// Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map): the real view renders map
// tiles; this one is a plain, XML-inflatable View that holds the map model (BaiduMap) and draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {

    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No controls are drawn by the stand-in. */
    public void showZoomControls(boolean show) {
    }

    /** The renderer's lifecycle hooks: there is no renderer to pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
