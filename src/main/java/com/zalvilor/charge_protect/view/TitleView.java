/*
 * Title bar with a settings icon that toggles a small popup; the popup's single item opens the
 * main app's settings page and closes the hosting screen. The popup content view is inflated once
 * and reused, while a new PopupWindow is built each time it opens.
 */
package com.zalvilor.charge_protect.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.zalvilor.charge_protect.ChargeProtectActivity;
import com.zalvilor.charge_protect.DimentionUtils;

public class TitleView extends RelativeLayout implements View.OnClickListener {

    private View mSettingIcon;
    private PopupWindow mPopupWindow;
    private View mPopupView;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up the top is padded by the status bar height before the content is
            // inflated.
            setPadding(0, DimentionUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        inflate(context, R.layout.part_title, this);
        mSettingIcon = findViewById(R.id.setting_icon);
        mSettingIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showSettingPop();
    }

    private void showSettingPop() {
        // A second tap on the icon while the popup shows closes it instead of opening another.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //在Activity destroy时，不弹 PopPopup ，否则报错，
            // Unable to add window -- token null is not valid; is your activity running?
            if(getContext() instanceof Activity && ((Activity)getContext()).isFinishing()) {
                return;
            }

            if(mPopupView == null) {
                mPopupView = inflate(getContext(), R.layout.pop_charge_setting, null);
                mPopupView.findViewById(R.id.setting_item).setOnClickListener(new SettingItemClickListener());
            }

            // The final true makes the window focusable, so it takes touches and the back key
            // while open.
            mPopupWindow = new PopupWindow(mPopupView, getResources().getDimensionPixelOffset(R.dimen.charge_setting_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);

            //不设置背景色点击外部无法隐藏popupwindow
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            // An x offset of icon width minus popup width lines up the popup's right edge with the
            // icon's, and a y offset of minus icon height lifts it from below the icon to the
            // icon's top; e.g. a 200-pixel popup and a 48-pixel icon give x = −152.
            mPopupWindow.showAsDropDown(mSettingIcon, -getResources().getDimensionPixelOffset(R.dimen.charge_setting_popup_width) + mSettingIcon.getWidth(), -mSettingIcon.getHeight());
        }
    }

    /**
     * Does nothing when no popup has been made yet or it is already hidden.
     */
    public void dismissItemPopup() {
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    class SettingItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // 跳转至主工程的设置页面
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.lorvirio.clock.digitalclock.myclock", "com.lorvirio.clock.digitalclock.myclock.MainActivity"));
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("step_to_setting_page",true);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            getContext().startActivity(intent);
            // The cast below requires this view to live in a ChargeProtectActivity; any other
            // context throws ClassCastException.
            dismissItemPopup();
            ((ChargeProtectActivity)getContext()).finish();
        }
    }
}
