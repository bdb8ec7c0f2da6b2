/*
 * Reads visited points from the Position table through LitePal and returns them as
 * ApproximateLocation objects named "Visited". selectAll converts every stored row, while
 * selectVisited restricts rows to one uid inside a latitude and longitude box built from two
 * corner locations. Each result carries only latitude and longitude copied from a Position.
 */
package com.caltadex.fogmap.backend;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.location.ApproximateLocation;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 已经探索的地点记录类
 */

public class LocationRecorder implements ExploredProvider {
  private static final String LATITUDE = "latitude";
  private static final String LONGITUDE = "longitude";
  private static final String TAG = LocationRecorder.class.getName();

  private SQLiteDatabase db; // sqlite 数据库
  private Handler handler;

  public LocationRecorder() {
    db = Connector.getDatabase();
  }

  @Override
  public List<ApproximateLocation> selectAll() {
    // The null check below keeps the method returning an empty list, never null, when no rows come
    // back.
    List<Position> positions = DataSupport.findAll(Position.class);
    List<ApproximateLocation> result = new ArrayList<>();
    if (positions != null) {
      for (Position pos : positions) {
        ApproximateLocation approximateLocation = new ApproximateLocation("Visited");
        approximateLocation.setLatitude(pos.getLatitude());
        approximateLocation.setLongitude(pos.getLongitude());
        result.add(approximateLocation);
      }
    }
    return result;
  }

  @Override
  public List<ApproximateLocation> selectVisited(String uid, ApproximateLocation firLocation, ApproximateLocation secLocation) {
    double firstLongitude = firLocation.getLongitude();
    double firstLatitude = firLocation.getLatitude();
    double secondLongitude = secLocation.getLongitude();
    double secondLatitude = secLocation.getLatitude();
    // uid 作为 SQL 字符串字面量转义后再拼接
    String quotedUid = uid == null ? "NULL" : DatabaseUtils.sqlEscapeString(uid);
    List<Position> positions = DataSupport.where("uid=" + quotedUid + " AND longitude >= " + firstLongitude + " AND longitude <= "
            + secondLongitude + " AND latitude >= " + secondLatitude + " AND latitude <= " + firstLatitude).find(Position.class);
    List<ApproximateLocation> result = new ArrayList<>();
    if (positions != null) {
      for (Position pos : positions) {
        ApproximateLocation approximateLocation = new ApproximateLocation("Visited");
        approximateLocation.setLatitude(pos.getLatitude());
        approximateLocation.setLongitude(pos.getLongitude());
        result.add(approximateLocation);
      }
    }

    return result;
  }

  @Override
  public long insert(ApproximateLocation loc) {
    return 0;
  }

  @Override
  public void deleteAll() {

  }

  @Override
  public void destroy() {

  }
}
