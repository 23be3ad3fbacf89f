package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng's UMShareAPI. Shares go through Android's own chooser (see ShareAction), so
 * no share comes back through an activity result and there is nothing to complete here.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Umeng passes this to the platform handler; empty here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
