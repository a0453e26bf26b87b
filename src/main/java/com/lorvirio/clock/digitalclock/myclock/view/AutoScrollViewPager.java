package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Banner pager that turns to the next page every few seconds while started, going from the last
 * page back to the first, and reports each page it lands on to its OnPageSelectLister.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL_MS = 3000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPageSelectLister mPageSelectLister;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            mHandler.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public interface OnPageSelectLister {
        void onSelect(int position);
    }

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands every page change, by the user or by the timer, on to the OnPageSelectLister.
     */
    public void initData() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mPageSelectLister != null) {
                    mPageSelectLister.onSelect(position);
                }
            }
        });
    }

    public void setPageChangeListener(OnPageSelectLister lister) {
        mPageSelectLister = lister;
    }

    public void startScroll() {
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, SCROLL_INTERVAL_MS);
    }

    public void stopScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }
}
