/*
 * Main screen after the splash: a ViewPager whose tabs are linked to a TabLayout, filled by
 * PagerAdapter with the stopwatch and timer pages. It also hides the host's share button and the
 * up arrow.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.adapters.PagerAdapter;

public class MainFragment extends BaseFragment {
    private TabLayout tabLayout;

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The action bar can be absent, so it is checked before use.
        if (listenerActivity.getSupportActionBar() != null) {
            listenerActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Inflated without a parent, so the root layout's parameters are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.main_fragment, null);
        initView();
        return rootView;
    }

    private void initView() {
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        // The share button is looked up in the activity's views, not in rootView; if it is not
        // there, findViewById returns null and this line throws.
        getActivity().findViewById(R.id.btn_share).setVisibility(View.GONE);
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        // The child fragment manager makes the pages belong to this fragment instead of to the
        // activity.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), listenerActivity);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two pages, so both pages stay created while the user
        // switches tabs, and the stopwatch page keeps its service binding.
        viewPager.setOffscreenPageLimit(3);
        // Builds one tab per adapter page, using getPageTitle for the labels.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setStyle();
    }

    @SuppressLint("ResourceType")
    private void setStyle() {
        // Unselected tabs are dark gray and the selected tab is white.
        tabLayout.setTabTextColors(getResources().getColor(android.R.color.darker_gray), getResources().getColor(android.R.color.white));
    }
}
