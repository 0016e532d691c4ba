/*
 * Defines the type strings used for blocks, click actions and display styles, and turns a display
 * string into the view type of the holder that renders it. LayoutParser.parseLayoutType switches
 * on the string and wraps the matching H.id value in a SpecialBlock.DisplayItem. "home3" is the
 * only string whose holder also depends on a count, which setGalleryColsHolderId turns into a
 * gallery holder with one to ten columns. An empty or unmatched string gives null, with a message
 * passed to Macro.debugMode. Several constants in different groups share the same text, so the
 * parser cannot tell them apart.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.helper.Macro;
import com.prilevel.holder.H;

/**
 * The switch compares constants by String value, so two constants with the same text behave the
 * same wherever they are matched. "none", "goods", "article_cached" and "image" each appear in two
 * groups.
 */
public class BlockTypes {
    /**
     * Neither "none" constant is a case in parseLayoutType, so a block or action of type "none"
     * gets a null DisplayItem from it.
     */
    public static final String TYPE_BLOCK_NONE = "none";//空
    public static final String TYPE_ACTION_NONE = "none";//空，不进行操作
    /**
     * Has the same text as TYPE_SHOW_GOODS, so an action type of "goods" passed to the parser gets
     * the GoodsHolderEX view type.
     */
    public static final String TYPE_ACTION_GOODS = "goods";//商品
    /**
     * Has the same text as TYPE_SHOW_ARTICLE_CACHED, so the parser maps it to ArticleCachedHolder.
     */
    public static final String TYPE_ACTION_ARTICLE_CACHED = "article_cached";//帖子缓存

    public static final String TYPE_BLOCK_BANNER = "adv_list";//多张图片列表
    public static final String TYPE_BLOCK_HORIZONTAL_GOODS = "horizon_goods";//左右滑动商品
    public static final String TYPE_BLOCK_HOME_GROUP = "home_group";//拼购团
    /**
     * "home_type", "home_bonus", "home1", "home5" and "color" have no case in parseLayoutType, so
     * the parser returns null for them.
     */
    public static final String TYPE_BLOCK_HOME_TYPE = "home_type";//频道
    public static final String TYPE_BLOCK_HOME_WORDS = "homewords";//标题
    public static final String TYPE_BLOCK_HOME_LIMIT = "home_limit";//活动列表
    public static final String TYPE_BLOCK_HOME_BONUS = "home_bonus";
    /**
     * "home_grid" maps to DynamicHeightImageHolder, not to a column gallery. The column count is
     * chosen only for "home3" (TYPE_BLOCK_GRID_IMAGE).
     */
    public static final String TYPE_BLOCK_HOME_BRAND = "home_grid";//品牌
    public static final String TYPE_BLOCK_HOME_GOODS = "home_goods";//商品
    public static final String TYPE_BLOCK_HORIZONTAL = "horizon";//左右滑动通用
    public static final String TYPE_BLOCK_MULTI_STYLE = "home1";//后端代号
    public static final String TYPE_BLOCK_THIRD_LEFT = "home2";//三栏
    public static final String TYPE_BLOCK_THIRD_RIGHT = "home4";//三栏
    public static final String TYPE_BLOCK_IMAGES_OR_VIDEOS = "home5";//图片影片
    /**
     * "divider" maps to DividerVerticalHolder, and "divider_space" maps to the separate
     * DividerSpaceHolder.
     */
    public static final String TYPE_BLOCK_DIVIDER_VER = "divider";//垂直间隔条
    public static final String TYPE_BLOCK_GRID_IMAGE = "home3";//四格
    public static final String TYPE_BLOCK_BG_COLOR = "color";//仅背景颜色
    /**
     * Shares "image" with TYPE_SHOW_IMAGE, so parseLayoutType maps it to the image holder as well.
     */
    public static final String TYPE_BLOCK_BG_IMAGE = "image";//仅背景图

    public static final String TYPE_DIVIDER_SPACE = "divider_space";//间隔块

    public static final String TYPE_ACTION_CATEGORY = "category";//分类
    public static final String TYPE_ACTION_SPECIAL = "special";//专题
    public static final String TYPE_ACTION_KEYWORDS = "keyword";//关键字
    public static final String TYPE_ACTION_BRAND = "brand";//品牌
    public static final String TYPE_ACTION_SCHEMA = "appjump";//schema 跳转
    public static final String TYPE_ACTION_URL = "url";//网页地址
    public static final String TYPE_ACTION_BONUS_RECEIVED = "bonus";//获取的红包
    public static final String TYPE_ACTION_BONUS_SENT = "bonus_type";//发的红包
    /**
     * Only "refund" (TYPE_SHOW_REFUND) has a case in the parser, so "refund_detail" gets null
     * there.
     */
    public static final String TYPE_ACTION_REFUND_DETAIL = "refund_detail";//退款详情


