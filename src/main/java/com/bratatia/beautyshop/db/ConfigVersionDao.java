/*
 * Maps ConfigVersion objects to the "config_version" table for greenDAO, using the config name
 * itself as a text primary key. The bindValues methods write the name and then the version into a
 * statement. readKey and the readEntity pair read them back from a cursor, starting at the given
 * offset. The order CONFIG_NAME, CONFIG_VERSION must therefore match across the CREATE TABLE text,
 * the Properties ordinals and every bind and read.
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
 * DAO for table "config_version".
*/
public class ConfigVersionDao extends AbstractDao<ConfigVersion, String> {

    public static final String TABLENAME = "config_version";

    /**
     * Properties of entity ConfigVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ConfigName = new Property(0, String.class, "configName", true, "CONFIG_NAME");
        public final static Property ConfigVersion = new Property(1, int.class, "configVersion", false, "CONFIG_VERSION");
    }


    public ConfigVersionDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL and CONFIG_NAME is the primary key. A plain INSERT of a name
        // already present therefore fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"config_version\" (" + //
                "\"CONFIG_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: configName
                "\"CONFIG_VERSION\" INTEGER NOT NULL );"); // 1: configVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"config_version\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConfigVersion entity) {
        // Bindings are cleared first so nothing from an earlier entity stays bound. Index 1 gets
        // the name and index 2 the version.
        stmt.clearBindings();
        stmt.bindString(1, entity.getConfigName());
        stmt.bindLong(2, entity.getConfigVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConfigVersion entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getConfigName());
        stmt.bindLong(2, entity.getConfigVersion());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is a string read from the first column after offset. With offset 0 that is
        // column 0, CONFIG_NAME.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigVersion readEntity(Cursor cursor, int offset) {
        ConfigVersion entity = new ConfigVersion( //
            cursor.getString(offset + 0), // configName
            cursor.getInt(offset + 1) // configVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigVersion entity, int offset) {
        entity.setConfigName(cursor.getString(offset + 0));
        entity.setConfigVersion(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ConfigVersion entity, long rowId) {
        // The name is both the key and a stored column, so the insert's rowId plays no part in it.
        return entity.getConfigName();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ConfigVersion entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getConfigName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ConfigVersion entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
