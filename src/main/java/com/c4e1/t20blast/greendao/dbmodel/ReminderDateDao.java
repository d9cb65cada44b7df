/*
 * Maps ReminderDate entities to rows with an id column and a date column. bindValues writes an
 * entity into an insert or update statement. readKey and both readEntity forms read a cursor row
 * back, starting at the given column offset. updateKeyAfterInsert copies the new row id onto the
 * entity, and a null date is stored as a NULL column and read back as null.
 */
package com.c4e1.t20blast.greendao.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REMINDER_DATE". The date is stored as milliseconds since the epoch.
 */
public class ReminderDateDao extends AbstractDao<ReminderDate, Long> {

    public static final String TABLENAME = "REMINDER_DATE";

    /**
     * Properties of entity ReminderDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this property the entity's key, stored in the
         * column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReminderDate = new Property(1, java.util.Date.class, "reminderDate", false, "REMINDER_DATE");
    }

    public ReminderDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REMINDER_DATE\" INTEGER);"); // 1: reminderDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReminderDate entity) {
        // Clearing first matters because statements are reused: a null field must leave its
        // parameter NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id the column is bound NULL, and SQLite picks the next id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date reminderDate = entity.getReminderDate();
        if (reminderDate != null) {
            // For example, the epoch instant is stored as 0, and a date one second later as 1000.
            stmt.bindLong(2, reminderDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity can sit anywhere in a wider cursor
        // row; column offset + 0 holds the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReminderDate readEntity(Cursor cursor, int offset) {
        ReminderDate entity = new ReminderDate( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // reminderDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReminderDate entity, int offset) {
        // This form refreshes an existing object in place instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReminderDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
    }

    @Override
    protected Long updateKeyAfterInsert(ReminderDate entity, long rowId) {
        // Once the insert's row id is set on the entity, later updates or deletes of the same
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReminderDate entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
