/*
 * Binds the title row of the room ranking. Its more view opens OtherRoomsActivity, and the display
 * item is not read.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.bonus.OtherRoomsActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusRankTitleHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {


    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        mHelper.setClick(R.id.more, {
            OtherRoomsActivity.Open()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_rank_title
    }

    /**
     * Nothing to reset, because the only state is the click handler on the more view, and the next
     * bind replaces it.
     */
    override fun clearView() {
    }

}
