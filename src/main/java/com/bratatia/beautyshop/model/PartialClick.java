/*
 * Carries one click-type key, normally one of the Type constants, in a small object built only
 * through create(). The key is stored as given, with no check against Type, so any string, null
 * included, is accepted.
 */
package com.bratatia.beautyshop.model;

public class PartialClick {

    /**
     * These keys are plain strings, so callers can pass them to create() and compare them with
     * equals.
     */
    public interface Type {
        // 点击加入房间
        String ROOM_CLICK = "room_click";

        String FRIEND_SUBSCRIBE = "friend_subscribe";

        // 点击分享
        String SHARE = "share";

        // 点击立即购买
        String BUY = "buy";

        // 点击加入购物车
        String ADD_CART = "add_cart";

        // 点击查看商品详情
        String GOODS_DETAIL = "goods_detail";

        // 点击留言
        String ARTICLE_COMMENT = "article_comment";

        // 点击点赞
        String ARTICLE_SUPPORT = "article_support";

        // 点击复制订单编号
        String ORDER_COPY_SN = "order_copy_sn";

        String BARGAIN_CREATE = "bargain_create";

        String BARGAIN_DETAIL = "bargain_detail";

        String ORDER_SERVICE_ONLINE = "order_service_online";

        // 点击拨打客服电话
        String ORDER_SERVICE_CALL = "order_service_call";

        // 点击主页
        String MAIN_PAGE = "main_page";

        // 选中购物车商品
        String CART_SELECT = "cart_select";

        // 增加购物车商品数量
        String CART_NUM_ADD = "cart_num_add";

        // 购物车减少商品数量
        String CART_NUM_REDUCE = "cart_num_reduce";

        // 地址删除
        String ADDRESS_DEL = "address_del";

        // 地址选择
        String ADDRESS_SEL = "address_sel";

        // 优惠券 - tab切换
        String BONUS_TAB = "bonus_tab";

        // 点击评论添加图片按钮
        String EVALUATE_ADD_PHOTO = "evaluate_add_photo";

        // 预览评论图片
        String EVALUATE_PREVIEW_PHOTO = "evaluate_preview_photo";

        // 点击评论星星按钮
        String EVALUATE_STAR = "evaluate_star";

        // 推荐专家-搜索分类按钮
        String ARTICLE_CLASSIFY_SUGGEST_WORDS = "article_classify_suggest_words";

        // 推荐专家-搜索商品推荐词
        String ARTICLE_GOODS_SUGGEST_WORDS = "article_goods_suggest_words";

        // 搜索-点击搜索词
        String SEARCH_WORD = "search_word";
    }

    public String type() {
        return type;
    }

    /**
     * The field is public, so it can be read or reassigned directly, and type() returns whatever
     * it currently holds.
     */
    public String type;

    /**
     * The constructor is private, which leaves create() as the only way to build an instance.
     */
    private PartialClick(String type) {
        this.type = type;
    }

    public static PartialClick create(String type) {
        return new PartialClick(type);
    }
}
