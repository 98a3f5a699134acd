/*
 * SQLiteOpenHelper for the home screen items: its constants name the file, the table and the
 * columns that AppRepository builds its queries and ContentValues from, and onCreate makes the
 * single table.
 */
package com.taldetec.app.data.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite store of the home screen items (one row per HomeItemModel).
 */
public final class HomeItemsDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "launcher.db";
    /**
     * The helper compares this number with the one stored in the file; a higher number makes it
     * call onUpgrade on the next open.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_ITEMS = "home_items";
    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and does not
     * reuse the ids of deleted rows.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_LABEL = "label";
    public static final String COLUMN_COMPONENT_NAME = "component_name";
    public static final String COLUMN_WIDGET_ID = "widget_id";
    public static final String COLUMN_CELL_X = "cell_x";
    public static final String COLUMN_CELL_Y = "cell_y";
    public static final String COLUMN_SPAN_X = "span_x";
    public static final String COLUMN_SPAN_Y = "span_y";

    public HomeItemsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when a getReadableDatabase or getWritableDatabase call first opens a file
        // that does not exist yet. Type and the cell and span columns are NOT NULL, while the
        // other four may hold NULL.
        db.execSQL("CREATE TABLE " + TABLE_ITEMS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_TYPE + " TEXT NOT NULL, "
                + COLUMN_PACKAGE_NAME + " TEXT, "
                + COLUMN_LABEL + " TEXT, "
                + COLUMN_COMPONENT_NAME + " TEXT, "
                + COLUMN_WIDGET_ID + " INTEGER, "
                + COLUMN_CELL_X + " INTEGER NOT NULL, "
                + COLUMN_CELL_Y + " INTEGER NOT NULL, "
                + COLUMN_SPAN_X + " INTEGER NOT NULL, "
                + COLUMN_SPAN_Y + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
