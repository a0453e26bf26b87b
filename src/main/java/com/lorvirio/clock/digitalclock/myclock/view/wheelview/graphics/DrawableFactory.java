/*
 * Picks the background drawable for a wheel view by skin. The sizes and style are passed through
 * to the chosen class; skin must be non-null, since equals is called on it.
 */
package com.lorvirio.clock.digitalclock.myclock.view.wheelview.graphics;

import android.graphics.drawable.Drawable;

import com.lorvirio.clock.digitalclock.myclock.view.wheelview.widget.WheelView;

public class DrawableFactory {

    /**
     * Create a wheel drawable
     * @param skin
     * @param width
     * @param height
     * @param style
     * @param wheelSize
     * @param itemH
     * @return
     */
    public static Drawable createDrawable(WheelView.Skin skin, int width, int height, WheelView.WheelViewStyle style,
                                          int wheelSize, int itemH) {
        Drawable d = null;
        if (skin.equals(WheelView.Skin.Common)) {
            d = new CommonDrawable(width, height, style, wheelSize, itemH);
        } else if (skin.equals(WheelView.Skin.Holo)) {
            d = new HoloDrawable(width, height, style, wheelSize, itemH);
        } else {
            // Any skin other than Common or Holo falls back to WheelDrawable, which takes only
            // width, height and style, not wheelSize or itemH.
            d = new WheelDrawable(width, height, style);
        }
        return d;
    }
}
