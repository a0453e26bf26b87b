/*
 * The first screen after the splash: one entry for each of the app's screens that nothing else
 * opens.
 */
package com.lorvirio.clock.digitalclock.myclock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Start_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }
}
