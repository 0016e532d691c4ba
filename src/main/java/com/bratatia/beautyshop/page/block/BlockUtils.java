/*
 * Turns server block data into the flat, typed row lists that a MultiStyleAdapter renders, and
 * routes clicks on those rows to screens. Several other responses are wrapped into a BlockMeta
 * holding one "home1" block whose content items carry a showType. These include balance logs,
 * friends, refunds and bonus rooms. transFormDisplayItems later expands that block into one row
 * per item. Each row keeps its block under "LEAVER0" and its content item under "LEAVER1", and
 * onBlockClick reads the clicked ContentItem's actionType and actionData. The repository's
 * real-tab list is shared state: it is cleared and rebuilt only on a refresh pass.
 */
package com.bratatia.beautyshop.page.block;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.help.ViewHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.business.Result;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.model.BlItem;
import com.bratatia.beautyshop.model.BlockTypes;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.Gift;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.model.PdLog;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.TabModel;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.bratatia.beautyshop.page.bonus.BonusDetailActivity;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.order.RefundStateActivity;
import com.bratatia.beautyshop.page.other.WebActivity;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.library.MultiStyleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every member is static, and the only outside state it changes is the
 * repository's real tabs and the adapter passed in.
 */
public class BlockUtils {

    /**
     * Expands each SpecialBlock into zero or more DisplayItems, tagging each with its block index
     * via setBlockPos, then pushes the list into the adapter. On refresh the list replaces the
     * adapter content; otherwise it is inserted. Null or empty input returns null before the tabs
     * or adapter are touched.
     */
    public static List<SpecialBlock.DisplayItem> transFormDisplayItems(int position, boolean isRefresh, BlockListRepository proxy, List<SpecialBlock> specialBlocks, MultiStyleAdapter<SpecialBlock.DisplayItem> adapter, boolean needImageText) {
        if (null == specialBlocks || specialBlocks.isEmpty()) {
            return null;
        }
        String type;
        SpecialBlock.DisplayItem displayItem;
        // 刷新时需要首先清空标签的mark数据源
        if(isRefresh){
            // Tab anchors are rebuilt from scratch on refresh, because checkTabPos records
            // positions relative to the new list.
            proxy.getRealTabs().clear();
        }
        // Rows for all blocks collect here in block order; a row's index in this list is its
        // adapter position after setList.
        List<SpecialBlock.DisplayItem>  displayItems = new ArrayList<>();
        List<TabModel> tabs = proxy.getBlockMeta().tabs();
        for (int i = 0; i < specialBlocks.size(); i++) {
            SpecialBlock specialBlock = specialBlocks.get(i);
            List<SpecialBlock.ContentItem> contentItems = specialBlock.items();
            displayItem = null;
            type = specialBlock.blockType();
            if(isRefresh)
                checkTabPos(i, proxy,tabs , displayItems);
            switch (type) {
                // These layout-only types become a single row carrying the block but no content
                // item; it is added after the switch because displayItem stays non-null.
                case "adv_list":
                case "home2":
                case "home4":
                case "homewords":
                case "divider":
                    displayItem = BlockTypes.LayoutParser.parseLayoutType(type);
                    displayItem.setBlockPos(i);
                    break;
                // One row per content item, all using the block's own layout type.
                case "home_goods":
                case "home_grid":
                    if (null != contentItems && !contentItems.isEmpty()) {
                        for (int j = 0; j < contentItems.size(); j++) {
                            displayItem = BlockTypes.LayoutParser.parseLayoutType(type);
                            displayItem.setBlockPos(i);
                            addDisplayItemLevelParam(displayItems, displayItem, specialBlock, contentItems.get(j));
                        }
                    }
                    // Reset so the shared add after the switch does not append the last row a
                    // second time.
                    displayItem = null;
                    break;
                case "home_group":
                // An optional header row from the block title comes first, followed by one goods
                // row per content item.
                case "home_limit":
                    // 一个竖向列表头 +  goods
                    if (!TextUtils.isEmpty(specialBlock.title())) {
                        displayItem = BlockTypes.LayoutParser.parseLayoutType("block_limit_title");
                        displayItem.setBlockPos(i);
                        addDisplayItemLevelParam(displayItems, displayItem, specialBlock, null);
                    }

                    if (null != contentItems && !contentItems.isEmpty()) {
                        for (int j = 0; j < contentItems.size(); j++) {
                            displayItem = BlockTypes.LayoutParser.parseLayoutType(type);
                            displayItem.setBlockPos(i);
                            addDisplayItemLevelParam(displayItems, displayItem, specialBlock, contentItems.get(j));
                        }
                    }
                    displayItem = null;
                    break;
                case "horizon":
                case "horizon_goods":
                case "home3":
                    // In image-text mode the whole horizontal block becomes one row whose layout
                    // is picked from the type and item count. Otherwise each item becomes its own
                    // row, picked by the item's showType.
                    if(needImageText){
                        //横向 image_text 布局
                        transFormImageHolderToImageTextHolder(specialBlock);
                        resizeContentItemImageSize(specialBlock);
                        if(null != contentItems && !contentItems.isEmpty()){
                            displayItem = BlockTypes.LayoutParser.parseLayoutType(type, contentItems.size());
                            if(null != displayItem){
                                displayItem.setBlockPos(i);
                            }
                        }else {
                            displayItem = null;
                        }
                    }else {
                        //竖向布局
                        if (null != contentItems && !contentItems.isEmpty()) {
                            for (int j = 0; j < contentItems.size(); j++) {
                                // A showType the parser does not know gives null;
                                // addDisplayItemLevelParam then only reports it and adds nothing.
                                displayItem = BlockTypes.LayoutParser.parseLayoutType(contentItems.get(j).showType());
                                if(null != displayItem){
                                    displayItem.setBlockPos(i);
                                }
                                addDisplayItemLevelParam(displayItems, displayItem, specialBlock, contentItems.get(j));
                            }
                        }
                        displayItem = null;
                    }
                    break;
                case "home1":
                case "home5":
                case "home_bonus":
                case "home_type":
                // Blocks built by the transForm*ToSpecialBlock helpers in this file use "home1",
                // so their rows are chosen per item, for example "friend", "refund" or
                // "bonus_rank_content".
                case "type_show_force_insert_to_top":
                    //这个类型全部都是 预置block ,所以,展示样式由contentItem的类型用定
                    if (null != contentItems && !contentItems.isEmpty()) {
                        for (int j = 0; j < contentItems.size(); j++) {
                            displayItem = BlockTypes.LayoutParser.parseLayoutType(contentItems.get(j).showType());
                            displayItem.setBlockPos(i);
                            addDisplayItemLevelParam(displayItems, displayItem, specialBlock, contentItems.get(j));
                        }
                    }
                    displayItem = null;
                    break;
                default:
                    // An unknown block type yields no row, but any tab anchored to it was still
                    // recorded above.
                    Macro.debugMode(() -> ToastEx.show("有新的Type:" + specialBlock.blockType()));
                    break;
            }
            if (null != displayItem) {
                addDisplayItemLevelParam(displayItems, displayItem, specialBlock, null);
            }
        }
        // A null adapter is allowed; the caller then only gets the returned list.
        if (null != adapter) {
            if (isRefresh) {
                adapter.setList(displayItems);
            } else {
                // A position of -1 selects the insertList overload without a position; any other
                // value is passed on as the insert index.
                if (position == -1) {
                    adapter.insertList(displayItems);
                } else {
                    adapter.insertList(position, displayItems);
                }
            }
        }
        return displayItems;
    }

