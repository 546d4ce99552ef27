/*
 * The search_record table has three operations, and each gets the database through one shared
 * HistoryDbHelper built on the application context. Reading orders rows by their AUTOINCREMENT id,
 * descending, so the latest insert comes first. Clearing deletes every row, but ids keep counting
 * up from where they were.
 */
package com.cyvefen.miyareservation.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvefen.miyareservation.MyApplication;
import com.cyvefen.miyareservation.model.bean.SearchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史, kept in the app's SQLite database (search_history.db, table search_record). Records come
 * back newest first, in the same order on every call. Saving does not look for duplicates; the
 * screens check that themselves.
 */
public class SqlUtils {
    private static final String TABLE = "search_record";

    public List<SearchRecord> getSearchRecord() {
        List<SearchRecord> records = new ArrayList<>();
        SQLiteDatabase db = HistoryDbHelper.get().getReadableDatabase();
        // try-with-resources closes the cursor even if reading a row throws; the database itself
        // stays open for later calls.
        try (Cursor cursor = db.query(TABLE, new String[]{"content"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                SearchRecord record = new SearchRecord();
                record.setContent(cursor.getString(0));
                records.add(record);
            }
        }
        return records;
    }

    public void saveSearchRecord(String content) {
        // Null is dropped before the insert, because the content column is NOT NULL; an empty
        // string is still stored as a record.
        if (content == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("content", content);
        HistoryDbHelper.get().getWritableDatabase().insert(TABLE, null, values);
    }

    public void clearSearchRecord() {
        // A null where clause deletes every row.
        HistoryDbHelper.get().getWritableDatabase().delete(TABLE, null, null);
    }

    private static class HistoryDbHelper extends SQLiteOpenHelper {
        private static HistoryDbHelper instance;
        private final Context context;

        /** One helper per application instance (a test run starts a fresh application each time). */
        static synchronized HistoryDbHelper get() {
            Context app = MyApplication.getAppContext().getApplicationContext();
            // Comparing the stored context detects a new application object; the old helper is
            // closed first, so only one helper is open at a time.
            if (instance == null || instance.context != app) {
                if (instance != null) {
                    instance.close();
                }
                instance = new HistoryDbHelper(app);
            }
            return instance;
        }

        private HistoryDbHelper(Context context) {
            super(context, "search_history.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the file is first created; the rising AUTOINCREMENT ids are what the
            // descending order uses to put the newest first.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
