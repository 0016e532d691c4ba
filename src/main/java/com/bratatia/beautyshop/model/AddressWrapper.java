package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.db.Address;

import java.util.List;

/**
 * The area table of app_update/area with its version.
 */
public class AddressWrapper {
    private List<Address> areas;
    private int version;

    public List<Address> getAreas() {
        return areas;
    }

    public int getVersion() {
        return version;
    }
}
