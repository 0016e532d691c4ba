package com.bratatia.beautyshop.db;

import com.google.gson.annotations.SerializedName;

/**
 * One area of the address wheel: a province (deep 1), city (2) or district (3) under its parent.
 * Read from the asset area.dat and from app_update/area, kept in table "address".
 */
public class Address {
    private int id;
    @SerializedName("parent_id")
    private int parentId;
    private int deep;
    private String name;

    public Address() {
    }

    public Address(int id, int parentId, int deep, String name) {
        this.id = id;
        this.parentId = parentId;
        this.deep = deep;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
