/*
 * Answers questions about the device's default language by comparing
 * Locale.getDefault().getLanguage() with fixed two-letter codes, builds a date string with a
 * localized month name, and sets the 12-hour preference for some languages. Each check reads the
 * current default locale on every call, so results follow a locale change without any cached
 * state.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LanguageUtils {
    private static final String LANGUAGE_OF_ARAB = "ar";
    private static final String LANGUAGE_OF_PERSIA = "fa";
    private static final String LANGUAGE_OF_URDU = "ur";
    private static final String LANGUAGE_OF_RUSSIAN = "ru";
    private static final String LANGUAGE_OF_UKRAINE = "uk";
    private static final String LANGUAGE_OF_SPAIN = "es";
    private static final String LANGUAGE_OF_JAPANESE = "ja";
    private static final String LANGUAGE_OF_GERMAN = "de";

    public static boolean isArab() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_ARAB);
    }

    /**
     * Groups Arabic, Persian and Urdu, returning true for any of the three, while isArab() is true
     * for Arabic alone.
     */
    public static boolean isArabStyle() {
        String language = Locale.getDefault().getLanguage();
        return language.equals(LANGUAGE_OF_ARAB)
                || language.equals(LANGUAGE_OF_PERSIA)
                || language.equals(LANGUAGE_OF_URDU);
    }

    /**
     * Formats the calendar with the pattern from R.string.date_for_dial_custom, turns each
     * underscore into a space, then replaces each percent sign with a name from R.array.month;
     * Calendar.MONTH is zero-based, so March (2) picks the array's third entry, and the array
     * needs at least twelve entries.
     */
    public static String parseArabDate(Context context, Calendar calendar) {
        String format = context.getResources().getString(R.string.date_for_dial_custom);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format,
                Locale.getDefault());
        String s = simpleDateFormat.format(calendar.getTime());
        s = s.replaceAll("_", " ");
        s = s.replace("%", context.getResources().getStringArray(R.array.month)[calendar.get(Calendar.MONTH)]);
        return s;
    }

    public static boolean isAMPutAheadCountries() {
        String language = Locale.getDefault().getLanguage();
        return false;
    }

    public static boolean isSpain() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_SPAIN);
    }

    public static boolean isJapanese() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_JAPANESE);
    }

    public static boolean isGerman() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_GERMAN);
    }

    /**
     * Arabic turns 12-hour display on and German turns it off; any other language leaves the
     * stored setting as it is.
     */
    public static void initLanguage(Context mContext) {
        if (isArab()) {
            CommonConfig config = new CommonConfig(mContext);
            config.setTwelveHours(true);
        } else if (isGerman()) {
            CommonConfig config = new CommonConfig(mContext);
            config.setTwelveHours(false);
        }
    }

    public static boolean isRussian() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_RUSSIAN);
    }

    public static boolean isUkraine() {
        return Locale.getDefault().getLanguage().equals(LANGUAGE_OF_UKRAINE);
    }
}
