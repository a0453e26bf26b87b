/*
 * Base activity that lets content draw under the status bar; onCreate applies the window setup
 * once, so subclasses get it by calling super.onCreate.
 */
package com.lorvirio.clock.digitalclock.myclock.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvirio.clock.digitalclock.myclock.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(getWindow());
    }


    protected void setStatusBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the layout extends under the status bar, and the system-bar background
            // flag lets setStatusBarColor take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 23) {
                // From API 23 this call replaces the flags set above and adds dark status bar
                // icons for the theme-colored bar; API 21 and 22 get a black bar instead.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(getResources().getColor(R.color.app_theme_color));
            } else {
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
        }
    }
}