    /**
     * Adds one (row index, tab title) pair for every tab whose pos equals the current block index,
     * so two tabs on the same block both anchor at the same row.
     */
    private static void checkTabPos(int currentBlockPos, BlockListRepository proxy, List<TabModel> tabs, List<SpecialBlock.DisplayItem>  displayItems) {
        for(TabModel tabModel : tabs){
            if(tabModel.pos() == currentBlockPos){
                proxy.addRealTab(new Pair<>(displayItems.size(), tabModel.title()));
            }
        }
    }

    /**
     * 为每条 FreeInfo 添加一条 cart_act_tips 项
     * */
    public static void transFormDisplayItems(List<SpecialBlock.DisplayItem> displayItems, List<CartModel.FreeInfo> freeInfos) {
        // A null list adds nothing; the rows are appended to the caller's list, not returned.
        if (null == freeInfos) {
            return;
        }
        for(CartModel.FreeInfo info : freeInfos){
            addDisplayItem(displayItems, info);
        }
    }

    /**
     * The FreeInfo object itself rides under "LEAVER0", unlike cart rows, which store the cart id
     * there.
     */
    private static void addDisplayItem(List<SpecialBlock.DisplayItem> displayItems, CartModel.FreeInfo info) {
        SpecialBlock.DisplayItem displayItem = BlockTypes.LayoutParser.parseLayoutType("cart_act_tips");
        displayItem.addParam("LEAVER0", info);
        displayItems.add(displayItem);
    }

