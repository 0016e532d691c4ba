package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;
import java.util.Map;

/**
 * A goods card with a description. Built from a goods search result
 * "id,imageUrl,name,price" (SearchGoodsListActivity).
 */
public class DisplayGoodsItem extends BaseDisplayItem {
    private int goods_id;
    private String image;
    private String name;
    private String price;
    private String desc;

    DisplayGoodsItem() {
    }

    DisplayGoodsItem(String goods) {
        setGoods(goods);
    }

    /**
     * The id is before the first comma, the image URL before the second and the price after the
     * last; the name is what lies between, so it may contain commas.
     */
    void setGoods(String goods) {
        int first = goods.indexOf(',');
        int second = goods.indexOf(',', first + 1);
        int last = goods.lastIndexOf(',');
        goods_id = Integer.parseInt(goods.substring(0, first));
        image = goods.substring(first + 1, second);
        name = goods.substring(second + 1, last);
        price = goods.substring(last + 1);
    }

    @Override
    public int getViewTypeId() {
        return H.id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The goods name follows the hint prefix.
     */
    @Override
    public String getHint() {
        return text(name);
    }

    @Override
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("image", image);
        map.put("desc", text(desc));
        map.put("hint", getHint());
        return map;
    }
}
