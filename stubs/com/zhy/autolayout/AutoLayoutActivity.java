package com.zhy.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for AutoLayout's AutoLayoutActivity: a plain support FragmentActivity. The layouts here
 * are written in dp, so nothing is scaled.
 */
public class AutoLayoutActivity extends FragmentActivity {
}