    /**
     * Appends cart rows using lookups from BlockListMeta. A bundle adds a title row at level 0,
     * then one row per bundle item at levels 1..n, then an actions row at level n+1. A plain item
     * adds a goods row at level 0, an optional activity tip, then gift rows, with the level
     * counting up from 1.
     */
    public static void transFormDisplayItems(List<SpecialBlock.DisplayItem> displayItems, List<CartModel.CartItem> carts, BlockListMeta index) {
        if (null == carts) {
            return;
        }
        int blid;
        CartModel.CartItem cartItem;
        for(int i = 0; i < carts.size(); i++){
            cartItem = carts.get(i);
            blid = cartItem.cart_id();
            // A cart id already present in the list stops the conversion here.
            if(hasTheSameCartId(blid, displayItems)){
                return;
            }
            if (cartItem.is_bl()) {
                //套装
                Goods.Bundling bundling = index.bundling(cartItem.bl_id());
                if (null == bundling) {
                    return;
                }
                // 套装title
                addDisplayItem(displayItems, "cart_bundling_title", 0, blid, null);
                List<BlItem> blItems = bundling.bl_item();
                if (null == blItems) {
                    return;
                }
                int level = 0;
                for(BlItem blItem: blItems){
                    // Only the first bundle item uses the "sel" layout. With three items the rows
                    // get levels 1 ("sel"), 2 and 3 ("no_sel"), and the actions row gets 4.
                    addDisplayItem(displayItems, ++level == 1 ? "cart_bundling_goods_sel" : "cart_bundling_goods_no_sel" , level, blid, blItem);
                }
                //最后 套装 动作
                addDisplayItem(displayItems, "cart_bunling_actions", ++level, blid, null);
            } else {
                //普通商品
                addDisplayItem(displayItems, "cart_goods_normal", 0, blid, null);
                Goods.Summary summary = index.summary(cartItem.goods_id());
                if (null == summary) {
                    return;
                }
                int level = 0;
                int actType = summary.act_type();
                int actId = summary.act_id();
                // act_type 1 adds a group-buy tip and 2 a limited-time tip, each carrying act_id;
                // other values add no tip and leave gifts starting at level 1.
                switch (actType){
                    case 1: addDisplayItem(displayItems, "cart_act_groupbuy_tip", ++level, blid, actId);
                        break;
                    case 2: addDisplayItem(displayItems, "cart_act_limittime_tip", ++level, blid, actId);
                        break;
                    default:
                        break;
                }
                if (summary.has_gift()) {
                    List<Gift> gifts = summary.gifts();
                    if (null == gifts) {
                        return;
                    }
                    for(Gift gift : gifts){
                        // With a limited-time tip and two gifts, the levels come out as tip 1,
                        // gifts 2 and 3.
                        addDisplayItem(displayItems, "cart_gift", ++level, blid, gift);
                    }
                }
                //赠品结束
            }
        }
    }

    /**
     * Linear scan that compares each row's block object, cast to int, with the cart id, so the
     * cost grows with the list for every cart added.
     */
    private static boolean hasTheSameCartId(int cartId, List<SpecialBlock.DisplayItem> displayItems) {
        for(SpecialBlock.DisplayItem displayItem : displayItems){
            Object block = displayItem.getBlock();
            if(null != block && cartId == (int)block){
                return true;
            }
        }
        return false;
    }

    /**
     * Every cart row stores its position within its cart group as "params_cart_inner_index", and
     * the cart id as "LEAVER0". The extra payload goes under "LEAVER1" only when it is non-null,
     * so title and action rows have no "LEAVER1".
     */
    private static void addDisplayItem(List<SpecialBlock.DisplayItem> displayItems, String type, int level, int blid, Object extra) {
        SpecialBlock.DisplayItem displayItem;
        displayItem = BlockTypes.LayoutParser.parseLayoutType(type);
        displayItem.addParam("params_cart_inner_index", level);
        displayItem.addParam("LEAVER0", blid);
        if (null != extra) {
            displayItem.addParam("LEAVER1", extra);
        }
        displayItems.add(displayItem);
    }

