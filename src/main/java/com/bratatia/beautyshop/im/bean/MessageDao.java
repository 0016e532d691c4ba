/*
 * Maps Message entities to the SQLite table message for greenDAO. The nested Properties give each
 * field's ordinal, Java type and column; createTable and dropTable manage the table; bindValues
 * writes an entity into a statement and readEntity fills one from a cursor row. All of these share
 * one ordering, with statement parameters at ordinal + 1 and cursor columns at offset + ordinal,
 * so adding or moving a field means changing each of them together. The primary key is the
 * nullable id, which is written back after an insert through updateKeyAfterInsert.
 */
package com.bratatia.beautyshop.im.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bratatia.beautyshop.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    /**
     * Table name given to the base DAO; createTable and dropTable repeat it as a literal, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key: the true flag marks it as primary, and its column is _id, the name
         * Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Seq = new Property(4, String.class, "seq", false, "SEQ");
        /**
         * Every int or double property maps to a NOT NULL column and is bound unconditionally,
         * while String and Long properties map to nullable columns.
         */
        public final static Property SendStatus = new Property(5, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ReceiveStatus = new Property(6, int.class, "receiveStatus", false, "RECEIVE_STATUS");
        public final static Property MsgId = new Property(7, int.class, "msgId", false, "MSG_ID");
        public final static Property FromUserAvatar = new Property(8, String.class, "fromUserAvatar", false, "FROM_USER_AVATAR");
        public final static Property FromUserNickname = new Property(9, String.class, "fromUserNickname", false, "FROM_USER_NICKNAME");
        public final static Property FromUserId = new Property(10, int.class, "fromUserId", false, "FROM_USER_ID");
        /**
         * addTime is an int, so it is stored and read back as a 32-bit value.
         */
        public final static Property AddTime = new Property(11, int.class, "addTime", false, "ADD_TIME");
        public final static Property RoomId = new Property(12, int.class, "roomId", false, "ROOM_ID");
        public final static Property ToUserId = new Property(13, int.class, "toUserId", false, "TO_USER_ID");
        public final static Property LocalFile = new Property(14, String.class, "localFile", false, "LOCAL_FILE");
        public final static Property RemoteUrl = new Property(15, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property Width = new Property(16, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(17, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(18, int.class, "duration", false, "DURATION");
        public final static Property Progress = new Property(19, int.class, "progress", false, "PROGRESS");
        public final static Property PreMsgId = new Property(20, int.class, "preMsgId", false, "PRE_MSG_ID");
        public final static Property PreMsgSeq = new Property(21, String.class, "preMsgSeq", false, "PRE_MSG_SEQ");
        public final static Property SessionType = new Property(22, String.class, "sessionType", false, "SESSION_TYPE");
        public final static Property RoomName = new Property(23, String.class, "roomName", false, "ROOM_NAME");
        public final static Property RoomAvatar = new Property(24, String.class, "roomAvatar", false, "ROOM_AVATAR");
        public final static Property GoodsId = new Property(25, int.class, "goodsId", false, "GOODS_ID");
        /**
         * Price is the only double property, so it alone uses a REAL column, bindDouble and
         * getDouble.
         */
        public final static Property Price = new Property(26, double.class, "price", false, "PRICE");
        /**
         * Ordinal 27 is the last, so a row has 28 columns and binding runs from parameter 1 to 28.
         */
        public final static Property Users = new Property(27, int.class, "users", false, "USERS");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY as the rowid, so inserting with _id left NULL makes
        // SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TITLE\" TEXT," + // 2: title
                "\"TYPE\" TEXT," + // 3: type
                "\"SEQ\" TEXT," + // 4: seq
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 5: sendStatus
                "\"RECEIVE_STATUS\" INTEGER NOT NULL ," + // 6: receiveStatus
                "\"MSG_ID\" INTEGER NOT NULL ," + // 7: msgId
                "\"FROM_USER_AVATAR\" TEXT," + // 8: fromUserAvatar
                "\"FROM_USER_NICKNAME\" TEXT," + // 9: fromUserNickname
                "\"FROM_USER_ID\" INTEGER NOT NULL ," + // 10: fromUserId
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 11: addTime
                "\"ROOM_ID\" INTEGER NOT NULL ," + // 12: roomId
                "\"TO_USER_ID\" INTEGER NOT NULL ," + // 13: toUserId
                "\"LOCAL_FILE\" TEXT," + // 14: localFile
                "\"REMOTE_URL\" TEXT," + // 15: remoteUrl
                "\"WIDTH\" INTEGER NOT NULL ," + // 16: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 17: height
                "\"DURATION\" INTEGER NOT NULL ," + // 18: duration
                "\"PROGRESS\" INTEGER NOT NULL ," + // 19: progress
                "\"PRE_MSG_ID\" INTEGER NOT NULL ," + // 20: preMsgId
                "\"PRE_MSG_SEQ\" TEXT," + // 21: preMsgSeq
                "\"SESSION_TYPE\" TEXT," + // 22: sessionType
                "\"ROOM_NAME\" TEXT," + // 23: roomName
                "\"ROOM_AVATAR\" TEXT," + // 24: roomAvatar
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 25: goodsId
                "\"PRICE\" REAL NOT NULL ," + // 26: price
                "\"USERS\" INTEGER NOT NULL );"); // 27: users
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Bindings persist on a reused statement, so clearing first makes each skipped null field
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite picks the key; a new Message with no id gets
        // the next rowid, which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        // Each String field follows the same rule: bound when non-null, otherwise left NULL by the
        // clear above.
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(5, seq);
        }
        // Parameter index is ordinal + 1 because statement parameters start at 1; sendStatus,
        // ordinal 5, binds to 6.
        stmt.bindLong(6, entity.getSendStatus());
        stmt.bindLong(7, entity.getReceiveStatus());
        stmt.bindLong(8, entity.getMsgId());
 
        String fromUserAvatar = entity.getFromUserAvatar();
        if (fromUserAvatar != null) {
            stmt.bindString(9, fromUserAvatar);
        }
 
        String fromUserNickname = entity.getFromUserNickname();
        if (fromUserNickname != null) {
            stmt.bindString(10, fromUserNickname);
        }
        // The int user, time and room fields at ordinals 10 to 13 are bound as longs at parameters
        // 11 to 14.
        stmt.bindLong(11, entity.getFromUserId());
        stmt.bindLong(12, entity.getAddTime());
        stmt.bindLong(13, entity.getRoomId());
        stmt.bindLong(14, entity.getToUserId());
 
        String localFile = entity.getLocalFile();
        if (localFile != null) {
            stmt.bindString(15, localFile);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(16, remoteUrl);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
        stmt.bindLong(19, entity.getDuration());
        stmt.bindLong(20, entity.getProgress());
        // preMsgId, ordinal 20, binds to 21, and its String companion preMsgSeq follows at 22 and
        // may be NULL.
        stmt.bindLong(21, entity.getPreMsgId());
 
        String preMsgSeq = entity.getPreMsgSeq();
        if (preMsgSeq != null) {
            stmt.bindString(22, preMsgSeq);
        }
 
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(23, sessionType);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(24, roomName);
        }
 
        String roomAvatar = entity.getRoomAvatar();
        if (roomAvatar != null) {
            stmt.bindString(25, roomAvatar);
        }
        stmt.bindLong(26, entity.getGoodsId());
        // Price, ordinal 26, binds as a double at parameter 27 to match its REAL column.
        stmt.bindDouble(27, entity.getPrice());
        // users, ordinal 27, is the last parameter, 28.
        stmt.bindLong(28, entity.getUsers());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        // Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // both must list the same fields in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String seq = entity.getSeq();
        if (seq != null) {
            stmt.bindString(5, seq);
        }
        stmt.bindLong(6, entity.getSendStatus());
        stmt.bindLong(7, entity.getReceiveStatus());
        stmt.bindLong(8, entity.getMsgId());
 
        String fromUserAvatar = entity.getFromUserAvatar();
        if (fromUserAvatar != null) {
            stmt.bindString(9, fromUserAvatar);
        }
 
        String fromUserNickname = entity.getFromUserNickname();
        if (fromUserNickname != null) {
            stmt.bindString(10, fromUserNickname);
        }
        stmt.bindLong(11, entity.getFromUserId());
        stmt.bindLong(12, entity.getAddTime());
        stmt.bindLong(13, entity.getRoomId());
        stmt.bindLong(14, entity.getToUserId());
 
        String localFile = entity.getLocalFile();
        if (localFile != null) {
            stmt.bindString(15, localFile);
        }
 
        String remoteUrl = entity.getRemoteUrl();
        if (remoteUrl != null) {
            stmt.bindString(16, remoteUrl);
        }
        stmt.bindLong(17, entity.getWidth());
        stmt.bindLong(18, entity.getHeight());
        stmt.bindLong(19, entity.getDuration());
        stmt.bindLong(20, entity.getProgress());
        stmt.bindLong(21, entity.getPreMsgId());
 
        String preMsgSeq = entity.getPreMsgSeq();
        if (preMsgSeq != null) {
            stmt.bindString(22, preMsgSeq);
        }
 
        String sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindString(23, sessionType);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(24, roomName);
        }
 
        String roomAvatar = entity.getRoomAvatar();
        if (roomAvatar != null) {
            stmt.bindString(25, roomAvatar);
        }
        stmt.bindLong(26, entity.getGoodsId());
        stmt.bindDouble(27, entity.getPrice());
        stmt.bindLong(28, entity.getUsers());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block and returns null for an SQL
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message();
        // Delegates to the three-argument form, so both share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // offset is where this entity's columns begin in the row, so a cursor with other columns
        // first can still be read; ordinal n sits at offset + n.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // String columns check isNull so that SQL NULL becomes a Java null, matching the skipped
        // binds in bindValues.
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeq(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without a null check and rely on their NOT NULL constraint.
        entity.setSendStatus(cursor.getInt(offset + 5));
        entity.setReceiveStatus(cursor.getInt(offset + 6));
        entity.setMsgId(cursor.getInt(offset + 7));
        entity.setFromUserAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromUserNickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFromUserId(cursor.getInt(offset + 10));
        entity.setAddTime(cursor.getInt(offset + 11));
        entity.setRoomId(cursor.getInt(offset + 12));
        entity.setToUserId(cursor.getInt(offset + 13));
        entity.setLocalFile(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemoteUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWidth(cursor.getInt(offset + 16));
        entity.setHeight(cursor.getInt(offset + 17));
        entity.setDuration(cursor.getInt(offset + 18));
        entity.setProgress(cursor.getInt(offset + 19));
        entity.setPreMsgId(cursor.getInt(offset + 20));
        entity.setPreMsgSeq(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSessionType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRoomName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRoomAvatar(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGoodsId(cursor.getInt(offset + 25));
        // Price is read with getDouble to match its REAL column.
        entity.setPrice(cursor.getDouble(offset + 26));
        // users, ordinal 27, is the last column read, at offset + 27.
        entity.setUsers(cursor.getInt(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Stores the new row id in the entity so it now has a key; an insert into an empty table
        // gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Message entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert; the entity
        // must be non-null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
