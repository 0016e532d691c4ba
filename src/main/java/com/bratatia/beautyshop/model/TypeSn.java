/*
 * A mutable pair of a type_sn string and a money amount, built empty and filled through setters.
 */
package com.bratatia.beautyshop.model;

public class TypeSn {
    private String type_sn;
    /**
     * Stored as a double, so fractional amounts follow binary floating-point rounding.
     */
    private double money;

    public TypeSn() {
    }

    public String type_sn() {
        return type_sn;
    }

    public double money() {
        return money;
    }

    public void setType_sn(String type_sn) {
        this.type_sn = type_sn;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
