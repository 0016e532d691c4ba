package com.bratatia.beautyshop.im.page.friend.meta

import com.prilevel.library.MultiViewModel

/**
 * Header row for one alpha group; getKeyIndex matches its title against a side bar key.
 */
class SectionTitleDisplayItem(val title: String): MultiViewModel {
    override val viewTypeId: Int; get() = -1;
    override val viewTypeName: String; get() = "section_title";
}
