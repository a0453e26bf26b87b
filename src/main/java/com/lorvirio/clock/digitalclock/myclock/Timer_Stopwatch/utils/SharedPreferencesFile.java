/*
 * Static holder for the app's private SharedPreferences, which store one theme number.
 * initSharedReferences must run before the getter or the setter.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {

    private static SharedPreferences sPref;

    private static final String APP_SHARED_PREFS = "SharedPreferencesFile";

    private static final String NUMBER_THEME_APP = "NUMBER_THEME_APP";

    /**
     * Opens the file once; later calls keep the first instance whatever context they pass.
     */
    public static void initSharedReferences(Context context) {
        if(sPref == null){
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    public static int getNumberThemeApp() {
        // A missing value and a negative stored value both read as 0.
        return sPref.getInt(NUMBER_THEME_APP, 0) >= 0 ? sPref.getInt(NUMBER_THEME_APP, 0) : 0;
    }

    public static void setNumberThemeApp(int number) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt(NUMBER_THEME_APP, number);
        // commit writes the change synchronously.
        editor.commit();
    }

}
