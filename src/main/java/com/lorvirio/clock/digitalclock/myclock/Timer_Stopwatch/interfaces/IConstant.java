/*
 * Shared constants for the pager tabs, string keys, and the tick loop that the timing service
 * runs.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces;

import com.lorvirio.clock.digitalclock.myclock.R;

public interface IConstant {

    int[] ID_STRING_TITLE_PAGER = {R.string.title_pager_stopwatch, R.string.title_pager_timer};

    /**
     * Positions 0 and 1 index the titles in ID_STRING_TITLE_PAGER.
     */
    int PAGER_STOPWATCH_POSITION = 0;
    int PAGER_TIMER_POSITION = 1;
    int PAGER_MORE_APPS_POSITION = 2;

    String KEY_CUURENT_STOPWATCH = "CURRENT_STOPWATCH";
    String KEY_LAP_LIST = "LAP_LIST";

    /**
     * Since its accuracy is 0.01 seconds,it marks once for every 0.1 second
     */
    long FREQUENCY = 100;

    /**
     * Message code that the service's TimeHandler posts and cancels for each tick.
     */
    int TICK_WHAT = 2;

}
