/*
 * Builds views from the context of a set-up AnnotateRecordActivity: a TitleView created in code,
 * and a plain view that ObjectAnimatorUtils rotates while the test moves the clock by hand.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.misaren.lingji.activity.AnnotateRecordActivity;
import com.misaren.lingji.utils.ObjectAnimatorUtils;
import com.misaren.lingji.widget.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The title bar built in code, and a rotation that waits for its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void aTitleViewMadeInCodeHasOneConfiguredHeader() {
        AnnotateRecordActivity activity = Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get();
        TitleView titleView = new TitleView(activity);
        titleView.setTitle("标题");
        // After setTitle, update() is expected to add exactly one header child, whose title view
        // shows the text.
        titleView.update();
        assertEquals(1, titleView.getChildCount());
        assertEquals("标题", ((TextView) titleView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void rotateAnimStartsAfterItsDelay() {
        View view = new View(Robolectric.buildActivity(AnnotateRecordActivity.class).setup().get());
        // frames run as the clock moves
        ShadowChoreographer.setPaused(true);
        // Rotation is still 0 at 1500 ms and not at 2500 ms, so the test takes 2000 ms as the
        // start delay; a 1000 ms delay would already have the view turning at 1500 ms.
        ObjectAnimatorUtils.rotateAnim(view, "rotation", 1000L, 2000L, 0, 0f, 360f);
        advanceMillis(1500);
        assertEquals(0f, view.getRotation(), 0f);
        advanceMillis(1000);
        assertNotEquals(0f, view.getRotation(), 0f);
    }

    /** In 100 ms steps, so that the frames run as the clock moves. */
    private static void advanceMillis(int millis) {
        // Integer division drops any remainder under 100 ms: 1500 gives 15 steps, and 1050 would
        // give 10.
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
