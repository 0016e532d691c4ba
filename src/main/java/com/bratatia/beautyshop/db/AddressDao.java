/*
 * Maps rows of the "address" table to Address objects for greenDAO, keyed by the int id in column
 * ID. createTable and dropTable run fixed SQL, the bindValues pair writes an entity into a
 * statement, and readKey and the readEntity pair rebuild it from a cursor. All of these assume one
 * column order: ID, parent_id, DEEP, NAME. The ordinals in Properties follow the same order, so
 * adding or moving a column means changing every one of these places together.
 */
package com.bratatia.beautyshop.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "address".
*/
public class AddressDao extends AbstractDao<Address, Integer> {

    public static final String TABLENAME = "address";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position after the cursor offset, and one less
         * than its bind index.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "ID");
        public final static Property ParentId = new Property(1, int.class, "parentId", false, "parent_id");
        public final static Property Deep = new Property(2, int.class, "deep", false, "DEEP");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }


    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "address" (...).
        // Calling it when the table already exists is then a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"address\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"parent_id\" INTEGER NOT NULL ," + // 1: parentId
                "\"DEEP\" INTEGER NOT NULL ," + // 2: deep
                "\"NAME\" TEXT NOT NULL );"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"address\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Clearing first stops values bound by an earlier use of the statement from carrying over.
        // Bind indices start at 1, so id goes to index 1 and name to index 4.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getParentId());
        stmt.bindLong(3, entity.getDeep());
        // NAME is declared NOT NULL, so the entity's name must be set before it is inserted.
        stmt.bindString(4, entity.getName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getParentId());
        stmt.bindLong(3, entity.getDeep());
        stmt.bindString(4, entity.getName());
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // of them.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address( //
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // parentId
            cursor.getInt(offset + 2), // deep
            cursor.getString(offset + 3) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setParentId(cursor.getInt(offset + 1));
        entity.setDeep(cursor.getInt(offset + 2));
        entity.setName(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Integer updateKeyAfterInsert(Address entity, long rowId) {
        // The key is the id already on the entity, so the rowId the insert produced is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(Address entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Address entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
