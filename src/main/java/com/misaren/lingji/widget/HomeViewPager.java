/*
 * Gates both touch hooks on one flag that starts true; the flag can change at any time and applies
 * from the next touch event on.
 */
package com.misaren.lingji.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still turns the page.
 */
public class HomeViewPager extends ViewPager {

    private boolean isScrollble = true;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        isScrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off the super call is skipped and false is returned, so the pager
        // neither takes touches from its children nor consumes its own.
        return isScrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollble && super.onTouchEvent(ev);
    }
}
