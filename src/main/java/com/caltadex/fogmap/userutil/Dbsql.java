/*
 * Opens a SQLite database named game_db at schema version 1 through SQLiteOpenHelper, which runs
 * onCreate only when the database does not exist yet.
 */
package com.caltadex.fogmap.userutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbsql extends SQLiteOpenHelper{
    /**
     * The table name matches USER_INFO; every game column is text, and timestamp has no declared
     * type, so SQLite gives it no type affinity.
     */
    private final  String USERINFO="CREATE TABLE  UserInfoActivity(id integer primary key autoincrement," +
            "coldfood text,redfood text,commonfood text,equip text,tool text,gold text,fourdebris text,ninedebris text," +
            "sixteendebris text,treasure text,timestamp)";
    private  final  static  String  DATABASE_NAME="game_db";
    private static final int DATABASE_VERSION = 1;
    private final static String USER_INFO="UserInfoActivity";
    private final static String FOOD_INFO="food_info";
    public Dbsql(Context context) {
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(USERINFO);
    }

    /**
     * Nothing runs here, so raising DATABASE_VERSION leaves an existing table's schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
