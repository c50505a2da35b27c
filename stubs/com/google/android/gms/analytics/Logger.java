/*
 * Stand-in for Google Analytics' Logger (an analytics service, not served here).
 */
package com.google.android.gms.analytics;

public interface Logger
{
	void setLogLevel(int level);

	final class LogLevel
	{
		public static final int VERBOSE = 0;
	}
}
