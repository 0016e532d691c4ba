/*
 * Binds a list row with one tappable search view. Tapping it opens WebActivity with a fixed title
 * and the address from Macro.URL_OFFICAL_ROOMS(). No field of the display item is used, so every
 * instance behaves the same.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusGroupSearchHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {


    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        mHelper.setClick(R.id.search, {
            WebActivity.Open("官方群", Macro.URL_OFFICAL_ROOMS())
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_group_search
    }

    /**
     * Left empty because the click handler set in renderView is simply replaced on the next bind.
     */
    override fun clearView() {

    }

}
