/*
 * reset() uses reflection to null the static fields that hold the database manager, the music
 * player helper and the location client, so the next use builds fresh ones; the field names must
 * match those classes' own.
 */
package com.misaren.lingji;

import com.misaren.lingji.control.DbManager;
import com.misaren.lingji.utils.LocationUtils;
import com.misaren.lingji.utils.MusicPlayerUtils;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app keeps singletons in static fields, which outlive a Robolectric test; each test starts
 * with them cleared, and with the placeholder track playable as a one-minute clip.
 */
public class Singletons {

    public static void reset() {
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MusicPlayerUtils.class, "mBgPlayerUtils", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "locationClient", null);
        // Any data source gets a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }
}
