/*
 * Clears BackgroundMusic.playing when its player finishes a non-looping track, so a later
 * setPlaying(true) is not ignored as a no-op.
 */
package app.help;

import android.media.MediaPlayer;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final BackgroundMusic musicPlayer;

	MusicCompletionListener(BackgroundMusic musicPlayer) {
		this.musicPlayer = musicPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayerEvent) {
		if (!this.musicPlayer.player.isLooping()) {
			this.musicPlayer.playing = false;
		}

	}
}
