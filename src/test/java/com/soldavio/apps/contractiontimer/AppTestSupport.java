/*
 * Robolectric helpers shared by the app's tests, in two groups. Reflection helpers read and write
 * private fields, both static and per instance. Looper helpers let work posted to the main thread
 * run: idle runs what is due now, and advance moves the looper's clock forward so delayed posts
 * fire too. Tests call one of them after each action, so handlers have run before the asserts.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Fragment;
import android.os.Looper;

import com.soldavio.apps.contractiontimer.custom.SimpleMediaPlayer;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicDefaultData;
import com.soldavio.apps.contractiontimer.service.MediaPlayerService;
import com.soldavio.apps.contractiontimer.util.GoogleAnalyticsUtility;
import com.soldavio.apps.contractiontimer.util.Utility;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers. Robolectric keeps static fields from one test to the next, where a device would
 * start a new process: freshProcess clears them, so each test starts like a new launch.
 */
public final class AppTestSupport
{
	private AppTestSupport()
	{
	}

	/**
	 * Needed for the cast of the FRAGMENTS list read through reflection.
	 */
	@SuppressWarnings("unchecked")
	public static void freshProcess() throws Exception
	{
		setStatic(DatabaseManager.class, "singleton", null);
		setStatic(GoogleAnalyticsUtility.class, "instance", null);
		setStatic(ClassicalMusicDefaultData.class, "instance", null);
		setStatic(Utility.class, "wakeLock", null);
		setStatic(Utility.class, "toast", null);
		// These statics are public and are reset directly; the private ones above go through
		// setStatic.
		MediaPlayerService.IS_SERVICE_RUNNING = false;
		MediaPlayerService.mPlayIndex = 0;
		SimpleMediaPlayer.player = null;
		// MainActivity's static FRAGMENTS list is refilled with three new fragments, so no
		// fragment keeps views or state from an earlier test. The music fragment sits at index 1,
		// where ClassicalMusicTest reads it back.
		ArrayList<Fragment> fragments = (ArrayList<Fragment>) getStatic(MainActivity.class, "FRAGMENTS");
		fragments.clear();
		fragments.add(new MenuContractionsTimerFragment());
		fragments.add(new MenuClassicalMusicFragment());
		fragments.add(new MenuMyHospitalBagFragment());
	}

	/** Starts MainActivity and lets its posted work (the ad load among it) run. */
	public static ActivityController<MainActivity> startMain()
	{
		// setup takes the activity through create, start and resume and makes it visible; idle
		// then runs what those steps posted.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void advance(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static Object getStatic(Class<?> type, String name) throws Exception
	{
		// getDeclaredField finds only fields declared by that class itself, not inherited ones.
		// The null owner works because the field is static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Reads a field of any access level from an object, including one declared by a superclass.
	 */
	public static Object getField(Object owner, String name) throws Exception
	{
		Class<?> type = owner.getClass();
		while (true)
		{
			try
			{
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			}
			catch (NoSuchFieldException e)
			{
				// Climbs one class up on each miss. Once past Object, the last
				// NoSuchFieldException is rethrown.
				type = type.getSuperclass();
				if (type == null)
					throw e;
			}
		}
	}
}
