package com.bratatia.beautyshop.model;

/**
 * Holds nine string fields with read-only accessors and no setters or constructor arguments, so
 * values must be written by reflective filling; any field never filled stays null.
 */
public class SubTitles {
    private String addr_num, favorate_num, fcode_num, bargain_num, qrcode, shake, invite, friend, bonus_detail;

    public String qrCode(){
        return qrcode;
    }
    public String shake(){
        return shake;
    }

    public String invite(){
        return invite;
    }
    public String friend(){
        return friend;
    }

    public String bonus_detail() { return bonus_detail;}

    public String addr_num() {
        return addr_num;
    }

    public String favorate_num() {
        return favorate_num;
    }

    public String fcode_num() {
        return fcode_num;
    }

    public String bargain_num() {
        return bargain_num;
    }

}
