/*
 * Builds and reads a weekly repeat mask held in an int: each day constant, numbered like
 * Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), owns bit (day − 1), and 0 (DISPOSAL) means no
 * repeat. Instances are fluent builders whose getRepeatType yields the mask; the static helpers
 * test a mask and describe it as text or as a padded binary string.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RepeatType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {}

    public static final int DISPOSAL = 0;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;
    public static final int SATURDAY = 7;
    public static final int SUNDAY = 1;

    /**
     * Shifted left by (day − 1): Sunday is bit 0 (value 1), Monday bit 1 (value 2), Saturday bit 6
     * (value 64).
     */
    private static final int MASK = 1;
    private int repeatType;

    public static RepeatType create() {
        return new RepeatType();
    }

    /**
     * Replaces the whole mask, unlike addRepeatType which ORs one day in.
     */
    public RepeatType setRepeatType(@TYPE int type) {
        this.repeatType = type;
        return this;
    }

    public RepeatType setRepeatEveryday() {
        // Sets all seven bits, giving 127 whatever was set before.
        addRepeatType(MONDAY).addRepeatType(TUESDAY)
                .addRepeatType(WEDNESDAY).addRepeatType(THURSDAY)
                .addRepeatType(FRIDAY).addRepeatType(SATURDAY)
                .addRepeatType(SUNDAY);
        return this;
    }

    public RepeatType setRepeatWorkday() {
        // ORs Monday to Friday, bits 1 to 5 (2+4+8+16+32 = 62); weekend bits already set stay set.
        addRepeatType(MONDAY).addRepeatType(TUESDAY)
                .addRepeatType(WEDNESDAY).addRepeatType(THURSDAY)
                .addRepeatType(FRIDAY);
        return this;
    }

    public RepeatType setRepeatWeekend() {
        // ORs Sunday (1) and Saturday (64), giving 65 from an empty mask.
        addRepeatType(SATURDAY).addRepeatType(SUNDAY);
        return this;
    }

    public RepeatType removeRepeatType(@TYPE int type) {
        // DISPOSAL and other non-positive values leave the mask unchanged; removing TUESDAY from
        // 62 clears value 4 and leaves 58.
        if(type > 0) {
            repeatType &= ~(MASK << (type - 1));
        }
        return this;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public RepeatType addRepeatType(@TYPE int type) {
        // Adding DISPOSAL is a no-op and cannot clear the mask; setRepeatType(0) does that.
        if(type != DISPOSAL) {
            repeatType |= (MASK << (type - 1));
        }
        return this;
    }

    public static boolean isRepeatEveryday(int repeatType) {
        return isRepeat(repeatType, MONDAY)
                && isRepeat(repeatType, TUESDAY)
                && isRepeat(repeatType, WEDNESDAY)
                && isRepeat(repeatType, THURSDAY)
                && isRepeat(repeatType, FRIDAY)
                && isRepeat(repeatType, SATURDAY)
                && isRepeat(repeatType, SUNDAY);
    }

    public static boolean isRepeat(int repeatType,@TYPE int type) {
        boolean result = false;
        // A day counts as repeated when its bit is set; DISPOSAL instead matches only a mask that
        // is exactly 0.
        if(type != DISPOSAL) {
            int maskType = (MASK << (type -1));
            if((repeatType & maskType) == maskType) {
                result = true;
            }
        }else {
            if(repeatType == DISPOSAL) {
                result = true;
            }
        }
        return result;
    }

    public static int[] getWeekSequence(int weekDay) {
        // Returns the seven weekdays starting at weekDay and wrapping after Saturday: for 3,
        // (3+7+i) % 7 gives 3,4,5,6,0→7,1,2.
        if(weekDay <= 0 || weekDay > 7) {
            throw new IllegalArgumentException("week day must be 1~7");
        }
        int[] result = new int[7];
        for(int i=0;i<7;++i) {
            int day = (weekDay + 7 + i) % 7;
            if(day == 0) {
                day = 7;
            }
            result[i] = day;
        }
        return result;
    }

    private static boolean isRepeatWeekDay(int repeatType) {
        return isRepeat(repeatType, MONDAY)
                && isRepeat(repeatType, TUESDAY)
                && isRepeat(repeatType, WEDNESDAY)
                && isRepeat(repeatType, THURSDAY)
                && isRepeat(repeatType, FRIDAY)
                && !isRepeat(repeatType, SATURDAY)
                && !isRepeat(repeatType, SUNDAY);
    }

    private static boolean isRepeatWeekend(int repeatType) {
        return !isRepeat(repeatType, MONDAY)
                && !isRepeat(repeatType, TUESDAY)
                && !isRepeat(repeatType, WEDNESDAY)
                && !isRepeat(repeatType, THURSDAY)
                && !isRepeat(repeatType, FRIDAY)
                && isRepeat(repeatType, SATURDAY)
                && isRepeat(repeatType, SUNDAY);
    }

    /**
     * 获取重复类型的字符串表示
     */
    public static String weekStringOfRepeatType(Context context,int repeatType) {
        String result;
        // The array is read with Sunday at index 0 and Monday to Saturday at 1 to 6, that is day
        // constant − 1.
        String[] WEEKS = context.getResources().getStringArray(R.array.array_week_of_day);
        // Everyday is tested first, then exactly Monday to Friday, then exactly the weekend; any
        // other mask, including 0, lists its days Monday first and Sunday last, each followed by a
        // space.
        if(isRepeatEveryday(repeatType)) {
            result = context.getResources().getString(R.string.repeat_type_every);
        }else if(isRepeatWeekDay(repeatType)) {
            result = context.getResources().getString(R.string.repeat_type_weekday);
        }else if(isRepeatWeekend(repeatType)) {
            result = context.getResources().getString(R.string.repeat_type_weekend);
        }else {
            result = "";
            if(isRepeat(repeatType, MONDAY)) {
                result += WEEKS[1] + " ";
            }
            if(isRepeat(repeatType, TUESDAY)) {
                result += WEEKS[2] + " ";
            }
            if(isRepeat(repeatType, WEDNESDAY)) {
                result += WEEKS[3] + " ";
            }
            if(isRepeat(repeatType, THURSDAY)) {
                result += WEEKS[4] + " ";
            }
            if(isRepeat(repeatType, FRIDAY)) {
                result += WEEKS[5] + " ";
            }
            if(isRepeat(repeatType, SATURDAY)) {
                result += WEEKS[6] + " ";
            }
            if(isRepeat(repeatType, SUNDAY)) {
                result += WEEKS[0] + " ";
            }
            // The trailing space is cut; a result of two characters or fewer, which covers an
            // empty list, becomes an empty string.
            if(result.length() > 2) {
                result = result.substring(0, result.length() - 1);
            }else {
                result = "";
            }
        }
        return result;
    }

    /**
     * 获取一个重复类型的二进制字符串表示
     */
    public static String getBinaryStringType(@TYPE int type) {
        // Left-pads to seven digits, so Saturday is the first character and Sunday the last: 62
        // gives "0111110". Masks wider than seven bits are neither padded nor cut.
        String s = Integer.toBinaryString(type);
        StringBuilder additional = new StringBuilder();
        for(int i=0,max=7 - s.length();i<max;++i) {
            additional.append("0");
        }
        additional.append(s);
        return additional.toString();
    }

    private static final String TAG = RepeatType.class.getSimpleName();

}
