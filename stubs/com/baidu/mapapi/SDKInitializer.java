package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu's SDKInitializer. The location stand-in runs on Android's own LocationManager
 * and Geocoder, which need no set-up.
 */
public class SDKInitializer {

    /**
     * Empty here, whereas Baidu's initializer prepares its map SDK.
     */
    public static void initialize(Context context) {
    }
}
