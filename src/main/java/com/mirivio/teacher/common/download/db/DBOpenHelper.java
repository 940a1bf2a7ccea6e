/*
 * Opens the SQLite file that holds the download table and creates the table on first open.
 * getInstance hands out one process-wide instance built on the application context, and the
 * content provider uses it.
 */
package com.mirivio.teacher.common.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static  DBOpenHelper sInstatnce;

    private static final String DBNAME = "gxb.db";
    private static final int VERSION = 1;
    private static Context mContext;
    public DBOpenHelper(Context context) {
        super(context,DBNAME,null,VERSION);
    }


    /**
     * Not synchronized. The first call creates the instance; each later call only refreshes the
     * stored context that deleteDB uses.
     */
    public static DBOpenHelper getInstance(Context context){
        mContext = context.getApplicationContext();
        if(sInstatnce==null){
            sInstatnce = new DBOpenHelper(context.getApplicationContext());
        }
        return sInstatnce;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBCommon.DownloadColumns.CREATE_TABLE_DOWNLOADINFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 删除所有表
     */
    public void deleteDB() {
        // Deletes the whole database file through the application context of the latest
        // getInstance call.
        mContext.deleteDatabase(DBNAME);
    }
}
