/*
 * The first screen after the splash: one entry for each of the app's screens that nothing else
 * opens (the clock, the stopwatch and timer, the countdown).
 */
package com.lorvirio.clock.digitalclock.myclock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.function.count.TimerCountActivity;

public class Start_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // All three buttons share this activity as their click listener, so onClick tells them
        // apart by view id; a tap on any other id does nothing.
        findViewById(R.id.start_clock).setOnClickListener(this);
        findViewById(R.id.start_stopwatch).setOnClickListener(this);
        findViewById(R.id.start_countdown).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_clock:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.start_stopwatch:
                // The stopwatch screen's class is also called MainActivity, so it is written with
                // its full package name to keep it apart from the clock's MainActivity in this
                // package.
                startActivity(new Intent(this, com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity.class));
                break;
            case R.id.start_countdown:
                startActivity(new Intent(this, TimerCountActivity.class));
                break;
        }
    }
}
