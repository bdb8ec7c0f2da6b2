/*
 * Opens or creates the SQLite file visited.db and, on first creation, builds the visited table of
 * uid, province, spell and flag rows. Version 1 is passed to SQLiteOpenHelper, which calls
 * onCreate only when the file does not yet exist.
 */
package com.caltadex.fogmap.backend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DBHelpler extends SQLiteOpenHelper {
  private static final int VERSION = 1;
  private static final String DB_NAME = "visited.db";

  private static final String CREATE_VISITED =
      "CREATE TABLE IF NOT EXISTS visited (" +
          "id integer primary key autoincrement, " +
          "uid varchar(50), " +
          "province varchar(50)," +
          "spell varchar(20)," +
          "flag integer default 0)";

  public DBHelpler(Context context) {
    super(context, DB_NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_VISITED);
  }

  /**
   * Left empty, so raising VERSION changes no existing table; the visited schema stays as first
   * created.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
