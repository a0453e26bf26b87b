/*
 * Common base for the fragments shown by MainActivity. On attach it casts the host to
 * MainActivity, initializes the preferences and caches the theme number in numberTheme for
 * subclasses. Subclasses set rootView themselves in onCreateView.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.activities.MainActivity;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IConstant;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IStyleConstants;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils.SharedPreferencesFile;

public class BaseFragment extends Fragment implements IConstant, IStyleConstants {
    protected MainActivity listenerActivity;
    protected View rootView;
    protected int numberTheme;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // MainActivity.
        listenerActivity = (MainActivity) activity;
        SharedPreferencesFile.initSharedReferences(listenerActivity);
        numberTheme = SharedPreferencesFile.getNumberThemeApp();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
