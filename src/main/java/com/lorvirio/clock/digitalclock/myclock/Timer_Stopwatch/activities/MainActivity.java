/*
 * Hosts one content frame in which fragments are swapped, starting with the splash fragment on a
 * fresh launch. onCreate initializes the shared preferences before building the toolbar, because
 * setStyle reads the theme number from them. showFragment records the fragment in a static field,
 * hides the toolbar only while the splash fragment is current, and replaces the frame contents.
 * Back presses go to StartAppAd first and then to the default handling.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments.SplashFragment;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IStyleConstants;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils.SharedPreferencesFile;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class MainActivity extends AppCompatActivity implements IStyleConstants {
    boolean fbshow = true;
    Handler handler = new Handler();
    private Toolbar toolbar;
    /**
     * Holds the last fragment passed to showFragment; being static, it is shared by every instance
     * of this activity.
     */
    private static Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Must run before initView, because setStyle reads the theme index from the preferences.
        SharedPreferencesFile.initSharedReferences(this);

        initView();
        // A recreated screen keeps the fragment that the fragment manager restored.
        if (savedInstanceState == null) {
            showFragment(SplashFragment.newInstance());
        }
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        setStyle();
    }
    private void setStyle() {
        getWindow().getDecorView().setBackgroundColor(getResources()
                .getColor(COLOR_BAR[SharedPreferencesFile.getNumberThemeApp()]));
        findViewById(R.id.root);
        // The toolbar always gets the fixed app_theme_color resource, whatever the theme number
        // is.
        toolbar.setBackgroundResource(R.color.app_theme_color);
    }

    public void showFragment(Fragment fragment) {
        currentFragment = fragment;
        // Only the splash fragment hides the toolbar; any other fragment makes it visible again.
        if (currentFragment instanceof SplashFragment) {
            visibilityToolBar(View.GONE);
        } else {
            visibilityToolBar(View.VISIBLE);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // for example when the splash fragment's delayed switch fires while the app is in the
        // background; that change may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }


    private void visibilityToolBar(int visibility) {
        // Guards calls made before initView has found the toolbar.
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {

        // The ad library sees the back press before the default handling finishes the activity.
        StartAppAd.onBackPressed(MainActivity.this);
        super.onBackPressed();


    }

}
