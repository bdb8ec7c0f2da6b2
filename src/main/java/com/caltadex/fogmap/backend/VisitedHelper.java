/*
 * Keeps a per-user record of visited place names in the SQLite table visited, keyed by the uid
 * column. There are two write paths. addVisited stores a province name, with the city appended for
 * 广州 or 深圳, plus a spell code, and skips names already found by a LIKE search. addVisitToDB and
 * addVisitsToDB store raw names and skip only exact matches. Reads return province strings or
 * Address objects for one uid, while getNotUpload and updateFlag track rows through the flag
 * column. Each method gets its database from the shared dbHelpler and most close both the database
 * and the helper before returning.
 */
package com.caltadex.fogmap.backend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caltadex.fogmap.entity.Address;
import com.caltadex.fogmap.utils.Constants;
import com.caltadex.fogmap.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class VisitedHelper {
    /**
     * Shared by every method below, which each ask it for a database per call instead of keeping
     * one open.
     */
    private DBHelpler dbHelpler;

    public VisitedHelper(Context context) {
        dbHelpler = new DBHelpler(context);
    }

    /*
     * 插入访问过的城市
     */
    public long addVisited(String uid, String province, String city) {
        // Stays -1 when isExist finds a match; otherwise it takes the row id from db.insert, which
        // is also -1 if the insert fails.
        long flag = -1;//插入结果

        // The name stored below (the province, or province and city for 广州/深圳) is matched
        // anywhere inside the stored province column. When a match is found nothing is inserted
        // and -1 is returned.
        if (!isExist(uid, city.contains("广州") || city.contains("深圳") ? province + city : province)) {//数据库不存在该省
            SQLiteDatabase db = dbHelpler.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);

            //广州、深圳进行特殊处理
            if (city.contains("广州") || city.contains("深圳")) {
                cv.put("province", province + city);
            } else {
                cv.put("province", province);
            }

            //插入spell字段
            LinkedHashMap<String, String> aMap = Constants.getProvinceMap();

            String spell = "";
            Set<String> keySet = aMap.keySet();

            for (String key : keySet) {
                if (province.contains(key)) {
                    spell = aMap.get(key);
                }
            }
            cv.put("spell", spell);

            // Only uid, province and spell are set here, so id and flag get whatever the table
            // definition gives them. Example: addVisited(uid, "广东", "深圳市") stores province 广东深圳市,
            // and a repeat of the same call is then caught by isExist.
            flag = db.insert("visited", null, cv);
            db.close();
            dbHelpler.close();
        }
        return flag;
    }

    /*
     * 返回已经走过的城市
     */
    public List<Address> getVisited(String uid, String province) {
        List<Address> visited = new ArrayList<>();
        SQLiteDatabase db;
        db = dbHelpler.getReadableDatabase();
        // LIKE with % on both sides matches any stored province containing the argument, so an
        // empty province returns every row of the uid. A row stored as 广东深圳市 is returned for 广东.
        String sql = "uid = ? and province like ? ";
        Cursor cursor = db.query("visited", null, sql, new String[]{uid, "%" + province + "%"}, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Address addr = new Address();
                addr.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                addr.setSpell(cursor.getString(cursor.getColumnIndex("spell")));
                visited.add(addr);
            }
            cursor.close();
        }
        db.close();
        dbHelpler.close();
        return visited;
    }

    /*
     * 返回未上传的城市
     */
    public List<String> getNotUpload(String uid) {
        List<String> strings = new ArrayList<>();
        SQLiteDatabase db;

        db = dbHelpler.getReadableDatabase();
        // Only this uid's rows with flag 0 are returned; once updateFlag sets flag to 1 they drop
        // out of this result.
        Cursor cursor = db.query("visited", null, "uid = ? and flag = 0 ", new String[]{uid}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                strings.add(cursor.getString(cursor.getColumnIndex("province")));
            }
            cursor.close();
        }
        db.close();
        dbHelpler.close();

        return strings;
    }

    /*
     * 更新上传的状态
     */
    public int updateFlag() {
        SQLiteDatabase db = dbHelpler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("flag", 1);
        // No where clause: every row of visited gets flag 1, whatever its uid. The return value is
        // the number of rows changed.
        int flag = db.update("visited", cv, null, null);

        db.close();
        dbHelpler.close();

        return flag;
    }

    /*
     * 更新上传者
     */
    public int updateUid(String uid) {
        SQLiteDatabase db = dbHelpler.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        // Also unconditional: every row in the table is reassigned to the given uid, so rows saved
        // under any earlier uid now belong to this one.
        int flag = db.update("visited", cv, null, null);

        db.close();
        dbHelpler.close();

        return flag;
    }

    /**
     * 数据库是否存在该城市
     *
     * @param uid  用户id
     * @param city 城市名称
     * @return 存在返回true 不存在返回false
     */
    private boolean isExist(String uid, String city) {
        SQLiteDatabase db = dbHelpler.getReadableDatabase();
        String sql = "uid=? and province like ?";
        Cursor cursor = db.query("visited", null, sql, new String[]{uid, "%" + city + "%"}, null, null, null);
        // moveToNext on a fresh cursor moves to the first row, so true means at least one row
        // matched.
        if (cursor != null && cursor.moveToNext()) {
            cursor.close();
            db.close();
            dbHelpler.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return false;
        }
    }

    /**
     * 通过uid 获取已经探索过的城市列表。
     *
     * @param uid 用户id
     * @return 返回已经被探索过区域，城区
     */
    public List<String> getVisited1(String uid) {
        List<String> visitList = new ArrayList<>();
        SQLiteDatabase db = dbHelpler.getReadableDatabase();
        String sql = "select province from visited where uid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid});
        // The index is looked up once before the loop; province is the only selected column.
        int colNO = cursor.getColumnIndex("province");

        while (cursor.moveToNext()) {
            visitList.add(cursor.getString(colNO));
        }
        cursor.close();
        db.close();
        dbHelpler.close();
        return visitList;
    }

    /**
     * 每次用户操作走动后添加被行走过的区域。
     *
     * @param uid        用户id
     * @param walkedName 被行走过的区域、城区
     */
    public void addVisitToDB(String uid, String walkedName) {
        SQLiteDatabase db = dbHelpler.getWritableDatabase();
        // Plain equality, unlike the LIKE search in addVisited, so 广东 and 广东省 count as different
        // names and both can be stored.
        Cursor cursor = db.rawQuery("SELECT id FROM visited WHERE province = ? AND uid = ?;", new String[]{walkedName, uid});
        //数据库中插入过的跳过，没插入过的需要插入
        if (!cursor.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("province", walkedName);
            db.insert("visited", null, cv);
        }
        cursor.close();
        db.close();
        dbHelpler.close();
    }

    /**
     * Batch form of addVisitToDB that runs every lookup and insert inside one transaction.
     */
    public void addVisitsToDB(String uid, List<String> walkedNames) {
        SQLiteDatabase db = dbHelpler.getWritableDatabase();
        db.beginTransaction(); //手动设置开始事务
        //批量处理操作
        try {
            for (String walkedName : walkedNames) {
                // The query runs inside the open transaction, so it sees rows inserted earlier in
                // this loop; a name repeated in walkedNames is inserted once.
                Cursor cursor = db.rawQuery("SELECT id FROM visited WHERE province = ? AND uid = ? limit 1;", new String[]{walkedName, uid});
                if (!cursor.moveToNext()) {
                    // Checked only after the lookup finds no row. Names that are empty after trim
                    // are dropped, but a non-blank name is stored as given, untrimmed.
                    if (TextUtils.isEmpty(walkedName.trim())) {
                        cursor.close();
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("uid", uid);
                    cv.put("province", walkedName);
                    db.insert("visited", null, cv);
                    LogUtil.e("ContentValues", "insert  " + walkedName);
                }
                cursor.close();
            }
            db.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            // If the loop throws, setTransactionSuccessful is never reached and every insert from
            // this call is rolled back. The exception then propagates past the close calls below.
            db.endTransaction(); //处理完成
        }
        db.close();
        dbHelpler.close();
    }

    /*
     * 返回该用户已探索的区域
     */
    public ArrayList<String> getVisitsFromDB(String uid) {
        ArrayList<String> result = new ArrayList<String>();
        SQLiteDatabase db = dbHelpler.getReadableDatabase();
        db.beginTransaction(); //手动设置开始事务
        // There is no ORDER BY, so the list comes in whatever order SQLite returns the rows.
        Cursor cursor = db.rawQuery("SELECT province FROM visited WHERE  uid = ? ;", new String[]{uid});
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("province")));
        }
        db.endTransaction();
        cursor.close();
        dbHelpler.close();
        return result;
    }

}
