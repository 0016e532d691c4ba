package com.bratatia.beautyshop.db;

import static org.junit.Assert.assertEquals;

import com.bratatia.beautyshop.config.AddressManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Constructor;

import host.HostRunner;

/**
 * The area table: AddressManager seeds the app's greenDAO store (opened by AppApplication through
 * DaoMaster) from area.dat and reads it back.
 */
@RunWith(HostRunner.class)
public class DaoTest {

    @Test
    public void theAreaTableIsWrittenAndReadBack() throws Exception {
        // A new manager, as in a new process: AddressManager.instance() may already hold one made
        // for an earlier test's app, whose store is gone.
        Constructor<AddressManager> create = AddressManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        AddressManager manager = create.newInstance();
        manager.loadAddress();

        Address district = manager.getAddressById(3);
        assertEquals("东城区", district.getName());
        assertEquals(2, district.getParentId());
        assertEquals(3, district.getDeep());
        assertEquals(2, manager.getAddressListByParentId(6).size());
    }
}
