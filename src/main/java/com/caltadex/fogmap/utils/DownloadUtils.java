/*
 * Pulls the signed-in user's fog points from a paged HTTP endpoint and writes them straight into
 * the position table with flag 1. Each response is checked in the callback, and a non-empty page
 * is stored on a new background thread inside one transaction. The main-thread handler then saves
 * the page's last timestamp and asks for the next page, so the chain runs request, store, request
 * until a page is empty or a step fails. An in-memory set of known geohashes is shared across
 * pages to skip duplicates.
 */
package com.caltadex.fogmap.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.caltadex.fogmap.global.Config;
import ch.hsr.geohash.GeoHash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.tablemanager.Connector;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

import okhttp3.Call;

/**
 * Downloads the signed-in user's fog points page by page into the position table, then tells its
 * observers (update is called once, with no argument, on the main thread) that it has finished,
 * whether it succeeded or not.
 */
public class DownloadUtils extends Observable {
    private static final String TAG = "DownloadUtils";
    private static final String URL = "http://fogapi.example/track/fog";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled lazily, on the first stored page, with the hashes already in the table for the uid,
     * then grown with each insert. Later pages from this instance therefore skip points seen on
     * earlier ones without querying the database again.
     */
    private Set<String> hashes;

    /**
     * Asks for the points newer than lastTime. Each non-empty page is stored (a point whose
     * 8-character geohash the uid already has is skipped), its last timestamp is saved with
     * Config.saveTimestamp, and the next page is asked from there until a page comes back empty.
     */
    public void downloadFog(final Context context, final String uid, String lastTime, final String token) {
        // A null token is sent as an empty string and a null lastTime as "0".
        OkHttpUtils.post()
                .url(URL)
                .addParams("token", token == null ? "" : token)
                .addParams("lasttime", lastTime == null ? "0" : lastTime)
                .addParams("platform", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e(TAG, response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Any result other than "1" ends the download without storing
                            // anything.
                            if (!"1".equals(jo.getString("result"))) {
                                finish();
                                return;
                            }
                            JSONArray array = jo.getJSONArray("data");
                            // An empty page is the normal end of the chain.
                            if (array.length() == 0) {
                                finish();
                            } else {
                                save(context, uid, array, token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
    }

    private void save(final Context context, final String uid, final JSONArray array, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = Connector.getDatabase();
                if (hashes == null) {
                    hashes = loadHashes(db, uid);
                }
                // One transaction per page keeps a page's inserts together, which is much faster
                // than committing each row.
                db.beginTransaction();
                try {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            double latitude = obj.getDouble("latitude");
                            double longitude = obj.getDouble("longitude");
                            String timestamp = obj.getString("timestamp");
                            String hash = GeoHash.geoHashStringWithCharacterPrecision(latitude, longitude, 8);
                            // add returns false for a hash already in the set, so a point in a
                            // cell already stored, or in a cell seen earlier on the same page, is
                            // skipped.
                            if (hashes.add(hash)) {
                                db.execSQL("insert into position(uid,latitude,longitude,flag,hash,timestamp) values(?,?,?,?,?,?);",
                                        new String[]{uid, latitude + "", longitude + "", "1", hash, timestamp});
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction in finally commits only when setTransactionSuccessful was
                    // reached, so an exception thrown by an insert rolls the whole page back.
                    db.endTransaction();
                }
                String last;
                try {
                    // The last item's timestamp becomes the next cursor, e.g. a page ending at
                    // timestamp 12345 leads to a request with lasttime 12345.
                    last = array.getJSONObject(array.length() - 1).getString("timestamp");
                } catch (JSONException e) {
                    e.printStackTrace();
                    last = null;
                }
                final String next = last;
                // Back on the main thread, the cursor is saved before the next request, so it is
                // kept even if a later page fails.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a readable timestamp there is no cursor, so the download ends.
                        if (next == null) {
                            finish();
                            return;
                        }
                        Config.saveTimestamp(context, next);
                        downloadFog(context, uid, next, token);
                    }
                });
            }
        }).start();
    }

    private static Set<String> loadHashes(SQLiteDatabase db, String uid) {
        Set<String> set = new HashSet<String>();
        Cursor cursor = db.rawQuery("select hash from position where uid = ?", new String[]{uid});
        // Reads column 0, the hash, for every row of this uid.
        while (cursor.moveToNext()) {
            set.add(cursor.getString(0));
        }
        cursor.close();
        return set;
    }

    private void finish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // setChanged is required, because without it notifyObservers does nothing. Posting
                // through the handler makes observers run on the main thread, whichever thread
                // called finish.
                setChanged();
                notifyObservers();
            }
        });
    }
}
