/*
 * Stand-in for Google Analytics' Tracker (an analytics service, not served here). It sends
 * nothing: each hit it is given is written to android.util.Log with the values set on it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
	public static final String TAG = "Analytics";

	private final Map<String, String> values = new HashMap<String, String>();

	Tracker(String trackingId)
	{
		values.put("&tid", trackingId);
	}

	public void enableExceptionReporting(boolean enable)
	{
	}

	public void enableAutoActivityTracking(boolean enable)
	{
	}

	public void set(String key, String value)
	{
		values.put(key, value);
	}

	public void setScreenName(String screenName)
	{
		set("&cd", screenName);
	}

	public void send(Map<String, String> hit)
	{
		Map<String, String> sent = new HashMap<String, String>(values);
		sent.putAll(hit);
		Log.i(TAG, sent.toString());
	}
}
