/*
 * Color resource arrays for background, bar, text and toolbar. Each array holds one entry, so only
 * index 0 exists.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces;

import com.lorvirio.clock.digitalclock.myclock.R;

public interface IStyleConstants {
    int[] COLOR_BACKGROUND = {
        R.color.theme_1_color_tool_bar
    };

    int[] COLOR_BAR = {
            R.color.app_theme_color
    };

    int[] COLOR_TEXT = {
            R.color.white,
    };

    int[] COLOR_TOOL_BAR = {
        R.color.app_theme_color
    };
}
