/*
 * String constants for app paths, most of them two segments such as "/goods/goods", plus one int
 * constant; as interface fields, all are implicitly public static final.
 */
package com.bratatia.beautyshop.config;

public interface Constrains {

    String SCHEMA_WEB = "/web/web";
    String SCHEMA_SEARCH = "/search/search";
    String SCHEMA_GOODS_DETAIL = "/goods/goods";
    String SCHEMA_BUNDLING = "/bundling/bundling";
    String SCHEMA_FAVORITE_LIST = "/mine/favorites";
    String SCHEMA_ACCOUNT = "/account/login";


    String SCHEMA_SCAN_CODE = "/search/scan";


    String SCHEMA_ACCOUNT_PROFILE = "/account/personal";
    String SCHEMA_ACCOUNT_QRCODE = "/account/qrcode";
    String SCHEMA_ABOUT_US = "/mine/about";
    String SCHEMA_ACCOUNT_PDLOG = "/account/pdlogs";
    /**
     * The only path here with three segments.
     */
    String SCHEMA_ORDER_TABS = "/mine/order/index";
    String SCHEMA_MAIN = "/main/index";

    String SCHEMA_REFUND_GOODS = "/refund/goods";
    String SCHEMA_REFUND_LIST = "/refund/list";
    String SCHEMA_REFUND_STATE = "/refund/state";
    String SCHEMA_ARTICLE_ADD = "/article/add";
    String SCHEMA_EVALUATION_LIST = "/evaluation/list";
    String SCHEMA_EVALUATION_EVALUATE = "/evaluation/evaluate";
    String SCHEMA_CHAT = "/im/chat";
    String SCHEMA_BLOCK_SPECIAL = "/block/special";
    String SCHEMA_IM_ROOMS = "/im/rooms";

    String SCHEMA_ORDER_PAY = "/order/pay";
    String SCHEMA_ORDER_DETAIL = "/order/detail";
    String SCHEMA_PAY_CONFIRM = "/pay/confirm";
    String SCHEMA_PAY_SUCCESS = "/pay/success";
    String SCHEMA_LIMIT_GROUP = "/act_type/limit_groupbuy";


    String SCHEMA_INVITE = "/invite/invite";


    String SCHEMA_GUIDE = "/guide/page";
    String SCHEMA_FCODE_LIST = "/mine/fcode";
    String SCHEMA_FCODE_ADD = "/fcode/add";
    String SCHEMA_PERMISSION = "/permission/type";
    String SCHEMA_REQUESTOR = "/requestor/type";

    String SCHEMA_BARGAIN_MINE = "/bargain/mine";
    String SCHEMA_BONUS_SHAKE = "/bonus/shake";
    String SCHEMA_BONUS_TAB = "/bonus/tabs";
    String SCHEMA_BONUS_SEND = "/bonus/send";
    String SCHEMA_BONUS_FRIEND = "/bonus/friend";
    String SCHEMA_BONUS_DETAIL = "/bonus/detail";
    String SCHEMA_APP_UPDATE = "/app/update";
    String SCHEMA_OTHER_ROOMS = "/bonus/other_rooms";


    String SCHEMA_GROUP_CREATE = "/group/create";




    /**
     * The sole non-String constant, kept beside the paths but not tied to any of them in this
     * interface.
     */
    int NEED_LOGIN = 10000;
}
