/*
 * Starts MainActivity under Robolectric with native drawing, lets the main looper run three
 * seconds of clock, then walks the view tree to print each visible, non-empty text, and renders
 * the window's decor view into a PNG. The paused choreographer and the fake track info are set
 * before the activity is built, so both hold from its first frame and its first play call. The
 * bitmap is drawn from the same decor view after the texts are printed.
 */
package com.misaren.lingji;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.lingji.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs MainActivity in Robolectric as the host would, prints the texts the screen shows
 * and saves it as target/screens/main.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // frames run as the clock moves, so the clouds are caught on their way across
        ShadowChoreographer.setPaused(true);
        // the host plays the background track as a one-minute clip
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three seconds of clock with the choreographer paused run posted work and animation
        // frames in time order, so the screenshot shows the screen as it stands at that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The decor view has a size only after setup() has laid it out; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved as " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree, so texts that are clipped away or under a GONE parent are never printed.
        if (!view.isShown() || view.getGlobalVisibleRect(new android.graphics.Rect()) == false) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