    //通用块
    public static final String TYPE_SHOW_IMAGE = "image";//纯图片
    public static final String TYPE_SHOW_LIMIT_TITLE = "block_limit_title";//限时抢购
    public static final String TYPE_SHOW_GOODS = "goods";//商品
    public static final String TYPE_SHOW_ARTICLE = "ugc";//Ugc
    public static final String TYPE_SHOW_ARTICLE_CACHED = "article_cached";//帖子缓存
    public static final String TYPE_SHOW_GOODS_TOP_SMALL = "goods_top";//商品小图带top
    public static final String TYPE_SHOW_GOODS_SIMPLE = "goods_simple";//商品小图纯文字
    public static final String TYPE_SHOW_IMAGE_TEXT = "image_text";//商品左图有文
    public static final String TYPE_SHOW_WEB_VIEW = "webview";//webView
    public static final String TYPE_SHOW_TEXT = "pure_text";//纯文字
    public static final String TYPE_SHOW_VIDEO = "video";//视频
    public static final String TYPE_SHOW_AUDIO = "audio";//音频
    public static final String TYPE_SHOW_FCODE = "fcode";
    public static final String TYPE_SHOW_FAVORITY = "favorite";//收藏
    public static final String TYPE_SHOW_PAY_SUCCESS = "pay_success";//支付完成
    public static final String TYPE_SHOW_CART_GOODS_NORMAL = "cart_goods_normal";//购物车普通商品
    public static final String TYPE_SHOW_CART_BUNDLING_TITLE = "cart_bundling_title";//套装商品标题
    public static final String TYPE_SHOW_CART_BUNGLING_GOODS_SEL = "cart_bundling_goods_sel";//套装商品 已选
    public static final String TYPE_SHOW_CART_BUNLING_GOODS_NO_SEL = "cart_bundling_goods_no_sel";//套装商品 可选
    public static final String TYPE_SHOW_CART_BUNDLING_ACTIONS = "cart_bunling_actions";//套装底部提示
    public static final String TYPE_SHOW_CART_GIFT = "cart_gift";//赠品信息
    public static final String TYPE_SHOW_CART_ACT_TIP = "cart_act_tips";//优惠信息 单独一个类型
    public static final String TYPE_SHOW_CART_ACT_LIMITTIME_TIP = "cart_act_limittime_tip";//限时 单独一个类型
    public static final String TYPE_SHOW_CART_ACT_GROUPBUY_TIP = "cart_act_groupbuy_tip";//拼团 单独一个类型
    public static final String TYPE_SHOW_TOPIC = "topic";//topic
    public static final String TYPE_SHOW_REFUND = "refund";//退款详情
    public static final String TYPE_SHOW_ROOM = "room";//红包房间
    public static final String TYPE_SHOW_PDLOGS = "pd_logs";//余额明细
    public static final String TYPE_SHOW_FRIEND = "friend";//友情链接
    public static final String TYPE_SHOW_BARGAIN_MINE = "bargain_mine";//大家益币助力
    public static final String TYPE_SHOW_BARGAIN_CREATE = "goods_bargain";//砍价商品
    public static final String TYPE_SHOW_GOODS_UGC = "goods_ugc";//图文点评
    public static final String TYPE_SHOW_ARTICLE_GOODS = "article_goods";//写文章时选商品
    public static final String TYPE_SHOW_BONUS_TOTAL = "bonus_total";//红包和奖券信息
    public static final String TYPE_SHOW_BONUS_GROUP_TITLE_ALL = "bonus_group_title_all";
    public static final String TYPE_SHOW_BONUS_GROUP_CONTENT = "bonus_group_content";
    public static final String TYPE_SHOW_BONUS_GROUP_RULE = "bonus_group_rule";//红包拼手气的规则
    public static final String TYPE_SHOW_BONUS_GROUP_SEARCH = "bonus_group_search";
    public static final String TYPE_SHOW_BONUS_ACTIONS_TITLE = "bonus_actions_title";
    public static final String TYPE_SHOW_BONUS_ACTIONS = "bonus_actions";
    public static final String TYPE_SHOW_BONUS_RANK_TITLE = "bonus_rank_title";
    public static final String TYPE_SHOW_BONUS_RANK_CONTENT = "bonus_rank_content";

