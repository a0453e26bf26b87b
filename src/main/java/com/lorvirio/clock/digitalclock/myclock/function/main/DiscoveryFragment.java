/*
 * Presents a discovery page with an auto-scrolling banner of three images, matching dots and a
 * title, above a set of item views that each open ClockManageActivity for one alarm type.
 * onViewCreated builds the banner images first, then binds the views, the pager adapter and the
 * click listeners. Scrolling follows the fragment's state: it starts on onStart when visible and
 * whenever the fragment is shown, and stops when it is hidden and on onStop. Each item click calls
 * toManagePage with its AlarmType, and most clicks first send their own analytics event.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.adapter.AutoScrollViewPagerAdapter;
import com.lorvirio.clock.digitalclock.myclock.common.analytics.Analytics;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.function.manage.ClockManageActivity;
import com.lorvirio.clock.digitalclock.myclock.view.AutoScrollViewPager;
import com.lorvirio.clock.digitalclock.myclock.view.DiscoveryItemView;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends EventFullScreenFragment implements View.OnClickListener {

    private DiscoveryItemView getUpBtn;
    private DiscoveryItemView healthSleepBtn;
    private DiscoveryItemView customBtn;
    private DiscoveryItemView scheduleBtn;

    private AutoScrollViewPager bannerPager;
    private List<ImageView> images;
    private List<ImageView> dotImageList;
    /**
     * Index of the dot currently marked as selected, so the next page change can unmark it.
     */
    private int oldPosition;
    private TextView bannerTitle;
    /**
     * Banner order: index i here must match dot i in dotImageList and case i in
     * refreshBannerTitle.
     */
    private int drawableIds[] = new int[]{R.drawable.img_for_birthday, R.drawable.img_for_wedding, R.drawable.img_for_card};
    /**
     * Created with the fragment, so the same listener object is registered each time the view is
     * built.
     */
    private AutoScrollViewPager.OnPageSelectLister onPageSelectLister = new BannerPageSelectListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because initView passes images to the pager adapter.
        initData();
        initView(view);
    }

    private void initData() {
        images = new ArrayList<>();
        for(int drawableId : drawableIds){
            // Makes one new ImageView per drawable; images is rebuilt each time the view is
            // created.
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(drawableId);
            images.add(imageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment still gets onStart, so scrolling starts here only when the fragment is
        // shown; onHiddenChanged starts it later otherwise.
        if(isVisible()) {
            bannerPager.startScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super is called so the base class still records the stay time on hide and show.
        super.onHiddenChanged(hidden);
        if (hidden) {
            bannerPager.stopScroll();
        } else {
            bannerPager.startScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops scrolling on every onStop, whether the fragment is hidden or not.
        bannerPager.stopScroll();
    }

    private void initView(View view){
        bannerPager = view.findViewById(R.id.discovery_viewpager);
        customBtn = view.findViewById(R.id.discovery_custom);
        healthSleepBtn = view.findViewById(R.id.discovery_health_sleep);
        getUpBtn = view.findViewById(R.id.discovery_getup);
        scheduleBtn = view.findViewById(R.id.discovery_schedule);
        bannerTitle = view.findViewById(R.id.banner_title);
        dotImageList = new ArrayList<>();
        dotImageList.add(view.findViewById(R.id.point_img_1));
        dotImageList.add(view.findViewById(R.id.point_img_2));
        dotImageList.add(view.findViewById(R.id.point_img_3));

        AutoScrollViewPagerAdapter baseViewPagerAdapter = new AutoScrollViewPagerAdapter(getContext());
        // The pager is set to item 0 before the adapter is attached; oldPosition, the first marked
        // dot and the title are then all read from the current item.
        bannerPager.setCurrentItem(0);
        bannerPager.initData();
        bannerPager.setPageChangeListener(onPageSelectLister);
        bannerPager.setAdapter(baseViewPagerAdapter);
        baseViewPagerAdapter.setDatas(images);
        // Seeds oldPosition so the first onSelect unmarks the dot that is marked just below.
        oldPosition = bannerPager.getCurrentItem();
        // The current item must be between 0 and 2, since only three dots exist.
        dotImageList.get(bannerPager.getCurrentItem()).setBackgroundResource(R.drawable.banner_selected);
        refreshBannerTitle(bannerPager.getCurrentItem());

        customBtn.setOnClickListener(this);
        healthSleepBtn.setOnClickListener(this);
        getUpBtn.setOnClickListener(this);
        scheduleBtn.setOnClickListener(this);

        view.findViewById(R.id.discovery_drink).setOnClickListener(this);
        view.findViewById(R.id.discovery_medicine).setOnClickListener(this);
        view.findViewById(R.id.discovery_relax_eyes).setOnClickListener(this);
        view.findViewById(R.id.discovery_sit_too_long).setOnClickListener(this);
        view.findViewById(R.id.discovery_best_dining).setOnClickListener(this);
        view.findViewById(R.id.discovery_exercise).setOnClickListener(this);
        view.findViewById(R.id.discovery_greenting).setOnClickListener(this);
        view.findViewById(R.id.discovery_creditcard_pay).setOnClickListener(this);
    }

    private void refreshBannerTitle(int index){
        // Any index other than 0, 1 or 2 leaves the title as it was.
        switch (index) {
            case 0:
                bannerTitle.setText(getString(R.string.banner_for_birthday));
                break;
            case 1:
                bannerTitle.setText(getString(R.string.banner_for_wedding));
                break;
            case 2:
                bannerTitle.setText(getString(R.string.banner_for_card));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each listed id opens the manage page for its type, and every case except
        // discovery_schedule sends an event first; any id not listed does nothing.
        switch(v.getId()){
            case R.id.discovery_best_dining: {
                Analytics.getEventSender("discover_dinning_click").sendEvent();
                toManagePage(AlarmType.DINING);
                break;
            }
            case R.id.discovery_creditcard_pay: {
                Analytics.getEventSender("discover_credit_card_click").sendEvent();
                toManagePage(AlarmType.CREDITCARDPAY);
                break;
            }
            case R.id.discovery_custom:
                Analytics.getEventSender("discover_custon_click").sendEvent();
                toManagePage(AlarmType.CUSTOM);
                break;
            case R.id.discovery_drink:{
                Analytics.getEventSender("discover_drink_click").sendEvent();
                toManagePage(AlarmType.DRINK);
                break;
            }
            case R.id.discovery_exercise:{
                Analytics.getEventSender("discover_exercise_click").sendEvent();
                toManagePage(AlarmType.EXERCISE);
                break;
            }
            case R.id.discovery_getup:
                Analytics.getEventSender("discover_getup_click").sendEvent();
                toManagePage(AlarmType.WAKE);
                break;
            case R.id.discovery_greenting:{
                Analytics.getEventSender("discover_greeting_click").sendEvent();
                toManagePage(AlarmType.GREETING);
                break;
            }
            case R.id.discovery_health_sleep:
                Analytics.getEventSender("discover_sleep_click").sendEvent();
                toManagePage(AlarmType.SLEEP);
                break;
            case R.id.discovery_medicine: {
                Analytics.getEventSender("discover_medicine_click").sendEvent();
                toManagePage(AlarmType.MEDICINE);
                break;
            }
            case R.id.discovery_relax_eyes: {
                Analytics.getEventSender("discover_eyes_click").sendEvent();
                toManagePage(AlarmType.RELAXEYES);
                break;
            }
            case R.id.discovery_schedule:
                toManagePage(AlarmType.SCHEDULE);
                break;
            case R.id.discovery_sit_too_long:{
                Analytics.getEventSender("discover_sedentary_click").sendEvent();
                toManagePage(AlarmType.SEDENTARY);
                break;
            }
        }
    }

    class BannerPageSelectListener implements AutoScrollViewPager.OnPageSelectLister {

        @Override
        public void onSelect(int position) {
            //每次滚动到一个图片的时候， 底部导航页标签样式的改变
            dotImageList.get(position).setBackgroundResource(R.drawable.banner_selected);
            // position and oldPosition must each index one of the three dots, or get throws.
            dotImageList.get(oldPosition).setBackgroundResource(R.drawable.banner_unselected);
            // Remembered so the next call knows which dot to unmark.
            oldPosition = position;
            refreshBannerTitle(position);
        }
    }

    private void toManagePage(AlarmType type) {
        // Builds the intent through ClockManageActivity.getCreateIntent with the chosen type and
        // starts it from the host activity.
        getActivity().startActivity(ClockManageActivity.getCreateIntent(getActivity(), type));
    }

    @Override
    protected String getEventName() {
        // Name under which the base class reports this fragment's stay time.
        return "view_discovery_stay";
    }
}