    /**
     * Click entry point for block rows. extras[0] must be the clicked ContentItem. The adapter
     * supplies the repository and the current filter tags, and the actionType decides which screen
     * opens with actionData.
     */
    static void onBlockClick(final BlockListFragment.BlockAdapter adapter,Object... extras) {
        if (null == adapter) {
            Macro.debugMode(() -> ToastEx.show("adapter为空"));
            return;
        }
        BlockListRepository proxy = adapter.getRepository();
        if (null == extras[0]) {
            Macro.debugMode(() -> ToastEx.show("ContentItem未添加到extras里!"));
            return;
        } else if (!(extras[0] instanceof SpecialBlock.ContentItem)) {
            Macro.debugMode(() -> ToastEx.show("extras中的数据不是ContentItem类型,不能强转!"));
            return;
        }
        SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) extras[0];
        String actionType = contentItem.actionType();
        String actionData = contentItem.actionData();
        // An empty item title falls back to a fixed label, used as the title of the screen that
        // opens.
        final String title = TextUtils.isEmpty(contentItem.title()) ? "示例商城" : contentItem.title();
        // A missing type or data, or the explicit "none", only reports in debug; no screen opens.
        if ("none".equals(actionType) || TextUtils.isEmpty(actionType) || TextUtils.isEmpty(actionData)) {
            Macro.debugMode(() -> ToastEx.show("ContentItem的点击类型丢失,需要补充!类型为: " + actionType));
        } else {
            if (null == proxy) {
                Macro.debugMode(() -> ToastEx.show("setOnClick 中的 proxy 为空!"));
                return;
            }
            // Filter context from adapter tags; an absent tag becomes 0, or null for WORDS, so a
            // tag set only on some screens does not break the others.
            int specialId = null != adapter.getTag("SPECIAL_ID") ? (int) adapter.getTag("SPECIAL_ID") : 0;
            int hotId = null != adapter.getTag("HOT_ID") ? (int) adapter.getTag("HOT_ID") : 0;
            int brandId = null != adapter.getTag("BRAND_ID") ? (int) adapter.getTag("BRAND_ID") : 0;
            String words = null != adapter.getTag("WORDS") ? (String) adapter.getTag("WORDS") : null;

            switch (actionType) {
                case "url":
                    WebActivity.Open(title, actionData);
                    break;
                case "goods":
                    try {
                        // actionData must be a numeric goods id; a value that does not parse is
                        // caught, and nothing opens.
                        GoodsDetailActivity.Open(Integer.parseInt(actionData));
                    } catch (Exception e) {
                    }
                    break;
                case "special":
                    try {
                        int parseInt = Integer.parseInt(actionData);
                        // An id of 0 is treated as no target and opens nothing.
                        if(parseInt == 0){
                            return;
                        }
                        FilterBarBlockListActivity.Open(title, true, parseInt, 0, 0, null);
                    } catch (Exception e) {
                    }
                    break;
                case "keyword":
                    // The keyword serves as both title and search words, while the adapter's
                    // current special, hot and brand ids are kept.
                    FilterBarBlockListActivity.Open(actionData, false, specialId, hotId, brandId, actionData);
                    break;
                case "brand":
                    try {
                        int id = Integer.parseInt(actionData);
                        if(id == 0){
                            return;
                        }
                        // Only the brand id is replaced by the parsed one; the other ids and words
                        // come from the adapter tags.
                        FilterBarBlockListActivity.Open(title, false, specialId, hotId, id, words);
                    } catch (Exception e) {
                    }
                    break;
                case "category":
                    try {
                        int cid = Integer.parseInt(actionData);
                        if(cid == 0){
                            return;
                        }
                        // The parsed category id takes the argument slot that the other cases fill
                        // with hotId, while specialId, brandId and words are kept.
                        FilterBarBlockListActivity.Open(title, false, specialId, cid, brandId, words);
                    } catch (Exception e) {
                    }
                    break;
                case "bonus":
                case "bonus_type":
                    // "bonus_type" looks up the detail URL in bonuses_sent and "bonus" in
                    // bonuses_received, both keyed by actionData.
                    if("bonus_type".equals(actionType)){
                        BonusDetailActivity.Open(proxy.getBlockMeta().bonuses_sent(actionData).detail_url());
                    }else {
                        BonusDetailActivity.Open(proxy.getBlockMeta().bonuses_received(actionData).detail_url());
                    }
                    break;
                case "article_cached":
                    ArticlePostActivity.Open();
                    break;
                case "refund_detail":
                    // actionData holds the refund id written by transFromRefundListToSpecialBlock.
                    RefundStateActivity.Open(Integer.parseInt(actionData));
                    break;
                case "appjump":
                    // actionData is handed to the router as is.
                    FunctorHelper.OpenByRouter(actionData);
                    break;
                default:
                    Macro.debugMode(() -> ToastEx.show("ContentItem的类型丢失,需要补充!类型为: " + actionType));
                    break;
            }
        }
    }


    //默认给每个displayItem 添加其block ,加上当前类型的 contentItem
    private static void addDisplayItemLevelParam(List<SpecialBlock.DisplayItem> displayItems, SpecialBlock.DisplayItem displayItem, SpecialBlock specialBlock, SpecialBlock.ContentItem contentItem) {
        // A null row, as from an unknown showType, is reported and dropped, so the list never
        // holds null entries.
        if (null != displayItem) {
            if(null != specialBlock){
                displayItem.addParam("LEAVER0", specialBlock);
            }
            if(null != contentItem){
                displayItem.addParam("LEAVER1", contentItem);
            }
            displayItems.add(displayItem);

        } else {
            Macro.debugMode(() -> ToastEx.show("BlockUtils.addDisplayItemLevelParam()中的displayItem为空!"));
        }
    }

    /**
     * Paints the view at id from the block's bgType and bgData. "image" loads bgData at screen
     * width, with height from scale2px of the block scale. "color" parses bgData with
     * Color.parseColor, for example "#FF0000". Missing type or data only reports in debug.
     */
    public static void setBlockBackGround(SpecialBlock block, ViewHelper helper, @IdRes int id) {
        if (null == block) {
            Macro.debugMode(() -> ToastEx.show("BlockUtils.setBlockBackGround()中的Block为空!"));
            return;
        }
        String bgType = block.bgType();
        String bgData = block.bgData();
        if (!TextUtils.isEmpty(bgType) && !TextUtils.isEmpty(bgData)) {
            switch (bgType) {
                case "image":
                    helper.setImageResize(id, DeviceUtil.getScreenWidth(helper.getContext()), DeviceUtil.scale2px(helper.getContext(), block.scale()), bgData);
                    break;
                case "color":
                    try {
                        int color = Color.parseColor(bgData);
                        ((ImageView) helper.getView(id)).setImageDrawable(null);
                        helper.setBackGroundColor(color, id);
                    } catch (Exception e) {
                        Macro.debugMode(() -> ToastEx.show("bgData解析出来不是Color!" + bgData));
                    }
                    break;
                default:
                    Macro.debugMode(() -> ToastEx.show("bgType存在其他类型!" + bgType));
                    break;
            }
        } else {
            Macro.debugMode(() -> ToastEx.show("GalleryHolder中bgType,bgData存在空指针!"));
        }
    }


    /**
     * 横向布局中带标题的 "image" 类型 contentItem 动态改为 image_text 布局
     * */
    private static void transFormImageHolderToImageTextHolder(SpecialBlock specialBlock){
        // Changes the items in place, so the new showType stays on the shared ContentItem objects
        // for later passes and holders.
        if(null == specialBlock){
            return;
        }
        String blockType = specialBlock.blockType();
        // Only the two horizon types are changed, even though the caller also passes "home3"
        // blocks.
        if("horizon".equals(blockType) || "horizon_goods".equals(blockType)){
            List<SpecialBlock.ContentItem> contentItems = specialBlock.items();
            SpecialBlock.ContentItem contentItem;
            for(int i = 0; i < contentItems.size(); i++){
                contentItem = contentItems.get(i);
                // Only "image" items that have a non-empty title become "image_text"; untitled
                // images keep the plain image layout.
                if("image".equals(contentItem.showType())){
                    if(!TextUtils.isEmpty(contentItem.title())){
                        contentItem.setShowType("image_text");
                    }
                }
            }
        }
    }

    /**
     * Gives every item in a horizon block the same image height: 1080 / scale minus the largest
     * bottom margin among the items. Each width is then imageScale × height, rounded to nearest.
     * Example: scale 2.0 with one "image_text" item gives 540 − 87 = 453, and an imageScale of 1.5
     * gives width (int)(679.5 + 0.5) = 680.
     */
    private static void resizeContentItemImageSize(SpecialBlock specialBlock){
        if(null == specialBlock){
            return;
        }
        int maxMarginBottom = 0;
        SpecialBlock.ContentItem contentItem;
        String blockType = specialBlock.blockType();
        int marginBottom;
        if("horizon".equals(blockType) || "horizon_goods".equals(blockType)){
            List<SpecialBlock.ContentItem> contentItems = specialBlock.items();
            for(int i = 0; i < contentItems.size(); i++){
                contentItem = contentItems.get(i);
                marginBottom = getMarginBottom(contentItem);
                // The largest margin is used so that the tallest caption area fits and all images
                // line up at one height.
                maxMarginBottom = marginBottom > maxMarginBottom ? marginBottom : maxMarginBottom;
            }
            int  imageHeight = (int) (1080 / specialBlock.scale() - maxMarginBottom);
            for(int i = 0; i < contentItems.size(); i++){
                contentItem = contentItems.get(i);
                contentItem.setImageWidth((int) ((contentItem.getImageScale() * imageHeight) + 0.5));
                contentItem.setImageHeight(imageHeight);
            }
        }
    }

    /**
     * Only "image_text" (87) and "goods_simple" (144) reserve space below the image; any other
     * showType gives 0.
     */
    private static int getMarginBottom(SpecialBlock.ContentItem contentItem){
        int marginBottom = 0;
        switch (contentItem.showType()){
            case "image_text":
                marginBottom = 87;
                break;
            case "goods_simple":
                marginBottom = 144;
                break;
        }
        return marginBottom;
    }

    /**
     * 获取横向item的间隔
     */
    public static int getDividerWidth(Context context, SpecialBlock specialBlock){
        int divider;
        int totalWidth = 0;
        List<SpecialBlock.ContentItem> contentItems = specialBlock.items();
        SpecialBlock.ContentItem contentItem;
        for(int i = 0; i < contentItems.size(); i++){
            contentItem = contentItems.get(i);
            totalWidth += contentItem.getWidth();
        }
        totalWidth = 1080 - totalWidth;
        // A single item has no inner gap, so the divisor is forced to 1, or 3 with padding, which
        // avoids dividing by zero.
        int contentItemSize = contentItems.size() == 1 ? 1 : contentItems.size() - 1;
        divider = totalWidth / (specialBlock.isNeedPadding() ? contentItemSize + 2 : contentItemSize);
        return DeviceUtil.px2with(context, divider);
    }

    /**
     * 调试模式下检查 contentItem 的 showType
     * */
    public static void compileShowType(final String blockType, List<SpecialBlock.ContentItem> contentItems){
        // The whole check runs inside Macro.debugMode, so the list is only walked there.
        Macro.debugMode(() -> {
            if(TextUtils.isEmpty(blockType) || null == contentItems || contentItems.isEmpty()){
                ToastEx.show("compileShowType有空指针!");
                return;
            }
            for(SpecialBlock.ContentItem contentItem: contentItems){
                compileShowType(blockType, contentItem);
            }
        });
    }

    /****
     * 检查 contentItem 的 showType
     */
    public static void compileShowType(String blockType, SpecialBlock.ContentItem contentItem){
        // Unlike the list overload, this one shows its toast directly, without a debugMode
        // wrapper.
        if(TextUtils.isEmpty(blockType) || null == contentItem){
            ToastEx.show("compileShowType有空指针!");
            return;
        }
        String contentType = contentItem.showType();
        // Items without a showType are skipped.
        if(TextUtils.isEmpty(contentType)){
            return;
        }
        blockType.equals(contentType);
    }

    /**
     * Copies the page info and result state into a new BlockMeta. An empty log list returns it
     * without a special list. Otherwise each log gets a "pd_logs" item in one "home1" block, so
     * transFormDisplayItems gives one row per log.
     */
    public static BlockMeta transFormPdlogsToSpecialBlock(RetTypes.RAccount.PdLogPage pdLogPage) {
        BlockMeta meta = new BlockMeta();
        meta.setMobilePage(pdLogPage.mobile_page());
        meta.cloneResult(pdLogPage);
        List<PdLog> pdLogs = pdLogPage.pd_logs();
        if(null == pdLogs || pdLogs.isEmpty()){
            return meta;
        }
        meta.setPdLogs(pdLogs);
        List<SpecialBlock> blocks = new ArrayList<>();
        List<SpecialBlock.ContentItem> items = new ArrayList<>();
        meta.setSpecialList(blocks);
        SpecialBlock block = new SpecialBlock("home1", null, null,  1.0, items);
        blocks.add(block);
        for(PdLog pdLog : pdLogs){
            // The log's hashCode, as text, is the only id the item carries; the logs themselves
            // are kept on the meta through setPdLogs.
            items.add(new SpecialBlock.ContentItem("pd_logs", String.valueOf(pdLog.hashCode()), null, null, null, null, 0, 0, null));
        }
        return meta;
    }

    /**
     * Builds one "friend" item per member, in member order. Each item has actionType "url" and
     * actionData set to the member's member_index from the matching description. The member's
     * subscribed flag is copied onto that description first. No members returns the meta with no
     * special list or descriptions.
     */
    public static BlockMeta transFromFriendMetaToSpecialBlock(RetTypes.Friend.FriendBaseModel index){
        BlockMeta blockListMeta = new BlockMeta();
        blockListMeta.setMobilePage(index.mobile_page());
        blockListMeta.cloneResult(index);
        List<FriendModel.MemberInfoModel> members =  index.members();
        if(null == members || members.isEmpty()){
            return blockListMeta;
        }
        List<FriendModel.MemberDescription> mem_desc = index.mem_desc();
        blockListMeta.setMemDesc(mem_desc);
        SparseArray<FriendModel.MemberDescription> cacheMemDesc = mem_desc(mem_desc);
        List<SpecialBlock> specialBlocks = new ArrayList<>();
        blockListMeta.setSpecialList(specialBlocks);
        List<SpecialBlock.ContentItem> contentItems = new ArrayList<>();
        specialBlocks.add(new SpecialBlock("home1", null, null, 1.0, contentItems));
        FriendModel.MemberInfoModel mem_info;
        FriendModel.MemberDescription mem_desc_item;
        for(int i = 0; i < members.size(); i++){
            mem_info = members.get(i);
            int mid = mem_info.member_id();
            // The description is found by member_id in the lookup built from mem_desc, so it need
            // not share the member list's order.
            mem_desc_item = cacheMemDesc.get(mid);
            mem_desc_item.setSubscribed(mem_info.subscribed());
            contentItems.add(new SpecialBlock.ContentItem("friend", String.valueOf(mid), null, "url", mem_desc_item.member_index(), null, 0, 0, null));
        }
        // The lookup is only needed during this loop; the descriptions stay reachable through
        // setMemDesc.
        cacheMemDesc.clear();
        return blockListMeta;

    }

    /**
     * Indexes descriptions by member_id; when an id repeats, SparseArray.put keeps the later
     * entry.
     */
    private static SparseArray<FriendModel.MemberDescription> mem_desc(List<FriendModel.MemberDescription> mem_desc){
        SparseArray<FriendModel.MemberDescription> sReturns = new SparseArray<>();
        FriendModel.MemberDescription md;
        for(int i = 0; i < mem_desc.size(); i++){
            md = mem_desc.get(i);
            sReturns.put(md.member_id(), md);
        }
        return sReturns;
    }


    /**
     * One "refund" item per refund, with actionType "refund_detail" and the refund id as
     * actionData, so a click in onBlockClick opens the refund state screen for that id.
     */
    static BlockMeta transFromRefundListToSpecialBlock(RetTypes.Refund.ListEx index) {
        BlockMeta meta = new BlockMeta();
        meta.setMobilePage(index.mobile_page());
        meta.cloneResult(index);
        List<RefundModel.Info> refunds = index.refunds();
        if(null == refunds || refunds.isEmpty()){
            return meta;
        }
        meta.setRefunds(refunds);
        List<SpecialBlock> specialBlocks = new ArrayList<>();
        meta.setSpecialList(specialBlocks);
        List<SpecialBlock.ContentItem> contentItems = new ArrayList<>();
        specialBlocks.add(new SpecialBlock("home1", null, null, 1.0, contentItems));
        RefundModel.Info refund;
        for(int i = 0; i < refunds.size(); i++){
            refund = refunds.get(i);
            int refund_id = refund.refund_id();
            contentItems.add(new SpecialBlock.ContentItem("refund", String.valueOf(refund_id), null, "refund_detail", String.valueOf(refund_id), null, 0, 0, null));
        }
        return meta;
    }

    /**
     * Builds the bonus home as one fixed-order "home1" block. The order is: total, then either the
     * user's room list or a group search row, then the rule, the action title and actions, and
     * last an optional ranking. Room rows carry their RoomDesc under the "room_desc" param.
     */
    public static SpecialBlock transformBonusIndexToSpecialBlock(RetTypes.RBonus.Index index) {
        List<SpecialBlock.ContentItem> contentItems = new ArrayList<>();
        SpecialBlock specialBlock = new SpecialBlock("home1", null, null, 1.0, contentItems);
        //红包总计
        contentItems.add(newItem("bonus_total"));
        //钻石群列表
        List<RoomDesc> mine_rooms = index.mine_rooms();
        boolean to_join_room = index.show_joinroom();
        // show_joinroom true replaces the whole room list with one search row, so mine_rooms is
        // only read when it is false.
        if(!to_join_room){
            //钻石群列表
            contentItems.add(newItem("bonus_group_title_all"));
            for(RoomDesc roomDesc : mine_rooms){
                SpecialBlock.ContentItem contentItem =  newItem("bonus_group_content");
                contentItem.putParam("room_desc", roomDesc);
                contentItems.add(contentItem);
            }
        }else {
            //搜索群
            contentItems.add(newItem("bonus_group_search"));
        }
        //红包规则
        contentItems.add(newItem("bonus_group_rule"));

        //红包动作title
        contentItems.add(newItem("bonus_actions_title"));
        //红包动作  发、领取
        contentItems.add(newItem("bonus_actions"));
        //红包排行榜
        List<RoomDesc> other_rooms = index.other_room();
        // The ranking title appears only when there is at least one ranked room.
        if(null != other_rooms && !other_rooms.isEmpty()){
            //排行榜 title
            contentItems.add(newItem("bonus_rank_title"));
            for(RoomDesc roomDesc : other_rooms) {
                SpecialBlock.ContentItem contentItem =  newItem("bonus_rank_content");
                contentItem.putParam("room_desc", roomDesc);
                contentItems.add(contentItem);
            }
        }
        return specialBlock;
    }

    /**
     * The block is attached before the empty check, so an empty ranking still yields one "home1"
     * block with no items, unlike the other builders.
     */
    public static BlockMeta transformRankingRoomsToSpecialBlock(RetTypes.RBonus.RoomList index) {
        BlockMeta meta = new BlockMeta();
        meta.setMobilePage(index.mobile_page());
        meta.cloneResult(index);
        List<SpecialBlock> specialBlocks = new ArrayList<>();
        meta.setSpecialList(specialBlocks);
        List<SpecialBlock.ContentItem> contentItems = new ArrayList<>();
        SpecialBlock specialBlock = new SpecialBlock("home1", null, null, 1.0, contentItems);
        specialBlocks.add(specialBlock);
        List<RoomDesc> other_rooms = index.other_room();
        if(null == other_rooms || other_rooms.isEmpty()){
            return meta;
        }
        RoomDesc roomDesc;
        for(int i = 0; i < other_rooms.size(); i++){
            roomDesc = other_rooms.get(i);
            SpecialBlock.ContentItem contentItem =  newItem("bonus_rank_content");
            contentItem.putParam("room_desc", roomDesc);
            contentItems.add(contentItem);
        }
        return meta;
    }

    public static BlockMeta transFormRoomsToSpecialBlock(List<RoomDesc> rooms, MobilePage mobilePage) {
        BlockMeta meta = new BlockMeta();
        // A missing page info is replaced by a new MobilePage(1, false), and a fresh Result is
        // cloned, so callers with only a local room list still get a complete meta.
        meta.setMobilePage(null == mobilePage ? new MobilePage(1, false) : mobilePage);
        meta.cloneResult(new Result());
        if(null == rooms || rooms.isEmpty()){
            return meta;
        }
        List<SpecialBlock> specialBlocks = new ArrayList<>();
        List<SpecialBlock.ContentItem> contentItems = new ArrayList<>();
        meta.setSpecialList(specialBlocks);
        SpecialBlock specialBlock = new SpecialBlock("home1", null, null, 1.0, contentItems);
        specialBlocks.add(specialBlock);
        RoomDesc roomDesc;
        for(int i = 0; i < rooms.size(); i++){
            roomDesc = rooms.get(i);
            SpecialBlock.ContentItem contentItem =  newItem("bonus_group_content");
            contentItem.putParam("room_desc", roomDesc);
            contentItems.add(contentItem);
        }
        return meta;
    }
    /**
     * Sets only the showType; every other field is null or 0, and row data is attached afterwards
     * with putParam.
     */
    private static SpecialBlock.ContentItem newItem(String showType){
        return new SpecialBlock.ContentItem(showType, null, null, null, null, null, 0, 0, null);

    }

}
