package com.luojilab.netsupport.netcore.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.base.LocalStorage;
import com.luojilab.netsupport.netcore.datasource.database.TableDef.TableNoSql;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite local storage: one table of JSON items keyed by type and id.
 */
public class NoSqlDataBase extends SQLiteOpenHelper implements LocalStorage {
    private static final String DB_NAME = "netcore_nosql.db";
    private static final int DB_VERSION = 1;

    private static final String VALID_ROWS = " and (" + TableNoSql.Column.COLUMN_EXPIRE_TIME + " = 0 or "
            + TableNoSql.Column.COLUMN_EXPIRE_TIME + " > ?)";

    public NoSqlDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TableNoSql.DB_TABLE + "("
                + TableNoSql.Column._ID + " integer primary key autoincrement, "
                + TableNoSql.Column.COLUMN_ID + " text, "
                + TableNoSql.Column.COLUMN_CONTENT_TYPE + " text not null, "
                + TableNoSql.Column.COLUMN_CONTENT + " text, "
                + TableNoSql.Column.COLUMN_EXPIRE_TIME + " integer default 0)");
        db.execSQL("create index idx_nosql_type_id on " + TableNoSql.DB_TABLE + "("
                + TableNoSql.Column.COLUMN_CONTENT_TYPE + ", " + TableNoSql.Column.COLUMN_ID + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TableNoSql.DB_TABLE);
        onCreate(db);
    }

    @Override
    public synchronized List<JsonElement> queryItemsByType(String type) {
        Preconditions.checkNotNull(type);
        Cursor cursor = getReadableDatabase().query(TableNoSql.DB_TABLE, new String[]{TableNoSql.Column.COLUMN_CONTENT},
                TableNoSql.Column.COLUMN_CONTENT_TYPE + " = ?" + VALID_ROWS,
                new String[]{type, String.valueOf(System.currentTimeMillis())}, null, null, TableNoSql.Column._ID);
        try {
            return NetCoreUtil.parseContentColumnToJsonList(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized List<JsonElement> queryItemsByIds(String type, String... ids) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(ids);
        Pair<String, String[]> in = NetCoreUtil.buildSqlInSegment(ids);
        List<String> args = new ArrayList<>();
        args.add(type);
        for (String arg : in.second) {
            args.add(arg);
        }
        args.add(String.valueOf(System.currentTimeMillis()));
        Cursor cursor = getReadableDatabase().query(TableNoSql.DB_TABLE, new String[]{TableNoSql.Column.COLUMN_CONTENT},
                TableNoSql.Column.COLUMN_CONTENT_TYPE + " = ? and " + TableNoSql.Column.COLUMN_ID + in.first + VALID_ROWS,
                args.toArray(new String[0]), null, null, TableNoSql.Column._ID);
        try {
            return NetCoreUtil.parseContentColumnToJsonList(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    public synchronized void saveItems(String type, List<Pair<String, JsonElement>> items, long expireTime) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(items);
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Pair<String, JsonElement> item : items) {
                db.delete(TableNoSql.DB_TABLE, TableNoSql.Column.COLUMN_CONTENT_TYPE + " = ? and " + TableNoSql.Column.COLUMN_ID + " = ?",
                        new String[]{type, item.first});
                ContentValues values = new ContentValues();
                values.put(TableNoSql.Column.COLUMN_ID, item.first);
                values.put(TableNoSql.Column.COLUMN_CONTENT_TYPE, type);
                values.put(TableNoSql.Column.COLUMN_CONTENT, item.second.toString());
                values.put(TableNoSql.Column.COLUMN_EXPIRE_TIME, expireTime);
                db.insert(TableNoSql.DB_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public synchronized void deleteItemsById(String type, String... ids) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(ids);
        Pair<String, String[]> in = NetCoreUtil.buildSqlInSegment(ids);
        List<String> args = new ArrayList<>();
        args.add(type);
        for (String arg : in.second) {
            args.add(arg);
        }
        getWritableDatabase().delete(TableNoSql.DB_TABLE,
                TableNoSql.Column.COLUMN_CONTENT_TYPE + " = ? and " + TableNoSql.Column.COLUMN_ID + in.first,
                args.toArray(new String[0]));
    }

    @Override
    public synchronized void clearItemsOfType(String type) {
        Preconditions.checkNotNull(type);
        getWritableDatabase().delete(TableNoSql.DB_TABLE, TableNoSql.Column.COLUMN_CONTENT_TYPE + " = ?", new String[]{type});
    }

    @Override
    public synchronized void clearDataBase() {
        getWritableDatabase().delete(TableNoSql.DB_TABLE, null, null);
    }
}
