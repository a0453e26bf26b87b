/*
 * Shows the splash layout and, 1500 ms later, asks MainActivity to replace it with MainFragment.
 * onDestroy removes the pending runnable so the switch does not fire after the fragment is gone.
 * MainActivity hides the toolbar while this fragment is current.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;

public class SplashFragment extends BaseFragment {
    //handler to change from this fragment to main fragment after some delay time
    private Handler changeFragmentHandler;
    //Runnable to change from this fragment to main fragment after some delay time
    private Runnable changeFragmentRunnable;

    public static Fragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.splash_fragment, null);
        initView();
        return rootView;
    }

    void initView() {
        // A Handler created on the main thread posts to the main looper, so the runnable calls
        // showFragment on the UI thread.
        changeFragmentHandler = new Handler();
        changeFragmentRunnable = new Runnable() {
            @Override
            public void run() {
                listenerActivity.showFragment(MainFragment.newInstance());
            }
        };

        // The delay is counted from the moment the view is created.
        changeFragmentHandler.postDelayed(changeFragmentRunnable, 1500);
        setStyle();
    }
    private void setStyle(){
    }

    @Override
    public void onDestroy() {
        // The handler is still null if the view was never created.
        if (changeFragmentHandler != null) {
            changeFragmentHandler.removeCallbacks(changeFragmentRunnable);
        }
        super.onDestroy();
    }
}
