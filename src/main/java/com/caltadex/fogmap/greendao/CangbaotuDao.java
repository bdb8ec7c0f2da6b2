/*
 * Converts between Cangbaotu objects and CANGBAOTU rows for greenDAO's AbstractDao, which runs the
 * statements and iterates cursors while this class does the per-column work. Writes go through
 * bindValues, which fills parameters 1 to 7 in column order from the getters. Reads go through
 * readEntity or readKey, which take columns offset+0 to offset+6 from a cursor. After an insert,
 * updateKeyAfterInsert stores the new row id, and getKey and hasKey expose it for lookups, updates
 * and deletes. createTable, Properties, bindValues and readEntity all rely on the same column
 * positions rather than names, so they must change together.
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
 * DAO for table "CANGBAOTU".
 */
public class CangbaotuDao extends AbstractDao<Cangbaotu, Long> {

    /**
     * createTable and dropTable spell the table name out themselves rather than reading this
     * constant, so renaming needs all three edited.
     */
    public static final String TABLENAME = "CANGBAOTU";

    /**
     * Properties of entity Cangbaotu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column position, which equals the bindValues parameter index
         * minus one and the offset step in readEntity. Only Id is marked as the primary key,
         * mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Num = new Property(5, int.class, "num", false, "NUM");
        /**
         * A Java boolean kept in an INTEGER column that bindValues fills with 0 or 1.
         */
        public final static Property IsCollectionEd = new Property(6, boolean.class, "isCollectionEd", false, "IS_COLLECTION_ED");
    }


    public CangbaotuDao(DaoConfig config) {
        super(config);
    }

    public CangbaotuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if CANGBAOTU already exists.
        // DaoMaster.OpenHelper passes false because it only runs on a new database file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL, text fields may be NULL. AUTOINCREMENT lets SQLite assign
        // _id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CANGBAOTU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"NAME\" TEXT," + // 2: name
                "\"SUMMARY\" TEXT," + // 3: summary
                "\"PIC\" TEXT," + // 4: pic
                "\"NUM\" INTEGER NOT NULL ," + // 5: num
                "\"IS_COLLECTION_ED\" INTEGER NOT NULL );"); // 6: isCollectionEd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists true, as DevOpenHelper does, lets a drop succeed even if the table was
        // never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CANGBAOTU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cangbaotu entity) {
        // The statement is reused, and null fields are skipped rather than bound, so the bindings
        // are cleared first.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so _id gets NULL and SQLite assigns a fresh row
        // id. A set id is written as given and conflicts with any existing row that has that _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
        stmt.bindLong(6, entity.getNum());
        // true becomes 1 and false 0, matching the nonzero test in readEntity.
        stmt.bindLong(7, entity.getIsCollectionEd() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cangbaotu entity) {
        // Same bindings in the same order as the DatabaseStatement overload. Both must be edited
        // together when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
        stmt.bindLong(6, entity.getNum());
        stmt.bindLong(7, entity.getIsCollectionEd() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, and a NULL _id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cangbaotu readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start later in a wider cursor row. With offset 3, pid
        // is read from column 4 and the collected flag from column 9.
        Cangbaotu entity = new Cangbaotu( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // pid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // summary
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
                cursor.getInt(offset + 5), // num
                cursor.getShort(offset + 6) != 0 // isCollectionEd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cangbaotu entity, int offset) {
        // Refills an existing object in place and writes null into nullable fields when the column
        // is NULL, so no value from an earlier row lingers.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum(cursor.getInt(offset + 5));
        // Any nonzero stored value reads as true.
        entity.setIsCollectionEd(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Cangbaotu entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cangbaotu entity) {
        // A null entity yields null here, while hasKey below calls getId on its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cangbaotu entity) {
        // save() uses this to choose between insert (no id yet) and update (id present).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write inserted row ids back into objects through
        // updateKeyAfterInsert.
        return true;
    }

}
