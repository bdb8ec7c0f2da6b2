/*
 * Creates position.db holding the position table of per-uid latitude and longitude points, each
 * with a flag and a hash. The table and an index on hash are both made in onCreate, which runs
 * only when the database file is first created.
 */
package com.caltadex.fogmap.backend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 坐标点数据库 */
public class PositionDBHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "position.db";
  private static final int DATABASE_VERSION = 1;

  public PositionDBHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // hash is UNIQUE, so a second row with an existing hash is refused; SQLiteDatabase.insert
    // reports that as -1 instead of throwing.
    String sql = "CREATE TABLE IF NOT EXISTS position(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "uid varchar(50), latitude double, longitude double, " +
        "flag integer default 0, hash varchar(100) UNIQUE)";
    db.execSQL(sql);

    // 给列hash添加索引
    sql = "CREATE INDEX IF NOT EXISTS hashIndex on position(hash)";
    db.execSQL(sql);
  }

  /**
   * Empty, so the schema built in onCreate is kept as is across version changes.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
