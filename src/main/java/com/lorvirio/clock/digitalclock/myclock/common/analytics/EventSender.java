/*
 * Builds one analytics event as a name plus a Bundle of parameters, then logs it to Firebase and
 * to the local log. Callers chain addParam calls on a sender from Analytics and finish with
 * sendEvent. Parameters past the tenth are dropped with a warning.
 */
package com.lorvirio.clock.digitalclock.myclock.common.analytics;

import android.os.Bundle;

import com.lorvirio.clock.digitalclock.myclock.common.utils.CommonLog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class EventSender {

    private static final String TAG = "EventSender" ;
    private String mEvent;
    private Bundle mParams = new Bundle();
    private FirebaseAnalytics mFireBaseAnalytics;

    public EventSender(FirebaseAnalytics firebaseAnalytics,Event event) {
        mFireBaseAnalytics=firebaseAnalytics;
        mEvent = event.getEventName();
    }

    public EventSender(FirebaseAnalytics firebaseAnalytics,String eventName){
        mFireBaseAnalytics=firebaseAnalytics;
        mEvent = eventName;
    }

    /**
     * Replaces the name and starts a fresh, empty Bundle, so parameters added for the previous
     * event do not carry over.
     */
    public EventSender setEvent(String eventName){
        mEvent = eventName;
        mParams = new Bundle();
        return this;
    }

    public String getEvent(){
        return mEvent;
    }

    public EventSender addParam(String parameter, String value){

        if(checkParamSize()){
            mParams.putString(parameter, value);
        }
        return this;
    }

    public EventSender addParam(String parameter, int value){

        if(checkParamSize()){
            mParams.putInt(parameter, value);
        }
        return this;
    }

    /**
     * Allows a put only while fewer than ten entries are stored. With ten already present, the
     * next put is refused and a warning is logged, even when it would overwrite an existing key.
     */
    private boolean checkParamSize(){
        if(!(mParams.size() < 10)){
            CommonLog.w(TAG,mEvent +"  --->"+" add fail : the params of the event is exceed 10");
            return false;
        }
        return true;
    }

    /**
     * The Bundle is not cleared after sending, so a second call sends the same parameters again.
     */
    public void sendEvent(){
        if(mFireBaseAnalytics!=null){
            mFireBaseAnalytics.logEvent(mEvent, mParams);
            logEvent();
        }else{
            CommonLog.e(TAG,"send failed : firebase is null");

        }
    }

    private void logEvent(){
        CommonLog.i(TAG,"event : "+mEvent+"   ;params :"+mParams.toString());
    }
}
