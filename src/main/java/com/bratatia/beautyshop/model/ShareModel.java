/*
 * Holds what a share needs: a title, a subtitle, an image, a link and a path, plus a share type.
 * It can be filled from a Topupex bonus entry or from JS bridge parameters. Either constructor
 * leaves the fields null when given null.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.business.Result;
import com.bratatia.beautyshop.retype.RetTypes;

public class ShareModel extends Result {
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_SPECIAL = "special";

    private String share_type;
    private String title;
    private String sub_title;
    private String img_url;
    private String url;
    private String path;

    public String title() {
        return title;
    }

    public String sub_title() {
        return sub_title;
    }

    public String img_url() {
        return img_url;
    }

    public String url() {
        return url;
    }

    public String path() {
        return path;
    }

    public String share_type() {
        return share_type;
    }

    /**
     * This is the only setter. The Topupex constructor never sets share_type, so such shares get
     * their type this way.
     */
    public void setShareType(String share_type) {
        this.share_type = share_type;
    }

    public ShareModel() {
    }

    /**
     * Copies avatar into img_url and min_path into path. share_type stays null.
     */
    public ShareModel(RetTypes.RBonus.Topupex topupex) {
        if (topupex == null) {
            return;
        }
        this.title = topupex.title();
        this.sub_title = topupex.sub_title();
        this.img_url = topupex.avatar();
        this.url = topupex.url();
        this.path = topupex.min_path();
    }

    /**
     * Copies all six values, share_type included, one to one.
     */
    public ShareModel(JsModel.JsParams share) {
        if (share == null) {
            return;
        }
        this.share_type = share.share_type();
        this.title = share.title();
        this.sub_title = share.sub_title();
        this.img_url = share.img_url();
        this.url = share.url();
        this.path = share.path();
    }

    /**
     * Overwrites every field of this instance with fixed sample text and addresses and returns it
     * for chaining.
     */
    public ShareModel createTest(String shareType) {
        share_type = shareType;
        title = "测试员来了!";
        sub_title = "这是副标题,没有用的!";
        img_url = "http://img.example/avatar/0";
        url = "http://www.baidu.com";
        path = "";
        return this;
    }
}
