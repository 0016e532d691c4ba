/*
 * Models a content block as a background, an optional title, a scale, a margin flag and a list of
 * ContentItem entries, with DisplayItem wrapping a block or item as one row of a multi-view list.
 * Most fields are private with no setters, so data arrives through the constructors or reflective
 * filling, and Gson's SerializedName maps the JSON keys type and data onto ContentItem's action
 * fields. Accessors fill gaps on read: showType and showData fall back across fields, bgType
 * defaults to color, and newBlockWithType builds a one-item block without any input data.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.prilevel.library.MultiViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SpecialBlock {
    /**
     * A list row whose view type id is the int given to the constructor or setType. setBlock
     * stores the block under LEAVER0, and getContentItem reads LEAVER1, which callers must put
     * with addParam because no setter here writes it.
     */
    public static class DisplayItem implements MultiViewModel {
        public static final String LEAVER0 = "LEAVER0";
        public static final String LEAVER1 = "LEAVER1";
        private int type;
        private Map<String, Object> params = new HashMap<>();

        private int blockPos;

        /**
         * Random for each instance and used by hashCode, so two rows with identical params still
         * hash differently.
         */
        public String uniqueCode = UUID.randomUUID().toString();

        public DisplayItem() {}

        public DisplayItem(int type) {
            this();
            this.type = type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBlockPos(int pos) {
            blockPos=pos;
        }
        public int getBlockPos(){
            return blockPos;
        }

        public Map<String, Object> params() {
            return params;
        }

        /**
         * Replaces the map itself, so later addParam calls write into the caller's map; passing
         * null makes addParam and getParam throw NullPointerException.
         */
        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public void addParam(String key, Object value) {
            params.put(key, value);
        }

        public Object getParam(String key) {
            return params.get(key);
        }

        public void setBlock(Object block) {
            addParam(LEAVER0, block);
        }
        /**
         * Unchecked cast: T is inferred at the call site, and a mismatch shows up as
         * ClassCastException where the result is assigned, not inside this method.
         */
        public <T> T getBlock() {
            return (T) getParam(LEAVER0);
        }
        public <T> T getContentItem() {
            return (T) getParam(LEAVER1);
        }

        @Override
        public String getViewTypeName() {
            return null;
        }

        @Override
        public int hashCode() {
            return uniqueCode.hashCode();
        }

        public String getUniqueCode(){
            return uniqueCode;
        }

        @Override
        public int getViewTypeId() {
            return type;
        }
    }

    public interface ReservedKeys {
        String IMAGE = "image";  //商品被推荐时填充的图片地址
        String STARS = "stars"; //商品的 optional 星星数
        String PLAY_TIME = "playtime"; //文章的 playtime
        String DESC = "desc"; //商品的 desc
    }

    /**
     * One entry of a block; with Gson, the JSON keys type and data fill action_type and
     * action_data.
     */
    public static class ContentItem {
        private String show_type;
        private String show_data;
        private String image;
        @SerializedName("type")
        private String action_type;
        @SerializedName("data")
        private String action_data;
        private String title;
        private int width, height;

        /**
         * Raw reserved text, parsed into the reserves map on the first call to reserves().
         */
        private String reserved;
        private Map<String, String> reserves;

        private Map<String, Object> params = new HashMap<>();

        public ContentItem() {
        }

        public ContentItem(String show_type, String show_data, String image,
                           String action_type, String action_data, String title,
                           int width, int height, String reserved) {
            this.title = title;
            this.width = width;
            this.height = height;
            this.show_type = show_type;
            this.show_data = show_data;
            this.image = image;
            this.action_type = action_type;
            this.action_data = action_data;
            this.reserved = reserved;
        }

        public String img_url() {
            return image;
        }

        public String title() {
            return title;
        }

        public int getWidth() {
            return width;
        }

        public void setImageWidth(int width) {
            this.width = width;
        }

        public void setImageHeight(int height) {
            this.height = height;
        }

        public int getImageWidth() {
            return width;
        }

        public int getImageHeight() {
            return height;
        }

        /**
         * Width over height as a double, e.g. 750 by 500 gives 1.5; a zero height returns 0
         * instead of Infinity or NaN.
         */
        public double getImageScale() {
            if (height != 0) {
                return (width * 1.0D) / height;
            }
            return 0;
        }

        public String getLink() {
            return action_data;
        }

        // Returns the first non-empty value.
        private String getProtectedData(String... strs) {
            if (strs == null || strs.length == 0) return null;
            String result = null;
            // Scans in argument order, skipping null and empty strings; if every argument is
            // skipped the result is null.
            for (String each : strs) {
                if (!TextUtils.isEmpty(each)) {
                    result = each;
                    break;
                }
            }
            return result;
        }

        public void setShowType(String show_type) {
            this.show_type = show_type;
        }
        /**
         * Falls back from show_type to action_type to the literal image, so it never returns null
         * or empty; e.g. an empty show_type with action_type goods gives goods.
         */
        public String showType() {
            return getProtectedData(show_type, action_type, "image");
        }

        /**
         * Same fallback with no default, so null when both show_data and action_data are empty.
         */
        public String showData() {
            return getProtectedData(show_data, action_data);
        }

        public String actionType() {
            return action_type;
        }

        public String actionData() {
            return action_data;
        }

        public Map<String, String> reserves() {
            // Parses once and caches; if the parser returns null, the next call parses again.
            if (reserves == null) {
                reserves = FunctorHelper.parseReservedData(reserved);
            }
            return reserves;
        }

        public void putParam(String key, Object value) {
            params.put(key, value);
        }

        public Object getParam(String key) {
            return params.get(key);
        }
    }

    private String item_type;
    private String item_title;
    private String bg_type, bg_data;
    private double scale;
    private List<ContentItem> items;
    private boolean has_margin;

    public List<ContentItem> items() {
        return items;
    }

    public String title() {
        return item_title;
    }

    /**
     * For the color type, an empty bg_data returns a fixed fallback and a value without a leading
     * # gets one, e.g. FF8800 becomes #FF8800; other types return bg_data unchanged, null
     * included.
     */
    public String bgData() {
        String type = bgType();
        // bgType() never returns null, so the switch on its result cannot throw.
        switch (type) {
            case "color":
                if (TextUtils.isEmpty(bg_data)) {
                    return "#4400FFFF";
                }
                // Only the first character is checked; bg_data is non-empty here, so charAt(0) is
                // in range.
                if ("#".equals(String.valueOf(bg_data.charAt(0)))) {
                    return bg_data;
                }
                return "#" + bg_data;
            default:
                return bg_data;
        }
    }

    public String bgType() {
        // Writes the default back into the field, so later reads of bg_type also see color.
        if (TextUtils.isEmpty(bg_type)) {
            bg_type = "color";
        }
        return bg_type;
    }

    public String blockType() {
        return item_type;
    }

    public double scale() {
        return scale;
    }

    public boolean isNeedPadding() {
        return has_margin;
    }

    /**
     * Builds a one-item block locally; an empty or null type gives null. The item's show_type is
     * the given type, and for article_cached its action type and data are that string too. The
     * block type is fixed to type_show_force_insert_to_top, with no title, no background data and
     * scale 0.
     */
    public static SpecialBlock newBlockWithType(String blockType) {
        if(TextUtils.isEmpty(blockType))return null;
        ArrayList<ContentItem> it = new ArrayList<>();
        switch (blockType) {
            case "article_cached":
                it.add(new SpecialBlock.ContentItem(blockType, null, null, "article_cached", "article_cached", null, 0, 0, null));
                break;
            default:
                it.add(new SpecialBlock.ContentItem(blockType, null, null,null, null, null, 0, 0, null));
        }

        SpecialBlock result = new SpecialBlock("type_show_force_insert_to_top", null, null, 0.0D, it);
        return result;
    }

    public SpecialBlock() {}

    /**
     * Always sets bg_type to image, so bgData returns bg_data as is rather than the color
     * fallback.
     */
    public SpecialBlock(String item_type, String item_title, String bg_data, double scale, List<ContentItem> items) {
        this.item_type = item_type;
        this.item_title = item_title;
        this.bg_type="image";
        this.bg_data = bg_data;
        this.scale = scale;
        this.items = items;
    }
}
