/*
 * Holds one goods detail response for the detail page: setData hands the whole meta to the base
 * proxy and keeps its comment list and common info, and every other getter reads one of those two
 * fields.
 */
package com.bratatia.beautyshop.page.refs.proxy;

import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.retype.RetTypes;

import java.util.List;

public class GoodsDetailProxy extends ActProxy.BaseProxy {
    private List<Comment> mComments;
    private Goods.CommonInfo mCommonInfo;

    /**
     * Must run before the other getters; until then mCommonInfo is null and the common-info
     * getters throw.
     */
    public void setData(RetTypes.RHome.DetailMeta meta) {
        super.add(meta);
        mComments = meta.comments();
        mCommonInfo = meta.common_info();
    }

    public List<String> images() {
        return mCommonInfo.images();
    }

    public Goods.CommonInfo common_info() {
        return mCommonInfo;
    }

    /**
     * 评价人数
     *
     * @return
     */
    public int evaluateNum() {
        return mCommonInfo.comment_num();
    }

    public float evaluateRate() {
        return mCommonInfo.comments_rate();
    }

    /**
     * 是否展示商品
     *
     * @return
     */
    public int showGoodsId() {
        return mCommonInfo.show_goods();
    }

    public List<Comment> comments() {
        return mComments;
    }

    public int brandId() {
        return mCommonInfo.brand_id();
    }

    public String brandName() {
        return mCommonInfo.brand_name();
    }
}
