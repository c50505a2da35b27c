/*
 * Sends Google Analytics hits through a single lazily created instance that wraps the
 * application's default Tracker. Each public method builds an event, exception or screen-view hit
 * with HitBuilders, fetches the tracker on every call and sends the hit only when the tracker is
 * non-null. When it is null the hit is silently dropped. A user ID set through setUserId stays on
 * the tracker and is attached to later hits.
 */
package com.soldavio.apps.contractiontimer.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soldavio.apps.contractiontimer.ContractionTimerApplication;
import com.soldavio.apps.contractiontimer.database.DatabaseManager;

public class GoogleAnalyticsUtility
{
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static GoogleAnalyticsUtility instance = null;
    private final String tag = GoogleAnalyticsUtility.class.getSimpleName();
    private DatabaseManager databaseManager;

    private GoogleAnalyticsUtility(){
        databaseManager = DatabaseManager.getSingleton(ContractionTimerApplication.getContext());
    }

    /**
     * The tracker is fetched on each send instead of being cached, so one that becomes available
     * later is picked up.
     */
    private Tracker getTracker(){
        return ContractionTimerApplication.getDefaultTracker();
    }

    public static GoogleAnalyticsUtility getInstance()
    {
        if(instance == null)
            instance = new GoogleAnalyticsUtility();

        return instance;
    }

    /**
     * Category, action and label are set as given; none of them is checked for null here.
     */
    public void sendEvent(String category, String action, String label)
    {
        HitBuilders.EventBuilder eventBuilder;
        Tracker tracker;
        eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);

        tracker = getTracker();

        if(tracker != null)
        {
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * Same as the three-argument version, plus a numeric event value attached to the hit.
     */
    public void sendEvent(String category, String action, String label, long value)
    {
        HitBuilders.EventBuilder eventBuilder;
        Tracker tracker;
        eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        eventBuilder.setValue(value);

        tracker = getTracker();

        if(tracker != null)
        {
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * The fatal flag marks whether the reported exception ended the app, as Analytics records it.
     */
    public void sendException(String description, boolean fatal)
    {
        HitBuilders.ExceptionBuilder exceptionBuilder;
        Tracker tracker;
        exceptionBuilder = new HitBuilders.ExceptionBuilder();
        exceptionBuilder.setDescription(description);
        exceptionBuilder.setFatal(fatal);

        tracker = getTracker();

        if(tracker != null)
        {
            tracker.send(exceptionBuilder.build());
        }
    }
    
    public void sendExceptionWithUserId(String description, boolean fatal)
    {
    }
    
    /**
     * setScreenName stays on the tracker, so later hits are also tagged with this screen until it
     * is changed.
     */
    public void setScreenName(String viewName)
    {
        HitBuilders.ScreenViewBuilder screenViewBuilder;
        Tracker tracker;
        screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        tracker = getTracker();

        if(tracker != null)
        {
            tracker.setScreenName(viewName);
            tracker.send(screenViewBuilder.build());
        }
    }
    
    public void setUserId(String userId)
    {
        HitBuilders.EventBuilder eventBuilder;
        Tracker tracker;
        tracker = getTracker();

        if(tracker != null)
        {
            // The "&uid" parameter is the Measurement Protocol user ID. Set on the tracker, it is
            // attached to every later hit, and a sign-in event is sent at once.
            tracker.set("&uid", userId);

            // send login event
            eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("UX").setAction("User Sign In");
            tracker.send(eventBuilder.build());
        }
    }
}
