/*
 * Adds a special-block list and a mobile page to the payloads BaseMeta carries, each with a plain
 * getter and setter. Both stay null until set, and the getters return the stored references
 * unchanged.
 */
package com.bratatia.beautyshop.retype;

import com.bratatia.beautyshop.model.MobilePage;
import com.bratatia.beautyshop.model.SpecialBlock;

import java.util.List;

public class BlockMeta extends BaseMeta {
    private List<SpecialBlock> special_list;
    private MobilePage mobile_page;

    public List<SpecialBlock> special_list() {
        return special_list;
    }

    public void setSpecialList(List<SpecialBlock> special_list){
        this.special_list = special_list;
    }

    /**
     * Null when no mobile page was set, so callers must check it.
     */
    public MobilePage mobilePage() {
        return mobile_page;
    }

    public void setMobilePage(MobilePage mobile_page) {
        this.mobile_page = mobile_page;
    }
}
