/*
 * Owns the one background-music MediaPlayer and a SoundEffectPlayer holding three short sounds in
 * slots 0, 1 and 2. setPlaying starts or stops the music, and setMusicId swaps the track while
 * music is on by releasing the player and creating a new one. Two independent pause flags gate
 * restarting: one is set by pause/resume, the other by pauseForSystem/resumeForSystem. playSound
 * plays an effect only while music is on and not paused. Every method except isPlaying catches and
 * drops any exception.
 */
package app.help;

import android.media.MediaPlayer;
import com.game.app.GameEngine;
import game.drawable.DrawableLoader;

import java.io.IOException;

public final class BackgroundMusic {
	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	public static final BackgroundMusic INSTANCE = new BackgroundMusic();
	MediaPlayer player;
	private boolean looping = true;
	private final MediaPlayer.OnCompletionListener completionListener
	 = new MusicCompletionListener(this);
	/**
	 * Also cleared by MusicCompletionListener when a non-looping track ends, so setPlaying(true)
	 * will start playback again.
	 */
	boolean playing;
	private boolean paused = false;
	private boolean pausedBySystem = false;
	private int musicId;
	private SoundEffectPlayer soundPlayer;

	private BackgroundMusic() {
		this.musicId = DrawableLoader.getRawId("normal_background_music");
		soundPlayer = new SoundEffectPlayer(GameEngine.getInstance().getContext());
		// Slot numbers 0 to 2 match the three stops in stopSounds.
		soundPlayer.load(DrawableLoader.getRawId("coin"), 0);
		soundPlayer.load(DrawableLoader.getRawId("round"), 1);
		soundPlayer.load(DrawableLoader.getRawId("win"), 2);
	}

	/**
	 * Builds a new player for musicId each time; callers release any previous player first, as
	 * setMusicId does through stopPlayback.
	 */
	private void startPlayback() {
		try {
			player = MediaPlayer.create(GameEngine.getInstance().getContext(),
					musicId);
			if (player != null) {
				player.stop();
			}

			player.setOnCompletionListener(completionListener);
			player.setLooping(looping);
			player.prepare();
			player.start();
			this.paused = false;
			this.pausedBySystem = false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stopPlayback() {
		try {
			if (player != null) {
				player.stop();
				player.release();
			}

			this.player = (MediaPlayer) null;
			this.stopSounds();
		} catch (Exception e) {
			;
		}

	}

	public final void setMusicId(int id) {
		try {
			// When music is off, only the id is stored, and the next startPlayback picks it up.
			if ((this.musicId != id) || !looping) {
				this.musicId = id;
				looping = true;
				if (playing) {
					this.stopPlayback();
					this.startPlayback();
				}
			}
		} catch (Exception e) {
			;
		}

	}

	public final void setPlaying(boolean playing) {
		try {
			if (this.playing != playing) {
				this.playing = playing;
				if (this.playing) {
					this.startPlayback();
				} else {
					this.stopPlayback();
				}
			}
		} catch (Exception e) {
			;
		}

	}

	public final boolean isPlaying() {
		return playing;
	}

	/**
	 * paused blocks playSound until resume; the player is paused and running effects are stopped
	 * only when music is on.
	 */
	public final void pause() {
		try {
			paused = true;
			if (playing) {
				player.pause();
				this.stopSounds();
			}
		} catch (Exception e) {
			;
		}
	}

	public final void playSound(int id) {
		try {
			if (playing && !paused) {
				soundPlayer.play(id);
			}
		} catch (Exception e) {
			;
		}

	}

	/**
	 * Music restarts only if pauseForSystem is not also holding it, so both flags must be cleared
	 * before the player starts again.
	 */
	public final void resume() {
		try {
			this.paused = false;
			if (this.playing && !this.pausedBySystem) {
				player.start();
			}
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Does not set paused, so playSound can still play effects during a system hold.
	 */
	public final void pauseForSystem() {
		try {
			if (playing) {
				player.pause();
				this.pausedBySystem = true;
			}
		} catch (Exception e) {
			;
		}
	}

	public final void resumeForSystem() {
		try {
			this.pausedBySystem = false;
			if (playing) {
				player.start();
			}
		} catch (Exception e) {
			;
		}
	}

	public final void stopSounds() {
		try {
			soundPlayer.stop(0);
			soundPlayer.stop(1);
			soundPlayer.stop(2);
		} catch (Exception e) {
			;
		}
	}
}
