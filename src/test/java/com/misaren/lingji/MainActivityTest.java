/*
 * Builds MainActivity through setup() for each test and checks its bottom ViewPager: page 0 is the
 * home page, the currentTab extra picks the start page, and the back key moves from page 1 to page
 * 0 before it affects the app itself. Singletons are cleared first so that no database or player
 * from an earlier test carries over.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.adapter.MainPagerAdapter;
import com.misaren.lingji.fragment.MainFragmenet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Singletons.reset();
    }

    @Test
    public void startsOnTheHomePageWithItsFourAreas() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.bottom_pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MainPagerAdapter) pager.getAdapter()).getItem(0) instanceof MainFragmenet);
        // The four home areas must be on screen and labelled; isShown() is false if the view or
        // any of its parents is not visible.
        for (int id : new int[]{R.id.annotate_view, R.id.divine_view, R.id.divine_record_view, R.id.divine_pos_view}) {
            TextView area = (TextView) activity.findViewById(id);
            assertTrue(area.isShown());
            assertTrue(area.getText().length() > 0);
        }
    }

    @Test
    public void startsOnTheTabTheIntentAsksFor() {
        // currentTab 1 opens the app on page 1, where the theme editor is visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("currentTab", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.bottom_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.edit_divine_theme).isShown());
        // Back from page 1 does not finish the activity; it returns the pager to page 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backOnTheHomePageFirstShowsTheHintAndKeepsTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Work posted by the key press runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.exist_twice_finish), ShadowToast.getTextOfLatestToast());
        // A single back press on the home page only shows the exit hint, and the activity stays
        // open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnTheDivinePageReturnsHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the divine area switches the pager to page 1 and shows the back arrow.
        activity.findViewById(R.id.divine_view).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.bottom_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
        // Back hides the arrow as INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
