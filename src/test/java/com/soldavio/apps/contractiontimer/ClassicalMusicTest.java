/*
 * Drives the music tab of MainActivity through its list rows, its buttons and the service
 * notification's actions. Each test checks several things together: the rows on screen, the rows
 * stored in the database, and the shared SimpleMediaPlayer.player with the notification the
 * service posts. setUp starts each test from freshProcess and gives every default track a known
 * length, so playback moves on only when the main looper's clock is advanced. Every helper that
 * acts on the screen ends with idle or runService, so posted work and started services have run
 * before the asserts.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.soldavio.apps.contractiontimer.custom.SimpleMediaPlayer;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicDefaultData;
import com.soldavio.apps.contractiontimer.entry.EntryBase;
import com.soldavio.apps.contractiontimer.service.MediaPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music list and playback. Robolectric does not run a started service, so runService hands
 * every intent passed to startService to one MediaPlayerService controller, as the system would,
 * and drops the controller once the service stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicalMusicTest
{
	/**
	 * Every default track lasts one second; the play test advances past this length to make a
	 * track end.
	 */
	private static final int TRACK_MS = 1000;

	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private MenuClassicalMusicFragment fragment;
	private ServiceController<MediaPlayerService> service;
	/**
	 * Counts up with each delivered intent, so each startCommand gets a new start id: 1, 2 and so
	 * on.
	 */
	private int startId = 0;

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.freshProcess();
		String prefix = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/";
		// ShadowMediaPlayer needs media info for each source it prepares. Each default track's raw
		// resource, addressed as an android.resource URI of this package, is given a duration of
		// TRACK_MS and no preparation delay.
		for (int resId : new ClassicalMusicDefaultData().dataClassicalMusicFilePath)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prefix + resId), new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
	}

	@Test
	public void musicListSelectsAndKeepsTheDraggedOrder() throws Exception
	{
		openMusicTab();
		assertEquals(10, fragment.listView.getAdapter().getCount());
		assertEquals(names(0, 1, 2, 3), rowTexts(R.id.txv_lullaby_name, 4));

		// Select numbers follow tap order: row 2, tapped first, shows 1 and row 0 shows 2, and the
		// play order stored under 508 lists them the same way.
		tap(2);
		tap(0);
		assertEquals(Arrays.asList("2", "", "1", ""), rowTexts(R.id.txv_lullaby_select, 4));
		assertEquals(names(2, 0), stored(508));

		// Moving row 0 to index 3 shifts rows 1 to 3 up by one.
		drop(0, 3);
		assertEquals(names(1, 2, 3, 0), rowTexts(R.id.txv_lullaby_name, 4));

		// Destroying the activity and clearing the statics before reopening shows that both the
		// row order and the selection come back from the database. Each select number stays with
		// its track: track 2, now at row 1, shows 1 and track 0, now at row 3, shows 2.
		controller.pause().stop().destroy();
		AppTestSupport.freshProcess();
		openMusicTab();
		assertEquals(names(1, 2, 3, 0), rowTexts(R.id.txv_lullaby_name, 4));
		assertEquals(Arrays.asList("", "1", "", "2"), rowTexts(R.id.txv_lullaby_select, 4));
	}

	@Test
	public void selectionOrdersCloseGapsAndStopAtThirty() throws Exception
	{
		// 21 more tracks stored: 20 of them already selected as 1..20, the last one not
		DatabaseManager db = DatabaseManager.getSingleton(RuntimeEnvironment.getApplication());
		db.requestDataBase(504, null);
		db.open();
		for (int i = 10; i < 31; i++)
		{
			ContentValues values = new ContentValues();
			values.put("AudioName", "Extra " + i);
			// i - 9 maps i = 10 to select order 1 and i = 29 to 20, and i = 30 gets 0. ListOrder i
			// puts every extra row after the ten default rows.
			values.put("SelectOrder", Integer.toString(i < 30 ? i - 9 : 0));
			values.put("ListOrder", Integer.toString(i));
			db.mDb.insert("ta_classical_music_data", null, values);
		}
		db.close();
		openMusicTab();

		// Tapping the ten default rows numbers them after the 20 stored selections, 21 to 30, so
		// the total reaches 30.
		for (int i = 0; i < 10; i++)
			tap(i);
		assertEquals(Arrays.asList("21", "22", "23"), rowTexts(R.id.txv_lullaby_select, 3));
		// Row 30 holds the one unselected extra. A 31st selection is refused with a toast and
		// nothing more is stored.
		tap(30);
		assertEquals(main.getString(R.string.str_max_select_lullaby), ShadowToast.getTextOfLatestToast());
		assertEquals(30, stored(508).size());

		// Deselecting row 1 (number 22) closes the gap: row 2 moves from 23 to 22. The play order
		// keeps tracks 0, 2 and 3 at positions 20 to 22.
		tap(1);
		assertEquals(Arrays.asList("21", "", "22"), rowTexts(R.id.txv_lullaby_select, 3));
		assertEquals(29, stored(508).size());
		assertEquals(names(0, 2, 3), stored(508).subList(20, 23));
		// With 29 selected, row 30 fits again and goes to the end of the play order.
		tap(30);
		assertEquals("Extra 30", stored(508).get(29));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dropsShiftTheStoredListOrderBothWays() throws Exception
	{
		openMusicTab();
		// Moving down from 1 to 4 shifts tracks 2 to 4 up by one.
		drop(1, 4);
		assertEquals(names(0, 2, 3, 4, 1, 5, 6, 7, 8, 9), stored(504));
		// Moving up from 9 to 0 shifts every other row down by one. drop(0, 9) below undoes it,
		// and dropping 5 onto 5 changes nothing.
		drop(9, 0);
		assertEquals(names(9, 0, 2, 3, 4, 1, 5, 6, 7, 8), stored(504));
		drop(0, 9);
		drop(5, 5);
		List<String> expected = names(0, 2, 3, 4, 1, 5, 6, 7, 8, 9);
		assertEquals(expected, stored(504));

		// The fragment's in-memory entries must match the stored order, and each stored ListOrder
		// must equal its row index, 0 to 9.
		List<String> shown = new ArrayList<>();
		for (EntryBase entry : (List<EntryBase>) AppTestSupport.getField(fragment, "entries"))
			shown.add(entry.getValue("AudioName"));
		assertEquals(expected, shown);
		ArrayList<HashMap<String, String>> rows = DatabaseManager.getSingleton(main).requestDataBase(504, null);
		for (int i = 0; i < rows.size(); i++)
			assertEquals(Integer.toString(i), rows.get(i).get("ListOrder"));
	}

	@Test
	public void playRunsTheSelectedTracksInTheForegroundAndLoops() throws Exception
	{
		openMusicTab();
		// With nothing selected, play only shows a toast and leaves no service running.
		click(R.id.lay_lullaby_play);
		assertEquals(main.getString(R.string.str_first_select_music), ShadowToast.getTextOfLatestToast());
		assertNull(service);

		// Tapping 4 and then 1 makes the play order 4, 1, so the notification names track 4 first
		// and the list is hidden during playback.
		tap(4);
		tap(1);
		click(R.id.lay_lullaby_play);
		MediaPlayerService running = service.get();
		assertEquals(101, shadowOf(running).getLastForegroundNotificationId());
		Notification notification = shadowOf(running).getLastForegroundNotification();
		assertEquals(name(4), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(3, notification.actions.length);
		assertEquals(View.GONE, fragment.listView.getVisibility());
		assertPlaying(4, 1);
		// The service's own SimpleMediaPlayer gives the seek position, which follows the looper
		// clock: 400 ms of advance adds exactly 400.
		SimpleMediaPlayer songs = (SimpleMediaPlayer) AppTestSupport.getField(running, "player");
		int position = songs.getSeekPosition();
		AppTestSupport.advance(400);
		assertEquals(position + 400, songs.getSeekPosition());

		// The time into the track becomes position + 400 + (1000 - 390 - position) = 1010 ms, 10
		// ms past its end, so track 1 is now playing and the notification names it.
		AppTestSupport.advance(TRACK_MS - 390 - position);
		assertPlaying(1, 4);
		assertEquals(name(1), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Another 1010 ms ends track 1, the last one selected, and playback wraps back to track 4.
		AppTestSupport.advance(TRACK_MS + 10);
		assertPlaying(4, 1);

		// Stop makes the service stop itself, so runService drops the controller. The static
		// player stays set but silent, and the list and play button show again.
		click(R.id.lay_lullaby_stop);
		assertNull(service);
		assertTrue(shadowOf(running).isForegroundStopped());
		assertFalse(SimpleMediaPlayer.player.isPlaying());
		assertEquals(View.VISIBLE, fragment.listView.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lay_lullaby_play).getVisibility());

		// Started with nothing selected, the service plays nothing and names no track.
		tap(4);
		tap(1);
		// The start intent is sent directly because the play button refuses an empty selection.
		main.startService(new Intent(main, MediaPlayerService.class).setAction("com.soldavio.apps.contractiontimer.ACTION_STARTFOREGROUND"));
		runService();
		assertNull(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
		assertFalse(SimpleMediaPlayer.player.isPlaying());
	}

	@Test
	public void controlsWorkFromTheScreenAndTheNotification() throws Exception
	{
		openMusicTab();
		tap(0);
		tap(1);
		tap(2);
		click(R.id.lay_lullaby_play);

		// Pause shows the replay icon on screen and the play icon on the notification's middle
		// action.
		click(R.id.lay_lullaby_pause);
		assertFalse(SimpleMediaPlayer.player.isPlaying());
		assertEquals(R.drawable.button_icon_replay, shadowOf(fragment.pauseButton.getBackground()).getCreatedFromResId());
		assertEquals(android.R.drawable.ic_media_play, notification().actions[1].icon);
		sendAction(1);
		assertPlaying(0, 1);
		assertEquals(android.R.drawable.ic_media_pause, notification().actions[1].icon);

		// From track 1, with tracks 0 to 2 selected, two previous steps go to 0 and then wrap to
		// 2.
		sendAction(2);
		assertPlaying(1, 2);
		click(R.id.lay_lullaby_before);
		click(R.id.lay_lullaby_before);
		assertPlaying(2, 0);
		sendAction(0);
		assertPlaying(1, 2);
		click(R.id.lay_lullaby_next);
		assertPlaying(2, 0);

		// next while paused starts the next track, and the screen shows it playing
		click(R.id.lay_lullaby_pause);
		click(R.id.lay_lullaby_next);
		assertPlaying(0, 1);

		// A track picked by index while another is paused plays, on a new player; the old one is
		// released.
		click(R.id.lay_lullaby_pause);
		// The paused player is kept so its state can be checked after SimpleMediaPlayer.player has
		// been replaced.
		MediaPlayer paused = SimpleMediaPlayer.player;
		((SimpleMediaPlayer) AppTestSupport.getField(service.get(), "player")).play(2);
		assertTrue(SimpleMediaPlayer.player.isPlaying());
		assertEquals(new ClassicalMusicDefaultData().dataClassicalMusicFilePath[2], shadowOf(SimpleMediaPlayer.player).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
	}

	@Test
	public void anOffHookCallPausesPlayingMusicOnly() throws Exception
	{
		openMusicTab();
		TelephonyManager telephony = main.getSystemService(TelephonyManager.class);
		// A service that the system started again without an intent has nothing to pause.
		ServiceController<MediaPlayerService> restarted = Robolectric.buildService(MediaPlayerService.class).create();
		// A null intent, as when the system restarts the service, is started with id 1. The test
		// passes only if the later off-hook broadcast reaches that service without throwing.
		restarted.get().onStartCommand(null, 0, 1);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phoneStateChanged();
		restarted.destroy();

		tap(3);
		click(R.id.lay_lullaby_play);

		// A ringing phone leaves the music playing.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		phoneStateChanged();
		assertTrue(SimpleMediaPlayer.player.isPlaying());

		// Going off-hook pauses the music and hides the note image. A second off-hook broadcast
		// keeps it paused rather than resuming it.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phoneStateChanged();
		assertFalse(SimpleMediaPlayer.player.isPlaying());
		assertEquals(View.GONE, main.findViewById(R.id.fragment_menu_classical_music_layout_note_symboles_imageView).getVisibility());
		phoneStateChanged();
		assertFalse(SimpleMediaPlayer.player.isPlaying());
	}

	@Test
	public void exitingWhilePlayingStopsTheMusic() throws Exception
	{
		openMusicTab();
		tap(0);
		click(R.id.lay_lullaby_play);

		// Back shows the dialog tagged only_exit_noti, and its bottom-right button confirms the
		// exit.
		main.onBackPressed();
		AppTestSupport.idle();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("only_exit_noti");
		dialog.getDialog().findViewById(R.id.custom_dialog_bottom_right_btn).performClick();
		assertTrue(main.isFinishing());
		// Delivers whatever the exit sent to the service; afterwards no service is left and the
		// static running flag is cleared.
		runService();
		assertNull(service);
		assertFalse(MediaPlayerService.IS_SERVICE_RUNNING);
		assertFalse(SimpleMediaPlayer.player.isPlaying());
	}

	@Test
	public void previousAndNextWrapInTheFragmentAndTheService() throws Exception
	{
		openMusicTab();
		tap(5);
		click(R.id.lay_lullaby_play);
		// With one track selected, next and previous both stay on it, and the fragment's index
		// methods return 0.
		click(R.id.lay_lullaby_next);
		assertPlaying(5, 5);
		click(R.id.lay_lullaby_before);
		assertPlaying(5, 5);
		assertEquals(0, fragment.nextMusicPlaying());
		assertEquals(0, fragment.beforeMusicPlaying());
		click(R.id.lay_lullaby_stop);

		tap(6);
		tap(7);
		click(R.id.lay_lullaby_play);
		MediaPlayerService running = service.get();
		// Each call moves the current index and returns it. With three selected and starting at 0,
		// previous gives 2 by wrapping and then 1, and next gives 2 and then wraps to 0. The
		// fragment gives the same sequence.
		assertEquals(2, running.beforeMusicPlaying());
		assertEquals(1, running.beforeMusicPlaying());
		assertEquals(2, running.nextMusicPlaying());
		assertEquals(0, running.nextMusicPlaying());
		assertEquals(2, fragment.beforeMusicPlaying());
		assertEquals(1, fragment.beforeMusicPlaying());
		assertEquals(2, fragment.nextMusicPlaying());
		assertEquals(0, fragment.nextMusicPlaying());
	}

	private void openMusicTab() throws Exception
	{
		controller = AppTestSupport.startMain();
		main = controller.get();
		main.findViewById(R.id.main_layout_menu_button_classical_music).performClick();
		AppTestSupport.idle();
		// freshProcess put the music fragment at index 1 of FRAGMENTS.
		fragment = (MenuClassicalMusicFragment) ((List<?>) AppTestSupport.getStatic(MainActivity.class, "FRAGMENTS")).get(1);
	}

	private void tap(int position)
	{
		// Child views exist only for laid-out rows, so the child index is the list position minus
		// the first visible one. getChildAt returns null for a row that is not laid out.
		View row = fragment.listView.getChildAt(position - fragment.listView.getFirstVisiblePosition());
		fragment.listView.performItemClick(row, position, 0);
		AppTestSupport.idle();
	}

	private void drop(int from, int to)
	{
		// drag is called before drop, with the same two positions.
		fragment.drag(from, to);
		fragment.drop(from, to);
		AppTestSupport.idle();
	}

	private void click(int id)
	{
		main.findViewById(id).performClick();
		// Any click may start the service, so the started intents are delivered right after it.
		runService();
	}

	private void sendAction(int index) throws Exception
	{
		// The actions are used as: 0 goes back a track, 1 toggles pause and play, 2 goes forward.
		notification().actions[index].actionIntent.send();
		runService();
	}

	private void phoneStateChanged()
	{
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		AppTestSupport.idle();
	}

	private void runService()
	{
		// Lets posted handlers run first, so their startService calls are queued before the loop
		// reads them.
		AppTestSupport.idle();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			// Only the first intent builds a controller; later intents go to the same instance, so
			// its state carries over. After a self-stop, the next queued intent builds a new one.
			if (service == null)
				service = Robolectric.buildService(MediaPlayerService.class, intent).create();
			service.withIntent(intent).startCommand(0, ++startId);
			AppTestSupport.idle();
			if (shadowOf(service.get()).isStoppedBySelf())
			{
				service.destroy();
				service = null;
			}
		}
	}

	private Notification notification()
	{
		// Needs a running service; it reads the notification last passed to startForeground.
		return shadowOf(service.get()).getLastForegroundNotification();
	}

	/** The player plays track now of the list, and the screen shows it and the next one. */
	private void assertPlaying(int now, int next)
	{
		assertTrue(SimpleMediaPlayer.player.isPlaying());
		// The track is identified by the raw resource id the player was given.
		assertEquals(new ClassicalMusicDefaultData().dataClassicalMusicFilePath[now], shadowOf(SimpleMediaPlayer.player).getSourceResId());
		assertEquals(name(now), text(R.id.fragment_menu_classical_music_layout_now_classical_title_textview));
		assertEquals(name(next), text(R.id.fragment_menu_classical_music_layout_next_classical_title_textview));
		assertEquals(R.drawable.button_icon_pause, shadowOf(fragment.pauseButton.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, fragment.noteImage.getVisibility());
	}

	private String text(int id)
	{
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String name(int track)
	{
		// The track number indexes the default name array, which holds string resource ids.
		return main.getString(new ClassicalMusicDefaultData().dataClassicalMusicName[track]);
	}

	private List<String> names(int... tracks)
	{
		List<String> names = new ArrayList<>();
		for (int track : tracks)
			names.add(name(track));
		return names;
	}

	private List<String> rowTexts(int id, int rows)
	{
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows; i++)
			texts.add(((TextView) fragment.listView.getChildAt(i).findViewById(id)).getText().toString());
		return texts;
	}

	/** AudioName of the stored rows that request 504 (list order) or 508 (play order) reads. */
	private List<String> stored(int request)
	{
		List<String> names = new ArrayList<>();
		// Reads through the database singleton, so the rows come from storage and not from the
		// fragment.
		for (HashMap<String, String> row : DatabaseManager.getSingleton(RuntimeEnvironment.getApplication()).requestDataBase(request, null))
			names.add(row.get("AudioName"));
		return names;
	}
}
