/*
 * Base fragment that, on API levels above 19, gives its root view a top padding of the status bar
 * height and sets the other three paddings to zero.
 */
package com.lorvirio.clock.digitalclock.myclock;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.common.utils.DimensionUtils;

public class FullScreenFragment extends Fragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // On API 19 and below the view's padding is left unchanged.
        if (Build.VERSION.SDK_INT > 19) {
            if (view != null) {
                view.setPadding(0, DimensionUtils.STATUS_BAR_HEIGHT, 0, 0);
            }
        }
    }
}
