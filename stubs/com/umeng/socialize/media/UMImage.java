package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's image. Android's share chooser takes plain text, so the thumbnail is
 * not sent.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
