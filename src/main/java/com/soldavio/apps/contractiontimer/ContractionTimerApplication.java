/*
 * Application subclass that stores itself in a static field in onCreate so getContext can hand out
 * the application context, and lazily builds one shared Google Analytics Tracker on first request.
 * It also defines intent action strings and a foreground notification id as public constants.
 */
package com.soldavio.apps.contractiontimer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ContractionTimerApplication extends Application
{
	public static final String ACTION_CLASSICAL_MUSIC_PLAY = "com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PLAY";
	public static final String ACTION_CLASSICAL_MUSIC_PAUSE = "com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PAUSE";
	public static final String ACTION_CLASSICAL_MUSIC_NEXT = "com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_NEXT";
	public static final String ACTION_CLASSICAL_MUSIC_PREV = "com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_PREV";
	public static final String ACTION_CLASSICAL_MUSIC_STOP = "com.soldavio.apps.contractiontimer.ACTION_CLASSICAL_MUSIC_STOP";
	
	public static final String ACTION_GOTO_MAIN = "com.soldavio.apps.contractiontimer.ACTION_GOTO_MAIN";
	public static final String ACTION_LIST_POSITION_REFRESH = "com.soldavio.apps.contractiontimer.ACTION_LIST_POSITION_REFRESH";
	
	/**
	 * Matches the platform's phone state broadcast action string.
	 */
	public static final String ACTION_READ_PHONE = "android.intent.action.PHONE_STATE";
	
	public static final String ACTION_STARTFOREGROUND = "com.soldavio.apps.contractiontimer.ACTION_STARTFOREGROUND";
	public static final String ACTION_STOPFOREGROUND = "com.soldavio.apps.contractiontimer.ACTION_STOPFOREGROUND";
	/**
	 * Not final, so any code can reassign this id at runtime.
	 */
	public static int NOTIFICATION_FOREGROUND_SERVICE = 101;
	
	/**
	 * Null until onCreate runs; getContext returns null before that.
	 */
	private static Context appContext;
	
	private static Tracker defaultTracker;
	public static Context getContext()
	{
		return appContext;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = this;
	}
	
	/**
	 * Synchronized and static so concurrent first calls build only one tracker; it dereferences
	 * appContext directly, so it must not be called before onCreate has run.
	 */
	public synchronized static Tracker getDefaultTracker()
	{
        if (defaultTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);

            // Turns on verbose analytics logging only when the app is built debuggable.
            if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            	analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
            
            // The property id comes from a string resource; the tracker then reports uncaught
            // exceptions and activity views automatically.
            defaultTracker = analytics.newTracker(appContext.getResources().getString(R.string.googleAnalytics_PROPERTY_ID));
            defaultTracker.enableExceptionReporting(true);
            defaultTracker.enableAutoActivityTracking(true);
        }
        
        return defaultTracker;
    }
}
