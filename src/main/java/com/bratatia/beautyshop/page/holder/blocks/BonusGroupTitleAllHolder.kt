/*
 * Binds a section title row whose more view opens RoomsActivity. The display item, payload and
 * listener are all ignored, so the row's look comes only from its layout.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.page.room.RoomsActivity
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusGroupTitleAllHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {


    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // The handler is set on every bind, which keeps a recycled view pointing at the same
        // screen.
        mHelper.setClick(R.id.more, {
            RoomsActivity.Open()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_group_title_all
    }

    override fun clearView() {

    }

}
