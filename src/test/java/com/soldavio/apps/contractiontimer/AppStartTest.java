/*
 * Checks a cold start from the intro screen to the main screen. After two seconds of main-looper
 * time the intro must have started MainActivity and be finishing. MainActivity, built from that
 * intent, must then show a pager with three pages on page 0, the contractions-timer tab selected
 * and not the music tab, and that tab's start button on screen.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Before
	public void setUp() throws Exception
	{
		AppTestSupport.freshProcess();
	}

	@Test
	public void introLeadsToMainActivityWithThreeTabs()
	{
		Activity intro = Robolectric.setupActivity(IntroActivity.class);
		// Moves the main looper's clock 2000 ms forward so the intro's delayed work has run before
		// its next started activity is read.
		AppTestSupport.advance(2000);
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// Builds the activity from the intent the intro started, so whatever the intro put in it
		// reaches MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Lets the work MainActivity posted during setup run before its views are checked.
		AppTestSupport.idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.container);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.main_layout_menu_button_contractions_timer).isSelected());
		assertFalse(main.findViewById(R.id.main_layout_menu_button_classical_music).isSelected());
		assertTrue(main.findViewById(R.id.fragment_menu_contractions_time_layout_start_button).isShown());
	}
}
