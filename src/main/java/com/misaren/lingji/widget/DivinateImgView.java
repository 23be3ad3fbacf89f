/*
 * Custom view that draws a vertical stack of bars from a string of digits, top to bottom: the yang
 * image for each '1' and the yin image for any other digit. onMeasure sizes each bar so that six
 * bars and five gaps fill the measured height. onDraw scales both drawables to the view width and
 * that bar height on every draw. setBinary only stores the string, so it must be set before the
 * view is first drawn.
 */
package com.misaren.lingji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.misaren.lingji.R;

public class DivinateImgView extends View {
    private float space = 0.0f;
    private Paint mPaint;
    private Context context;
    private DisplayMetrics dm;
    private int screenWidth, screenHeight;

    private Bitmap yangBitmap, yinBitmap;

    private String binary;

    private int targetHeight;

    public String getBinary() {
        return binary;
    }

    public void setBinary(String binary) {
        this.binary = binary;
    }

    public DivinateImgView(Context context) {
        this(context, null);
        init(context);
    }

    public DivinateImgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. height 300 px at density 2 gives space 2 and (300 - 10) / 6 = 48 px per bar, with
        // the remainder truncated.
        targetHeight = (int) ((getMeasuredHeight() - space * 5) / 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap originalYinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yin_record);
        yinBitmap = Bitmap.createScaledBitmap(originalYinBitmap,
                getWidth(), targetHeight, true);
        Bitmap originalYangBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yang_record);
        yangBitmap = Bitmap.createScaledBitmap(originalYangBitmap,
                getWidth(), targetHeight, true);

        for (int i = 0; i < binary.length(); i++) {
            int isYang = Integer.parseInt("" + binary.charAt(i));
                // Bar i starts at i * (targetHeight + space): with 48 px bars and 2 px gaps, i = 5
                // starts at 250.
                canvas.drawBitmap(isYang == 1 ? yangBitmap : yinBitmap,
                        0, ( targetHeight + space) * i, mPaint);
        }

    }

    private void init(Context context) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);

        dm = getResources().getDisplayMetrics();
        space = 1 * dm.density;

        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

    }
}
