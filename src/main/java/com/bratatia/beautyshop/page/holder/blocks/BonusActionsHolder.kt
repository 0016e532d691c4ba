/*
 * Binds the four bonus action buttons (shake, step, free, bonus) to router targets taken from
 * BonusCaller's cached index.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.bonus.BonusCaller
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusActionsHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_actions
    }

    /**
     * There is nothing to reset, because renderView sets all four click handlers again on every
     * bind.
     */
    override fun clearView() {
    }

    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playLoad: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // Each target is read when the button is tapped, not when it is bound. A later index
        // response therefore changes where a tap goes, and before any index arrives OpenByRouter
        // receives null.
        mHelper.setClick(R.id.shake, View.OnClickListener {
            FunctorHelper.OpenByRouter(BonusCaller.mIndex?.shake_bonus())
        })
        mHelper.setClick(R.id.step, View.OnClickListener {
            FunctorHelper.OpenByRouter(BonusCaller.mIndex?.donate_steps())
        })
        mHelper.setClick(R.id.free, View.OnClickListener {
            FunctorHelper.OpenByRouter(BonusCaller.mIndex?.invite_friend())
        })
        mHelper.setClick(R.id.bonus, View.OnClickListener {
            FunctorHelper.OpenByRouter(BonusCaller.mIndex?.daliy_bonus())
        })
    }
}
