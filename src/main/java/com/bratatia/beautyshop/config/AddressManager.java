/*
 * Keeps a local copy of the area list: it seeds a database table from a bundled JSON asset,
 * updates the table from the server, and serves lookups from in-memory maps. The singleton's
 * constructor fills the table from the asset "area.dat" only when the table is empty, tagging it
 * version 0. run() asks the server for areas using the stored version and replaces the table on
 * success. loadAddress() copies the table into two SparseArray caches, keyed by id and by parent
 * id, which the public getters read, and releaseAddress() drops them. Lookups therefore need
 * loadAddress() first, and an update reaches the caches only at the next loadAddress().
 */
package com.bratatia.beautyshop.config;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratatia.base.util.IOUtil;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.business.Http;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.db.Address;
import com.bratatia.beautyshop.db.AddressDao;
import com.bratatia.beautyshop.db.ConfigVersion;
import com.bratatia.beautyshop.db.DaoSession;
import com.bratatia.beautyshop.model.AddressWrapper;
import com.bratatia.beautyshop.retype.RetTypes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AddressManager implements IConfig {
    /**
     * The holder class delays creating the instance, and so seeding the database, until instance()
     * is first called, and class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final AddressManager stInstance = new AddressManager();
    }

    public static AddressManager instance() {
        return InstanceHolder.stInstance;
    }

    private AddressManager() {
        setDefaultAddress();
    }

    public void loadAddress() {
        List<Address> addressList = getAddressListFromDb();
        cacheAddressList(addressList);
    }

    /**
     * After this call the getters below dereference null until loadAddress() runs again.
     */
    public void releaseAddress() {
        mAddressListEx = null;
        mChildByParentId= null;
    }

    @Override
    public void run() {
        checkAndUpdate();
    }

    private void setDefaultAddress() {
        if (!hasDbData()) {
            List<Address> addressList = getAddressListFromAssert();
            insertAddressList2Db(addressList, 0);
        }
    }

    // 地址缓存
    private SparseArray<Address> mAddressListEx;
    private SparseArray<List<Address>> mChildByParentId;
    /**
     * A null list leaves any earlier caches in place; otherwise both maps are rebuilt from
     * scratch.
     */
    private void cacheAddressList(List<Address> list) {
        if (list == null) {
            return;
        }

        mAddressListEx = new SparseArray<>();
        mChildByParentId = new SparseArray<>();

        // The first pass indexes each row by id; with a duplicate id the last row seen wins.
        for (Address address : list) {
            int id = address.getId();
            mAddressListEx.put(id, address);
        }

        // The second pass groups rows by parent id in query order, creating each child list the
        // first time its parent appears.
        for (Address address : list) {
            int parentId = address.getParentId();
            List<Address> addresses = mChildByParentId.get(parentId);
            if (addresses == null) {
                addresses = new ArrayList<>();
                mChildByParentId.put(parentId, addresses);
            }
            addresses.add(address);
        }
    }

    /**
     * Any failure opening or parsing the asset yields null instead of an exception.
     */
    private List<Address> getAddressListFromAssert() {
        try {
            InputStream stream = AppApplication.getInstance().getAssets().open("area.dat");
            String ret = IOUtil.inputStream2Str(stream);
            return new Gson().fromJson(ret, new TypeToken<List<Address>>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    private boolean hasDbData() {
        List<Address> addressList = getAddressListFromDb();
        return addressList.size() > 0;
    }

    private List<Address> getAddressListFromDb() {
        DaoSession daoSession = AppApplication.getInstance().getDaoSession();
        AddressDao addressDao = daoSession.getAddressDao();
        return addressDao.queryBuilder().build().list();
    }

    /**
     * Delete, insert and version write share one transaction: setTransactionSuccessful() is
     * reached only if all three succeed, so any throw makes endTransaction() roll back and keep
     * the old rows and version.
     */
    private void insertAddressList2Db(List<Address> addressList, int version) {
        DaoSession daoSession = AppApplication.getInstance().getDaoSession();
        try {
            daoSession.getDatabase().beginTransaction();
            AddressDao addressDao = daoSession.getAddressDao();
            addressDao.deleteAll();
            addressDao.insertInTx(addressList, false);

            daoSession.getConfigVersionDao().insertOrReplace(new ConfigVersion("address", version));
            daoSession.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            daoSession.getDatabase().endTransaction();
        }
    }

    private void checkAndUpdate() {
        Requestor.system.area(getDbVersion(), new Http.HttpCallBack<AddressWrapper>() {
            @Override
            public void onSuccess(AddressWrapper wrapper) {
                if (wrapper == null) {
                    return;
                }

                List<Address> addressList = wrapper.getAreas();
                if (addressList == null) {
                    return;
                }

                insertAddressList2Db(addressList, wrapper.getVersion());
            }

            @Override
            public void onError(RetTypes.Error error) {
            }
        });
    }

    /**
     * Reads the version of the first ConfigVersion row; an empty table makes get(0) throw, which
     * is caught and turned into 0.
     */
    private int getDbVersion() {
        try {
            return AppApplication.getInstance().getDaoSession().getConfigVersionDao().queryBuilder().build().list().get(0).getConfigVersion();
        } catch (Exception e) {
            return 0;
        }
    }

    public List<Address> getAddressListByParentId(int parentId) {
        return mChildByParentId.get(parentId);
    }

    public Address getAddressById(int addressId) {
        return mAddressListEx.get(addressId);
    }
}
