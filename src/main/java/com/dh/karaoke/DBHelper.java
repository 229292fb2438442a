/*
 * Creates and opens the users.db SQLite file at schema version 1, with tables for favorite codes,
 * per-code play counts and songs. The framework runs onCreate when the file is first opened and
 * onUpgrade when DB_VERSION is raised above the stored version.
 */
package com.dh.karaoke;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    private static final boolean DEBUG = true;

    private static final String DB_NAME = "users.db";
    /**
     * 版本号
     */
    private static final int DB_VERSION = 1;
    /** Play counts; DBKaraoke creates the same table for DBMega. */
    static final String CREATE_HOSTEST = "create table if not exists tb_hostest(" +
            "hostestId INTEGER primary key AUTOINCREMENT," +
            "code int," +
            "count int," +
            "createDate TIMESTAMP default(datetime('now','localtime'))," +
            "createUser nvarchar(20))";

    public DBHelper(Context context) {
        // A null cursor factory means the default cursor type is used.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (DEBUG) Log.d(TAG, "创建数据库!");
        String sql = "create table if not exists tb_favorite(" +
                "favoriteId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);

        db.execSQL(CREATE_HOSTEST);

        sql = "create table if not exists tb_songs(" +
                "songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String sql1 = "drop table if exists tb_favorite";
        // Only tb_favorite and tb_hostest are dropped, so their rows are lost on upgrade. tb_songs
        // keeps its old rows and layout, because its create statement skips a table that already
        // exists.
        db.execSQL(sql1);
        final String sql2 = "drop table if exists tb_hostest";
        db.execSQL(sql2);
        onCreate(db);
    }
}
