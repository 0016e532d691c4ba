/*
 * Provides a row whose look comes entirely from the holder_space layout. It binds no data and sets
 * no listeners, so it has nothing to clear when recycled.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class DividerSpaceHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    /**
     * Binding does nothing, so the same inflated view can serve any display item.
     */
    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.holder_space
    }

    override fun clearView() {

    }

}
