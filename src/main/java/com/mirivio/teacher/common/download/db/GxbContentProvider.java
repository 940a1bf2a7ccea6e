/*
 * Exposes the download table through a content provider with one URI: the authority plus
 * /downloadinfo. Each operation matches the URI, opens the database through the shared helper and
 * makes the matching SQLiteDatabase call on the table. An unmatched URI throws
 * IllegalArgumentException, but the method's own catch prints it, so callers get null or 0 rather
 * than an exception. Delete and update notify observers when rows changed; query and insert send
 * no notification.
 */
package com.mirivio.teacher.common.download.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.Nullable;

public class GxbContentProvider extends ContentProvider {

    /**
     * Code the matcher returns for the table URI. Any other URI yields UriMatcher.NO_MATCH, -1,
     * and falls into the default branches.
     */
    private static final int DOWNLOADINFO = 1;

    /**
     * DBCommon builds its content URI and CREATE statement from this value when its interface is
     * first loaded.
     */
    public static String DOWNLOADINFO_TABLE_NAME = "downloadinfo";


    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // The authority is written out here rather than taken from DBCommon, so both must hold the
        // same value for the content URI to match.
        sURLMatcher.addURI("com.kaikeba.u.student","downloadinfo",DOWNLOADINFO);
    }

    //数据库
    private DBOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {

        // The helper keeps the application context. No database is opened here; that waits until
        // an operation calls getReadableDatabase or getWritableDatabase.
        mOpenHelper = DBOpenHelper.getInstance(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null when the URI is unknown or the query throws, because both end in the catch
        // below.
        Cursor c = null;

        int match = sURLMatcher.match(uri);
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            switch (match){
                case DOWNLOADINFO:
                    c = db.query(DOWNLOADINFO_TABLE_NAME, projection, selection,
                            selectionArgs, null, null, sortOrder);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return c;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null values skip the insert, and the uri comes back unchanged.
        if (values != null) {
            try {
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                int URL_INDEX = sURLMatcher.match(uri);
                switch (URL_INDEX) {
                    case DOWNLOADINFO:
                        long rowId = db.insert(DOWNLOADINFO_TABLE_NAME, null, values);
                        // Appends the new row id, e.g. .../downloadinfo/7. SQLite returns -1 on
                        // failure, which gives null.
                        uri = rowId == -1 ? null : Uri.withAppendedPath(uri, "" + rowId);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown URL " + uri);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // An unknown URI or a database error also returns null.
                uri = null;
            }
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 if the URI is unknown or the delete throws, so no notification follows.
        int effectCount = 0;
        int URL_INDEX = sURLMatcher.match(uri);
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            switch (URL_INDEX) {
                case DOWNLOADINFO:
                    // A null selection removes every row in the table.
                    effectCount = db.delete(DOWNLOADINFO_TABLE_NAME, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (effectCount > 0) {
            // Observers of the table URI are told of the change.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return effectCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int effectCount = 0;
        int URL_INDEX = sURLMatcher.match(uri);
        try {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            switch (URL_INDEX) {
                case DOWNLOADINFO:
                    // A null selection updates every row, and null selectionArgs leaves the
                    // selection's placeholders unbound.
                    effectCount = db.update(
                            DOWNLOADINFO_TABLE_NAME, values, selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + uri);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (effectCount > 0) {
            // Same notification as delete. Zero matched rows notifies nobody.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return effectCount;

    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
