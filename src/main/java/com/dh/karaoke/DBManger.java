/*
 * Wraps users.db from DBHelper with synchronized reads and writes for favorite songs and per-song
 * play counts, keyed by integer song code. The constructor opens the database for writing at once,
 * which creates the tables on first use. The list lookups turn stored codes into MegaSong objects
 * through App.megaData, so it must be loaded before they are called. The other queries return
 * plain codes or counts, with 0 when nothing matches.
 */
package com.dh.karaoke;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dh.mega.MegaSong;

import java.util.ArrayList;

public class DBManger {

    private static final String TAG = "DBManger";
    private static final boolean DEBUG = true;

    private com.dh.karaoke.DBHelper DBHelper;
    private SQLiteDatabase db;
    private Context context;

    public DBManger(Context _context) {
        if (DEBUG) Log.d(TAG, "创建数据库");
        this.DBHelper = new DBHelper(_context);
        this.db = this.DBHelper.getWritableDatabase();
        this.context = _context;
    }

    /**
     * 加入收藏
     */
    synchronized public void addFavoriteSong(int code) {
        if (db != null) {
            final String sql = "insert into tb_favorite(code,createUser) values(?,?)";
            // There is no uniqueness check. Adding a code twice stores two rows, which
            // findFavoriteSongSum counts twice and removeFavoriteSong deletes together.
            db.execSQL(sql, new Object[]{code, "admin"});
        }
    }

    /**
     * 取消收藏
     */
    synchronized public void removeFavoriteSong(int code) {
        if (db != null) {
            final String sql = "delete from tb_favorite where code = ?";
            db.execSQL(sql, new String[]{String.valueOf(code)});
        }
    }

    /**
     * 查找某收藏歌曲
     */
    synchronized public int findFavoriteSongByCode(int code) {
        // Returns the code itself when a row exists and 0 otherwise, so a song code of 0 cannot be
        // told apart from an absent one. Query errors are printed and also give 0.
        int index = 0;
        try {
            if (db != null) {
                final String sql = "select code from tb_favorite where code = ?";
                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        index = cursor.getInt(cursor.getColumnIndex("code"));
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 所有收藏歌曲
     */
    synchronized public ArrayList<MegaSong> findFavoriteSong() {
        ArrayList<MegaSong> arrayList = null;
        if (db != null) {
            // There is no ORDER BY, so the list follows whatever order SQLite returns.
            final String sql = "select code from  tb_favorite";

            Cursor cursor = db.rawQuery(sql, null);
            // The result is null only when there is no database or cursor. It is an empty list
            // when App.megaData is null or there are no favorites.
            if (cursor != null) {
                arrayList = new ArrayList<>();
                if (App.megaData != null) {
                    while (cursor.moveToNext()) {
                        arrayList.add(App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code"))));
                    }
                }
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * 收藏歌曲总数
     */
    synchronized public int findFavoriteSongSum() {
        int count = 0;
        if (db != null) {
            Cursor cursor = db.rawQuery("select count(code) from tb_favorite", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 插入排行
     */
    synchronized public void addHostestSong(int code) {
        // Inserts a new row with count 1 without checking for an existing one. To keep one row per
        // code, call findHostestSongByCode first and use updateHostestSong when it returns the
        // code.
        if (db != null) {
            try {
                final String sql = "insert into tb_hostest(code,count,createUser) values(?,?,?)";
                db.execSQL(sql, new Object[]{code, 1, "admin"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改排行
     */
    synchronized public void updateHostestSong(int code) {
        if (db != null) {
            try {
                // Increments every row with this code and changes nothing when none exists, so a
                // song's first play must go through addHostestSong.
                db.execSQL("update tb_hostest set count = count + 1 where code = ?", new Object[]{code});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查找排行
     */
    synchronized public int findHostestSongByCode(int code) {
        int index = 0;
        if (db != null) {
            Cursor cursor = db.rawQuery("select code from tb_hostest where code = ?", new String[]{String.valueOf(code)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Every matching row holds the same code, so reading the last one gives the
                    // same value as reading the first.
                    cursor.moveToLast();
                    index = cursor.getInt(cursor.getColumnIndex("code"));
                }
                cursor.close();
            }
        }
        return index;
    }

    /**
     * 某首歌曲的排行
     */
    synchronized public int findHostestSongCount(int code) {
        int count = 0;
        final String sql = "select code,count from  tb_hostest where code = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(code)});
        // Reads only the first matching row's count, or 0 when none exists; duplicate rows from
        // repeated adds are not summed.
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * 所有歌曲的排行
     */
    synchronized public ArrayList<MegaSong> findHostestSong() {
        // Most-played first. A code appears once per row, so duplicate rows make a song appear
        // more than once.
        final String sql = "select code from  tb_hostest order by count desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<MegaSong> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            arrayList.add(App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code"))));
        }
        cursor.close();
        return arrayList;
    }

    /**
     * 总的排行
     */
    synchronized public int findHostestSongSum() {
        int count = 0;
        // Counts rows, not plays: code 5 with count 3 and code 7 with count 1 give 2.
        final String sql = "select count(code) from  tb_hostest";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
}
