/*
 * Holds one static Firebase Analytics instance and hands out EventSender objects bound to it. init
 * must run first, or every sender gets null and cannot send.
 */
package com.lorvirio.clock.digitalclock.myclock.common.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Null until init is called.
     */
    private static FirebaseAnalytics mFireBaseAnalytics;

    public static void init(Context context){
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static EventSender getEventSender(Event event){
        return new EventSender(mFireBaseAnalytics,event);
    }

    public static EventSender getEventSender(String eventName){
        return new EventSender(mFireBaseAnalytics,eventName);
    }

}
