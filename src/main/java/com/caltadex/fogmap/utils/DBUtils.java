/*
 * Static helpers over the LitePal-managed SQLite database that store, count, move and read back
 * fog points in the position table and location records in the place table, each scoped by uid.
 * Downloaded points get an 8-character geohash and are skipped when that cell already exists for
 * the uid, all inside one transaction. Rows are read with raw cursors and copied field by field
 * into Place and Position objects. The place table's mod column drives trip building: rows are
 * grouped into runs of equal mod, each run becomes a Trip, and quarywholeDayTrip assembles one
 * day's trips and totals into a OneDayModel. Upload helpers select positions newer than a stored
 * checkpoint, kept either in Config or in an UpLoadBean row, move that checkpoint forward at query
 * time, and pass the batch to StringUtils to build a list of strings.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import ch.hsr.geohash.GeoHash;
import com.chininaiiss.test.Test;
import com.caltadex.fogmap.bean.LatlngwithTimestamp;
import com.caltadex.fogmap.entity.OneDayModel;
import com.caltadex.fogmap.entity.Place;
import com.caltadex.fogmap.entity.Position;
import com.caltadex.fogmap.entity.Trip;
import com.caltadex.fogmap.entity.UpLoadBean;
import com.caltadex.fogmap.global.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Has no fields; every method gets the database from Connector on each call, so calls share no
 * state inside this class.
 */
public class DBUtils {


    //为表的某个字段添加索引，没有索引时查找会逐条进行，比较慢。
    //如果索引已经存在，加上if not exists则不会重新创建索引
    /**
     * 参数可能存在sql注入的风险，所以自己写的时候注意一下
     *
     * @param tableName
     * @param keyName
     */
    public static void addIndex(String tableName, String keyName) {

        // The index name is fixed as hashindex, and SQLite index names are unique per database, so
        // once it exists a later call for another table or column finds the name taken and,
        // because of if not exists, creates nothing.
        String sql = "CREATE INDEX if not exists " + "hashindex" + " on " + tableName + "(" + keyName + ")";
        Connector.getDatabase().execSQL(sql);
    }

