/*
 * Backs a three-page banner pager whose page views come from setDatas. Tapping a page logs a click
 * event with its position and opens the clock editor in create mode for the alarm type mapped to
 * that page. instantiateItem and destroyItem add and remove the same list entry for a position,
 * and isViewFromObject matches by identity because that view is the page key.
 */
package com.lorvirio.clock.digitalclock.myclock.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;

import java.util.List;

/**
 * 自动滚动viewpager的adapter
 *
 */

public class AutoScrollViewPagerAdapter extends PagerAdapter {

    /**
     * Null until setDatas is called; it must hold at least VIEW_PAGER_COUNT views before the pager
     * asks for pages, or instantiateItem fails.
     */
    private List<ImageView> imageViewList = null;

    /**
     * getCount returns this fixed number whatever the list's size.
     */
    private static final int VIEW_PAGER_COUNT = 3;

    private Context mContext;

    public static final int POSITION_BIRTHDAY_DAY = 0;
    public static final int POSITION_WEDDING_DAY = 1;
    public static final int POSITION_FORCARD_DAY = 2;

    private String EVENT_BANNER_CLICK_ID = "discover_banna_click";

    public AutoScrollViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return VIEW_PAGER_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The listener captures this page's position, so a tap on page 2 maps to
        // DRIVE_ANNUAL_INSPECTION.
        imageViewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toSpecialClock(position);
            }
        });

        container.addView(imageViewList.get(position));
        return imageViewList.get(position);
    }

    private void toSpecialClock(final int postion){
        // ANNIVERSARY is the fallback for any position outside 0 to 2, the same as position 1.
        AlarmType type = AlarmType.ANNIVERSARY;
        switch (postion){
            case POSITION_BIRTHDAY_DAY:
                type = AlarmType.BIRTHDAY;
                break;
            case POSITION_WEDDING_DAY:
                type = AlarmType.ANNIVERSARY;
                break;
            case POSITION_FORCARD_DAY:
                type = AlarmType.DRIVE_ANNUAL_INSPECTION;
                break;
        }

        addBannerClickAnalytics(postion);
        mContext.startActivity(ClockManageActivity.getCreateIntent(mContext,type));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViewList.get(position));
    }

    public void setDatas(List<ImageView> drawables) {
        this.imageViewList = drawables;
    }

    /**
     * position
     * case POSITION_BIRTHDAY_DAY:
     POSITION_FORCARD_DAY:
     POSITION_WEDDING_DAY:
     * @param position
     */
    private void addBannerClickAnalytics(final int position) {
        // The raw position is sent as the type parameter, for example 0 for the birthday page.
        Analytics.getEventSender(EVENT_BANNER_CLICK_ID)
                .addParam("type", position)
                .sendEvent();
    }

}
