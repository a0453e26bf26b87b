/*
 * Shows a fixed attention screen from its layout, with a back icon and title in the action bar;
 * tapping the home button closes the activity, and every other menu item gets the default
 * handling.
 */
package com.lorvirio.clock.digitalclock.myclock.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.lorvirio.clock.digitalclock.myclock.R;

public class AttentionActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_attention);


        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so the bar is set up only
        // when one exists.
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.rc_back_black);
            actionBar.setTitle(R.string.setting_item_attention);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
