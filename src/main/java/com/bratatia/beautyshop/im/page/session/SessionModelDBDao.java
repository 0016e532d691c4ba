package com.bratatia.beautyshop.im.page.session;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratatia.beautyshop.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "session".
*/
public class SessionModelDBDao extends AbstractDao<SessionModelDB, String> {

    public static final String TABLENAME = "session";

    /**
     * Properties of entity SessionModelDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property TalkType = new Property(2, String.class, "talkType", false, "TALK_TYPE");
        public final static Property TalkId = new Property(3, int.class, "talkId", false, "TALK_ID");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property MessageId = new Property(5, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
        public final static Property ShowDot = new Property(9, boolean.class, "showDot", false, "SHOW_DOT");
        public final static Property Forbid = new Property(10, boolean.class, "forbid", false, "FORBID");
        public final static Property Stick = new Property(11, boolean.class, "stick", false, "STICK");
        public final static Property Deleted = new Property(12, boolean.class, "deleted", false, "DELETED");
    }


    public SessionModelDBDao(DaoConfig config) {
        super(config);
    }
    
    public SessionModelDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"session\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"TALK_TYPE\" TEXT," + // 2: talkType
                "\"TALK_ID\" INTEGER NOT NULL ," + // 3: talkId
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 5: messageId
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"NAME\" TEXT," + // 7: name
                "\"MESSAGE\" TEXT," + // 8: message
                "\"SHOW_DOT\" INTEGER NOT NULL ," + // 9: showDot
                "\"FORBID\" INTEGER NOT NULL ," + // 10: forbid
                "\"STICK\" INTEGER NOT NULL ," + // 11: stick
                "\"DELETED\" INTEGER NOT NULL );"); // 12: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"session\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionModelDB entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String talkType = entity.getTalkType();
        if (talkType != null) {
            stmt.bindString(3, talkType);
        }
        stmt.bindLong(4, entity.getTalkId());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getMessageId());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
        stmt.bindLong(10, entity.getShowDot() ? 1L: 0L);
        stmt.bindLong(11, entity.getForbid() ? 1L: 0L);
        stmt.bindLong(12, entity.getStick() ? 1L: 0L);
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionModelDB entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String talkType = entity.getTalkType();
        if (talkType != null) {
            stmt.bindString(3, talkType);
        }
        stmt.bindLong(4, entity.getTalkId());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getMessageId());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
        stmt.bindLong(10, entity.getShowDot() ? 1L: 0L);
        stmt.bindLong(11, entity.getForbid() ? 1L: 0L);
        stmt.bindLong(12, entity.getStick() ? 1L: 0L);
        stmt.bindLong(13, entity.getDeleted() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionModelDB readEntity(Cursor cursor, int offset) {
        SessionModelDB entity = new SessionModelDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionModelDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setTalkType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTalkId(cursor.getInt(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setMessageId(cursor.getInt(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShowDot(cursor.getShort(offset + 9) != 0);
        entity.setForbid(cursor.getShort(offset + 10) != 0);
        entity.setStick(cursor.getShort(offset + 11) != 0);
        entity.setDeleted(cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SessionModelDB entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SessionModelDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SessionModelDB entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
