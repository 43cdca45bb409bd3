/*
 * Keeps download rows in one SQLite table. Insert adds a row and returns the caller's URI with the
 * new row id appended. Query and update then find that row through the id in the URI, and the
 * caller's selection arguments play no part in which row they touch. Delete removes nothing and
 * reports zero rows.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The downloads table behind content://com.selvivo.browser.downloads/downloads/&lt;id&gt;. Query
 * and update act on the row whose _id is the URI's last segment.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database on the first getReadableDatabase or getWritableDatabase
        // call, and runs onCreate only when the database file does not yet exist.
        mHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row, so a row's id
                // stays unique across the table's life.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " _data TEXT, mimetype TEXT, status INTEGER, visibility INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For the collection URI the last segment is "downloads", which equals no _id, so the
        // cursor comes back empty.
        return mHelper.getReadableDatabase().query(TABLE, projection, "_id=?", rowArgs(uri), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, "_id=?", rowArgs(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Example: the first insert into .../downloads returns .../downloads/1;
        // SQLiteDatabase.insert yields -1 when the row cannot be written, and that -1 is appended
        // instead.
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Binds the id as a query argument, so it is never spliced into the SQL text.
     */
    private static String[] rowArgs(Uri uri) {
        return new String[]{uri.getLastPathSegment()};
    }
}
