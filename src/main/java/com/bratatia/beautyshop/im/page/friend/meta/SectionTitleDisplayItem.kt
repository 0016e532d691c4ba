/*
 * Carries a section header's text as an adapter row named "section_title".
 */
package com.bratatia.beautyshop.im.page.friend.meta

import com.prilevel.library.MultiViewModel

class SectionTitleDisplayItem(val title: String): MultiViewModel {
    override fun getViewTypeId(): Int = -1
    override fun getViewTypeName(): String = "section_title"
}
