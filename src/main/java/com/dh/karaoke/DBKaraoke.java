/*
 * Creates and opens karaoke.db, whose song table and play counts DBMega reads, at schema version
 * 1. onCreate builds the song table, three tables for singers, languages and styles that share a
 * code and count layout, and the play-count table. That last table uses DBHelper's statement, so
 * both databases lay it out the same way. onUpgrade drops and rebuilds the first four tables.
 */
package com.dh.karaoke;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBKaraoke extends SQLiteOpenHelper {
    private static final String TAG = "DBKaraoke";
    private static final boolean DEBUG = true;

    private static final String DB_NAME = "karaoke.db";
    /**
     * Raising this makes the framework call onUpgrade the next time an older file is opened.
     */
    private static final int DB_VERSION = 1;
    /**
     * Must match the name passed to super below. Both hold the bare name "karaoke.db", since the
     * helper takes no path separator in a relative name.
     */
    public static String dbPath = DB_NAME;

    public DBKaraoke(Context context) {
        // DB_NAME is passed here, not dbPath, so reassigning dbPath does not change which file
        // opens.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (DEBUG) Log.d(TAG, "创建数据库");
        // The primary key is uid, kept apart from the code column that DBMega.loadMegaSong reads
        // back along with name.
        String sql = "create table if not exists tb_songs(" +
                "uid INTEGER primary key AUTOINCREMENT," +
                "tag int," +
                "code int," +
                "name text," +
                "f_name text," +
                "s_name text," +
                "singer text," +
                "language text," +
                "style text," +
                "word int," +
                "midi_pos int," +
                "midi_size int," +
                "mp3_pos int," +
                "mp3_size int," +
                "sex int," +
                "key int," +
                "charset int," +
                "favorite boolean," +
                "seleted int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);

        sql = "create table if not exists tb_singer(" +
                "songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "name text," +
                "f_name text," +
                "s_name text," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);

        sql = "create table if not exists tb_language(" +
                "songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);

        sql = "create table if not exists tb_style(" +
                "songId INTEGER primary key AUTOINCREMENT," +
                "code int," +
                "count int," +
                "createDate TIMESTAMP default(datetime('now','localtime'))," +
                "createUser nvarchar(20))";
        db.execSQL(sql);

        // Play counts for DBMega's hostest methods, laid out as in users.db.
        db.execSQL(DBHelper.CREATE_HOSTEST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // tb_hostest is not dropped, and its create statement skips an existing table, so play
        // counts survive an upgrade while the other four tables are emptied and rebuilt.
        final String sql1 = "drop table if exists tb_songs";
        db.execSQL(sql1);
        final String sql2 = "drop table if exists tb_singer";
        db.execSQL(sql2);
        final String sql3 = "drop table if exists tb_language";
        db.execSQL(sql3);
        final String sql4 = "drop table if exists tb_style";
        db.execSQL(sql4);
        onCreate(db);
    }
}
