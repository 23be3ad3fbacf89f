/*
 * Draws a background bitmap over a view of full screen width and half the usable screen height,
 * then XOR-composites a filled circle onto it in an offscreen layer, cutting a transparent hole. A
 * caller runs this Runnable on a worker thread after setStart(true). The loop keeps raising
 * radiusChange and posting redraws until setStart(false). Each onDraw clamps radiusChange and
 * rebuilds the circle bitmap, either growing it from a quarter of the width or shrinking it from
 * maxEndRadius.
 */
package com.misaren.lingji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.misaren.lingji.R;
import com.misaren.lingji.utils.ScreenUtils;

/**
 * @function 星际穿越效果中的遮挡圆环
 */
public class SpaceCropView extends View implements Runnable {

	/**
	 * maxEndRadius：最大半径   srcRadius：初始圆环半径
	 */

	private double maxEndRadius;
	private int radiusChange = 0;
	private double srcRadius = 0;

	/**
	 * Volatile because run polls it on the worker thread.
	 */
	private volatile boolean start;
	public static final int EXTEND_TYPE = 0;
	public static final int SHRINK_TYPE = 1;

	/**默认为拉伸圆环**/
	private int type = EXTEND_TYPE;

	private int screenWidth;
	private int screenHeight;

	private Paint dstPaint, srcPaint;

	private Bitmap srcBitmap, dstBitmap;

	private Canvas srcCanvas;

	private DisplayMetrics dm;

	private float density;


	/**
	 * Resets progress so the next run starts at its first frame.
	 */
	public void setType(int type, Context context) {
		this.type = type;
		radiusChange = 0;
	}

	public int getType() {
		return this.type;
	}


	public void setStart(boolean start) {
		this.start = start;
	}

	public SpaceCropView(Context context) {
		this(context, null);
		init(context);
	}

	public SpaceCropView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(screenWidth, screenHeight /2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The layer confines the XOR to the background bitmap; restoreToCount merges it back.
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(),
				dstPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(dstBitmap, 0, 0, dstPaint);

		double radius;
		if (type == EXTEND_TYPE) {
			/**越界时取最大变化量**/
			if (radiusChange < 0 || !(radiusChange < maxEndRadius - getWidth()/4)) {
				radiusChange = (int) (maxEndRadius-getWidth()/4);
			}
			// With width 1080 and maxEndRadius about 763.7, radiusChange caps at 763 - 270 = 493,
			// so radius goes from 270 to 763.
			radius = srcRadius + radiusChange;
			srcBitmap = Bitmap.createBitmap((int)(radius * 2), (int)(radius * 2), Bitmap.Config.ALPHA_8);

			srcCanvas = new Canvas(srcBitmap);
			srcCanvas.drawCircle((float)radius, (float)radius, (float) radius, srcPaint);
		} else {
			if (radiusChange < 0 || !(radiusChange < maxEndRadius - getWidth()/4)) {
				radiusChange = (int) (maxEndRadius-getWidth()/4);
			}
			// Same cap, so radius falls from about 763.7 to about 270.7.
			radius = maxEndRadius - radiusChange;
			srcBitmap = Bitmap.createBitmap((int)(radius * 2), (int)(radius * 2), Bitmap.Config.ALPHA_8);

			srcCanvas = new Canvas(srcBitmap);
			srcCanvas.drawCircle((int)radius, (int)radius, (int) radius, srcPaint);
		}
		canvas.drawBitmap(srcBitmap, (int)(getWidth() / 2 - radius), (int)(getHeight() / 2 - radius), srcPaint);
		canvas.restoreToCount(sc);
	}

	@Override
	public void run() {
		// Truncated, so density 2.75 gives 2 pixels per 10 ms step, and any density below 1 gives
		// 0.
		int change = (int) (1 * density);
		while (start) {
			radiusChange += change;
			try {
				Thread.sleep(10);
				// Called off the UI thread, hence postInvalidate.
				postInvalidate();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	private void init(Context ctx) {
		dm = ctx.getResources().getDisplayMetrics();
		density  = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - ScreenUtils.getStatusbarHeight(ctx);
		// Both divisions are integer: for 1080 by 1850 the ratio is 1, cos(atan 1) is about
		// 0.7071, so 540 / 0.7071 is about 763.7.
		maxEndRadius = (screenWidth / 2) / (Math.cos(Math.atan(screenHeight / screenWidth)));

		// type still holds EXTEND_TYPE here, so this is a quarter of the screen width; setType
		// does not recompute it.
		srcRadius = (type == EXTEND_TYPE ?  screenWidth / 4 : maxEndRadius);

		dstPaint = new Paint();
		dstPaint.setAntiAlias(true);

		srcPaint = new Paint();
		srcPaint.setAntiAlias(true);
		srcPaint.setStyle(Paint.Style.FILL);
		srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_layer);
		dstBitmap = Bitmap.createScaledBitmap(bg, screenWidth, screenHeight / 2, true);
	}
}
