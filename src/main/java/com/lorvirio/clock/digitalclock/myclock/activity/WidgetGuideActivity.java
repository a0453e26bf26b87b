/*
 * Explains home-screen widgets: the action bar gets a back icon and title, and the try-it-now
 * button sends the user to the launcher home screen, closes this guide and logs an analytics
 * event. On each resume a runnable is queued on the activity's handler for 3000 ms later, gated by
 * the fbshow flag.
 */
package com.lorvirio.clock.digitalclock.myclock.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;

public class WidgetGuideActivity extends Activity {

    boolean fbshow = true;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (fbshow) {
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            //noinspection ConstantConditions
            actionBar.setIcon(R.drawable.rc_back_black);
            actionBar.setTitle(R.string.widget_page_title);
            actionBar.setHomeButtonEnabled(true);
        }

        setContentView(R.layout.activity_widget_guide);
        findViewById(R.id.try_it_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ACTION_MAIN intent with CATEGORY_HOME resolves to the device's home launcher,
                // taking the user out of the app.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                // finish only schedules teardown, so the analytics event below is still sent.
                finish();
                Analytics.getEventSender("settings_widget_try_click").sendEvent();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts another copy of the runnable, so several resumes within 3 s queue
        // several runs.
        handler.postDelayed(runnable, 3000);
    }

}
