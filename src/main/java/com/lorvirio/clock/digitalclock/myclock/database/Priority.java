/*
 * Alarm categories in priority order, which is their declaration order; ordinal() follows that
 * order, so inserting or moving a constant shifts every later ordinal.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

/**
 * 优先级排序 按顺序排列
 */
public enum Priority {

    // 日程
    SCHEDULE,
    DRIVE_ANNUAL,
    // 服药
    MEDICINE,
    // 生日
    BIRTHDAY,
    // 纪念日
    ANNIVERSARY,
    // 喝水
    DRINK,
    // 起床
    WAKE,
    // 睡眠
    SLEEP,
    // 自定义
    CUSTOM,
    // 护眼
    RELAX_EYES,
    // 久坐
    SEDENTARY,
    // 就餐
    DINING,
    // 健身
    EXERCISE,
    // 问候
    GREETING,
    // 信用卡/花呗还款
    CREDIT_CARD_PAY,
}
