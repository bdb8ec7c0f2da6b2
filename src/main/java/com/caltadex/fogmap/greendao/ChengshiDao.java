/*
 * Maps Chengshi objects to the CHENGSHI table for greenDAO's AbstractDao, which calls these hooks
 * while inserting, updating and loading. Writing goes through bindValues, which copies the three
 * fields into statement slots 1 to 3. Reading goes through readEntity, which takes columns
 * starting at a caller-given offset. When the id is left null, SQLite's AUTOINCREMENT chooses it
 * and updateKeyAfterInsert writes it back, so getKey and hasKey then report the stored row.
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
 * DAO for table "CHENGSHI".
 */
public class ChengshiDao extends AbstractDao<Chengshi, Long> {

    public static final String TABLENAME = "CHENGSHI";

    /**
     * Properties of entity Chengshi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name; ordinals 0 to 2 match both the CREATE TABLE order and the cursor offsets read
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityName = new Property(1, String.class, "CityName", false, "CITY_NAME");
        public final static Property Uid = new Property(2, String.class, "Uid", false, "UID");
    }


    public ChengshiDao(DaoConfig config) {
        super(config);
    }

    public ChengshiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHENGSHI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY_NAME\" TEXT," + // 1: CityName
                "\"UID\" TEXT);"); // 2: Uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHENGSHI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chengshi entity) {
        // Statements are reused between rows, so bindings are cleared first; a null field then
        // stays unbound and is stored as NULL rather than keeping the previous row's value, and a
        // null id lets AUTOINCREMENT pick the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String CityName = entity.getCityName();
        if (CityName != null) {
            stmt.bindString(2, CityName);
        }

        String Uid = entity.getUid();
        if (Uid != null) {
            stmt.bindString(3, Uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chengshi entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String CityName = entity.getCityName();
        if (CityName != null) {
            stmt.bindString(2, CityName);
        }

        String Uid = entity.getUid();
        if (Uid != null) {
            stmt.bindString(3, Uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chengshi readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 3 the id comes from column 3,
        // CityName from 4 and Uid from 5; NULL columns become null fields.
        Chengshi entity = new Chengshi( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CityName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chengshi entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chengshi entity, long rowId) {
        // rowId is the key SQLite assigned, copied into the entity so later update and delete
        // calls find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chengshi entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chengshi entity) {
        // Unlike getKey, this reads the id without a null check, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
