/*
 * Renders the title of the bonus actions block. It shows today's step count from FunctorHelper and
 * the amount those steps can donate, using the convert ratio in BonusCaller's cached index.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.PriceUtil
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.bonus.BonusCaller
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusActionTitleHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_actions_title
    }

    /**
     * There is nothing to reset, because renderView overwrites the only text on every bind.
     */
    override fun clearView() {
    }

    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playLoad: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // todayStep is read twice per render, once here and once inside donate.
        mHelper.setText(R.id.title, "目前总共${stepCount()}步,可贡献${donate()}元")
    }


    private fun stepCount(): Int {
        return FunctorHelper.todayStep()
    }
    private fun donate():String {
        val convertRatio = BonusCaller.mIndex?.convert_ratio()?:0
        // A missing index or a ratio of 0 shows a zero amount instead of dividing by zero.
        // For example, 6000 steps with ratio 2000 gives getPriceStr(3.0).
        return if (convertRatio == 0) PriceUtil.getPriceStr(0.0) else PriceUtil.getPriceStr(stepCount() * 1.0/ convertRatio)
    }
}
