/*
 * Device stand-in: the MediaStore images table of a device with legacy storage, where an app
 * names a row's file by _data. Robolectric's own media provider refuses _data, as devices with
 * scoped storage do. The README's start and the tests register this one for MediaStore's authority.
 */
package com.mivorio.dev648834.app796582.devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class LegacyMediaStore extends ContentProvider {
    /** The _data of each row; a row's _id is its index plus one. */
    private final List<String> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows whose _data equals the one selection argument, or all rows. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection text and order are ignored, unlike a device's provider.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int row = 0; row < files.size(); row++) {
            if (selectionArgs == null || files.get(row).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {row + 1, files.get(row)});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        files.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes no rows, unlike a device's.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
