/*
 * Times how long a fragment stays visible and reports that time under the name getEventName
 * returns. The start mark is reset on onStart and whenever the fragment is shown; the event is
 * sent on hide, or on onStop if the fragment is still visible. stay_time is the milliseconds since
 * the mark, so a fragment shown at 1000 and hidden at 6000 reports "5000".
 */
package com.lorvirio.clock.digitalclock.myclock.function.main;

import com.lorvirio.clock.digitalclock.myclock.FullScreenFragment;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;

public abstract class EventFullScreenFragment extends FullScreenFragment {
    private long visibleTimeStamp;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            sendStayEvent();
        } else {
            visibleTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleTimeStamp = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A fragment hidden before it stops has already reported on hide, so it does not report
        // again here.
        if(isVisible()) {
            sendStayEvent();
        }
    }

    protected void sendStayEvent() {
        Analytics.getEventSender(getEventName())
                .addParam("stay_time", String.valueOf(System.currentTimeMillis() - visibleTimeStamp))
                .sendEvent();
    }

    protected abstract String getEventName();
}
