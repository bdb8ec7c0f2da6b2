/*
 * Stores and reads explored coordinates in the position table through one writable database opened
 * in the constructor. add writes a batch of Position objects inside a single transaction, and the
 * query methods run SQL through queryTheCursor and copy only latitude and longitude from each row
 * into new Position objects. queryByUid returns every point of a uid, while queryLocation limits
 * them to a latitude and longitude box. Cursors returned by queryTheCursor are closed by the
 * list-building methods, but direct callers must close them themselves.
 */
package com.caltadex.fogmap.backend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.caltadex.fogmap.entity.Position;

import java.util.ArrayList;
import java.util.List;

/** 坐标管理类 */
public class PositionHelper {
  private static final String LATITUDE = "latitude";
  private static final String LONGITUDE = "longitude";

  private PositionDBHelper positionDBHelper;
  private SQLiteDatabase db;

  public PositionHelper(Context context) {
    this.positionDBHelper = new PositionDBHelper(context);
    this.db = positionDBHelper.getWritableDatabase();
  }

  /**
   * @param positions 添加用户探索过的坐标
   */
  public void add(List<Position> positions) {
    // One transaction commits the whole batch together; if an exception escapes the loop,
    // endTransaction runs without setTransactionSuccessful and rolls every insert back.
    db.beginTransaction();
    try {
      for (Position p : positions) {
          ContentValues values = new ContentValues();
          values.put("uid", p.getUid());
          values.put("latitude", p.getLatitude());
          values.put("longitude", p.getLongitude());
          values.put("flag", p.getFlag());
          values.put("hash", p.getHash());
          // A duplicate hash makes this insert return -1 and the loop continues, so the remaining
          // rows are still committed.
          db.insert("position", "_id", values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public List<Position> queryByUid(String uid) {
    List<Position> result = new ArrayList<>();
    Cursor cursor = queryTheCursor(uid);
    // moveToNext starts before the first row, so an empty result leaves the loop at once and
    // returns an empty list.
    while (cursor.moveToNext()) {
      Position position = new Position();
      // Only latitude and longitude are copied; uid, flag and hash keep the defaults of a new
      // Position.
      position.setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
      position.setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));
      result.add(position);
    }
    cursor.close();
    return result;
  }

  public Cursor queryTheCursor(String uid) {
    // The escaped uid is a quoted SQL literal; null becomes NULL, and uid = NULL matches no row.
    String quotedUid = uid == null ? "NULL" : DatabaseUtils.sqlEscapeString(uid);
    Cursor c = db.rawQuery("SELECT * FROM position where uid = " + quotedUid, null);
    return c;
  }

  public Cursor queryTheCursor(String uid, String selection) {
    // selection is appended as raw SQL after WHERE, so it must already be a complete condition.
    Cursor c = db.rawQuery("SELECT * FROM position where " + selection, null);
    return c;
  }

  /**
   * 查找给定经纬度之间的坐标点
   */
  public List<Position> queryLocation(String uid, double firLat, double secLat, double firLng, double secLng) {
    List<Position> result = new ArrayList<>();
    String quotedUid = uid == null ? "NULL" : DatabaseUtils.sqlEscapeString(uid);
    String selection = "uid=" + quotedUid + " AND longitude >= " + secLng + " AND longitude <= "
            + firLng + " AND latitude >= " + secLat + " AND latitude <= " + firLat;
    Cursor cursor = queryTheCursor(uid, selection);
    while (cursor.moveToNext()) {
      Position position = new Position();
      position.setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
      position.setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));
      result.add(position);
    }
    // Closed only after every row is copied, since the cursor owns the query's results.
    cursor.close();
    return result;
  }
}
