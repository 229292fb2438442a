/*
 * Reads the song table and play counts from karaoke.db, which the constructor opens for writing
 * through DBKaraoke. loadData fills MegaData's arrSongName from loadMegaSong and returns false;
 * saveData does nothing and returns false. The play-count methods run the same queries as
 * DBManger's, but against this database's tb_hostest, and findHostestSong turns codes into songs
 * through App.megaData.
 */
package com.dh.karaoke;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dh.mega.MegaData;
import com.dh.mega.MegaSong;

import java.util.ArrayList;

public class DBMega
{
    private static final String TAG = "DBMega";
    private static final boolean DEBUG = true;

    private DBKaraoke dbKaraoke;
    private SQLiteDatabase db;
    private Context context;

    public DBMega(Context _context)
    {
        if (DEBUG) Log.d(TAG, "创建数据库!");
        this.dbKaraoke = new DBKaraoke(_context);
        this.db = dbKaraoke.getWritableDatabase();
        this.context = _context;
    }

    public boolean loadData(MegaData megaData)
    {
        // Sets arrSongName to null when there is no database or cursor.
        megaData.arrSongName = loadMegaSong();
        return false;
    }

    public boolean saveData(MegaData megaData)
    {
        return false;
    }

    public ArrayList<MegaSong> loadMegaSong() {
        ArrayList<MegaSong> arrayList = new ArrayList<>();
        if(db != null) {
            // Only the first two columns, code and name, are copied into each MegaSong; its other
            // fields are not set here.
            Cursor cursor = db.rawQuery("select code,name,f_name,s_name from tb_songs", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MegaSong ms = new MegaSong();
                    ms.code = cursor.getInt(0);
                    ms.name = cursor.getString(1);
                    arrayList.add(ms);
                }
                cursor.close();
                // An empty table gives an empty list; null comes back only when there is no
                // database or cursor.
                return arrayList;
            }
        }
        return null;
    }

    synchronized public void updateHostestSong(int code) {
        if(db != null) {
            // Only existing rows are incremented, and this class inserts none. A code with no row
            // in tb_hostest therefore stays absent, and findHostestSongCount returns 0 for it.
            db.execSQL("update tb_hostest set count = count+1 where code = ?", new Object[]{code});
        }
    }

    synchronized public int findHostestSongByCode(int code) {
        int index = 0;
        if(db != null) {
            Cursor cursor = db.rawQuery("select code from tb_hostest where code = ?", new String[]{String.valueOf(code)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Returns the code itself when found and 0 otherwise, so code 0 reads as
                    // absent.
                    cursor.moveToLast();
                    index = cursor.getInt(cursor.getColumnIndex("code"));
                }
                cursor.close();
            }
        }
        return index;
    }

    synchronized public int findHostestSongCount(int code) {
        int count = 0;
        final String sql = "select code,count from  tb_hostest where code = ?";
        Cursor cursor = db.rawQuery(sql,  new String[]{String.valueOf(code)});
        if(cursor.getCount()>0 && cursor.moveToNext()){
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    synchronized public ArrayList<MegaSong> findHostestSong() {
        // Most-played first, with one entry per row.
        final String sql = "select code from  tb_hostest order by count desc";
        Cursor cursor = db.rawQuery(sql,null);
        ArrayList<MegaSong> arrayList = new ArrayList<>();
        while (cursor.moveToNext()){
            arrayList.add(App.megaData.findSongByCode(cursor.getInt(cursor.getColumnIndex("code"))));
        }
        cursor.close();
        return arrayList;
    }

    synchronized public int findHostestSongSum() {
        int count = 0;
        // This is the number of rows, not the total number of plays.
        final String sql ="select count(code) from  tb_hostest";
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor != null) {
            if(cursor.getCount()>0 && cursor.moveToNext()){
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
}
