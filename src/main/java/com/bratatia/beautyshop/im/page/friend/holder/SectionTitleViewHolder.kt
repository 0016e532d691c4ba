/*
 * Binds a section header row in the friend list, showing the item's title text in tv_name. It is
 * picked by the "section_title" key and draws no other views.
 */
package com.bratatia.beautyshop.im.page.friend.holder

import android.view.View

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.page.friend.meta.SectionTitleDisplayItem
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("section_title")
class SectionTitleViewHolder(itemView: View) : ViewHolderWithHelper<SectionTitleDisplayItem>(itemView) {
    override fun getLayoutId(): Int = R.layout.section_title

    override fun renderView(adapter: MultiStyleAdapter<*>, model: SectionTitleDisplayItem, payloads: MutableList<Any>?, mListener: MultiStyleHolder.OnActionListener<SectionTitleDisplayItem>) {
        with(mHelper) {
            setText(R.id.tv_name, model.title)
        }
    }

    override fun clearView() {
    }
}
