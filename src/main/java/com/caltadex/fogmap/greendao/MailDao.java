/*
 * Converts between Mail objects and MAIL rows for greenDAO's AbstractDao, which runs the
 * statements and iterates cursors while this class does the per-column mapping. Writes bind the
 * ten fields to parameters 1 to 10 in column order. Reads take columns offset+0 to offset+9,
 * either into a new Mail or into an existing one. Key handling goes through updateKeyAfterInsert
 * after an insert and through getKey and hasKey for updates, deletes and save. createTable,
 * Properties, bindValues and readEntity all use positions, not names, so a column change must be
 * made in every one of them.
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
 * DAO for table "MAIL".
 */
public class MailDao extends AbstractDao<Mail, Long> {

    /**
     * createTable and dropTable write the table name literally rather than reading this constant.
     */
    public static final String TABLENAME = "MAIL";

    /**
     * Properties of entity Mail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each first argument is the column position, equal to the bindValues parameter index
         * minus one and to the readEntity offset step. Only Id is the primary key, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Recevier = new Property(3, String.class, "recevier", false, "RECEVIER");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Msg = new Property(5, String.class, "msg", false, "MSG");
        public final static Property Gold = new Property(6, int.class, "gold", false, "GOLD");
        public final static Property Isread = new Property(7, boolean.class, "isread", false, "ISREAD");
        public final static Property Isshow = new Property(8, boolean.class, "isshow", false, "ISSHOW");
        /**
         * The three boolean properties map to INTEGER columns holding 0 or 1.
         */
        public final static Property Isgeted = new Property(9, boolean.class, "isgeted", false, "ISGETED");
    }


    public MailDao(DaoConfig config) {
        super(config);
    }

    public MailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing MAIL table makes SQLite raise an error.
        // DaoMaster.OpenHelper passes false only on a new database file, where no table exists
        // yet.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields are NOT NULL, text fields may be NULL. AUTOINCREMENT lets SQLite assign
        // _id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"TITLE\" TEXT," + // 2: title
                "\"RECEVIER\" TEXT," + // 3: recevier
                "\"DATE\" TEXT," + // 4: date
                "\"MSG\" TEXT," + // 5: msg
                "\"GOLD\" INTEGER NOT NULL ," + // 6: gold
                "\"ISREAD\" INTEGER NOT NULL ," + // 7: isread
                "\"ISSHOW\" INTEGER NOT NULL ," + // 8: isshow
                "\"ISGETED\" INTEGER NOT NULL );"); // 9: isgeted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true, as passed by DevOpenHelper, lets the drop succeed when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mail entity) {
        // The statement is reused, and null fields are skipped rather than bound, so the bindings
        // are cleared first.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so _id gets NULL and SQLite assigns a fresh row
        // id. A set id is written as given and collides with any row already using it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String recevier = entity.getRecevier();
        if (recevier != null) {
            stmt.bindString(4, recevier);
        }

        // The date string is bound as plain text without parsing, so whatever format the caller
        // chose is what later queries compare.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(6, msg);
        }
        // gold is an int widened to long with no range check. Each flag below becomes 1 for true
        // and 0 for false.
        stmt.bindLong(7, entity.getGold());
        stmt.bindLong(8, entity.getIsread() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsshow() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsgeted() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mail entity) {
        // Same binding order as the DatabaseStatement overload. Both must be changed together when
        // a column moves.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String recevier = entity.getRecevier();
        if (recevier != null) {
            stmt.bindString(4, recevier);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(5, date);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(6, msg);
        }
        stmt.bindLong(7, entity.getGold());
        stmt.bindLong(8, entity.getIsread() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsshow() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsgeted() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, and a NULL _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Mail readEntity(Cursor cursor, int offset) {
        // With offset 0, title is column 2 and the flags are columns 7, 8 and 9. With offset 4,
        // title moves to column 6 and the flags to 11, 12 and 13.
        Mail entity = new Mail( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // pid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recevier
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // msg
                cursor.getInt(offset + 6), // gold
                cursor.getShort(offset + 7) != 0, // isread
                cursor.getShort(offset + 8) != 0, // isshow
                cursor.getShort(offset + 9) != 0 // isgeted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Mail entity, int offset) {
        // Overwrites every field of an existing object in place, using null for NULL text columns,
        // so nothing from an earlier row lingers.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecevier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGold(cursor.getInt(offset + 6));
        entity.setIsread(cursor.getShort(offset + 7) != 0);
        entity.setIsshow(cursor.getShort(offset + 8) != 0);
        // For each flag, any nonzero stored value reads as true, matching the 1 that bindValues
        // writes.
        entity.setIsgeted(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Mail entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Mail entity) {
        // Returns null for a null entity, while hasKey below calls getId on its argument directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Mail entity) {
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
