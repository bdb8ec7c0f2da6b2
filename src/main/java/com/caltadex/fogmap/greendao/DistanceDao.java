/*
 * Maps Distance objects to the DISTANCE table for greenDAO's AbstractDao, which calls these hooks
 * for inserts, updates and loads. bindValues copies the five fields into statement slots 1 to 5,
 * and the readEntity methods take them back from the cursor starting at a given offset. Because
 * the key is a primitive long, it is always bound and read without a null check, and after insert
 * updateKeyAfterInsert copies the row id back into the entity.
 */
package com.caltadex.fogmap.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISTANCE".
 */
public class DistanceDao extends AbstractDao<Distance, Long> {

    public static final String TABLENAME = "DISTANCE";

    /**
     * Properties of entity Distance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the CREATE TABLE column order and the offsets read in readEntity;
         * a new column must keep all three in step.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property LastLatitude = new Property(1, double.class, "lastLatitude", false, "LAST_LATITUDE");
        public final static Property LastLongitude = new Property(2, double.class, "lastLongitude", false, "LAST_LONGITUDE");
        public final static Property Distance = new Property(3, float.class, "distance", false, "DISTANCE");
        public final static Property DistanceDate = new Property(4, String.class, "distanceDate", false, "DISTANCE_DATE");
    }


    public DistanceDao(DaoConfig config) {
        super(config);
    }

    public DistanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields map to NOT NULL columns, so only DISTANCE_DATE can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DISTANCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"LAST_LATITUDE\" REAL NOT NULL ," + // 1: lastLatitude
                "\"LAST_LONGITUDE\" REAL NOT NULL ," + // 2: lastLongitude
                "\"DISTANCE\" REAL NOT NULL ," + // 3: distance
                "\"DISTANCE_DATE\" TEXT);"); // 4: distanceDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISTANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Distance entity) {
        stmt.clearBindings();
        // The id is bound unconditionally, so a new entity's id, even the default 0, becomes the
        // row key instead of one chosen by SQLite.
        stmt.bindLong(1, entity.getId());
        stmt.bindDouble(2, entity.getLastLatitude());
        stmt.bindDouble(3, entity.getLastLongitude());
        stmt.bindDouble(4, entity.getDistance());
 
        String distanceDate = entity.getDistanceDate();
        // Left unbound when null; the clearBindings above makes that slot NULL rather than a value
        // from the previous row.
        if (distanceDate != null) {
            stmt.bindString(5, distanceDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Distance entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindDouble(2, entity.getLastLatitude());
        stmt.bindDouble(3, entity.getLastLongitude());
        stmt.bindDouble(4, entity.getDistance());
 
        String distanceDate = entity.getDistanceDate();
        if (distanceDate != null) {
            stmt.bindString(5, distanceDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is made here, as _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Distance readEntity(Cursor cursor, int offset) {
        // With offset 2 the id is read from column 2, latitude from 3 and distanceDate from 6;
        // getFloat narrows the stored REAL back to float.
        Distance entity = new Distance( //
            cursor.getLong(offset + 0), // id
            cursor.getDouble(offset + 1), // lastLatitude
            cursor.getDouble(offset + 2), // lastLongitude
            cursor.getFloat(offset + 3), // distance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // distanceDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Distance entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setLastLatitude(cursor.getDouble(offset + 1));
        entity.setLastLongitude(cursor.getDouble(offset + 2));
        entity.setDistance(cursor.getFloat(offset + 3));
        entity.setDistanceDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Distance entity, long rowId) {
        // Since _id is an INTEGER PRIMARY KEY, rowId equals the id that was bound, so this
        // normally leaves the value unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Distance entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Distance entity) {
        // Throws on every call; the primitive id has no null state to test, so code paths that ask
        // whether a Distance has a key cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
