/*
 * Acts as the phone's media store in tests. Every query returns a one-column "_data" cursor with
 * one row per entry in PATHS, in list order, whatever the uri, projection, selection or sort. Type
 * lookups answer "image/png", and writes store nothing.
 */
package com.caltadex.fogmap.community;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's media store in tests: lists the image files put in PATHS. */
public class Photos extends ContentProvider {
    /**
     * Static, so paths put here before a screen queries stay until a test changes the list.
     */
    static final List<String> PATHS = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // "_data" is the media store's file path column, the column readers of this cursor use.
        MatrixCursor c = new MatrixCursor(new String[]{"_data"});
        for (String p : PATHS) {
            c.addRow(new Object[]{p});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a PNG image.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts keep nothing; delete and update likewise report zero rows.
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
