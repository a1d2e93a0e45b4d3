/*
 * Registers under MediaStore.AUTHORITY, so the app's media inserts and deletes land in an
 * in-memory list that tests can read back.
 */
package com.dralatro.anyvideoconvg;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's media store, for tests: keeps the rows that the app inserts and removes them on delete by path. */
public class TestMediaStore extends ContentProvider {

    /**
     * Holds each inserted ContentValues object as given, in insertion order.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Every query sees an empty cursor with the requested columns.
        return new MatrixCursor(projection);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The id is the list size after adding, so the first insert yields id 1; after a delete,
        // ids can repeat.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // The selection string is not read; args[0] is taken as the file path and matched against
        // DATA, and every row holding it is removed.
        rows.removeIf(row -> args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
