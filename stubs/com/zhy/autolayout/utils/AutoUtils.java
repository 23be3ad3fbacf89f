package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Stand-in for AutoLayout's AutoUtils. The layouts here are written in dp, so both calls leave the
 * view as it is.
 */
public class AutoUtils {

    public static void auto(View view) {
    }

    public static void autoSize(View view) {
    }
}
