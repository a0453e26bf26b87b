package com.lorvirio.clock.digitalclock.myclock.common.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * The settings store behind SPConfig, at authority "<package>.config": getType reads a value
 * (content://<package>.config/<key>/<what>), insert writes one and delete removes one, each handed
 * on to ConfigFactory. query and update are not used.
 */
public class ConfigProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private ConfigFactory getFactory() {
        return ConfigFactory.getInstance(getContext());
    }

    /**
     * Returns the stored value as text, or null when the key is absent.
     */
    @Override
    public String getType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return getFactory().getData(segments.get(0), segments.get(1));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getFactory().setData(values.getAsString("config_key"), values.getAsString("config_value"),
                Integer.parseInt(values.getAsString("config_what")));
        return uri;
    }

    /**
     * selectionArgs[0] is the key ("config_key = ?").
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFactory().removeData(selectionArgs[0]) ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
