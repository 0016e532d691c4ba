/*
 * Holds one goods review, exposed through getters: who wrote it, when, its score, text and images,
 * and the goods and store it concerns. As a MultiViewModel it reports view type 0 and a null type
 * name for every instance.
 */
package com.bratatia.beautyshop.model;

import com.prilevel.library.MultiViewModel;

import java.util.ArrayList;

public class Comment implements MultiViewModel {
    private int geval_id;
    private int common_id;
    private int storeid;
    private String storename;
    private int member_id;
    private String nickname;
    private String content;
    private long addtime;
    private float scores;
    private String anonymous;
    private String member_avatar;
    private int goods_id;
    private String goods_name;
    private String goods_spec;
    private String goods_image;
    private ArrayList<String> images;//图片地址列表
    private String explain;

    //getters
    public int getGevalId() {
        return geval_id;
    }

    public int getCommonId() {
        return common_id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public int getStoreId() {
        return storeid;
    }

    //获取评论者Id;
    public int getMemberId() {
        return member_id;
    }

    public float getScores() {
        return this.scores;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getGoodsName() {
        return this.goods_name;
    }

    /**
     * anonymous is kept as a String, not a boolean, so callers must compare its text.
     */
    public String getAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    /**
     * Uses plain concatenation, so a null nickname or content appears as the text "null", for
     * example "null:great".
     */
    public String getUserAndContent() {
        return nickname + ":" + content;
    }

    public String getGoodsImage() {
        return goods_image;
    }

    public String getStoreName() {
        return storename;
    }

    public String getExplain() {
        return explain;
    }

    /**
     * Returns the stored list, not a copy; it stays null unless the field was filled.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getMemberAvatar() {
        return member_avatar;
    }

    /**
     * The SKU accessor returns goods_spec.
     */
    public String getGoodsSku() {
        return goods_spec;
    }

    public String getNickname() {
        return nickname;
    }


    @Override
    public int getViewTypeId() {
        return 0;
    }

    @Override
    public String getViewTypeName() {
        return null;
    }

}
