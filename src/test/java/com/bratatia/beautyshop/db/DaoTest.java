package com.bratatia.beautyshop.db;

import static org.junit.Assert.assertEquals;

import com.bratatia.beautyshop.config.AddressManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;

/**
 * The area table: AddressManager seeds the app's greenDAO store (opened by AppApplication through
 * DaoMaster) from area.dat and reads it back.
 */
@RunWith(HostRunner.class)
public class DaoTest {

    @Test
    public void theAreaTableIsWrittenAndReadBack() {
        AddressManager manager = AddressManager.instance();
        manager.loadAddress();

        Address district = manager.getAddressById(3);
        assertEquals("东城区", district.getName());
        assertEquals(2, district.getParentId());
        assertEquals(3, district.getDeep());
        assertEquals(2, manager.getAddressListByParentId(6).size());
    }
}
