/*
 * Stand-in for Google Analytics' HitBuilders (an analytics service, not served here): each
 * builder collects the hit's fields into a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders collect fields in a map, with the hit type under "&t" first, and build returns a copy.
 * The library's builders have many more setters than these few.
 */
public class HitBuilders
{
	protected static class HitBuilder<T extends HitBuilder>
	{
		private final Map<String, String> fields = new HashMap<String, String>();

		protected HitBuilder(String type)
		{
			fields.put("&t", type);
		}

		@SuppressWarnings("unchecked")
		protected T set(String key, String value)
		{
			fields.put(key, value);
			return (T) this;
		}

		public Map<String, String> build()
		{
			return new HashMap<String, String>(fields);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder>
	{
		public EventBuilder()
		{
			super("event");
		}

		public EventBuilder setCategory(String category)
		{
			return set("&ec", category);
		}

		public EventBuilder setAction(String action)
		{
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label)
		{
			return set("&el", label);
		}

		public EventBuilder setValue(long value)
		{
			return set("&ev", Long.toString(value));
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder>
	{
		public ExceptionBuilder()
		{
			super("exception");
		}

		public ExceptionBuilder setDescription(String description)
		{
			return set("&exd", description);
		}

		public ExceptionBuilder setFatal(boolean fatal)
		{
			return set("&exf", fatal ? "1" : "0");
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder>
	{
		public ScreenViewBuilder()
		{
			super("screenview");
		}
	}
}
