/*
 * Press-and-hold fingerprint view: holding a finger on it sweeps a red fill and a scan line up
 * over a fingerprint icon, and lifting slides the fill back down. init fixes the size from the
 * screen minus the status bar and prepares the paints and scaled bitmaps; onMeasure ignores the
 * parent's specs. ACTION_DOWN starts a four-second rise of perDistance from 0 to the view height,
 * and a finished rise calls the listener and resets the fill. ACTION_UP cancels the rise and
 * animates perDistance back to 0, ignoring touches meanwhile. onDraw turns perDistance into the
 * fill's top edge.
 */
package com.misaren.lingji.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.misaren.lingji.R;
import com.misaren.lingji.utils.ScreenUtils;

/**
 * - 简单模拟指纹解锁的效果，
 * - 解锁是通过图像合成和 属性动画 ValueAnimator 实现
 */
public class ScanView extends View {
    //指纹图标
    private Bitmap dstBitmap;
    //扫描条纹
    private Bitmap lineBitmap;
    private Paint dstPaint, srcPaint;
    private DisplayMetrics dm;
    private int screenWidth, screenHeight, vWidth, vHeight;
    // 记录滑动高度
    private float perDistance = 0;
    private ValueAnimator upValueAnim;
    private ValueAnimator downValueAnim;
    /**
     * Fractions of screen width and height used for the view size; init halves the height further.
     */
    private static final double WIDTH_RATE = 0.35;
    private static final double HEIGHT_RATE = 0.45;
    private float density;

    private boolean isTouchable = true;


    private FingerPrintListener fingerPrintListener;

    public ScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public boolean isTouchable() {
        return isTouchable;
    }

    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    public FingerPrintListener getFingerPrintListener() {
        return fingerPrintListener;
    }

    public void setFingerPrintListener(FingerPrintListener fingerPrintListener) {
        this.fingerPrintListener = fingerPrintListener;
    }

    public ScanView(Context context) {
        this(context, null);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size from init, e.g. a 1080 px wide screen gives a 378 px width regardless of
        // layout specs.
        setMeasuredDimension(vWidth, vHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //要求高度递减
        int scrHeight = (int) (getHeight() - perDistance);
        // Drawing in a separate layer lets SRC_IN blend only with the icon drawn inside it, not
        // with the frame background, so red shows only over the icon's opaque pixels.
        int saveLayoutCount = canvas.saveLayer(
                0, 0, getWidth(), getHeight(), dstPaint, Canvas.ALL_SAVE_FLAG);
        // 位图素材
        canvas.drawBitmap(dstBitmap, getWidth() / 10, getHeight() / 10, dstPaint);
        // 图片和图形的合并， SRC_IN 只在与下层重叠的部分显示上层
        canvas.drawRect(0, scrHeight, getWidth(), getHeight(), srcPaint);
        // The line appears once the fill edge is more than 5 dp above the bottom, and the 2.5 dp
        // shift centres its 5 dp height on the edge.
        if (scrHeight < getHeight() - 5 * density) {
            canvas.drawBitmap(lineBitmap, 0, (int) (scrHeight - 2.5 * density), dstPaint);
        }
        canvas.restoreToCount(saveLayoutCount);
    }

    private void startUpAnim() {
        // TODO: can upgrade into height move  mode
        upValueAnim = ValueAnimator.ofFloat(0, getHeight());
        upValueAnim.setDuration(4000);
        upValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                          @Override
                                          public void onAnimationUpdate(ValueAnimator animation) {
                                              perDistance = (Float) animation.getAnimatedValue();
                                              postInvalidate();
                                              // Runs when the animated value equals the view
                                              // height, at the end of a completed rise.
                                              // fingerPrintListener must be set before then, and
                                              // resetting perDistance to 0 clears the fill.
                                              if (perDistance == getHeight()){
                                                  fingerPrintListener.onFingerListener();
                                                  perDistance = 0f;
                                                  postInvalidate();
                                              }
                                          }
                                      }
        );
        upValueAnim.start();
    }

    private void startDownAnim() {
        // Blocks new presses until the slide back is almost done.
        isTouchable = false;
        // Stops the rise so that only one animator writes perDistance.
        upValueAnim.cancel();
        //设置时长
        downValueAnim = ValueAnimator.ofFloat(perDistance, 0);
        // Half the rise's speed per pixel: height 415 and perDistance 207.5 give 4000 * 207.5 *
        // 0.5 / 415 = 1000 ms.
        downValueAnim.setDuration((long) (4000 * perDistance * 0.5 / getHeight()));
        downValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                          @Override
                                          public void onAnimationUpdate(ValueAnimator animation) {
                                              perDistance = (Float) animation.getAnimatedValue();
                                              postInvalidate();
                                              // Touch returns when less than 2 px is left, before
                                              // the value fully reaches 0.
                                              if (perDistance < 2) {
                                                  isTouchable = true;
                                              }
                                          }
                                      }
        );
        downValueAnim.start();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        //按下去才开始动画
            case MotionEvent.ACTION_DOWN:
                if (isTouchable) {
                    startUpAnim();
                }
                break;
            //抬起来时动画下滑
            case MotionEvent.ACTION_UP:
                if (isTouchable) {
                    startDownAnim();
                }
                break;
        }
        // Consumes every event, moves included, so the rest of the gesture still arrives here.
        return true;
    }

    private void init(Context context) {
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        //exclude the status bar height
        screenHeight = dm.heightPixels - ScreenUtils.getStatusbarHeight(context);
        density = dm.density;
        vWidth = (int) (screenWidth * WIDTH_RATE);
        // Half of 45% of the usable height, e.g. 1848 px gives 415.
        vHeight = (int) (screenHeight * HEIGHT_RATE * 0.5);
        dstPaint = new Paint();
        dstPaint.setAntiAlias(true);
        srcPaint = new Paint();
        //开启抗锯齿
        srcPaint.setAntiAlias(true);
        srcPaint.setFilterBitmap(true);
        srcPaint.setColor(Color.parseColor("#FF5758"));
        // SRC_IN keeps this paint's red only where the layer already has icon pixels.
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The icon takes 80% of each side, and onDraw's one-tenth offsets centre it.
        int dstWidth = (int) (vWidth * 0.8);
        int dstHeight = (int) (vHeight * 0.8);
        Bitmap originalBitmap = BitmapFactory.decodeResource
                (getResources(), R.drawable.icon_finger_print);
        dstBitmap = Bitmap.createScaledBitmap(originalBitmap, dstWidth, dstHeight, true);
        Bitmap lineResBp = BitmapFactory.decodeResource
                (getResources(), R.drawable.bg_scan_line);
        // The scan line spans the view width and is 5 dp tall.
        lineBitmap = Bitmap.createScaledBitmap(lineResBp, vWidth, (int)(5*density), true);
        //background frame
        this.setBackgroundResource(R.drawable.frame_finger_print);
    }


    public interface FingerPrintListener {
        void onFingerListener();
    }
}
