package com.caltadex.fogmap.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper used by DbMangaer. Unlike DaoMaster.DevOpenHelper it keeps the stored rows on a
 * schema upgrade: it only creates the tables that do not exist yet.
 */
public class MyGreenDaoDbHelper extends DaoMaster.OpenHelper {

    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 升级时不删表，只补上缺少的表
        DaoMaster.createAllTables(db, true);
    }
}
