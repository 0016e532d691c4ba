/*
 * Injects a sample topic block into a freshly loaded BlockMeta, and holds sample push-message JSON
 * strings as constants. insertTestData does nothing unless the static needTest flag is set and the
 * meta has a special_list. It then acts only for FavoriteListFragment, where it optionally clears
 * the list when needClear is set. It builds content items through addContentItem and attaches a
 * matching TopicModel with setTopic. Finally it inserts the block at index 0 through
 * addSpecialBlock.
 */
package com.bratatia.beautyshop.page.block;

import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.article.list.TopicModel;
import com.bratatia.beautyshop.page.favourite.list.FavoriteListFragment;
import com.bratatia.beautyshop.retype.BlockMeta;

import java.util.ArrayList;
import java.util.List;

public class BlockTestDataUtil {

    private static boolean needTest;
    private static boolean needClear;
    /**
     * Number of identical copies addContentItem adds per call.
     */
    private static final int COUNT = 1;

    /**
     * Built on each call from Macro.host_url(), so the background follows the host configured at
     * that moment.
     */
    private static final String BLOCK_BG() {
        return Macro.host_url() + "/data/upload/mobile/special/s0/s0_05315904303423156.jpg";
    }

    private static final String NICK_NAME = "小明";
    public static final String AVATAR = "http://avatar.example/mmopen/0";
    public static final String URL_AVATAR_INFO_FRIEND = "http://a.shop.example/data/upload/shop/common/info_friend.png";
    public static final String URL_AVATAR_INFO_CENTER = "http://a.shop.example/data/upload/shop/common/info_center.png";
    private static final String NUM_ARTICLE = "100";
    private static final String GOODS_ID = "1827";

    public static void insertTestData(BlockMeta meta, BlockListFragment frag) {
        if (!needTest) {
            return;
        }
        if (meta == null || meta.special_list() == null) {
            return;
        }

        // Only the favourites page gets the extra block; for other fragments the meta is left
        // unchanged.
        if (frag instanceof FavoriteListFragment) {
            List<SpecialBlock> specialBlocks = meta.special_list();
            if (needClear) {
                // When needClear is set, the existing blocks are dropped, so the sample block ends
                // up as the only one.
                specialBlocks.clear();
            }
            List<SpecialBlock.ContentItem> topic = new ArrayList<>();
            // The item's title "1000" is the same value as the id given to the TopicModel built
            // below.
            addContentItem(topic, "topic", "1000", null, null, null, null, 0, 0, null);
            List<TopicModel> topicModels = new ArrayList<>();
            topicModels.add(new TopicModel(1000, "小明设置的标题", "Topic的描述", 200, 20));
            meta.setTopic(topicModels);

            // Position 0 puts the block first; the width-to-height rate of 1.0 and the background
            // go into the SpecialBlock constructor.
            addSpecialBlock(specialBlocks, topic, "home1",0, 1.0);
        }
    }


    private static void addContentItem(List<SpecialBlock.ContentItem> items, String tag, String title, String subject,
                                       String content, String img, String url, int specialId, int type,
                                       String remark) {
        // With COUNT = 1 this adds a single item; a larger COUNT adds that many identical items.
        for (int i = 0; i < COUNT; i++) {
            items.add(new SpecialBlock.ContentItem(tag, title, subject, content, img, url, specialId, type, remark));
        }
    }

    private static void addSpecialBlock(List<SpecialBlock> specialBlocks, List<SpecialBlock.ContentItem> items, String blockName, int position, double wHRate) {

        // add(index, ...) shifts existing blocks to the right; an index beyond the list size
        // throws IndexOutOfBoundsException.
        specialBlocks.add(position, new SpecialBlock(blockName, "测试数据", BLOCK_BG(), wHRate, items));
    }

    /**
     * Sample payloads for push values 2, 1 and 3, each with act, content, msgtype and op fields.
     */
    public static final String PUSH_2_SYSTEM = "{\"act\":\"push\",\"content\":{\"content\":\"小明来了,大家快跑!\",\"msgid\":41222445,\"send_time\":1536735396},\"msgtype\":\"message\",\"op\":\"message\",\"push\":2}";
    public static final String PUSH_1_NEW_FRIEND = "{\"act\":\"push\",\"content\":{\"from\":{\"avatar\":\"http://avatar.example/mmopen"
            + "/132\",\"nickname\":\"阿强\",\"userid\":39623},\"msgid\":9832546,\"send_time\":1536582505,\"type\":\"new_friend\"},\"msgtype\":\"message\",\"op\":\"message\",\"push\":1}";
    public static final String PUSH_3_NEW_FRIEND = "{\"act\":\"push\",\"content\":{\"content\":\"demo.user\\u8bf7\\u6c42\\u52a0\\u60a8\\u4e3a\\u597d\\u53cb.\",\"msgid\":4122241,\"send_time\":1536735396},\"msgtype\":\"message\",\"op\":\"message\",\"push\":3}";
}
