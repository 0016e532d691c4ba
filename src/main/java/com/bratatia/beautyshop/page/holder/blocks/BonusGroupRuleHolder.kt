/*
 * Binds a list row with one tappable rule view. Tapping it opens WebActivity with a fixed title
 * and the address from Macro.URL_SHARED_BONUS_QUESTIONS(). The row reads nothing from its display
 * item, so every bind gives the same result.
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
class BonusGroupRuleHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // The handler is installed again on each bind and captures no item data, so a recycled
        // view needs no reset.
        mHelper.setClick(R.id.rule, {
            WebActivity.Open("什么是共享基金?", Macro.URL_SHARED_BONUS_QUESTIONS())
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_group_rule
    }

    /**
     * Nothing to undo here, because the only state is the click handler, and the next bind
     * replaces it.
     */
    override fun clearView() {

    }

}
