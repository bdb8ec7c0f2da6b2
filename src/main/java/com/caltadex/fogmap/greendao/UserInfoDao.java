/*
 * Maps UserInfo objects to rows of the USER_INFO SQLite table for the greenDAO AbstractDao base
 * class, which drives insert, update, load and delete through the hooks defined here. createTable
 * and dropTable manage the schema, the bindValues overloads copy an entity's fields into a
 * prepared statement, and the readEntity overloads copy a cursor row back. All of these rely on
 * one shared column order, fixed by the Properties ordinals 0 to 22. Statement parameters use the
 * ordinal plus one, and cursor reads use the offset plus the ordinal. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.caltadex.fogmap.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The same name also appears as a literal in the createTable and dropTable SQL, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is flagged as the key, and it maps to the _id column. Queries built from
         * these constants use the column names here, so those names must match createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Allgold = new Property(1, int.class, "allgold", false, "ALLGOLD");
        public final static Property Dailylogin = new Property(2, String.class, "dailylogin", false, "DAILYLOGIN");
        public final static Property CurrentDayMoney = new Property(3, int.class, "currentDayMoney", false, "CURRENT_DAY_MONEY");
        public final static Property CurrentdaySavedDistanceMoney = new Property(4, int.class, "currentdaySavedDistanceMoney", false, "CURRENTDAY_SAVED_DISTANCE_MONEY");
        public final static Property ExploredArea = new Property(5, int.class, "exploredArea", false, "EXPLORED_AREA");
        public final static Property IsStayHome = new Property(6, int.class, "isStayHome", false, "IS_STAY_HOME");
        public final static Property ExploreStarttime = new Property(7, long.class, "exploreStarttime", false, "EXPLORE_STARTTIME");
        public final static Property OutdoorTime = new Property(8, long.class, "outdoorTime", false, "OUTDOOR_TIME");
        public final static Property CurrentBaowu = new Property(9, int.class, "currentBaowu", false, "CURRENT_BAOWU");
        /**
         * Example: Pool has ordinal 10, so bindValues binds it at parameter 11 and readEntity
         * reads it at cursor column offset + 10.
         */
        public final static Property Pool = new Property(10, int.class, "pool", false, "POOL");
        public final static Property CurrentDayDailyLogin = new Property(11, int.class, "currentDayDailyLogin", false, "CURRENT_DAY_DAILY_LOGIN");
        public final static Property CurrentDayArea = new Property(12, int.class, "currentDayArea", false, "CURRENT_DAY_AREA");
        public final static Property CurrentDayService = new Property(13, int.class, "currentDayService", false, "CURRENT_DAY_SERVICE");
        public final static Property CurrentdaySaveStep = new Property(14, int.class, "currentdaySaveStep", false, "CURRENTDAY_SAVE_STEP");
        public final static Property Food1 = new Property(15, int.class, "food1", false, "FOOD1");
        public final static Property Food2 = new Property(16, int.class, "food2", false, "FOOD2");
        public final static Property Yifu1 = new Property(17, int.class, "yifu1", false, "YIFU1");
        public final static Property Yifu2 = new Property(18, int.class, "yifu2", false, "YIFU2");
        public final static Property Gongju1 = new Property(19, int.class, "gongju1", false, "GONGJU1");
        public final static Property Gongju2 = new Property(20, int.class, "gongju2", false, "GONGJU2");
        public final static Property Gongju3 = new Property(21, int.class, "gongju3", false, "GONGJU3");
        public final static Property Gongju4 = new Property(22, int.class, "gongju4", false, "GONGJU4");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "USER_INFO"
        // (...), so running it on a database that already has the table does nothing; with false,
        // a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must stay in Properties ordinal order; _id is the INTEGER PRIMARY KEY
        // and so doubles as the table's rowid, and only DAILYLOGIN may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"ALLGOLD\" INTEGER NOT NULL ," + // 1: allgold
                "\"DAILYLOGIN\" TEXT," + // 2: dailylogin
                "\"CURRENT_DAY_MONEY\" INTEGER NOT NULL ," + // 3: currentDayMoney
                "\"CURRENTDAY_SAVED_DISTANCE_MONEY\" INTEGER NOT NULL ," + // 4: currentdaySavedDistanceMoney
                "\"EXPLORED_AREA\" INTEGER NOT NULL ," + // 5: exploredArea
                "\"IS_STAY_HOME\" INTEGER NOT NULL ," + // 6: isStayHome
                "\"EXPLORE_STARTTIME\" INTEGER NOT NULL ," + // 7: exploreStarttime
                "\"OUTDOOR_TIME\" INTEGER NOT NULL ," + // 8: outdoorTime
                "\"CURRENT_BAOWU\" INTEGER NOT NULL ," + // 9: currentBaowu
                "\"POOL\" INTEGER NOT NULL ," + // 10: pool
                "\"CURRENT_DAY_DAILY_LOGIN\" INTEGER NOT NULL ," + // 11: currentDayDailyLogin
                "\"CURRENT_DAY_AREA\" INTEGER NOT NULL ," + // 12: currentDayArea
                "\"CURRENT_DAY_SERVICE\" INTEGER NOT NULL ," + // 13: currentDayService
                "\"CURRENTDAY_SAVE_STEP\" INTEGER NOT NULL ," + // 14: currentdaySaveStep
                "\"FOOD1\" INTEGER NOT NULL ," + // 15: food1
                "\"FOOD2\" INTEGER NOT NULL ," + // 16: food2
                "\"YIFU1\" INTEGER NOT NULL ," + // 17: yifu1
                "\"YIFU2\" INTEGER NOT NULL ," + // 18: yifu2
                "\"GONGJU1\" INTEGER NOT NULL ," + // 19: gongju1
                "\"GONGJU2\" INTEGER NOT NULL ," + // 20: gongju2
                "\"GONGJU3\" INTEGER NOT NULL ," + // 21: gongju3
                "\"GONGJU4\" INTEGER NOT NULL );"); // 22: gongju4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: with ifExists true the SQL reads DROP TABLE IF EXISTS "USER_INFO", which
        // succeeds when the table is missing; with false, dropping a missing table is an error.
        // All stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // A prepared statement can be run again with new values, so clearing first matters. When
        // dailylogin is null, parameter 3 is skipped and stays NULL only because earlier bindings
        // were cleared; otherwise a previous entity's string would be written.
        stmt.clearBindings();
        // The id is always bound, because a primitive long cannot be null, so the value the entity
        // holds goes into _id as is.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllgold());
 
        // dailylogin is the only nullable field, so it is the only one bound conditionally.
        String dailylogin = entity.getDailylogin();
        if (dailylogin != null) {
            stmt.bindString(3, dailylogin);
        }
        stmt.bindLong(4, entity.getCurrentDayMoney());
        stmt.bindLong(5, entity.getCurrentdaySavedDistanceMoney());
        stmt.bindLong(6, entity.getExploredArea());
        stmt.bindLong(7, entity.getIsStayHome());
        stmt.bindLong(8, entity.getExploreStarttime());
        stmt.bindLong(9, entity.getOutdoorTime());
        stmt.bindLong(10, entity.getCurrentBaowu());
        stmt.bindLong(11, entity.getPool());
        stmt.bindLong(12, entity.getCurrentDayDailyLogin());
        stmt.bindLong(13, entity.getCurrentDayArea());
        stmt.bindLong(14, entity.getCurrentDayService());
        stmt.bindLong(15, entity.getCurrentdaySaveStep());
        stmt.bindLong(16, entity.getFood1());
        stmt.bindLong(17, entity.getFood2());
        stmt.bindLong(18, entity.getYifu1());
        stmt.bindLong(19, entity.getYifu2());
        stmt.bindLong(20, entity.getGongju1());
        stmt.bindLong(21, entity.getGongju2());
        stmt.bindLong(22, entity.getGongju3());
        stmt.bindLong(23, entity.getGongju4());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // This overload repeats the DatabaseStatement version for Android's SQLiteStatement. Both
        // must bind the same indices, so any column change has to be made in each.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllgold());
 
        String dailylogin = entity.getDailylogin();
        if (dailylogin != null) {
            stmt.bindString(3, dailylogin);
        }
        stmt.bindLong(4, entity.getCurrentDayMoney());
        stmt.bindLong(5, entity.getCurrentdaySavedDistanceMoney());
        stmt.bindLong(6, entity.getExploredArea());
        stmt.bindLong(7, entity.getIsStayHome());
        stmt.bindLong(8, entity.getExploreStarttime());
        stmt.bindLong(9, entity.getOutdoorTime());
        stmt.bindLong(10, entity.getCurrentBaowu());
        stmt.bindLong(11, entity.getPool());
        stmt.bindLong(12, entity.getCurrentDayDailyLogin());
        stmt.bindLong(13, entity.getCurrentDayArea());
        stmt.bindLong(14, entity.getCurrentDayService());
        stmt.bindLong(15, entity.getCurrentdaySaveStep());
        stmt.bindLong(16, entity.getFood1());
        stmt.bindLong(17, entity.getFood2());
        stmt.bindLong(18, entity.getYifu1());
        stmt.bindLong(19, entity.getYifu2());
        stmt.bindLong(20, entity.getGongju1());
        stmt.bindLong(21, entity.getGongju2());
        stmt.bindLong(22, entity.getGongju3());
        stmt.bindLong(23, entity.getGongju4());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the start of the row, which lets the base class get the key
        // without building an entity.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the method also works when this entity's
        // columns do not start at cursor column 0. The argument order must match the UserInfo
        // constructor.
        UserInfo entity = new UserInfo( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // allgold
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dailylogin
            cursor.getInt(offset + 3), // currentDayMoney
            cursor.getInt(offset + 4), // currentdaySavedDistanceMoney
            cursor.getInt(offset + 5), // exploredArea
            cursor.getInt(offset + 6), // isStayHome
            cursor.getLong(offset + 7), // exploreStarttime
            cursor.getLong(offset + 8), // outdoorTime
            cursor.getInt(offset + 9), // currentBaowu
            cursor.getInt(offset + 10), // pool
            cursor.getInt(offset + 11), // currentDayDailyLogin
            cursor.getInt(offset + 12), // currentDayArea
            cursor.getInt(offset + 13), // currentDayService
            cursor.getInt(offset + 14), // currentdaySaveStep
            cursor.getInt(offset + 15), // food1
            cursor.getInt(offset + 16), // food2
            cursor.getInt(offset + 17), // yifu1
            cursor.getInt(offset + 18), // yifu2
            cursor.getInt(offset + 19), // gongju1
            cursor.getInt(offset + 20), // gongju2
            cursor.getInt(offset + 21), // gongju3
            cursor.getInt(offset + 22) // gongju4
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing instance using the same offsets as the constructor-based overload,
        // overwriting every field, including id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAllgold(cursor.getInt(offset + 1));
        entity.setDailylogin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentDayMoney(cursor.getInt(offset + 3));
        entity.setCurrentdaySavedDistanceMoney(cursor.getInt(offset + 4));
        entity.setExploredArea(cursor.getInt(offset + 5));
        entity.setIsStayHome(cursor.getInt(offset + 6));
        entity.setExploreStarttime(cursor.getLong(offset + 7));
        entity.setOutdoorTime(cursor.getLong(offset + 8));
        entity.setCurrentBaowu(cursor.getInt(offset + 9));
        entity.setPool(cursor.getInt(offset + 10));
        entity.setCurrentDayDailyLogin(cursor.getInt(offset + 11));
        entity.setCurrentDayArea(cursor.getInt(offset + 12));
        entity.setCurrentDayService(cursor.getInt(offset + 13));
        entity.setCurrentdaySaveStep(cursor.getInt(offset + 14));
        entity.setFood1(cursor.getInt(offset + 15));
        entity.setFood2(cursor.getInt(offset + 16));
        entity.setYifu1(cursor.getInt(offset + 17));
        entity.setYifu2(cursor.getInt(offset + 18));
        entity.setGongju1(cursor.getInt(offset + 19));
        entity.setGongju2(cursor.getInt(offset + 20));
        entity.setGongju3(cursor.getInt(offset + 21));
        entity.setGongju4(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, SQLite's rowid is the _id value, so writing it back
        // keeps the entity in step with its row. The returned boxed value is what the base class
        // then uses as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Returns null only for a null entity; any non-null entity yields its id, including 0 for
        // an instance whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfo entity) {
        // Every call throws with the message shown, so any base-class path that asks whether an
        // entity has a key fails instead of returning a value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this type may be updated in place, not
        // only inserted and deleted.
        return true;
    }
    
}
