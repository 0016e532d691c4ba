/*
 * Declares a row for the current user's own step-ranking entry on the holder_step_mine layout.
 * renderView binds nothing. initView fills the row from a FriendModel.MemberDescription and passes
 * presses of the commit button to the action listener.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.view.View
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.model.FriendModel
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class StepRankMineHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
    }

    /**
     * Fills the avatar, nickname, step count and money from the member's accessors. The button
     * click passes null for the first two listener arguments, then the adapter, then the member
     * itself, and it does nothing when the listener is null.
     */
    private fun initView(userModel: FriendModel.MemberDescription, adapter: MultiStyleAdapter<*>, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        mHelper.apply {
            setImage(R.id.avatar, userModel.avatar(), 0.125f)
            setText(R.id.nick_name, userModel.nickname())
            setText(R.id.step_count, userModel.step_count())
            setText(R.id.money, userModel.step_money())
            setClick(R.id.btn_commit, {
                listener?.onClick(null, null, adapter, userModel)
            })

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_step_mine
    }

    override fun clearView() {
    }

}
