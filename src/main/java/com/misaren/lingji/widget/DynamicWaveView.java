/*
 * Animated filled sine wave. onSizeChanged precomputes one sine period across the width. Each
 * onDraw rotates that curve by xOffset, draws vertical lines from it down to the bottom, advances
 * xOffset and requests another frame. waveHeight sets the fill level: setStart launches a
 * one-second ValueAnimator that raises it to half the view height for UP_TYPE or lowers it to -10
 * for DOWM_TYPE, after delayTimes when isDelay is set. run, when executed, steps waveHeight by one
 * dp about every 10 ms while start is true.
 */
package com.misaren.lingji.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 波浪动画
 */
public class DynamicWaveView extends View implements Runnable {
    public static final int UP_TYPE = 0;
    public static final int DOWM_TYPE = 1;
    //波的宽度
    private int width ;
    //波的高度和哪个记录线的偏移量
    private int height ;


    //波峰数目，默认一个超级正弦图形
    private float vCycle ;
    //波峰振幅
    private int stretchFactor;
    //画布大小
    private DisplayMetrics dm;
    public boolean isStart() {
        return start;
    }

    /**
     * Runs startDraw whatever value is passed, so type, isDelay and delayTimes must already be
     * set.
     */
    public void setStart(boolean start) {
        this.start = start;
        startDraw();
    }
    //动画线程
    private boolean start;
    private static final int WAVE_SPEED =2;
    //Y轴原始坐标
    private static final int OFFSET_Y = 0;
    //Y轴偏移量(波高)
    private int  waveHeight = -10;
    //X轴偏移量，向左边偏移的量，用于波的滚动动画
    private int xOffset;
    //波的颜色
    private Paint wavePaint;
    private DrawFilter mDrawFilter;
    //记录每一个X轴上对应的Y的距离长度
    private float[] yPostions;
    private float[] resetyPosition;
    // 画笔动态滚动速度--根据经验值定
    private int xOffSetSpeed;
    //divinate_height_percent
    private static final double DIVINATE_HEIGHT_PERCENT = 0.56;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;

    }
    private int type ;

    //delay show op
    private boolean isDelay;

    public boolean isDelay() {
        return isDelay;
    }

    public void setDelay(boolean delay) {
        isDelay = delay;
    }

    public long getDelayTimes() {
        return delayTimes;
    }

    public void setDelayTimes(long delayTimes) {
        this.delayTimes = delayTimes;
    }

    private long delayTimes =0;

    public DynamicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        yPostions = new float[width];
        resetyPosition = new float[width];
        // One sine period spans the full width: with width 129, vCycle = 2π/129 and the crest
        // falls near i = 32.
        vCycle = (float) (2 * Math.PI / width);
        // 将周期定为view总宽度
        // 得到Y方向原始宽度值，坐标点不变，调整Y轴偏点
        for (int i = 0; i < width; i++) {
            // Amplitude is stretchFactor, which is 2 dp (e.g. 6 px at density 3), around OFFSET_Y
            // 0.
            yPostions[i] = (float)(OFFSET_Y + stretchFactor * (Math.sin(vCycle * i)));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and takes 12% of screen width by 28% of screen height, e.g.
        // 129 x 537 on a 1080 x 1920 screen.
        setMeasuredDimension((int)(dm.widthPixels * 0.12),(int)( dm.heightPixels * 0.5 * DIVINATE_HEIGHT_PERCENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        resetPositonY();
        for (int i = 0; i < width; i++) {
            // 控制上下的运动
            canvas.drawLine(i, height - resetyPosition[i] -  waveHeight, i, height, wavePaint);
        }
        //波纹水平滚动
        xOffset += xOffSetSpeed;
        // Wrapping keeps xOffset between 0 and width - 1, which the copy lengths in resetPositonY
        // rely on.
        if (xOffset >= width) {
            xOffset = 0;
        }
        // Asking for the next frame from onDraw keeps the wave scrolling continuously.
        postInvalidate();
    }

    /**
     * start animation, optionally after delayTimes
     */
    private void startDraw(){
        if(isDelay){
            // new Handler() binds to the calling thread's Looper, so a delayed start must be
            // requested from a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reDraw();
                }
            },delayTimes);
        }else{
            reDraw();
        }
    }

    private void reDraw(){
        if(type == UP_TYPE) {
            startUpAnim();
        }
        // Any other type value starts no animation.
        if(type == DOWM_TYPE) {
            startDownAnim();
        }
    }

    // up anim
    private void startUpAnim (){
        ValueAnimator upValueAnim;
        // Integer half height: for height 537 the level rises from 0 to 268 px in one second.
        upValueAnim = ValueAnimator.ofFloat(0,getHeight()/2);
        upValueAnim.setDuration(1000);
        upValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                          @Override
                                          public void onAnimationUpdate(ValueAnimator animation) {
                                              float perDistance = (Float) animation.getAnimatedValue();
                                              waveHeight = (int)perDistance;
                                              postInvalidate();
                                              if(waveHeight >= (getHeight()/2)){
                                                  waveHeight = getHeight()/2;
                                              }
                                          }
                                      }
        );
        upValueAnim.start();
    }

    private void startDownAnim (){
        ValueAnimator downValueAnim;
        // Falls from the integer half height back to the -10 rest value over one second.
        downValueAnim = ValueAnimator.ofFloat(getHeight()/2,-10);
        downValueAnim.setDuration(1000);
        downValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                          @Override
                                          public void onAnimationUpdate(ValueAnimator animation) {
                                              float perDistance = (Float) animation.getAnimatedValue();
                                              waveHeight = (int)perDistance;
                                              postInvalidate();
                                              if(waveHeight <= -10){
                                                  waveHeight = -10;
                                              }
                                          }
                                      }
        );
        downValueAnim.start();
    }

    @Override
    public void run() {
        while (start) {
            switch (type){
                case UP_TYPE :
                    // The int field takes a float sum that is cast back to int, dropping the
                    // fraction toward zero on each step.
                    waveHeight += 1.0f *dm.density;
                    if(waveHeight >= (getHeight()/2)){
                        waveHeight = getHeight()/2;
                    }
                    break;
                case DOWM_TYPE:
                    waveHeight -= 1.0f * dm.density;
                    if(waveHeight < -10){
                        waveHeight = -10;
                    }
                    break;
                default:
                    break;
            }

            try {
                // Roughly one step per 10 ms; the loop ends only when start turns false.
                Thread.sleep(10);
                postInvalidate();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * use to reset the yPostions array
     */
    private void resetPositonY() {
        // Rotates the curve left by xOffset: width 129 and xOffset 10 copy entries 10 to 128 into
        // 0 to 118, then entries 0 to 9 into 119 to 128.
        int yOneInterval = yPostions.length - xOffset;
        System.arraycopy(yPostions, xOffset, resetyPosition, 0, yOneInterval);
        System.arraycopy(yPostions, 0, resetyPosition, yOneInterval, xOffset);
    }
    private void init() {
        dm = getResources().getDisplayMetrics();
        // Scroll speed is 2 dp per frame, e.g. 6 px at density 3.
        xOffSetSpeed = (int) (WAVE_SPEED *dm.density);
        // 用于控制正弦波的峰值--根据经验值定不能太大
        stretchFactor = (int) (2 * dm.density);

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#F15D91"));
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

    }
}
