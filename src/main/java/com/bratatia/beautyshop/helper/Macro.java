package com.bratatia.beautyshop.helper;

/**
 * Build-wide switches, the shop hosts and the web pages the app opens.
 * The hosts come from the setting "shop.host" (a system property, by default this machine's
 * loopback address), so every entry points at the shop server this build talks to.
 */
public class Macro {

    public interface OnDebugListener {
        void debug();
    }

    /**
     * This is a debug build: it shows error toasts and the test entries.
     */
    public static final boolean DEBUG = true;

    public static String[] HOSTS = hosts(System.getProperty("shop.host", "http://127.0.0.1:8080"));

    private static int sHostIndex = 0;

    private static String[] hosts(String host) {
        String[] hosts = new String[7];
        java.util.Arrays.fill(hosts, host);
        return hosts;
    }

    /**
     * Runs the listener only in debug mode. Index 2 of HOSTS is the release mode, in which the
     * error tips are off too.
     */
    public static void debugMode(OnDebugListener listener) {
        if (DEBUG && sHostIndex != 2 && listener != null) {
            listener.debug();
        }
    }

    /**
     * Runs debug in debug mode and release otherwise.
     */
    public static void debugMode(OnDebugListener debug, OnDebugListener release) {
        if (DEBUG && sHostIndex != 2) {
            debug.debug();
        } else {
            release.debug();
        }
    }

    public static void setIp(int index) {
        if (index >= 0 && index < HOSTS.length) {
            sHostIndex = index;
        }
    }

    public static String host_url() {
        return HOSTS[sHostIndex];
    }

    /**
     * Links of the form xmmz://shop/path?query are routed by ARouter on their path.
     */
    public static String getSchemaHost() {
        return "xmmz://shop";
    }

    /**
     * The public address of a file stored through OssUploader.
     */
    public static String OSS_URL(String fileName) {
        return host_url() + "/oss/" + fileName;
    }

    private static String web(String page) {
        return host_url() + "/wap/" + page;
    }

    public static String URL_CHAT_INFO(String talkType, int id) {
        return web("chat_info.html?type=" + talkType + "&id=" + id);
    }

    public static String URL_STEP_INFO(int roomId) {
        return web("step_info.html?room_id=" + roomId);
    }

    public static String URL_SPECIAL(int specialId) {
        return web("special.html?special_id=" + specialId);
    }

    public static String URL_GOODS_DETAIL(int goodsId) {
        return web("goods_detail.html?goods_id=" + goodsId);
    }

    public static String URL_WLADDRESS(String orderId) {
        return web("logistics.html?order_id=" + orderId);
    }

    public static String URL_BARGAIN_OPEN(int bargainId) {
        return web("bargain.html?bargain_id=" + bargainId);
    }

    public static String URL_SHARE_BONUS(int roomId) {
        return web("share_bonus.html?room_id=" + roomId);
    }

    public static String URL_PROTOCOL() {
        return web("protocol.html");
    }

    public static String URL_HELP_US() {
        return web("help.html");
    }

    public static String URL_SUGGEST() {
        return web("suggest.html");
    }

    public static String URL_BONUS_RULES() {
        return web("bonus_rules.html");
    }

    public static String URL_SHARED_BONUS_QUESTIONS() {
        return web("shared_bonus_questions.html");
    }

    public static String URL_OFFICAL_ROOMS() {
        return web("offical_rooms.html");
    }

    public static String URL_BONUS_QUESTIONS() {
        return web("bonus_questions.html");
    }

    public static String URL_SHAKE() {
        return web("shake.html");
    }

    public static String URL_INVITE_FRIEND() {
        return web("invite.html");
    }

    public static String URL_APP_UPADTE() {
        return web("app_update.html");
    }

    public static String FCODE_TIP() {
        return "F码";
    }

    /**
     * Written before a struck-through market price.
     */
    public static String MARKET_PRICE_TIP() {
        return "¥";
    }

    public static String MARKET_PRICE_ALL_TIP() {
        return "商品总额";
    }

    public static boolean MARKET_PRICE_TIP_SHOW_LINE() {
        return true;
    }

    public static boolean FORCE_CHOSE_ROOM() {
        return false;
    }

    public static String NO_MORE_TIP() {
        return "没有更多了";
    }

    public static String CANCEL_ORDER_TIP() {
        return "确定要取消该订单吗?";
    }

    public static String REFUND_MONEY_TIP() {
        return "确定要申请退款吗?";
    }

    /**
     * Indexed by UgcSettingModel's ispub.
     */
    public static final String[] PUB_TYPES = {"所有人可见", "好友可见", "仅自己可见"};

    /**
     * Read, vote and answer, in the order of UgcSettingModel.BONUS_TYPE_*.
     */
    public static final String[] UGC_BONUS_TYPES = {"阅读红包", "投票红包", "答题红包"};

    public static final String[] VOTE_TYPES = {"文字投票", "图片投票"};

    public static final String[] VOTE_SINGLE = {"单选", "多选"};
}
