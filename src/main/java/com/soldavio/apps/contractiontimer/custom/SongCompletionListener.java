/*
 * On playback completion, stops and resets the static shared player rather than the callback's
 * argument, then notifies the owner's listener.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.media.MediaPlayer;

class SongCompletionListener implements MediaPlayer.OnCompletionListener {
	final SimpleMediaPlayer owner;

	SongCompletionListener(SimpleMediaPlayer aOwner) {
		owner = aOwner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		SimpleMediaPlayer.player.stop();
		SimpleMediaPlayer.player.reset();
		owner.listener.onPlayerSongComplete();
	}
}
