/*
 * Wraps one MediaPlayer, held in a static field and so shared by every instance, to play a list of
 * music entries. init stores the list and creates the player if none exists. play loads the entry
 * at currentPosition, or resumes a paused or playing one. nextSong, previousSong and play(int)
 * reset the player and move currentPosition, wrapping at both ends. isPaused decides whether play
 * resumes or loads, and completion stops and resets the player and then notifies the listener.
 */
package com.soldavio.apps.contractiontimer.custom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.PowerManager;

import com.soldavio.apps.contractiontimer.entry.ClassicalMusicDefaultData;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicItemEntry;
import com.soldavio.apps.contractiontimer.listener.OnPlayerEventListener;

import java.util.ArrayList;

public class SimpleMediaPlayer implements OnCompletionListener {
	private Context context;
	/**
	 * Static, so init, release and every instance's calls act on the same player.
	 */
	public static MediaPlayer player;
	/**
	 * Index into songs of the entry that play loads.
	 */
	public int currentPosition = 0;
	public ArrayList<ClassicalMusicItemEntry> songs = null;
	/**
	 * Set only by pause and cleared by play, restart, stop and the song-change methods; while it
	 * is true, play resumes instead of loading.
	 */
	public boolean isPaused = false;
	OnPlayerEventListener listener;
	public int currentDuration = 0;
	public int index = 0;


	public SimpleMediaPlayer(Context oContext, OnPlayerEventListener lsn){
		context = oContext;
		listener = lsn;
	}

	public int getSeekPosition(){
		// -1 is returned when no player exists; otherwise the position MediaPlayer reports is
		// returned.
		int iPosition = -1;
		if(player != null)
			iPosition = player.getCurrentPosition();
		return iPosition;
	}

	public void init(ArrayList<ClassicalMusicItemEntry> aSongs) {
		this.songs = aSongs;
		currentPosition = 0;
		// An existing player is kept, so a second init only swaps the list and rewinds to the
		// first entry.
		if (player == null) {
			player = new MediaPlayer();
			player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(new SongCompletionListener(this));
		}
	}

	public boolean isPlaying(){
		boolean bPlaying = false;
		try{
			// Exceptions from isPlaying are printed and reported as not playing.
			if(player != null && player.isPlaying())
				bPlaying = true;
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return bPlaying;
	}
	
	public void nextSong(){
		if (player != null) {
			if(isPaused)
				isPaused = false;			
			if (player.isPlaying())
			    player.stop();
			// After reset the player is neither playing nor paused, so play below takes its
			// loading branch for the new position.
			player.reset();
			// Wraps forward: with 4 songs, position 3 moves to 0.
			if(currentPosition + 1 == songs.size())
				currentPosition = 0;
			else
				currentPosition++;
			play();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.reset();
			listener.onPlayerSongComplete();
		}
	}
	public void pause() {
		if (!isPaused && player != null) {
			player.pause();
			isPaused = true;
		}
	}

	public void play() {	
		if (player != null) {
			// Resume path: no new song is loaded and currentPosition is left as it is.
			if (isPaused || player.isPlaying()) {
				player.start();
				isPaused = false;
			} else {
				String strSong = songs.get(currentPosition).getValue("AudioName");
				// Releases the shared player and replaces it with one loaded from the song's
				// AudioName resource. Its completion callback is this class.
				player.release();
				player = MediaPlayer.create(context, ClassicalMusicDefaultData.getSingleton(context).getMusicFileResourceId(strSong));
				player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setOnCompletionListener(this);
				player.start();
				
			}
		}
	}
	
	/**
	 * index must be a valid position in songs. The current song is stopped, so the song at index
	 * starts from its beginning.
	 */
	public void play(int index){ 
		// stop resets the player and clears isPaused, so play loads the entry at index instead of
		// resuming.
		stop();
		currentPosition = index;
		play();
	}
	
	
	public void previousSong(){
		if (player != null) {
			if(isPaused)
				isPaused = false;			
			if (player.isPlaying())  
			    player.stop();
			// As in nextSong, reset makes play load the entry at the new position; with 4 songs,
			// position 0 moves to 3.
			player.reset();
			// wrap around to the last song
			if(currentPosition - 1 < 0)
				currentPosition = songs.size() - 1;
			else
				currentPosition--;
			play();
		}
	}
	
	public void release(){
		// stop runs first so the player is reset before release, and the static field is then
		// cleared so a later init builds a new player.
		stop();
		player.release();
		player = null;
	}
	public void restart(){	
		// Only a paused player is started; a stopped or never-started one is left alone.
		if (isPaused && player != null) {
			player.start();
			isPaused = false;
		}
	}
	
	public void setSeekPosition(int iSeek){
		if(player != null)
			player.seekTo(iSeek);
	}
	public void stop() { 
		// Exceptions are printed, not thrown, so callers carry on after a failed stop.
		try{
			if (player != null) {
				if (player.isPlaying()) 
					player.stop();
				player.reset();
				isPaused = false;
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

	}
}