    //查询某个uid的迷雾点数
    public static long fogDotsCount(String uid) {

        // count(*) always yields exactly one row, so moveToNext succeeds even when the uid has no
        // points and the result is then 0.
        Cursor cursor = Connector.getDatabase().rawQuery("select count(*) as count from position where uid = ?", new String[]{uid});
        long count = 0;

        if (cursor.moveToNext()) {

            // The column is found through the alias given in the query, so the alias and this
            // lookup must stay in step.
            count = cursor.getLong(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * Runs the same query as fogDotsCount, so for any uid the two return the same number.
     */
    public static long fogDotsCountNum(String uid) {

        Cursor cursor = Connector.getDatabase().rawQuery("select count(*) as count from position where uid = ?", new String[]{uid});
        long count = 0;

        if (cursor.moveToNext()) {

            count = cursor.getLong(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }


    /**
     * hash相同的点只计一次
     *
     * @param uid
     * @return
     */
    public static long fogDotsCountQuchong(String uid) {

        // Loads every row of the uid and removes duplicates in memory, so time and memory grow
        // with the total row count, not with the distinct count.
        Cursor cursor = Connector.getDatabase().rawQuery("select * from position where uid = ?", new String[]{uid});

        Set<String> stringset = new HashSet<>();

        // The column index is looked up once before the loop; it stays valid for every row of the
        // same cursor.
        int hashindex = cursor.getColumnIndex("hash");
        while (cursor.moveToNext()) {
            String hash = cursor.getString(hashindex);
            // HashSet keeps one null, so all rows with no hash together add one to the count.
            stringset.add(hash);
        }
        cursor.close();

        return stringset.size();
    }


    /**
     * hash相同的点只计一次
     *
     * @param uid
     * @return
     */
    public static long fogDotsCountQuchong2(String uid) {

        // DISTINCT is applied by SQLite, which treats NULLs as equal, so this gives the same count
        // as fogDotsCountQuchong while moving only one column per distinct hash.
        Cursor cursor = Connector.getDatabase().rawQuery("select distinct hash from position where uid = ?", new String[]{uid});
        long count = 0;

        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        return count;
    }

    public static long fogDotsCountQuchong3(String uid) {

        // Counts rows by stepping through them without removing duplicates, giving the same number
        // as fogDotsCount.
        Cursor cursor = Connector.getDatabase().rawQuery("select  * from position where uid = ?", new String[]{uid});
        long count = 0;

        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        return count;
    }

    /**
     * 查询本地所有的的迷雾点 时间的升序排序
     *
     * @param uid
     * @return
     */
    public static ArrayList<LatLng> selectAllFogdots(String uid) {

        // Values are read by position (0 and 1), so the select list must keep latitude before
        // longitude; with no rows an empty list is returned.
        Cursor cursor = Connector.getDatabase().rawQuery("select latitude,longitude from position where uid = ? order by timestamp asc;", new String[]{uid});

        ArrayList<LatLng> dots = new ArrayList<>();

        while (cursor.moveToNext()) {
            double latitude = cursor.getDouble(0);
            double longitude = cursor.getDouble(1);

            LatLng fogdot = new LatLng(latitude, longitude);
            dots.add(fogdot);
        }

        cursor.close();
        return dots;
    }

    /**
     * 查询本地所有的的迷雾点 时间的升序排序 并且带上时间撮
     *
     * @param uid
     * @return
     */
    public static ArrayList<LatlngwithTimestamp> selectAllFogdotsWithTimestamps(String uid) {

        // Index 2 is the timestamp, read as a long; earliest points come first because of the
        // ascending order.
        Cursor cursor = Connector.getDatabase().rawQuery("select latitude,longitude,timestamp from position where uid = ? order by timestamp asc;", new String[]{uid});

        ArrayList<LatlngwithTimestamp> dots = new ArrayList<>();

        while (cursor.moveToNext()) {
            double latitude = cursor.getDouble(0);
            double longitude = cursor.getDouble(1);
            long timestamp = cursor.getLong(2);

            LatlngwithTimestamp latlngwithTimestamp = new LatlngwithTimestamp(latitude, longitude, timestamp);
            dots.add(latlngwithTimestamp);
        }

        cursor.close();
        return dots;
    }


    /**
     * 是否已经存在相同hash的迷雾点
     *
     * @param uid
     * @param hash
     * @return
     */
    public static boolean isSameHash(String uid, String hash) {
        // limit 1 lets SQLite stop at the first match; the result is true when at least one row
        // with this uid and hash exists.
        Cursor cursor = Connector.getDatabase().rawQuery("select hash from position where uid = ? and hash = ? limit 1;", new String[]{uid, hash});
        boolean flag = cursor.moveToNext();
        cursor.close();
        return flag;
    }


    /**
     * 保存下载下来的迷雾点到本地
     *
     * @param uid
     * @param latitude
     * @param longitude
     * @param flag
     * @param hash
     * @param timestamp
     * @return
     */
    public static boolean saveDownloadFog(String uid,
                                          double latitude,
                                          double longitude,
                                          int flag, String hash, String timestamp,
                                          SQLiteDatabase db) {
        // Each value is bound as a string built with + "", so a double is written in
        // Double.toString form, for example 30.5 becomes "30.5"; the caller supplies db so this
        // insert can join a transaction it already holds.
        db.execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                new String[]{uid,
                        latitude + "",
                        longitude + "",
                        flag + "",
                        hash, timestamp});
        // Returns true without checking anything; a failing insert surfaces as an exception from
        // execSQL, not as false.
        return true;
    }

    /**
     * 保存下载下来的迷雾点到本地
     *
     * @param uid
     * @param jsonarray 服务器下载下来的迷雾点
     * @return 新插入的点数
     */
    public static int saveDownloadFog(Context context, String uid, JSONArray jsonarray) {
        // Every insert in the loop runs inside one transaction, so the batch commits as a whole at
        // endTransaction.
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            int count = 0;
            for (int i = 0; i < jsonarray.length(); i++) {
                try {
                    JSONObject item = jsonarray.getJSONObject(i);
                    double latitude = item.getDouble("latitude");
                    double longitude = item.getDouble("longitude");
                    // An 8-character geohash is the dedup key: two points that fall in the same
                    // cell get the same string.
                    String hash = GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, 8);

                    // The lookup goes through the same db that holds the transaction, so it also
                    // sees rows inserted earlier in this batch; two items in one cell therefore
                    // add one row and the count rises by 1, not 2.
                    Cursor cursor = db.rawQuery("select hash from position where uid = ? and hash = ? limit 1;", new String[]{uid, hash});
                    boolean samehash = cursor.moveToNext();

                    // A duplicate cell skips the item; the cursor is closed on both branches
                    // before continuing.
                    if (samehash == true) {
                        cursor.close();
                        continue;
                    } else {
                        cursor.close();
                    }

                    // timestamp is read after the hash check, so an item missing it throws
                    // JSONException here, is caught below and leaves no row.
                    String timestamp = item.getString("timestamp");
                    // Downloaded points are stored with flag "1", unlike points appended locally.
                    db.execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                            new String[]{uid,
                                    latitude + "",
                                    longitude + "",
                                    "1",
                                    hash, timestamp});
                    // Only rows actually inserted are counted, so the return value is 0 when every
                    // item was a duplicate or malformed.
                    count++;

                } catch (JSONException e) {
                    // A bad item is logged and skipped; the loop goes on and the transaction is
                    // still marked successful.
                    e.printStackTrace();
                }

            }
            // Marked successful only after the whole loop; if an exception other than
            // JSONException escapes, endTransaction in finally rolls back the full batch.
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 将uid=-1(注册之前的）用户的迷雾点转移到登录的用户账户上去
     * 1、position表  2、place表
     *
     * @param oldUid
     * @param currentUid
     */
    public static void transferFogDots(String oldUid, String currentUid) {

        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {

            // Each source row is copied twice: once into position under currentUid and once into
            // place with only latitude, longitude, timestamp and uid set.
            Cursor cursor = db.rawQuery("select latitude,longitude,hash,timestamp from position where uid = ?;", new String[]{oldUid});

            while (cursor.moveToNext()) {
                double latitude = cursor.getDouble(0);
                double longitude = cursor.getDouble(1);
                //hash可能为空
                String hash = cursor.getString(2);
                if (hash == null) hash = "";
                String timestamp = cursor.getString(3);
                // The copy keeps the original timestamp, so the points sort into the new uid's
                // history at their original times.
                db.execSQL("insert into position (latitude,longitude,hash,timestamp,uid) values (?,?,?,?,?);", new String[]{latitude + "", longitude + "", hash, timestamp, currentUid});
                db.execSQL("insert into place (latitude,longitude,timestamp,uid) values (?,?,?,?);", new String[]{latitude + "", longitude + "", timestamp, currentUid});
            }
            cursor.close();
            //清理注册之前(uid = -1)的迷雾点
            db.execSQL("delete from position where uid = -1");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 本地最后一个地点（id最大的）
     *
     * @return 最后一个place 点
     */
    public static Place findLastPlaceInDB(String uid) {

        // Picks the row with the highest id for the uid, which is the most recently inserted, not
        // necessarily the latest timestamp.
        Cursor cursor = Connector.getDatabase()
                .rawQuery("select * from place where uid = ? order by id desc limit 1;", new String[]{uid});

        int col_mode = cursor.getColumnIndex("mod");
        int col_address = cursor.getColumnIndex("address");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_accuracy = cursor.getColumnIndex("accuracy");
        int col_flag = cursor.getColumnIndex("flag");
        int col_uid = cursor.getColumnIndex("uid");
        int col_speed = cursor.getColumnIndex("speed");
        int col_date = cursor.getColumnIndex("date");
        // Stays null when the uid has no place rows, and callers test for that.
        Place place = null;
        // limit 1 means the loop body runs at most once.
        while (cursor.moveToNext()) {

            place = new Place();
            place.setMod(cursor.getInt(col_mode));
            place.setAddress(cursor.getString(col_address));
            place.setLongitude(cursor.getDouble(col_longitude));
            place.setTimestamp(cursor.getLong(col_timestamp));
            place.setAccuracy(cursor.getFloat(col_accuracy));
            place.setFlag(cursor.getInt(col_flag));
            place.setSpeed(cursor.getFloat(col_speed));
            place.setLatitude(cursor.getDouble(col_latitude));
            place.setUid(cursor.getString(col_uid));
            place.setDate(cursor.getString(col_date));

        }
        cursor.close();
        return place;
    }


    /**
     * 本地最后一个迷雾点。 时间最后的
     *
     * @return 最后一个position 点
     */
    public static Position findLastPositionInDB(String uid) {

        // Here the newest row is chosen by timestamp, not by id as in findLastPlaceInDB.
        Cursor cursor = Connector.getDatabase()
                .rawQuery("select * from position where uid = ? order by timestamp desc limit 1;", new String[]{uid});


        int col_uid = cursor.getColumnIndex("uid");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_flag = cursor.getColumnIndex("flag");
        int col_hash = cursor.getColumnIndex("hash");


        // Null is returned when the uid has no positions.
        Position position = null;
        while (cursor.moveToNext()) {

            position = new Position();
            position.setUid(cursor.getString(col_uid));
            position.setLatitude(cursor.getDouble(col_latitude));
            position.setLongitude(cursor.getDouble(col_longitude));
            // The timestamp is read as a string, matching Position's string field.
            position.setTimestamp(cursor.getString(col_timestamp));
            position.setFlag(cursor.getInt(col_flag));
            position.setHash(cursor.getString(col_hash));
        }
        cursor.close();
        return position;
    }

    /**
     * 取最后一个静止点，时间改为timestamp后插入两次，第二条的mod为-1
     *
     * @return void
     */
    public static void updateStillLocationsStatusAndSaveToTripTable(String uid, long timestamp) {

        SQLiteDatabase db = Connector.getDatabase();
        // Chooses the latest stationary (mod 0) place by timestamp; the date column is neither
        // read here nor written in the inserts below.
        Cursor cursor = db.rawQuery("select * from place where mod = 0 AND uid = ? order by timestamp desc limit 1;", new String[]{uid});

        int col_mode = cursor.getColumnIndex("mod");
        int col_address = cursor.getColumnIndex("address");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_accuracy = cursor.getColumnIndex("accuracy");
        int col_flag = cursor.getColumnIndex("flag");
        int col_uid = cursor.getColumnIndex("uid");
        int col_speed = cursor.getColumnIndex("speed");

        Place place = null;
        // With no stationary place for the uid, place stays null and nothing is inserted.
        if (cursor.moveToNext()) {

            place = new Place();
            place.setMod(cursor.getInt(col_mode));
            place.setAddress(cursor.getString(col_address));
            place.setLongitude(cursor.getDouble(col_longitude));
            place.setTimestamp(cursor.getLong(col_timestamp));
            place.setAccuracy(cursor.getFloat(col_accuracy));
            place.setFlag(cursor.getInt(col_flag));
            place.setSpeed(cursor.getFloat(col_speed));
            place.setLatitude(cursor.getDouble(col_latitude));
            place.setUid(cursor.getString(col_uid));

        }

        cursor.close();

        // The copy is restamped with the given time; only the in-memory object changes, the source
        // row stays as it was.
        if (place != null) {
            place.setTimestamp(timestamp);
        }

        if (place != null) {

            // Two copies are inserted in this order: the first keeps mod 0 and the second has mod
            // -1, so the -1 row gets the larger id and findLastPlaceInDB then returns it.
            db.execSQL("insert into place (latitude, longitude, speed, timestamp, accuracy, flag, address, uid, mod) VALUES(?,?,?,?,?,?,?,?,?);",
                    new String[]{place.getLatitude() + "", place.getLongitude() + "", place.getSpeed() + "", place.getTimestamp() + "", place.getAccuracy() + "", place.getFlag() + "", place.getAddress(), place.getUid(), place.getMod() + ""});
            // In quarywholeDayTrip the step from mod 0 to -1 closes the stationary run, and a run
            // today that starts with -1 is treated as moving by saveCurrentTripWithParas.
            db.execSQL("insert into place (latitude, longitude, speed, timestamp, accuracy, flag, address, uid, mod) VALUES(?,?,?,?,?,?,?,?,?);",
                    new String[]{place.getLatitude() + "", place.getLongitude() + "", place.getSpeed() + "", place.getTimestamp() + "", place.getAccuracy() + "", place.getFlag() + "", place.getAddress(), place.getUid(), "-1"});
        }

    }


    /**
     * 直接将新的点存入到数据库中
     *
     * @param place
     */
    public static void appendPlaceLocationDataToDB(Place place, String uid) {

        // flag and distance are written as "0"; flag 0 marks the row as not yet uploaded for
        // queryUnuploadPlace and updatePlaceForUpdate, and uid comes from the parameter, not from
        // place.
        Connector.getDatabase().execSQL("insert into place (uid,latitude,longitude,flag,timestamp, date, address,distance,speed,mod,accuracy) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?);",
                new String[]{uid, place.getLatitude() + "", place.getLongitude() + "", "0", place.getTimestamp() + "", place.getDate(), place.getAddress(), "0", place.getSpeed() + "", place.getMod() + "", place.getAccuracy() + ""});
    }


    /**
     * Marks everything after the last stationary place as moving and then appends a stationary
     * copy of the newest row; for rows with ids 10 (mod 0), 11 (-1), 12 and 13, the ids 11 to 13
     * get mod 1 and a new row 14 copies 13 with mod 0.
     */
    public static void updateMoveLocationsStatusAndSaveToTripTable(String uid) {

        Cursor cursor = Connector.getDatabase().rawQuery("select * from  place where uid = ? order by id desc;", new String[]{uid});

        if (cursor.moveToNext()) {
            cursor.getLong(cursor.getColumnIndex("id"));
        }
        cursor.close();

        SQLiteDatabase db = Connector.getDatabase();
        // The last stationary row is chosen by timestamp, while the update below compares ids, so
        // the two orders are assumed to agree.
        Cursor cursorForTimestamp = db.rawQuery("select id from place where uid = ? and mod = 0 order by timestamp desc limit 1;",
                new String[]{uid});

        int id_col = cursorForTimestamp.getColumnIndex("id");

        //最后一个静止点的id
        int row = -1;
        // limit 1 yields at most one row; the row == -1 guard keeps only the first id seen.
        while (cursorForTimestamp.moveToNext()) {
            if (row == -1) {
                row = cursorForTimestamp.getInt(id_col);
                Log.e("db utils ---", row + "");
            }
        }

        cursorForTimestamp.close();

        //之后的点都标记为移动
        db.execSQL("update place set mod = 1 where id > ? AND uid = ?;", new String[]{row + "", uid});
        // Read after the update, so the copied row would show mod 1; the insert sets mod 0 itself,
        // and the date column is not copied.
        Place place = findLastPlaceInDB(uid);
        if (place == null) {
            return;
        }
        db.execSQL("insert into place (latitude, longitude, mod, address, speed, timestamp, uid, flag, accuracy) VALUES(?,?,?,?,?,?,?,?,?);",
                new String[]{place.getLatitude() + "", place.getLongitude() + "", "0", place.getAddress(), place.getSpeed() + "", place.getTimestamp() + "", place.getUid(), place.getFlag() + "", place.getAccuracy() + ""});
    }

    /**
     * Builds one day's trips from the place rows whose timestamp lies strictly between todatsts
     * and todatsts + 86400 seconds, so a row at exactly midnight is left out; rows are walked in
     * id order and split into runs of equal mod.
     */
    private static OneDayModel quarywholeDayTrip(String uid, double todatsts, boolean today) {


        OneDayModel oneDayModel = new OneDayModel();
        List<Trip> trips = new ArrayList<>();
        List<Place> places = new ArrayList<>();
        // Only reads happen here, so the readable database is enough; trips and totals exist only
        // in the returned model.
        SQLiteDatabase db = Connector.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from place where uid = ? and timestamp > ? and timestamp < ? order by id asc;", new String[]{uid, todatsts + "", (86400 + todatsts) + ""});

        int col_mode = cursor.getColumnIndex("mod");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_uid = cursor.getColumnIndex("uid");
        int col_address = cursor.getColumnIndex("address");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_id = cursor.getColumnIndex("id");

        // -1 means no row has been handled yet.
        int currentMod = -1;
        while (cursor.moveToNext()) {
            Place place = new Place();
            place.setMod(cursor.getInt(col_mode));
            place.setAddress(cursor.getString(col_address));
            place.setTimestamp(cursor.getLong(col_timestamp));
            place.setUid(cursor.getString(col_uid));
            place.setLatitude(cursor.getDouble(col_latitude));
            place.setLongitude(cursor.getDouble(col_longitude));
            place.setId(cursor.getLong(col_id));

            if (-1 == currentMod) {//说明这是第一条
                currentMod = place.getMod();
                // If the day opens stationary, a copy of the first row stamped at midnight is
                // added first; with the first mod 0 row at todatsts + 3600, places becomes [copy
                // at todatsts, row at todatsts + 3600], so the stay starts at 00:00.
                if (currentMod == 0) {//从上一天留下来的静止状态，在开头补一个当天0点的点
                    Place place2 = new Place();
                    place2.setMod(cursor.getInt(col_mode));
                    place2.setAddress(cursor.getString(col_address));
                    place2.setTimestamp((long) todatsts);
                    place2.setUid(cursor.getString(col_uid));
                    place2.setLatitude(cursor.getDouble(col_latitude));
                    place2.setLongitude(cursor.getDouble(col_longitude));
                    place2.setId(cursor.getLong(col_id));
                    places.add(place2);
                }
                places.add(place);
            } else {
                // A change of mod flushes the run gathered so far into trips, and
                // saveTripWithParas clears places before the current row starts the new run; mods
                // 0,0,1,1,0 give a 0-trip and a 1-trip, and places keeps the final 0 run.
                if (place.getMod() != currentMod) {
                    //状态变化了，把之前的点保存为一个trip
                    saveTripWithParas(trips, places);
                }
                currentMod = place.getMod();
                places.add(place);
            }
        }


        cursor.close();

        // Whatever remains is the day's final run: for today it stays open until now, and for an
        // earlier day it is closed normally.
        if (places.size() != 0) {// 最后的trip在这里
            if (today) {
                saveCurrentTripWithParas(trips, places);
            } else {
                Log.e("db utils", "last one");
                if (currentMod == 0) {// 静止状态延续到当天结束
                    // Place.copy of the run's first place is restamped to next midnight, so a stay
                    // that lasts to the end of the day reaches 24:00.
                    Place place1 = Place.copy(places.get(0));
                    // The cast drops the fractional seconds; an int holds epoch seconds only up to
                    // 2147483647.
                    int nextday = (int) todatsts;
                    nextday += 86400;
                    place1.setTimestamp(nextday);
                    places.add(place1);
                }
                saveTripWithParas(trips, places);
            }

        }


        //完全没有数据
        if (trips.size() == 0) {
            // With no rows in the day, the newest place by id is used even if it belongs to an
            // earlier day.
            Place place = findLastPlaceInDB(uid);// 最后一个Place，也可能是之前的。
            //今天并且有place，就补成当前的trip
            if (today == true && place != null) {
                // Stamped at today's midnight, that place becomes today's open trip; on a past
                // day, or when no place exists, a single absence trip is added so the list is
                // never empty.
                place.setTimestamp((long) todatsts);
                places.add(place);
                saveCurrentTripWithParas(trips, places);
            } else {
                Trip trip = new Trip();
                trip.setMod(Trip.Status_Absence);
                trips.add(trip);
            }
        }


        long total_distance = 0;
        long total_time = 0;
        for (Trip t : trips) {

            // Only trips with mod 1 add to the totals; saveCurrentTripWithParas sets
            // Trip.Status_Standing or Trip.Status_Moving instead, so today's open trip counts only
            // if that constant equals 1.
            if (t.getMod() == 1) {
                total_distance += t.getDistance();
                total_time += t.getEndTime() - t.getStartTime();
            }
        }

        oneDayModel.setTripList(trips);
        oneDayModel.setTimestamp(todatsts);
        oneDayModel.setTotal_distance(total_distance);
        oneDayModel.setTotal_time(total_time);

        // Guards against division by zero when no moving trip exists.
        if (total_time == 0){
            oneDayModel.setSpeed(0);
        }else {
            // Both operands are long, so the speed is truncated: 2500 over 1000 gives 2.
            oneDayModel.setSpeed(total_distance / total_time);
        }

        // The label uses the same midnight timestamp as the query window.
        oneDayModel.setFormattedTime(DateUtils.getDate_yyyy_MM_dd((long) todatsts));
        Log.e("db utils", "formatted time");
        Log.e("db_Utils", " " + oneDayModel.getFormattedTime());
        return oneDayModel;
    }

    /**
     * places 是同一种mode的，保存为一个trip加入trips，然后清空places
     *
     * @param trips
     * @param places
     */
    private static void saveTripWithParas(List<Trip> trips, List<Place> places) {
        // Requires a non-empty list: get(0) throws on an empty one, and every caller adds at least
        // one place first.
        Trip trip = new Trip();
        Place startPlace = places.get(0);
        Place endPlace = places.get(places.size() - 1);
        // Duration is last timestamp minus first, so a one-place run lasts 0.
        double time = endPlace.getTimestamp() - startPlace.getTimestamp();
        Place lastPlace = startPlace;
        long distance = 0;
        // Sums the legs between consecutive places; the first pass compares the start place with
        // itself.
        for (Place place : places) {
            distance += DistanceCalculator.get_distance(lastPlace.getLatitude(), lastPlace.getLongitude(), place.getLatitude(), place.getLongitude());
            lastPlace = place;
        }

        //这里得copy一下
        ArrayList<Place> copy = new ArrayList<>(places);

        trip.setDistance(distance);
        trip.setStartAddress(startPlace.getAddress());
        trip.setEndAddress(endPlace.getAddress());
        trip.setStartTime(startPlace.getTimestamp());
        trip.setEndTime(endPlace.getTimestamp());
        trip.setInvertal(time);
        // The trip's mod is taken from its first place, which for a day starting stationary is the
        // midnight copy with the same mod.
        trip.setMod(startPlace.getMod());
        trip.setPlaces(copy);
        trip.setUid(startPlace.getUid());

        trips.add(trip);
        // Clearing lets the caller reuse the same list for the next run.
        places.clear();
    }


    /**
     * 当天进行中的trip，结束时间为现在
     *
     * @param trips
     * @param places
     */
    private static void saveCurrentTripWithParas(List<Trip> trips, List<Place> places) {
        Trip trip = new Trip();
        Place startPlace = places.get(0);
        // Only start mods 0 and -1 set a mod; any other start mod leaves the trip's mod at
        // whatever Trip has by default.
        if (startPlace.getMod() == 0) {
            trip.setMod(Trip.Status_Standing);
        }


        Place endPlace = places.get(places.size() - 1);
        // The open trip ends now: current milliseconds times 0.001 gives seconds with a fraction,
        // minus the start time.
        double time = System.currentTimeMillis() * 0.001 - startPlace.getTimestamp();

        Place lastPlace = startPlace;
        long distance = 0;
        // Distance is summed only for a run that starts with mod -1; other runs report 0.
        if (startPlace.getMod() == -1) {
            trip.setMod(Trip.Status_Moving);
            for (Place place : places) {
                distance += DistanceCalculator.get_distance(lastPlace.getLatitude(), lastPlace.getLongitude(), place.getLatitude(), place.getLongitude());
                lastPlace = place;
            }
        }
        //这里得copy一下
        ArrayList<Place> copy = new ArrayList<>(places);

        trip.setDistance(distance);
        trip.setStartAddress(startPlace.getAddress());
        trip.setEndAddress(endPlace.getAddress());
        trip.setStartTime(startPlace.getTimestamp());
        trip.setEndTime(System.currentTimeMillis() * 0.001);
        trip.setInvertal(time);
        trip.setPlaces(copy);
        trip.setUid(startPlace.getUid());

        trips.add(trip);
        places.clear();

    }


    /**
     * Works out the local midnight of the target day in seconds and delegates, passing today =
     * true only for daysBefore 0.
     */
    public static OneDayModel quarywholeDayTripWithDaysBeoforeToday(String uid, int daysBefore) {//0表示当天，1表示前一天


        //目标那天00:00点的时间戳（秒）
        Date nowDate = new Date();
        long time = nowDate.getTime();
        double timestamp = nowDate.getTime();
        // Now in seconds, with millisecond fraction, minus whole days.
        double todatsts = timestamp * 0.001 - daysBefore * 24 * 60 * 60;

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // Subtracting the current local hour, minute and second from Calendar reaches the target
        // day's midnight; at 14:30:15 with daysBefore 1 this removes 86400 + 52215 seconds, giving
        // yesterday 00:00:00 plus the leftover milliseconds.
        todatsts = todatsts - hour * 3600;
        todatsts = todatsts - minute * 60;
        todatsts -= second;

        Log.e("trailActivity", "index:" + daysBefore + "  todayts" + time + "  targetTS " + todatsts);
        return DBUtils.quarywholeDayTrip(uid, todatsts, daysBefore == 0);
    }


    /**
     * 查询所有在数据库上没上传的
     *
     * @param uid
     * @param flag 0 没上传 1 上传
     * @return
     */
    public static List<Place> queryUnuploadPlace(String uid, int flag) {
        // Rows come back in table order, as there is no order by; flag is bound as a string.
        Cursor cursor = Connector.getDatabase().rawQuery("select * from place where uid = ? AND flag = ?;", new String[]{uid, flag + ""});
        List<Place> unuploads = new ArrayList<>();

        int col_id = cursor.getColumnIndex("id");
        int col_mode = cursor.getColumnIndex("mod");
        int col_address = cursor.getColumnIndex("address");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_accuracy = cursor.getColumnIndex("accuracy");
        int col_flag = cursor.getColumnIndex("flag");
        int col_uid = cursor.getColumnIndex("uid");
        int col_speed = cursor.getColumnIndex("speed");
        int col_date = cursor.getColumnIndex("date");
        while (cursor.moveToNext()) {
            Place place = new Place();
            place.setId(cursor.getLong(col_id));
            place.setMod(cursor.getInt(col_mode));
            place.setAddress(cursor.getString(col_address));
            place.setLongitude(cursor.getDouble(col_longitude));
            place.setTimestamp(cursor.getLong(col_timestamp));
            place.setAccuracy(cursor.getFloat(col_accuracy));
            place.setFlag(cursor.getInt(col_flag));
            place.setSpeed(cursor.getFloat(col_speed));
            place.setLatitude(cursor.getDouble(col_latitude));
            place.setUid(cursor.getString(col_uid));
            place.setDate(cursor.getString(col_date));
            unuploads.add(place);
        }
        cursor.close();
        return unuploads;
    }


    public static ArrayList<Position> queryPicePosition_Conifg(String uid, Context context) {
        // The checkpoint is the last position timestamp already handed out through this stream,
        // held in Config.
        long lastTimestamp = Config.getLastUploadTime(context);
        ArrayList<Position> positions2post = new ArrayList<>();

        double ts = System.currentTimeMillis() * 0.001;  // 现在的时间

        long secondstamp = (long) ts;
        // between is inclusive, so last + 1 skips the checkpoint row itself; with checkpoint 100,
        // rows at 150 and 170 and now at 200, both rows are returned.
        Cursor cursor = Connector.getDatabase().rawQuery("select * from position where uid = ? and timestamp between ? and ? order by timestamp asc", new String[]{uid, (lastTimestamp + 1) + "", secondstamp + ""});
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_hash = cursor.getColumnIndex("hash");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");

        // Starts at now and is overwritten by every row, so it ends as the last row's timestamp,
        // or as now when nothing matched.
        String timesmapetemp = secondstamp + "";
        while (cursor.moveToNext()) {
            Position position2 = new Position();
            double latitude = cursor.getDouble(col_latitude);
            String hash = cursor.getString(col_hash);
            double longitude = cursor.getDouble(col_longitude);
            timesmapetemp = cursor.getString(col_timestamp);
            position2.setLatitude(latitude);
            position2.setLongitude(longitude);
            position2.setHash(hash);
            position2.setTimestamp(timesmapetemp);
            positions2post.add(position2);

        }
        cursor.close();

        long lastTimestampL = 0;
        try {
            // A timestamp that does not parse leaves 0, so the next call starts again from 1.
            lastTimestampL = Long.parseLong(timesmapetemp);
        } catch (Exception e) {

        }
        // The checkpoint is saved here at query time, not after the points are sent; in the
        // example above it becomes 170, and with no rows it becomes 200.
        Config.setLastUploadTime(context, lastTimestampL);


        return positions2post;
    }

    public static ArrayList<Position> queryPicePosition_Conifg_newFog(String uid, Context context) {
        // Same steps as queryPicePosition_Conifg but with its own Config checkpoint, so the two
        // streams move forward independently.
        long lastTimestamp = Config.getLastUploadTimeNewFog(context);
        ArrayList<Position> positions2post = new ArrayList<>();

        double ts = System.currentTimeMillis() * 0.001;  // 现在的时间

        long secondstamp = (long) ts;
        Cursor cursor = Connector.getDatabase().rawQuery("select * from position where uid = ? and timestamp between ? and ? order by timestamp asc", new String[]{uid, (lastTimestamp + 1) + "", secondstamp + ""});
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_hash = cursor.getColumnIndex("hash");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");

        String timesmapetemp = secondstamp + "";
        while (cursor.moveToNext()) {
            Position position2 = new Position();
            double latitude = cursor.getDouble(col_latitude);
            String hash = cursor.getString(col_hash);
            double longitude = cursor.getDouble(col_longitude);
            timesmapetemp = cursor.getString(col_timestamp);
            position2.setLatitude(latitude);
            position2.setLongitude(longitude);
            position2.setHash(hash);
            position2.setTimestamp(timesmapetemp);
            positions2post.add(position2);

        }
        cursor.close();

        long lastTimestampL = 0;
        try {
            lastTimestampL = Long.parseLong(timesmapetemp);
        } catch (Exception e) {

        }
        Config.setLastUploadTimeNewFog(context, lastTimestampL);


        return positions2post;
    }


    public static ArrayList<Position> queryPicePosition(String uid) {
        // The checkpoint lives in the uid's UpLoadBean row; with none, 0 is used and every
        // position from timestamp 1 up to now is selected.
        List<UpLoadBean> uploadBeans = DataSupport.where("uid=?", uid).find(UpLoadBean.class);
        long lastTimestamp = 0;
        if (uploadBeans == null || uploadBeans.size() == 0) {
            lastTimestamp = 0;
        } else {
            lastTimestamp = uploadBeans.get(0).getTimestampe();
        }
        ArrayList<Position> positions2post = new ArrayList<>();

        double ts = System.currentTimeMillis(); //毫秒时间
        ts = ts * 0.001;  // 现在的时间

        Cursor cursor = Connector.getDatabase().rawQuery("select * from position where uid = ? and timestamp between ? and ? order by timestamp asc", new String[]{uid, (lastTimestamp + 1) + "", ((long) ts) + ""});
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_hash = cursor.getColumnIndex("hash");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");

        int count = 0;
        // With no rows the checkpoint keeps its previous value.
        String timesmapetemp = lastTimestamp + "";
        while (cursor.moveToNext()) {
            Position position2 = new Position();
            double latitude = cursor.getDouble(col_latitude);
            String hash = cursor.getString(col_hash);
            double longitude = cursor.getDouble(col_longitude);
            timesmapetemp = cursor.getString(col_timestamp);
            position2.setLatitude(latitude);
            position2.setLongitude(longitude);
            position2.setHash(hash);
            position2.setTimestamp(timesmapetemp);
            positions2post.add(position2);
            count++;
        }

        // Read again so that the save-or-update choice below is based on the current rows.
        uploadBeans = DataSupport.where("uid=?", uid).find(UpLoadBean.class);

        long newtimesteampe = 0;

        try {

            // On a parse failure the stack trace is printed and 0 is stored as the checkpoint.
            newtimesteampe = Long.parseLong(timesmapetemp);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // With no bean a new one is saved; otherwise the first one found is updated by its id.
        if (uploadBeans == null || uploadBeans.size() == 0) {

            UpLoadBean upLoadBean = new UpLoadBean();
            upLoadBean.setUid(uid);
            upLoadBean.setTimestampe(newtimesteampe);
            upLoadBean.save();
        } else {

            UpLoadBean upLoadBean = uploadBeans.get(0);
            upLoadBean.setTimestampe(newtimesteampe);
            upLoadBean.update(upLoadBean.getId());
        }

        Test.writeToFileAutoSavedLogPosition("数据的查询开始时间戳为：" + lastTimestamp + "     上传个数num=" + count + "    数据的最后时间戳=" + timesmapetemp);
        // The cursor stays open until the checkpoint has been written.
        cursor.close();

        return positions2post;
    }


    public static List<Place> queryAllPlace(String uid) {
        // Returns every place of the uid in table order, whatever its flag.
        Cursor cursor = Connector.getDatabase().rawQuery("select * from place where uid = ? ;", new String[]{uid});
        List<Place> unuploads = new ArrayList<>();

        int col_id = cursor.getColumnIndex("id");
        int col_mode = cursor.getColumnIndex("mod");
        int col_address = cursor.getColumnIndex("address");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_accuracy = cursor.getColumnIndex("accuracy");
        int col_flag = cursor.getColumnIndex("flag");
        int col_uid = cursor.getColumnIndex("uid");
        int col_speed = cursor.getColumnIndex("speed");
        int col_date = cursor.getColumnIndex("date");
        while (cursor.moveToNext()) {
            Place place = new Place();
            place.setId(cursor.getLong(col_id));
            place.setMod(cursor.getInt(col_mode));
            place.setAddress(cursor.getString(col_address));
            place.setLongitude(cursor.getDouble(col_longitude));
            place.setTimestamp(cursor.getLong(col_timestamp));
            place.setAccuracy(cursor.getFloat(col_accuracy));
            place.setFlag(cursor.getInt(col_flag));
            place.setSpeed(cursor.getFloat(col_speed));
            place.setLatitude(cursor.getDouble(col_latitude));
            place.setUid(cursor.getString(col_uid));
            place.setDate(cursor.getString(col_date));
            unuploads.add(place);
        }
        cursor.close();
        return unuploads;
    }

    public static void findtimestamps(String uid) {
        Cursor cursor = Connector.getDatabase().rawQuery("select * from place where uid =?", new String[]{uid});
        int col_timestamp = cursor.getColumnIndex("timestamp");
        while (cursor.moveToNext()) {

            cursor.getString(col_timestamp);
        }
        cursor.close();
    }


    public static List<Position> queryAllPosition(String uid) {
        // Returns every position of the uid in table order; flag is not read into the objects.
        Cursor cursor = Connector.getDatabase().rawQuery("select * from position where uid = ? ;", new String[]{uid});
        List<Position> unuploads = new ArrayList<>();

        int col_id = cursor.getColumnIndex("id");
        int col_longitude = cursor.getColumnIndex("longitude");
        int col_latitude = cursor.getColumnIndex("latitude");
        int col_timestamp = cursor.getColumnIndex("timestamp");
        int col_uid = cursor.getColumnIndex("uid");
        int col_hash = cursor.getColumnIndex("hash");

        while (cursor.moveToNext()) {
            Position position = new Position();
            position.setId(cursor.getLong(col_id));
            position.setLongitude(cursor.getDouble(col_longitude));
            position.setLatitude(cursor.getDouble(col_latitude));
            position.setTimestamp(cursor.getString(col_timestamp));
            position.setUid(cursor.getString(col_uid));
            position.setHash(cursor.getString(col_hash));
            unuploads.add(position);
        }
        cursor.close();
        return unuploads;
    }


    /**
     * @param placeId 该数据在数据库中的标示  主键id
     * @param flag    0 没上传  1上传过了
     */
    public static void updatePlaceForUpdate(int placeId, int flag) {

        // Changes one row by primary key, whatever its current flag.
        Connector.getDatabase().execSQL("update place set flag = ? where id = ?;", new String[]{flag + "", placeId + ""});
    }

    /**
     * @param uid  用户id，只更新flag = 0的记录
     * @param flag 0 没上传  1上传过了
     */
    public static void updatePlaceForUpdate(String uid, int flag) {

        // Only rows still at flag 0 change, so calling this with flag 0 changes nothing.
        Connector.getDatabase().execSQL("update place set flag = ? where uid = ? and flag = 0;", new String[]{flag + "", "" + uid});
    }


    public static void updatePositionForUpdate(String uid) {

        // Marks the uid's flag 0 positions as 1; rows holding any other flag are left alone.
        Connector.getDatabase().execSQL("update position set flag = 1 where uid = ? and flag = 0;", new String[]{"" + uid});
    }


    //==================具体位置点上传=================


    public static ArrayList<String> getPositionPice_Config(final String uid, final Context context) {

        // This call already moves the Config checkpoint forward, before any filtering below.
        ArrayList<Position> upReady = DBUtils.queryPicePosition_Conifg(uid, context);
        List<Position> positionsM = new ArrayList<>();
        for (Position position : upReady) {
            final String timestamp = position.getTimestamp();
            try {
                long timestampL = Long.parseLong(timestamp);

                // Timestamps below this constant are replaced by the current time in seconds, so a
                // stored "12" is sent as now.
                if (timestampL < 1104508800L) {
                    timestampL = (long) (System.currentTimeMillis() * 0.001);// 当前时间的long
                    position.setTimestamp(timestampL + "");
                }

                positionsM.add(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns null, not an empty list, when nothing is left, so callers must test for null.
        if (positionsM.isEmpty() == false) {
            return StringUtils.getJSONStringListupdate_5000_position(positionsM);
        } else {
            return null;
        }
    }

    public static ArrayList<String> getPositionPice_Config_Newfog(final String uid, final Context context) {

        // Same filtering as getPositionPice_Config, fed by the separate new-fog checkpoint.
        ArrayList<Position> upReady = DBUtils.queryPicePosition_Conifg_newFog(uid, context);
        List<Position> positionsM = new ArrayList<>();
        for (Position position : upReady) {
            final String timestamp = position.getTimestamp();
            try {
                long timestampL = Long.parseLong(timestamp);

                if (timestampL < 1104508800L) {
                    timestampL = (long) (System.currentTimeMillis() * 0.001);// 当前时间的long
                    position.setTimestamp(timestampL + "");
                }

                positionsM.add(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (positionsM.isEmpty() == false) {
            return StringUtils.getJSONStringListupdate_5000_position(positionsM);
        } else {
            return null;
        }
    }


    public static ArrayList<String> getPositionPice(final String uid) {

        // Fed by the UpLoadBean checkpoint, which queryPicePosition has already moved forward by
        // the time this loop runs.
        ArrayList<Position> upReady = DBUtils.queryPicePosition(uid);
        List<Position> positionsM = new ArrayList<>();
        for (Position position : upReady) {
            final String timestamp = position.getTimestamp();
            try {
                long timestampL = Long.parseLong(timestamp);

                if (timestampL < 1104508800L) {
                    timestampL = (long) (System.currentTimeMillis() * 0.001);// 当前时间的long
                    position.setTimestamp(timestampL + "");
                }

                positionsM.add(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (positionsM.isEmpty() == false) {
            return StringUtils.getJSONStringListupdate_5000_position(positionsM);
        } else {
            return null;
        }
    }

    public static void updatePositionTimestame(String uid) {

        List<UpLoadBean> uploadBeans = DataSupport.where("uid=?", uid).find(UpLoadBean.class);

        // Acts only when the uid has exactly two UpLoadBean rows: the second one's timestamp is
        // copied into the first; with any other count nothing changes.
        if (uploadBeans != null && uploadBeans.size() == 2) {

            long newTimestamp = uploadBeans.get(1).getTimestampe();
            UpLoadBean upLoadBean = uploadBeans.get(0);
            upLoadBean.setTimestampe(newTimestamp);
            upLoadBean.update(upLoadBean.getId());
        }

    }

}
