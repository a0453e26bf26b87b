/*
 * Stores typed settings in a private SharedPreferences file, passing each value in and out as a
 * String, with a numeric code choosing its type: 1 boolean, 2 int, 3 long, 4 string. getInstance
 * keeps one shared object, but the constructor is public, so other instances on the same file can
 * also be made. Writes use apply, so they are saved in the background.
 */
package com.lorvirio.clock.digitalclock.myclock.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigFactory {
    private static final String SP_NAME = "config";
    /**
     * Built on the first getInstance call with that call's context. Contexts passed to later calls
     * are ignored.
     */
    private static ConfigFactory mInstance;
    private SharedPreferences mPref;

    public static synchronized ConfigFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ConfigFactory(context);
        }
        return mInstance;
    }

    public ConfigFactory(Context context) {
        mPref = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // what: 1 boolean, 2 int, 3 long, 4 string
    public void setData(String key, String value,int what) {
        // Value is parsed for the chosen type. With what = 2 and value = "abc", Integer.valueOf
        // throws. An unknown what writes nothing.
        SharedPreferences.Editor edit = mPref.edit();
        switch (what) {
            case 1:
                edit.putBoolean(key, Boolean.valueOf(value));
                break;

            case 2:
                edit.putInt(key, Integer.valueOf(value));
                break;

            case 3:
                edit.putLong(key, Long.valueOf(value));
                break;
            case 4:
                edit.putString(key,value);
                break;
            default:
                break;
        }
        edit.apply();
    }

    /**
     * what is a decimal string parsed by Integer.valueOf, so a non-numeric code throws. A missing
     * key or an unknown code returns null. For a stored int 5 read with "2", the result is "5".
     * Reading a key with the code of a different type than the one it was stored with throws
     * ClassCastException.
     */
    public String getData(String key, String what) {
        String res = null;
        if (mPref.contains(key)) {
            switch (Integer.valueOf(what)) {
                case 4:
                    res = "" + mPref.getString(key, null);
                    break;
                case 2:
                    res = "" + mPref.getInt(key, 0);
                    break;
                case 3:
                    res = "" + mPref.getLong(key, 0);
                    break;
                case 1:
                    // The default of true is never used, because this branch runs only when the
                    // key exists.
                    res = "" + mPref.getBoolean(key, true);
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Returns whether the key was stored before it was removed.
     */
    public boolean removeData(String key) {
        // Checked before the removal, since contains would report false once the remove is
        // applied.
        boolean had = mPref.contains(key);
        mPref.edit().remove(key).apply();
        return had;
    }
}
