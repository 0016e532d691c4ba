/*
 * Binds the bonus summary header: the total bonus amount and a cash line, plus buttons that open
 * the bonus detail tabs, the rules page and the send screen. Both amounts are read from
 * BonusCaller rather than from the display item, and they are read again on every bind, so
 * rebinding the row refreshes them.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.helper.PriceUtil
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.bonus.BonusCaller
import com.bratatia.beautyshop.page.bonus.BonusSendActivity
import com.bratatia.beautyshop.page.bonus.BonusTabActivity
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusTotalHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // The currency sign goes through FunctorHelper.smallerFont with argument 2 before it is
        // joined to the formatted total.
        mHelper.setText(R.id.bonus_total, FunctorHelper.smallerFont("¥", 2) + PriceUtil.getPriceStr(BonusCaller.bonusTotal()))
        // Joins the application's cash_title() with PriceUtil's prefixed form of
        // BonusCaller.preTotal().
        mHelper.setText(R.id.cash_total, AppApplication.getInstance().cash_title() + PriceUtil.getPricePreFix(BonusCaller.preTotal()))

        mHelper.setClick(R.id.bonus_detail, {
            BonusTabActivity.Open(0)
        })

        mHelper.setClick(R.id.bonus_rule, {
            WebActivity.Open("红包使用规则", Macro.URL_BONUS_RULES())
        })

        mHelper.setClick(R.id.bonus_send, {
            BonusSendActivity.OpenNormal()
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_total
    }

    override fun clearView() {

    }

}
