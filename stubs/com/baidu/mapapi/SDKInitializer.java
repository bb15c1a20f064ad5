// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): the real one loads the native
// map engine and checks the API key; the stand-in map needs no engine, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