    /**
     * Has no case in parseLayoutType, so it cannot be turned into a DisplayItem there.
     */
    public static final String TYPE_SHOW_FORCE_INSERT_TO_TOP = "type_show_force_insert_to_top";//置于顶端


    /**
     * Turns a display-type string into a SpecialBlock.DisplayItem that wraps the view type (H id)
     * of the holder that shows it.
     */
    public static class LayoutParser {
        /**
         * Same as the two-argument form with hGoodsCount 0, so "home3" gets the one-column gallery
         * holder.
         */
        public static SpecialBlock.DisplayItem parseLayoutType(String showType) {
            return LayoutParser.parseLayoutType(showType, 0);
        }

        /**
         * hGoodsCount is read only when showType is "home3"; every other string ignores it. Each
         * call returns a new DisplayItem, or null when the string is empty or unmatched.
         */
        public static SpecialBlock.DisplayItem parseLayoutType(final String showType, int hGoodsCount) {
            // Also protects the switch, because switching on a null String throws
            // NullPointerException. TextUtils.isEmpty treats null and "" the same way.
            if (TextUtils.isEmpty(showType)) {
                Macro.debugMode(() -> {
                    ToastEx.show("BlockUtils.parseLayoutTYpe()中showType为空!");
                });
                return null;
            }

            // 0 means no holder was chosen, and the check after the switch depends on that. A
            // holder whose id were 0 would be reported as missing.
            int id = 0;
            // Java does not allow two case labels with equal values in one switch, so only one
            // constant of each same-text pair is listed (TYPE_SHOW_IMAGE, not TYPE_BLOCK_BG_IMAGE;
            // TYPE_SHOW_GOODS, not TYPE_ACTION_GOODS). Adding the other one as a case will not
            // compile.
            switch (showType) {
                case TYPE_SHOW_IMAGE://纯图片
                // These action strings share the plain-image holder, so an item whose display type
                // is one of them is drawn as an image.
                case TYPE_ACTION_SPECIAL:
                case TYPE_ACTION_CATEGORY:
                case TYPE_ACTION_BRAND:
                case TYPE_ACTION_KEYWORDS:
                case TYPE_ACTION_URL:
                    id = H.id.ImageHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_BANNER:
                    id = H.id.BannerHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_HOME_GROUP:
                // The "home_group" and "home_limit" blocks share LimitTimeHolder.
                case TYPE_BLOCK_HOME_LIMIT:
                    id = H.id.LimitTimeHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_LIMIT_TITLE:
                    id = H.id.LimitTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_HOME_WORDS:
                    id = H.id.FlowLayoutHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                // The received ("bonus") and sent ("bonus_type") strings both use BonusHolder.
                case TYPE_ACTION_BONUS_RECEIVED:
                case TYPE_ACTION_BONUS_SENT:
                    id = H.id.BonusHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_HOME_BRAND:
                    id = H.id.DynamicHeightImageHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_HORIZONTAL:
                // Both horizontal strings share GalleryHolder.
                case TYPE_BLOCK_HORIZONTAL_GOODS:
                    id = H.id.GalleryHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_HOME_GOODS:
                // Also reached by TYPE_ACTION_GOODS, which has the same text.
                case TYPE_SHOW_GOODS:
                    id = H.id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_GRID_IMAGE:
                    // Example: parseLayoutType("home3", 4) picks GalleryColsOf4Holder.
                    id = setGalleryColsHolderId(hGoodsCount);
                    break;
                case TYPE_SHOW_IMAGE_TEXT://商品左图有文
                    id = H.id.ImageTextHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_VIDEO://视频
                    id = H.id.VideoHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_WEB_VIEW://web
                    id = H.id.WebHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_TEXT://纯文字
                    id = H.id.PureTextHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_FAVORITY:
                    id = H.id.FavorityHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_PAY_SUCCESS:
                    id = H.id.PaySuccessHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_GOODS_NORMAL:
                    id = H.id.GoodsNormalHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_PDLOGS:
                    id = H.id.PdLogsHolder_com_bratatia_beautyshop_page_bonus;
                    break;
                case TYPE_SHOW_BARGAIN_MINE:
                    id = H.id.BargainMineHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BARGAIN_CREATE:
                    id = H.id.BargainCreateHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_FRIEND:
                    id = H.id.FriendHolder_com_bratatia_beautyshop_page_friend;
                    break;
                case TYPE_SHOW_FCODE:
                    id = H.id.FCodeHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_THIRD_LEFT:
                    id = H.id.ThreeComposeLeftHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_THIRD_RIGHT:
                    id = H.id.ThreeComposeRightHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_GOODS_SIMPLE:
                    id = H.id.GoodsImgHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_GOODS_TOP_SMALL:
                    id = H.id.TopHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_DIVIDER_SPACE:
                    id = H.id.DividerSpaceHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_GOODS_UGC:
                    id = H.id.EvaluationSmallHolder_com_bratatia_beautyshop_page_order;
                    break;
                case TYPE_SHOW_ARTICLE_GOODS:
                    id = H.id.ArticleGoodsHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui;
                    break;
                case TYPE_SHOW_REFUND:
                    id = H.id.RefundViewHolder_OrderUI_com_bratatia_beautyshop_page_order;
                    break;
                case TYPE_SHOW_ARTICLE://帖子
                    id = H.id.ArticleHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_ARTICLE_CACHED://帖子缓存
                    id = H.id.ArticleCachedHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_TOPIC:
                    id = H.id.TopicHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_AUDIO:
                    id = H.id.Mp3Holder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_BLOCK_DIVIDER_VER:
                    id = H.id.DividerVerticalHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_TOTAL:
                    id = H.id.BonusTotalHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_GROUP_TITLE_ALL:
                    id = H.id.BonusGroupTitleAllHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_GROUP_CONTENT:
                    id = H.id.BonusGroupContentHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_GROUP_RULE:
                    id = H.id.BonusGroupRuleHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_GROUP_SEARCH:
                    id = H.id.BonusGroupSearchHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_ACTIONS_TITLE:
                    id = H.id.BonusActionTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_ACTIONS:
                    id = H.id.BonusActionsHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_RANK_TITLE:
                    id = H.id.BonusRankTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_BONUS_RANK_CONTENT:
                    id = H.id.BonusRankContentHolder_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                //下面为套装购物车样式
                case TYPE_SHOW_CART_BUNDLING_TITLE:
                    id = H.id.BundlingTitle_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_BUNGLING_GOODS_SEL:
                    id = H.id.BundlingGoodsSel_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_BUNLING_GOODS_NO_SEL:
                    id = H.id.BundlingGoodsNoSel_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_BUNDLING_ACTIONS:
                    id = H.id.BundlingAction_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_GIFT:
                    id = H.id.CartGift_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_ACT_TIP:
                    id = H.id.FreeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_ACT_GROUPBUY_TIP:
                    id = H.id.GroupBuyTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                case TYPE_SHOW_CART_ACT_LIMITTIME_TIP:
                    id = H.id.LimitTimeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
                    break;
                // An unmatched string leaves id at 0, so after this message the code below the
                // switch also sends its own message and returns null.
                default:
                    Macro.debugMode(() -> {
                        ToastEx.show("BlockUtils.displayItem(String type)丢失类型!" + showType);
                    });
                    break;
            }
            // Wraps the id only when a case matched; the DisplayItem is built from the holder id
            // alone.
            if (id != 0) {
                return new SpecialBlock.DisplayItem(id);
            }

            // Reached for every unmatched string, including those that went through the default
            // branch.
            Macro.debugMode(() -> {
                ToastEx.show("BlockUtils.parseLayoutType()中缺少showType:" + showType);
            });
            return null;
        }


        /**
         * Picks the N-column gallery holder for N items, clamped to 1..10: 0 or a negative count
         * gives 1 column, 3 gives 3, 12 gives 10. The array must stay ordered 1..10, since the
         * index is count - 1.
         */
        private static int setGalleryColsHolderId(int hGoodsCount) {
            int[] ids = {
                    H.id.GalleryColsOf1Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf2Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf3Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf4Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf5Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf6Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf7Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf8Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf9Holder_GalleryColsHolders_com_prilevel_holder,
                    H.id.GalleryColsOf10Holder_GalleryColsHolders_com_prilevel_holder,
            };

            int index = 0;
            if (hGoodsCount < 1) {
                index = 0;
            } else if (hGoodsCount > 10) {
                index = 9;
            } else {
                index = hGoodsCount - 1;
            }
            return ids[index];
        }

    }//end LayoutParser

}
