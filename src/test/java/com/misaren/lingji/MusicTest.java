/*
 * Checks the background track through the MusicPlayerUtils singleton and the isBgMusicOpen choice
 * stored in the yi_shared_data preferences. Most tests start MainActivity, switch to the divine
 * page where the voice button is, and click it; each click flips both the player and the stored
 * choice. The restart test tears down the activity, ends the player and clears the singletons, so
 * the next start can go only by the stored choice.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.misaren.lingji.activity.MainActivity;
import com.misaren.lingji.utils.MusicPlayerUtils;
import com.misaren.lingji.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The background track and the voice button that turns it off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Singletons.reset();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean choice() {
        return SharedPrefsUtils.getValue(context, "yi_shared_data", "isBgMusicOpen", true);
    }

    @Test
    public void theTrackPlaysAtStartWhenTheChoiceIsOn() {
        // Robolectric gives each test fresh preferences, so no choice has been stored when this
        // start runs.
        start();
        assertTrue(MusicPlayerUtils.getInstance(context).isBgMusicPlaying());
    }

    @Test
    public void theTrackStaysOffAtStartWhenTheChoiceIsOffAndTheButtonStartsIt() {
        SharedPrefsUtils.putValue(context, "yi_shared_data", "isBgMusicOpen", false);
        MainActivity activity = start();
        // With the choice off, no player is created at start at all, rather than a paused one.
        assertNull(MusicPlayerUtils.getInstance(context).getBgPlayer());
        // The voice button is on the divine page, so that page is opened first.
        activity.findViewById(R.id.divine_view).performClick();
        activity.findViewById(R.id.voice_btn).performClick();
        assertTrue(MusicPlayerUtils.getInstance(context).isBgMusicPlaying());
        assertTrue(choice());
    }

    @Test
    public void theVoiceButtonPausesResumesAndIsKeptAcrossARestart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        MusicPlayerUtils music = MusicPlayerUtils.getInstance(context);
        activity.findViewById(R.id.divine_view).performClick();
        ImageView voice = (ImageView) activity.findViewById(R.id.voice_btn);

        voice.performClick();
        assertFalse(music.isBgMusicPlaying());
        assertFalse(choice());
        // While paused the button shows icon_voice_open, and while playing it shows
        // icon_voice_close; the drawable is identified by the resource it was created from.
        assertEquals(R.drawable.icon_voice_open, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertTrue(music.isBgMusicPlaying());
        assertTrue(choice());
        assertEquals(R.drawable.icon_voice_close, shadowOf(voice.getDrawable()).getCreatedFromResId());
        // A third click leaves the track off, so false is the value stored when the app restarts.
        voice.performClick();

        // Destroying the activity, ending the player and clearing the singletons leave nothing in
        // memory, so only the stored false can keep the track silent after the restart.
        controller.pause().stop().destroy();
        music.end();
        Singletons.reset();
        start();
        assertFalse(MusicPlayerUtils.getInstance(context).isBgMusicPlaying());
    }

    @Test
    public void theSamePathKeepsItsPlayerAndANewOneReleasesIt() {
        MusicPlayerUtils music = MusicPlayerUtils.getInstance(context);
        music.playBgMusic("sky.ogg", true);
        MediaPlayer player = music.getBgPlayer();
        // Asking again for the path that is already playing keeps the same MediaPlayer instance.
        music.playBgMusic("sky.ogg", true);
        assertSame(player, music.getBgPlayer());
        assertTrue(music.isBgMusicPlaying());

        // A different path ends the old player (state END); for missing.ogg no new player is kept
        // and nothing plays.
        music.playBgMusic("missing.ogg", true);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(music.getBgPlayer());
        assertFalse(music.isBgMusicPlaying());
    }
}
