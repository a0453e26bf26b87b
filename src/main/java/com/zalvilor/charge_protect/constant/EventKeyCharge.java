/*
 * String constants used as keys on the charge-protection screen, one per screen shown, setting or
 * shortcut tapped, swipe or guide; the class holds no state or methods.
 */
package com.zalvilor.charge_protect.constant;

/**
 * 充电保护
 */
public class EventKeyCharge {

    /**
     * Each value is the exact key text. Names and values do not always match letter for letter, so
     * search for the value itself when tracing a key.
     */
    public static final String QUICKCHARGE = "quickcharge";
    public static final String QUICKCHARGE_SHOW_SUCCESS = "quickcharge_show";
    public static final String QUICKCHARGE_SETTING_CKICK = "quickcharge_setting_ckick";
    public static final String QUICKCHARGE_SETTING_SHOW = "quickcharge_setting_show";
    public static final String QUICCHARGE_CLEAN_CLICK = "quickcharge_clean_click";
    public static final String QUICCHARGE_CAMERA_CLICK = "quiccharge_camera_click";
    public static final String QUICCHARGE_BOOST_CLICK = "quiccharge_boost_click";
    public static final String QUICCHARGE_MV_CLICK = "quiccharge_mv_click";
    public static final String QUICKCHARGE_SWIPE_SUCESS = "quickcharge_swipe_sucess";
    public static final String QUICKCHARGE_INSERT_GUIDE = "quickcharge_insert_guide";
    public static final String QUICKCHARGE_BOOST_SHOW = "quickcharge_boost_show";
}
