/*
 * Plays one background track at a time from the app's assets through a lazily created singleton.
 * It holds a single MediaPlayer, the asset path it was built from, the volume and a paused flag.
 * playBgMusic builds a new player only when the path changes, releasing the old one, then
 * re-prepares, seeks and starts it. Pause, resume, stop and replay all act on that same player.
 * end releases it and resets the fields so the next playBgMusic starts fresh.
 */
package com.misaren.lingji.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MusicPlayerUtils {

	private final static String TAG = "Bg_Music";

	/**
	 * The singleton keeps the Context from the first getInstance call; contexts passed later are
	 * not used.
	 */
	private static MusicPlayerUtils mBgPlayerUtils = null;

	private float mLeftVolume;
	private float mRightVolume;
	/**
	 * Position passed to seekTo in playBgMusic; it is set back to 0 when the path changes, and no
	 * other line here assigns it.
	 */
	private int mLastSeek = 0;

	private boolean isPaused;

	private MediaPlayer mBgPlayer;
	private String mCurrentPath;

	private Context mContext;


	private MusicPlayerUtils(Context context) {
		mContext = context;
		initData();
	}

	public static MusicPlayerUtils getInstance(Context context) {
		if (mBgPlayerUtils == null) {
			mBgPlayerUtils = new MusicPlayerUtils(context);
		}
		return mBgPlayerUtils;
	}

	private void initData() {
		mLeftVolume = 0.5f;
		mRightVolume = 0.5f;
		mBgPlayer = null;
		isPaused = false;
		mCurrentPath = null;
	}

	public void playBgMusic(final String path, boolean isLoop) {
		// A null path means fresh state after construction or end; a call with the same path
		// reuses the existing player.
		if (mCurrentPath == null) {
			mBgPlayer = createMediaplayerFromAssets(path);
			mCurrentPath = path;
		} else {
			if (!(mCurrentPath.equals(path))) {
				mLastSeek = 0;
				if (mBgPlayer != null) {
					mBgPlayer.release();
				}
				mBgPlayer = createMediaplayerFromAssets(path);
				mCurrentPath = path;
			}
		}

		if (mBgPlayer != null) {
			// A player already prepared at creation is stopped first, because MediaPlayer allows
			// prepare only from the initialized or stopped state, and start needs it prepared.
			mBgPlayer.stop();
			mBgPlayer.setLooping(isLoop);

			try {
				mBgPlayer.prepare();
				mBgPlayer.seekTo(mLastSeek);
				mBgPlayer.start();

				isPaused = false;

			} catch (Exception e) {
				// Failures are only logged; playback does not start and isPaused keeps its old
				// value.
				Log.e(TAG, "playBgMusic: error state");
			}
		}
	}


	public MediaPlayer getBgPlayer() {
		return mBgPlayer;
	}

	public void stopBgMusic() {
		if (mBgPlayer != null) {
			mBgPlayer.stop();
			isPaused = false;
		}
	}

	public void pauseBgMusic() {
		if (mBgPlayer != null && mBgPlayer.isPlaying()) {
			mBgPlayer.pause();
			isPaused = true;
		}
	}

	public void resumeBgMusic() {
		// Works only after pauseBgMusic; stopBgMusic clears isPaused, so after a stop only
		// replayBgMusic or playBgMusic restarts sound.
		if (mBgPlayer != null && isPaused == true) {
			mBgPlayer.start();
			isPaused = false;
		}
	}

	public void replayBgMusic() {
		if (mBgPlayer != null) {
			mBgPlayer.stop();
			try {
				mBgPlayer.prepare();
				mBgPlayer.seekTo(0);
				mBgPlayer.start();
				isPaused = false;
			} catch (Exception e) {
				Log.e(TAG, "replayBgMusic: error state");
			}
		}
	}

	public boolean isBgMusicPlaying() {
		if (mBgPlayer == null) {
			return false;
		} else {
			return mBgPlayer.isPlaying();
		}
	}

	public void end() {
		if (mBgPlayer != null) {
			mBgPlayer.release();
		}
		// mLastSeek is not touched by initData, so it survives end.
		initData();
	}

	// processing volume
	public float getBackgroundVolume() {
		if (mBgPlayer != null) {
			// Averages left and right, which setBackgroundVolume keeps equal; reports 0 whenever
			// no player exists, even though the stored volume remains.
			return (mLeftVolume + mRightVolume) / 2;
		}
		return 0.0f;
	}

	public void setBackgroundVolume(float volume) {
		// Stored even without a player so the next createMediaplayerFromAssets applies it; end
		// resets it to 0.5.
		mLeftVolume = mRightVolume = volume;
		if (mBgPlayer != null) {
			mBgPlayer.setVolume(mLeftVolume, mRightVolume);
		}
	}

	private MediaPlayer createMediaplayerFromAssets(String filename) {
		MediaPlayer mediaPlayer = null;
		try {
			AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(filename);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
			// setDataSource has taken the descriptor's offset and length, so the asset descriptor
			// is closed right after.
			assetFileDescritor.close();
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mLeftVolume, mRightVolume);
		} catch (Exception e) {
			// A partly built player is released on any failure, and null is returned so callers
			// skip playback.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
		return mediaPlayer;
	}

	private MediaPlayer createMediaPlayer(int resid) {
		MediaPlayer mediaPlayer = new MediaPlayer();

		MediaPlayer.create(mContext, resid);
		try {
			mediaPlayer.prepare();
			mediaPlayer.setVolume(mLeftVolume, mRightVolume);
		} catch (IOException e) {
			mediaPlayer = null;
			Log.e(TAG, "error: " + e.getMessage(), e);
			e.printStackTrace();
		}
		return mediaPlayer;
	}
}
