/*
 * Drives the main activity under Robolectric through its tab pager, option layer, back-key
 * dialogs, ad strip and wake lock. Each test starts the screen through AppTestSupport and looks
 * dialogs up as fragments by tag, so a null lookup means that dialog is not showing. Input helpers
 * send clicks, key events or synthetic touch streams and then idle the main looper, so work the
 * screen posts has run before the next assertion. Launches are read by popping the next started
 * activity or service, so each check consumes the launch it expects. Use count and timer state
 * carry across starts within one test, and the rating and timer tests depend on that.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.soldavio.apps.contractiontimer.custom.CircleIndicator;
import com.soldavio.apps.contractiontimer.custom.CustomDialog;
import com.soldavio.apps.contractiontimer.custom.slidingLayer.SlidingLayer;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, option layer, back key and exit dialogs, ad strip and wake lock. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * Fragment tag of the exit dialog shown while no contraction is being timed; its left button
	 * closes it and keeps the app open.
	 */
	private static final String EXIT = "only_exit_noti";
	/**
	 * Tag of the exit dialog used while the timer runs: its left button leaves and keeps the timer
	 * for the next start, and its right button clears the timer and leaves.
	 */
	private static final String EXIT_RUNNING = "exit_noti";
	/**
	 * Tag of the rating prompt, which takes the exit dialog's place on back presses from the
	 * fourth start until its left button is used.
	 */
	private static final String RATE = "evaluate_app";

	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.freshProcess();
	}

	@Test
	public void tabsSwitchByButtonAndSwipeAndReportTheirScreenNames()
	{
		MainActivity main = AppTestSupport.startMain().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.container);
		View[] tabs = {main.findViewById(R.id.main_layout_menu_button_contractions_timer),
				main.findViewById(R.id.main_layout_menu_button_classical_music),
				main.findViewById(R.id.main_layout_menu_button_my_hospical_bag)};

		// Drags from 80% to 10% of the pager width, a leftward swipe, which must land on the next
		// page, 1.
		swipe(pager, 0.8f, 0.1f);
		assertTab(pager, tabs, 1);
		tabs[2].performClick();
		assertTab(pager, tabs, 2);
		tabs[0].performClick();
		assertTab(pager, tabs, 0);
		// A second click on the tab already shown keeps page 0, and the log check below shows it
		// sends no extra screen hit.
		tabs[0].performClick();
		assertTab(pager, tabs, 0);

		List<String> names = new ArrayList<String>();
		// Each Analytics log line carries the screen name after "&cd="; the regex keeps just that
		// word. A line without it stays whole and would fail the comparison.
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Analytics"))
			names.add(hit.msg.replaceAll(".*&cd=(\\w+).*", "$1"));
		assertEquals(Arrays.asList("MenuClassicalMusicFragment", "MenuMyHospitalBagFragment", "MenuContractionsTimerFragment"), names);
	}

	@Test
	public void optionLayerOpensClosesAndLinksToSisterAppAndPrivacyPolicy()
	{
		MainActivity main = AppTestSupport.startMain().get();
		SlidingLayer layer = (SlidingLayer) main.findViewById(R.id.slidingLayer1);
		View option = main.findViewById(R.id.main_layout_menu_button_option_menu);
		View sister = main.findViewById(R.id.main_layout_option_menu_apps_dontcrymybaby_btn);

		option.performClick();
		assertTrue(layer.isOpened());
		sister.performClick();
		// Nothing answers a launch intent for the sister package yet, so the click opens its store
		// page instead.
		assertEquals("market://details?id=com.example.babysoother", startedUri(main));
		main.findViewById(R.id.main_layout_option_menu_privacy_policy_btn).performClick();
		assertEquals("https://privacy.example/contractiontimer", startedUri(main));
		main.findViewById(R.id.main_layout_option_menu_back_button).performClick();
		assertFalse(layer.isOpened());

		option.performClick();
		// With the layer open, back only closes the layer and no exit dialog appears.
		main.onBackPressed();
		AppTestSupport.idle();
		assertFalse(layer.isOpened());
		assertNull(dialog(main, EXIT));

		// With the sister app installed, its item launches it.
		ComponentName app = new ComponentName("com.example.babysoother", "com.example.babysoother.Main");
		// The package manager needs both the activity and a MAIN/LAUNCHER filter on it before a
		// launch intent for that package resolves to it.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
		sister.performClick();
		assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
	}

	@Test
	public void backKeyExitDialogOpensBannerStorePageAndItsYesExitsStoppingMusic()
	{
		MainActivity main = AppTestSupport.startMain().get();
		main.findViewById(R.id.main_layout_menu_button_classical_music).performClick();
		ListView list = (ListView) main.findViewById(R.id.fragment_menu_classical_music_layout_listview);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		main.findViewById(R.id.lay_lullaby_play).performClick();
		// The first list item is played, which starts the music service in the foreground.
		// getNextStartedService pops that start, so the later check sees the stop.
		assertEquals("com.soldavio.apps.contractiontimer.ACTION_STARTFOREGROUND", shadowOf(main.getApplication()).getNextStartedService().getAction());

		main.onBackPressed();
		AppTestSupport.idle();
		// The exit dialog's pager holds a banner; tapping it opens a store page but leaves the
		// activity running.
		tap(dialog(main, EXIT).getDialog().findViewById(R.id.include_custom_dialog_images_and_text_viewpager));
		assertEquals("market://details?id=kr.example.dontcrymybaby", startedUri(main));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		AppTestSupport.idle();
		// The right button is yes: the activity finishes and the music service is told to leave
		// the foreground.
		click(dialog(main, EXIT), R.id.custom_dialog_bottom_right_btn);
		assertTrue(main.isFinishing());
		assertEquals("com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND", shadowOf(main.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void backKeyAsksForARatingFromTheFourthStartUntilAccepted()
	{
		// On each of three starts, back shows only the exit dialog, its no button keeps the app
		// open, and the activity is then torn down, so the next startMain is a new start.
		for (int start = 1; start <= 3; start++)
		{
			ActivityController<MainActivity> controller = AppTestSupport.startMain();
			controller.get().onBackPressed();
			AppTestSupport.idle();
			assertNull(dialog(controller.get(), RATE));
			click(dialog(controller.get(), EXIT), R.id.custom_dialog_bottom_left_btn);
			controller.pause().stop().destroy();
		}

		// On the fourth start, the rating prompt replaces the exit dialog.
		MainActivity main = AppTestSupport.startMain().get();
		main.onBackPressed();
		AppTestSupport.idle();
		assertNull(dialog(main, EXIT));
		// Dismissed by its close button or the back key, it comes back on the next back press.
		click(dialog(main, RATE), R.id.custom_dialog_title_cancel_button);
		main.onBackPressed();
		AppTestSupport.idle();
		// Back on the prompt itself only dismisses it and launches nothing.
		pressBack(dialog(main, RATE));
		assertNull(dialog(main, RATE));
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onBackPressed();
		AppTestSupport.idle();
		// The left button accepts: it opens the store page for this app's own package and does not
		// finish the activity.
		click(dialog(main, RATE), R.id.custom_dialog_bottom_left_btn);
		assertEquals("market://details?id=" + main.getPackageName(), startedUri(main));
		assertFalse(main.isFinishing());

		// Once accepted, the prompt stops appearing and back shows the exit dialog again.
		main.onBackPressed();
		AppTestSupport.idle();
		assertNull(dialog(main, RATE));
		assertNotNull(dialog(main, EXIT));
	}

	@Test
	public void storeLinksFallBackToTheWebStoreWithoutAStoreApp()
	{
		// A stored count of 3 makes this start the fourth, so the rating prompt is due on the
		// first back press that reaches the dialogs.
		DatabaseManager.getSingleton(RuntimeEnvironment.getApplication()).setApplicationUseCount(3);
		MainActivity main = AppTestSupport.startMain().get();
		// With activity checking on, a start that no activity can handle throws
		// ActivityNotFoundException instead of being recorded. Only the browser registered below
		// can answer, so store-scheme links have no handler.
		shadowOf(main.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);

		main.findViewById(R.id.main_layout_menu_button_option_menu).performClick();
		main.findViewById(R.id.main_layout_option_menu_apps_dontcrymybaby_btn).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.babysoother", startedUri(main));
		// The first back closes the option layer opened above; the second brings up the rating
		// prompt.
		main.onBackPressed();
		main.onBackPressed();
		AppTestSupport.idle();
		click(dialog(main, RATE), R.id.custom_dialog_bottom_left_btn);
		// The rating and banner fallbacks use http and the sister link uses https, which is why
		// the browser filter registers both schemes.
		assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(), startedUri(main));
		main.onBackPressed();
		AppTestSupport.idle();
		tap(dialog(main, EXIT).getDialog().findViewById(R.id.include_custom_dialog_images_and_text_viewpager));
		assertEquals("http://play.google.com/store/apps/details?id=kr.example.dontcrymybaby", startedUri(main));
	}

	@Test
	public void exitDialogButtonsKeepOrClearTheRunningTimer()
	{
		// Timer idle: "no" stays.
		ActivityController<MainActivity> controller = AppTestSupport.startMain();
		MainActivity main = controller.get();
		main.onBackPressed();
		AppTestSupport.idle();
		// With no running timer, the left button closes the dialog and the activity stays.
		click(dialog(main, EXIT), R.id.custom_dialog_bottom_left_btn);
		assertFalse(main.isFinishing());
		assertNull(dialog(main, EXIT));

		// Timer running: "no" exits and the next start continues the timer.
		Button start = (Button) main.findViewById(R.id.fragment_menu_contractions_time_layout_start_button);
		start.performClick();
		main.onBackPressed();
		AppTestSupport.idle();
		// With the timer running, the plain exit dialog is not used; the running-timer variant is
		// shown instead.
		assertNull(dialog(main, EXIT));
		click(dialog(main, EXIT_RUNNING), R.id.custom_dialog_bottom_left_btn);
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();

		controller = AppTestSupport.startMain();
		main = controller.get();
		// The timer outlived the exit, and the new start announces that with a toast.
		assertEquals(main.getString(R.string.str_continue_contraction_timer), ShadowToast.getTextOfLatestToast());

		// "yes" clears it and exits: the next start is idle.
		main.onBackPressed();
		AppTestSupport.idle();
		click(dialog(main, EXIT_RUNNING), R.id.custom_dialog_bottom_right_btn);
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();

		// Toasts are cleared first, so the null check proves this start shows no continue message.
		ShadowToast.reset();
		controller = AppTestSupport.startMain();
		main = controller.get();
		assertNull(ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		AppTestSupport.idle();
		assertNotNull(dialog(main, EXIT));

		// The dialog comes back whole when the screen is rebuilt.
		controller.recreate();
		AppTestSupport.idle();
		main = controller.get();
		Dialog exit = dialog(main, EXIT).getDialog();
		assertEquals(main.getString(R.string.str_dialog_exit_noti_body),
				((TextView) exit.findViewById(R.id.include_custom_dialog_images_and_text_textview)).getText().toString());
		assertEquals(View.GONE, exit.findViewById(R.id.custom_dialog_title_layout).getVisibility());
		assertEquals(1, ((ViewPager) exit.findViewById(R.id.include_custom_dialog_images_and_text_viewpager)).getAdapter().getCount());
		assertEquals(main.getString(R.string.str_no), ((Button) exit.findViewById(R.id.custom_dialog_bottom_left_btn)).getText().toString());
	}

	@Test
	public void bannerPagerLoopsAndAdvancesByItselfWithItsDots()
	{
		MainActivity main = AppTestSupport.startMain().get();
		// The dialog is built directly with three image resource IDs passed as strings, which
		// gives three pages and three dots.
		CustomDialog banner = new CustomDialog();
		ArrayList<String> images = new ArrayList<String>(Arrays.asList(Integer.toString(R.drawable.free_app_dont_cry_my_baby_image),
				Integer.toString(R.drawable.free_app_dont_cry_my_baby_image_en), Integer.toString(R.drawable.free_app_dont_cry_my_baby_image_ru)));
		banner.setTypeWithData(banner.IMAGES_TEXTVIEW, null, "", images, "no", "yes");
		banner.show(main.getSupportFragmentManager(), "banner");
		AppTestSupport.idle();
		ViewPager pager = (ViewPager) banner.getDialog().findViewById(R.id.include_custom_dialog_images_and_text_viewpager);
		ViewGroup dots = (ViewGroup) banner.getDialog().findViewById(R.id.include_custom_dialog_images_and_text_viewpager_indicator);

		assertEquals(3, dots.getChildCount());
		assertPage(pager, dots, 0);
		// The pager advances every 4000 ms: no change after 3000 ms, page 1 at 4000 ms, page 2 at
		// 8000 ms and back to 0 at 12000 ms.
		AppTestSupport.advance(3000);
		assertPage(pager, dots, 0);
		AppTestSupport.advance(1000);
		assertPage(pager, dots, 1);
		AppTestSupport.advance(4000);
		assertPage(pager, dots, 2);
		AppTestSupport.advance(4000);
		assertPage(pager, dots, 0);

		// A swipe moves one page and restarts the wait.
		AppTestSupport.advance(3000);
		// The swipe comes 3000 ms into a wait. The pager shows page 1, is still on 1 after 2000 ms
		// and reaches 2 after 4000 ms, so the wait counts from the swipe.
		swipe(pager, 0.9f, 0.1f);
		assertPage(pager, dots, 1);
		AppTestSupport.advance(2000);
		assertPage(pager, dots, 1);
		AppTestSupport.advance(2000);
		assertPage(pager, dots, 2);

		// Set up again, with the default dots, on a pager that is past its first page.
		((CircleIndicator) dots).configureIndicator(5, 5, 5);
		((CircleIndicator) dots).setViewPager(pager, 10, 4);
		// The new setup keeps the pager's current page and marks its dot.
		assertPage(pager, dots, 2);
	}

	@Test
	public void adStripIsRevealedWhenTheAdLoads()
	{
		MainActivity main = AppTestSupport.startMain().get();
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.lay_admob);
		// Once startup has idled, the strip is visible and holds the ad view as its first child.
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertTrue(strip.getChildAt(0) instanceof AdView);
	}

	@Test
	public void wakeLockIsHeldOnlyWhileTheScreenIsInFront()
	{
		ActivityController<MainActivity> controller = AppTestSupport.startMain();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		// Resume may take a new lock, so the latest one is read again.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private static CustomDialog dialog(MainActivity main, String tag)
	{
		// Returns null when no fragment has that tag, which the tests use to show that a dialog is
		// absent.
		return (CustomDialog) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void click(CustomDialog dialog, int id)
	{
		// Idling afterwards runs what the click posts, such as dismissing this dialog or showing
		// the next one.
		dialog.getDialog().findViewById(id).performClick();
		AppTestSupport.idle();
	}

	private static void pressBack(CustomDialog dialog)
	{
		// Both key events are sent because a dialog cancels on the up of a back key it saw go
		// down.
		dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppTestSupport.idle();
	}

	private static String startedUri(MainActivity main)
	{
		// Takes the next started activity off the queue, so each call sees a new launch; only
		// ACTION_VIEW launches pass.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static void assertTab(ViewPager pager, View[] tabs, int page)
	{
		// The loop also checks every tab's selected flag: only the tab for the current page may be
		// selected.
		assertEquals(page, pager.getCurrentItem());
		for (int i = 0; i < tabs.length; i++)
			assertEquals(i == page, tabs[i].isSelected());
	}

	private static void assertPage(ViewPager pager, ViewGroup dots, int page)
	{
		// The selected page's dot must have the focused background and every other dot the dim
		// one.
		assertEquals(page, pager.getCurrentItem());
		for (int i = 0; i < dots.getChildCount(); i++)
			assertEquals(i == page ? R.drawable.z_popup_btn_foc : R.drawable.z_popup_btn_dim,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
	}

	/** Drags across the pager from one fraction of its width to another, then lets it settle. */
	private static void swipe(View pager, float from, float to)
	{
		// For a pager 1000 px wide swiped from 0.8 to 0.1, the finger goes down at 800, moves in
		// ten steps of 70 px every 10 ms to 100, and lifts at 110 ms, all at mid-height. Idling
		// then lets the pager settle on a page.
		long time = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		float x0 = pager.getWidth() * from, x1 = pager.getWidth() * to;
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x1, y, 0));
		AppTestSupport.idle();
	}

	private static void tap(View view)
	{
		// Down and up at the view's centre, 50 ms apart and without movement.
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppTestSupport.idle();
	}
}
