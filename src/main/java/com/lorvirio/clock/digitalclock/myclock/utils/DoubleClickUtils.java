/*
 * Detects repeated taps by comparing the current time with one static timestamp. All three checks
 * share that timestamp, so a tap checked by one check affects the others.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

/**
 * 防止控件重复点击
 */
public class DoubleClickUtils {
  private static long mCurTime = 0;


  //点击开关
  public static boolean isDoubleClick () {
    long time = System.currentTimeMillis();
    // On the first call mCurTime is 0, so the gap equals the whole epoch time and never counts as
    // a repeat.
    long timeD = time - mCurTime;
    mCurTime = time;
    //控制点击开关的时间点  (不能太快也不能太慢)
    if (timeD < 300) { //与上一次点击的间隔小于300毫秒时视为重复点击
      // Resetting to 0 makes the next tap start fresh: taps at 0, 200 and 400 ms give false, true,
      // false.
      mCurTime = 0; //初始化时间
      return true;
    }
    return false;
  }

  public static boolean isDoubleClickToast() {
    long time = System.currentTimeMillis();
    long timeD = time - mCurTime;
    mCurTime = time;
    if (timeD < 2000) {
      mCurTime = 0;
      return true;
    }
    return false;
  }

  public static boolean isDoubleClickLong() {
    long time = System.currentTimeMillis();
    long timeD = time - mCurTime;
    // Unlike the other two checks, the time is stored only when the tap is not a repeat.
    if (timeD < 800) {
      mCurTime = 0;
      return true;
    }
    mCurTime = time;
    return false;
  }
}
