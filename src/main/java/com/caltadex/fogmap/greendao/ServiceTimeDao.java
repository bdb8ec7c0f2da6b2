/*
 * Maps ServiceTime objects to rows of the SERVICE_TIME table through the greenDAO AbstractDao it
 * extends. The ordinals in Properties give each column's place in createTable and its cursor
 * offset in readEntity, and plus one they give the bind position in bindValues. A row inserted
 * without an id gets its id from SQLite, and that id is copied back into the entity.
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
 * DAO for table "SERVICE_TIME".
 */
public class ServiceTimeDao extends AbstractDao<ServiceTime, Long> {

    public static final String TABLENAME = "SERVICE_TIME";

    /**
     * Properties of entity ServiceTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals follow the createTable order. For example, Date has ordinal 2, so it is read at
         * offset + 2 and bound at position 3.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Continuetime = new Property(3, long.class, "continuetime", false, "CONTINUETIME");
    }


    public ServiceTimeDao(DaoConfig config) {
        super(config);
    }

    public ServiceTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call keeps the existing table and its rows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL, text fields may be NULL. AUTOINCREMENT lets SQLite assign
        // _id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"DATE\" TEXT," + // 2: date
                "\"CONTINUETIME\" INTEGER NOT NULL );"); // 3: continuetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceTime entity) {
        // The statement is reused, and null fields are skipped rather than bound, so the bindings
        // are cleared first.
        stmt.clearBindings();

        // A null id stays unbound and is inserted as NULL, so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // startTime and continuetime are longs, so they are always bound to their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getStartTime());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getContinuetime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceTime entity) {
        // Binds the same values as the DatabaseStatement version, for the platform statement type;
        // keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getContinuetime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ServiceTime readEntity(Cursor cursor, int offset) {
        // Both long columns are NOT NULL and are read with no null check. A NULL date becomes
        // null.
        ServiceTime entity = new ServiceTime( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // startTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
                cursor.getLong(offset + 3) // continuetime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceTime entity, int offset) {
        // Refreshes an existing entity in place and overwrites all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContinuetime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ServiceTime entity, long rowId) {
        // Copies the assigned row id into the entity, so hasKey is true from then on and updates
        // can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ServiceTime entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceTime entity) {
        // Needs a non-null entity, whereas getKey returns null for a null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
