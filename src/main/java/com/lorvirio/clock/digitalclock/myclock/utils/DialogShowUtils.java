/*
 * Decides whether a rating or attention dialog should show by consulting counter methods on the
 * CommonConfig singleton. Each check calls them in a fixed order and && short-circuits, so the
 * second counter method runs only when the first returns true, and the clicked flag is read only
 * when both do.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;

public class DialogShowUtils {
    public static boolean isScheduleShowDialog() {
        // True only when both counter methods return true and the like-us flag has not been set.
        return (CommonConfig.getInstance(ClockApplication.mApp).increaseScheduleCount() &&
                CommonConfig.getInstance(ClockApplication.mApp).increaseDialogCount()) &&
                !CommonConfig.getInstance(ClockApplication.mApp).getIsLikeUsClicked();
    }

    public static boolean isAlarmRateDialog() {
        return (CommonConfig.getInstance(ClockApplication.mApp).increaseAlarmCount() &&
                CommonConfig.getInstance(ClockApplication.mApp).increaseDialogCount()) &&
                !CommonConfig.getInstance(ClockApplication.mApp).getIsLikeUsClicked();
    }

    public static boolean isAttentionDialog() {
        // Uses separate attention counters and the not-show-again flag in place of the like-us
        // flag.
        return (CommonConfig.getInstance(ClockApplication.mApp).increaseAttentionAlarmCount() &&
                CommonConfig.getInstance(ClockApplication.mApp).isAttentionDialogCountUnderLimit()) &&
                !CommonConfig.getInstance(ClockApplication.mApp).getAttentionDialogNotShowAgainClicked();
    }
}
