/*
 * Reads the status bar height and the display size in pixels from the context's resources.
 */
package com.misaren.lingji.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * The status bar height in px, or 0 where the system names none.
	 */
	public static int getStatusbarHeight(Context context) {
		// getIdentifier returns 0 when the platform dimen is absent, which is why the id is
		// checked before its size is read.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Screen width and height in px.
	 */
	public static int[] getScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
}
