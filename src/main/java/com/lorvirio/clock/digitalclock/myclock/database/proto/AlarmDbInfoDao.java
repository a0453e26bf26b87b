/*
 * Maps AlarmDbInfo entities to rows of the ALARM_DB_INFO table for greenDAO, which calls these
 * overrides to write and read rows. Column order is fixed in four places that must agree: the
 * Properties ordinals, the CREATE TABLE column list, the cursor offsets (the ordinal), and the
 * statement bind indexes (the ordinal plus one, since SQLite parameters start at 1). Adding or
 * moving a column therefore means editing all four together. The alarm type and the ring-time list
 * are not stored as they are but pass through the two converter fields on every write and read.
 * The primary key is assigned by the database on insert and then copied back into the entity.
 */
package com.lorvirio.clock.digitalclock.myclock.database.proto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorvirio.clock.digitalclock.myclock.database.converter.AlarmTypeConverter;
import com.lorvirio.clock.digitalclock.myclock.database.converter.RingTimesConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALARM_DB_INFO".
*/
public class AlarmDbInfoDao extends AbstractDao<AlarmDbInfo, Long> {

    public static final String TABLENAME = "ALARM_DB_INFO";

    /**
     * Properties of entity AlarmDbInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column. Its column name is "_id" rather than an upper-cased field
         * name, and it is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property RingTimeStamp = new Property(3, long.class, "ringTimeStamp", false, "RING_TIME_STAMP");
        public final static Property EndTimeStamp = new Property(4, long.class, "endTimeStamp", false, "END_TIME_STAMP");
        public final static Property RepeatType = new Property(5, int.class, "repeatType", false, "REPEAT_TYPE");
        /**
         * This is a boxed Integer, so the column may hold NULL. On the entity side it is an
         * AlarmType, which typeConverter turns into this integer.
         */
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        /**
         * Stored as TEXT, produced by ringTimesConverter from the entity's List<Integer>.
         */
        public final static Property RingTimes = new Property(7, String.class, "ringTimes", false, "RING_TIMES");
        public final static Property Ringtone = new Property(8, int.class, "ringtone", false, "RINGTONE");
        public final static Property CustomRingtone = new Property(9, String.class, "customRingtone", false, "CUSTOM_RINGTONE");
        public final static Property Delay = new Property(10, long.class, "delay", false, "DELAY");
        public final static Property RingDelay = new Property(11, long.class, "ringDelay", false, "RING_DELAY");
        public final static Property Before = new Property(12, long.class, "before", false, "BEFORE");
        /**
         * boolean has no SQLite column type, so it is kept as an INTEGER holding 0 or 1.
         */
        public final static Property SwitchOn = new Property(13, boolean.class, "switchOn", false, "SWITCH_ON");
        public final static Property AlarmDuration = new Property(14, int.class, "alarmDuration", false, "ALARM_DURATION");
    }

    /**
     * One converter of each kind per DAO instance, used by both bindValues variants and both
     * readEntity variants.
     */
    private final RingTimesConverter ringTimesConverter = new RingTimesConverter();
    private final AlarmTypeConverter typeConverter = new AlarmTypeConverter();

    public AlarmDbInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmDbInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ALARM_DB_INFO"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL, while the key, the strings, TYPE and
        // RING_TIMES allow NULL. In SQLite an INTEGER PRIMARY KEY column is the rowid, so
        // inserting a NULL "_id" gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_DB_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESC\" TEXT," + // 2: desc
                "\"RING_TIME_STAMP\" INTEGER NOT NULL ," + // 3: ringTimeStamp
                "\"END_TIME_STAMP\" INTEGER NOT NULL ," + // 4: endTimeStamp
                "\"REPEAT_TYPE\" INTEGER NOT NULL ," + // 5: repeatType
                "\"TYPE\" INTEGER," + // 6: type
                "\"RING_TIMES\" TEXT," + // 7: ringTimes
                "\"RINGTONE\" INTEGER NOT NULL ," + // 8: ringtone
                "\"CUSTOM_RINGTONE\" TEXT," + // 9: customRingtone
                "\"DELAY\" INTEGER NOT NULL ," + // 10: delay
                "\"RING_DELAY\" INTEGER NOT NULL ," + // 11: ringDelay
                "\"BEFORE\" INTEGER NOT NULL ," + // 12: before
                "\"SWITCH_ON\" INTEGER NOT NULL ," + // 13: switchOn
                "\"ALARM_DURATION\" INTEGER NOT NULL );"); // 14: alarmDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_DB_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmDbInfo entity) {
        // Statements are reused between entities. Clearing first makes every nullable field
        // skipped below go in as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 holds property ordinal 0; every bind index is the ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        // Timestamps and the other primitive fields are bound unconditionally because their
        // columns are NOT NULL.
        stmt.bindLong(4, entity.getRingTimeStamp());
        stmt.bindLong(5, entity.getEndTimeStamp());
        stmt.bindLong(6, entity.getRepeatType());
 
        AlarmType type = entity.getType();
        if (type != null) {
            // The converter's result is narrowed to int before it is bound into the INTEGER TYPE
            // column.
            stmt.bindLong(7, typeConverter.convertToDatabaseValue(type).intValue());
        }
 
        List<Integer> ringTimes = entity.getRingTimes();
        if (ringTimes != null) {
            stmt.bindString(8, ringTimesConverter.convertToDatabaseValue(ringTimes));
        }
        stmt.bindLong(9, entity.getRingtone());
 
        String customRingtone = entity.getCustomRingtone();
        if (customRingtone != null) {
            stmt.bindString(10, customRingtone);
        }
        stmt.bindLong(11, entity.getDelay());
        stmt.bindLong(12, entity.getRingDelay());
        stmt.bindLong(13, entity.getBefore());
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(14, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(15, entity.getAlarmDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmDbInfo entity) {
        // Performs the same binding as the DatabaseStatement variant above, written against the
        // raw Android statement. The two must stay identical in index order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
        stmt.bindLong(4, entity.getRingTimeStamp());
        stmt.bindLong(5, entity.getEndTimeStamp());
        stmt.bindLong(6, entity.getRepeatType());
 
        AlarmType type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, typeConverter.convertToDatabaseValue(type).intValue());
        }
 
        List<Integer> ringTimes = entity.getRingTimes();
        if (ringTimes != null) {
            stmt.bindString(8, ringTimesConverter.convertToDatabaseValue(ringTimes));
        }
        stmt.bindLong(9, entity.getRingtone());
 
        String customRingtone = entity.getCustomRingtone();
        if (customRingtone != null) {
            stmt.bindString(10, customRingtone);
        }
        stmt.bindLong(11, entity.getDelay());
        stmt.bindLong(12, entity.getRingDelay());
        stmt.bindLong(13, entity.getBefore());
        stmt.bindLong(14, entity.getSwitchOn() ? 1L : 0L);
        stmt.bindLong(15, entity.getAlarmDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: with offset 0 the key is
        // column 0, and with offset 5 it is column 5. A NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlarmDbInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // Nullable columns are tested with isNull first so that NULL comes back as null rather
        // than as a number, which for TYPE would otherwise be passed through the converter as a
        // real value.
        AlarmDbInfo entity = new AlarmDbInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.getLong(offset + 3), // ringTimeStamp
            cursor.getLong(offset + 4), // endTimeStamp
            cursor.getInt(offset + 5), // repeatType
            cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 6)), // type
            cursor.isNull(offset + 7) ? null : ringTimesConverter.convertToEntityProperty(cursor.getString(offset + 7)), // ringTimes
            cursor.getInt(offset + 8), // ringtone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customRingtone
            cursor.getLong(offset + 10), // delay
            cursor.getLong(offset + 11), // ringDelay
            cursor.getLong(offset + 12), // before
            cursor.getShort(offset + 13) != 0, // switchOn
            cursor.getInt(offset + 14) // alarmDuration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlarmDbInfo entity, int offset) {
        // Refills an existing entity in place from the same column positions used by the
        // constructor-based readEntity above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRingTimeStamp(cursor.getLong(offset + 3));
        entity.setEndTimeStamp(cursor.getLong(offset + 4));
        entity.setRepeatType(cursor.getInt(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        entity.setRingTimes(cursor.isNull(offset + 7) ? null : ringTimesConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setRingtone(cursor.getInt(offset + 8));
        entity.setCustomRingtone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDelay(cursor.getLong(offset + 10));
        entity.setRingDelay(cursor.getLong(offset + 11));
        entity.setBefore(cursor.getLong(offset + 12));
        // Any nonzero stored value reads back as true.
        entity.setSwitchOn(cursor.getShort(offset + 13) != 0);
        entity.setAlarmDuration(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlarmDbInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Writing it into the entity lets later updates
        // and deletes find the row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlarmDbInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AlarmDbInfo entity) {
        // An entity without an id has not yet been inserted or loaded.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update operations run for this entity type.
        return true;
    }
    
}
