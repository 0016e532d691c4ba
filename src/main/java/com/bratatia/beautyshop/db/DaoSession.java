/*
 * Builds one greenDAO session over a database, with a DAO for each of Address, ConfigVersion,
 * SessionModelDB and Message. For each entity, the constructor clones that DAO's config from the
 * shared map and sets up the clone's identity scope. It then creates the DAO on that config and
 * registers it under its entity class. The getters return these same instances, and clear empties
 * every identity scope.
 */
package com.bratatia.beautyshop.db;

import com.bratatia.beautyshop.im.bean.Message;
import com.bratatia.beautyshop.im.bean.MessageDao;
import com.bratatia.beautyshop.im.page.session.SessionModelDB;
import com.bratatia.beautyshop.im.page.session.SessionModelDBDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDaoConfig;
    private final DaoConfig configVersionDaoConfig;
    private final DaoConfig sessionModelDBDaoConfig;
    private final DaoConfig messageDaoConfig;

    private final AddressDao addressDao;
    private final ConfigVersionDao configVersionDao;
    private final SessionModelDBDao sessionModelDBDao;
    private final MessageDao messageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope instead of sharing the
        // map's entry. The map must hold all four DAO classes; otherwise get returns null and
        // calling clone on it throws.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        configVersionDaoConfig = daoConfigMap.get(ConfigVersionDao.class).clone();
        configVersionDaoConfig.initIdentityScope(type);

        sessionModelDBDaoConfig = daoConfigMap.get(SessionModelDBDao.class).clone();
        sessionModelDBDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        addressDao = new AddressDao(addressDaoConfig, this);
        configVersionDao = new ConfigVersionDao(configVersionDaoConfig, this);
        sessionModelDBDao = new SessionModelDBDao(sessionModelDBDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);

        // registerDao lets AbstractDaoSession's generic methods find the right DAO from an
        // entity's class.
        registerDao(Address.class, addressDao);
        registerDao(ConfigVersion.class, configVersionDao);
        registerDao(SessionModelDB.class, sessionModelDBDao);
        registerDao(Message.class, messageDao);
    }
    
    public void clear() {
        // Cached entities are dropped, so later loads go back to the database.
        addressDaoConfig.clearIdentityScope();
        configVersionDaoConfig.clearIdentityScope();
        sessionModelDBDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public ConfigVersionDao getConfigVersionDao() {
        return configVersionDao;
    }

    public SessionModelDBDao getSessionModelDBDao() {
        return sessionModelDBDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

}
