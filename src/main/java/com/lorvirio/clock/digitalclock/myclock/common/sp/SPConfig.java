package com.lorvirio.clock.digitalclock.myclock.common.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class SPConfig {
    /**
     * Static, so each new SPConfig overwrites it for all instances, but the value depends only on
     * the package name.
     */
    private static String URI_CONFIG;
    private ContentResolver mCR;

    public SPConfig(Context context){
        URI_CONFIG = "content://" +context.getPackageName()+".config";
        mCR = context.getContentResolver();
    }
    private synchronized String queryProvider(String key, String what) {
        String result = "";
        try{
            result = mCR.getType(Uri.parse(URI_CONFIG + "/" + key + "/" + what));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A failed insert is printed and swallowed, so the caller is not told that the value was not
     * saved.
     */
    private synchronized void updateValue(String key, String value, String what) {
        try{
            ContentValues cv =new ContentValues();
            cv.put("config_key",key);
            cv.put("config_value",value);
            cv.put("config_what",what);
            mCR.insert(Uri.parse(URI_CONFIG),cv);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other calls, this one is not wrapped in a try, so provider errors reach the
     * caller. Returns true when at least one row matched the key.
     */
    public synchronized boolean deleteKey(String key) {
        return mCR.delete(Uri.parse(URI_CONFIG),"config_key = ?",new String[]{key})>0;
    }

    /**
     * Boolean.parseBoolean gives true only for "true", ignoring case, so any other non-empty reply
     * yields false rather than the default.
     */
    public boolean getBoolean(String key, boolean defalt) {
        String ret = queryProvider(key, "1");
        if (!TextUtils.isEmpty(ret)) {
            defalt = Boolean.parseBoolean(ret);
        }
        return defalt;
    }

    public String getString(String key, String defalt) {
        String ret = queryProvider(key, "4");
        if (!TextUtils.isEmpty(ret)) {
            defalt = ret;
        }
        return defalt;
    }

    /**
     * A non-empty reply that is not a number makes parseInt throw NumberFormatException to the
     * caller.
     */
    public int getInt(String key, int defalt) {
        String ret = queryProvider(key, "2");
        if (!TextUtils.isEmpty(ret)) {
            defalt = Integer.parseInt(ret);
        }
        return defalt;
    }

    public long getLong(String key, long defalt) {
        String ret = queryProvider(key, "3");
        if (!TextUtils.isEmpty(ret)) {
            defalt = Long.parseLong(ret);
        }
        return defalt;
    }

    public  void putString(String key, String value) {
        updateValue(key, value, "4");
    }

    public  void putInt(String key, int value) {
        // Numbers and booleans are stored as text, so 42 becomes "42" and true becomes "true".
        updateValue(key, value + "", "2");
    }

    public  void putLong(String key, long value) {
        updateValue(key, value + "", "3");
    }

    public  void putBoolean(String key, boolean value) {
        updateValue(key, value + "", "1");
    }


}
