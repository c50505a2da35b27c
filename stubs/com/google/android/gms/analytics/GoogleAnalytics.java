/*
 * Stand-in for Google Analytics (an analytics service, not served here). It sends nothing: its
 * trackers write each hit to android.util.Log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private int logLevel;

	private GoogleAnalytics()
	{
	}

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Logger getLogger()
	{
		return new Logger()
		{
			@Override
			public void setLogLevel(int level)
			{
				logLevel = level;
			}
		};
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
