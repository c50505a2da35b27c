/*
 * Declares callbacks for player track start and track completion events.
 */
package com.soldavio.apps.contractiontimer.listener;

public interface OnPlayerEventListener
{
	void onPlayerSongComplete();
	void onPlayerSongStart(String musicPath, int playIndex, int musicDuration);
}
