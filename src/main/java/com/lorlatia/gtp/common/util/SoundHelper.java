/*
 * Plays short sound effects and a looping lobby music track through Android MediaPlayer, each one
 * found by name through PropertySwitcherHelper. Every one-shot sound goes through playIt, which
 * checks isEnabled, creates a player, tracks it in a shared set and releases it when it completes.
 * The lobby music uses a single player field that playLobbyMusic creates and stopLobbyMusic
 * releases. enableSounds switches both the flag and the music.
 */
package com.lorlatia.gtp.common.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.lorlatia.gtp.common.App;

import java.util.HashSet;
import java.util.Set;

public class SoundHelper {

    private Context mCtx;
    	
	/**
	 * Static, so it is shared by every SoundHelper; it holds each one-shot player from creation
	 * until the completion listener releases and removes it.
	 */
	private static Set<MediaPlayer> activePlayers = new HashSet<>();
	
	public boolean mEnabled = true;
	
	private MediaPlayer mAmbientNoise;

	/**
	 * Kept per instance, so the startup sound plays at most once for each SoundHelper.
	 */
	private boolean mAppStartSoundPlayed = false;

	/**
	 * Shared by all one-shot players: when a sound finishes, it frees that player's resources and
	 * drops it from activePlayers.
	 */
	MediaPlayer.OnCompletionListener releaseOnFinishListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.release();
			activePlayers.remove(mediaPlayer);
		}
	};

	public SoundHelper(Context ctx) {
		mCtx = ctx;

		try {
			// Any exception while reading this settings chain leaves sounds disabled instead of
			// failing construction.
			mEnabled = App.getInstance().bbeClient.getAppDataManager().getSettings().sfxEnabled();
		} catch (Exception ex) {
			mEnabled = false;
		}
	}


	private void playIt(int resourceID) {

		if (!isEnabled()) {
			return;
		}
		try {

			// create returns null when the player cannot be prepared; that case is skipped
			// silently, while thrown exceptions are logged with the resource id.
			MediaPlayer mp = MediaPlayer.create(mCtx, resourceID);
			if (mp != null) {
				activePlayers.add(mp);
				mp.setOnCompletionListener(releaseOnFinishListener);
				startSound(mp);
			}

		} catch (Exception ex) {
			Log.e("CasinoApp",
					"Exception occurred trying to start sound " + resourceID + " Error: " + ex.toString());
		}

	}


	/**
	 * Sounds play only when the flag is on and the app is in the foreground, so calls made while
	 * the app is in the background are dropped, not queued.
	 */
	private boolean isEnabled() {
		return mEnabled && !App.getInstance().isInBackground();
    }

    public void enableSounds(boolean enabled) {

		mEnabled = enabled;
		if(mEnabled) {
			playLobbyMusic();
		}
		else {
			stopLobbyMusic();
		}

    }

	public void playLobbyMusic() {

    	// Returning while the music is already playing keeps repeated calls from restarting the
    	// track from the beginning.
    	if (!isEnabled() || isPlayingLobbyMusic()) {
    		return;
    	}
    	// Releases a leftover player that exists but is not playing, so at most one ambient player
    	// is held.
    	stopLobbyMusic();


        try {
            // If create returns null, the next call throws, the catch swallows it and
            // mAmbientNoise stays null, so isPlayingLobbyMusic then reports false.
            mAmbientNoise = MediaPlayer.create(mCtx, PropertySwitcherHelper.GetSoundResourceID("mus_00"));
            mAmbientNoise.setOnErrorListener(mOnAmbientNoiseErrorListener);
            mAmbientNoise.setLooping(true);
            mAmbientNoise.setVolume(1f, 1f);
            mAmbientNoise.start();
        }
        catch (Exception ex) {
			// Nothing to log or do here
		}

	}

	public void stopLobbyMusic() {
		if(mAmbientNoise == null) {
			return;
		}

		try {
			// stop is called only on a playing player; release runs in both cases and the field is
			// cleared so playLobbyMusic can build a fresh one.
			if (isPlayingLobbyMusic()) {
				mAmbientNoise.stop();
			}
			mAmbientNoise.release();
			mAmbientNoise = null;
		} catch (Exception ex) {
			// Nothing to log or do here
		}
	}

	public boolean isPlayingLobbyMusic() {
		if (mAmbientNoise != null) {
			try {
				return mAmbientNoise.isPlaying();
			} catch (Exception ex) {
				// Nothing to log or do here
			}
		}
		return false;
	}

	private MediaPlayer.OnErrorListener mOnAmbientNoiseErrorListener
			= new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(final MediaPlayer mp, int what, int extra) {
			return false;
		}
	};

	private void startSound(MediaPlayer mp) {
		try {
			mp.start();
		} catch (Exception ex) {
			Log.e("CasinoApp", "startSound failed");
		}
	}

    public void playClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("ui_mouse_click"));
    }

	public void playAppStart() {
		if (App.getInstance().sharedPreferences.getSoundsEnabled() && !mAppStartSoundPlayed ) {
			// The flag is set before playIt, so a call that plays nothing because isEnabled is
			// false still uses up the startup sound; the shared-preferences flag checked above is
			// separate from mEnabled.
			mAppStartSoundPlayed = true;
			playIt(PropertySwitcherHelper.GetSoundResourceID("stg_game_startup"));
		}
	}



	public void playEnterCoinStore() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("stg_coin_store"));
	}

    public void playVIPClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("ui_mouse_hl"));
    }

    public void playSlotsClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("ui_mouse_slots"));
    }

    public void playOthersClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("ui_mouse_other"));
    }

    public void playTournamentClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("ui_mouse_tmnt"));
    }

	public void playReturnBonusMusic() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_daily_bonus"));
	}

	public void playBonusChime() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_timed_bonus_ready"));
	}

	public void playLevelUpChime() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("stg_levelup"));
	}

	public void playPositiveClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_positive"));
	}

	public void playNegativeClick() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_negative"));
	}

	public void playQuestComplete() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("stg_quest_finish"));
	}

	/**
	 * sfx_bonus
	 */
	public void playDailyBonusChime() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_bonus"));
	}

	public void playOutOfCoins() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_coinsout"));
	}

	/**
	 * sfx_lb_results
	 */
	public void playLdbResults() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("sfx_lb_results"));
	}

	/**
	 * stg_unlocked_game
	 */
	public void playGameUnlocked() {
		playIt(PropertySwitcherHelper.GetSoundResourceID("stg_unlocked_game"));
	}

}
