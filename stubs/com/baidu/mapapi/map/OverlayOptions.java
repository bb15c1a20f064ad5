// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): the description of something
// to put on the map (only markers here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }
}
