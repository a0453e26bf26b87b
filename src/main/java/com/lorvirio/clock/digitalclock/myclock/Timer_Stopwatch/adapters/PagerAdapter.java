/*
 * Supplies the two tab pages, a stopwatch and a timer, and creates a new fragment each time
 * getItem is asked for one. Page titles are string resource ids from ID_STRING_TITLE_PAGER,
 * indexed by position. FragmentStatePagerAdapter keeps the saved state of pages it removes.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments.StopwatchFragment;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.fragments.TimerFragment;
import com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces.IConstant;

public class PagerAdapter extends FragmentStatePagerAdapter implements IConstant {
    /**
     * Must match the cases handled in getItem and the number of entries in ID_STRING_TITLE_PAGER.
     */
    private static final int PAGE_COUNT = 2;
    private Context context;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case PAGER_STOPWATCH_POSITION:
                fragment = StopwatchFragment.newInstance();
                break;
            case PAGER_TIMER_POSITION:
                fragment = TimerFragment.newInstance();
                break;
            default:
                // A position that matches neither constant returns null.
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the title array directly, so the array needs at least PAGE_COUNT
        // entries.
        return context.getString(ID_STRING_TITLE_PAGER[position]);
    }

}
