/*
 * A media content provider for tests. Every query, whatever its URI, projection or selection,
 * returns one row whose _data column holds the static path, so any picture the app picks resolves
 * to that file. Writes change nothing and return null or zero.
 */
package com.lin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

/** The device's picture gallery: every picture it lists is the file at {@link #path}. */
public class Gallery extends ContentProvider {
    /**
     * Static, so a test can set it before the app queries. If it is unset, the row's _data is
     * null.
     */
    static String path;

    /**
     * Query ignores the URI, so the id at its end has no effect on the file that is returned.
     */
    static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
        cursor.addRow(new Object[] {path});
        return cursor;
    }

    /** A picture file handed to the camera is scanned in as it is. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return new Bundle();
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
