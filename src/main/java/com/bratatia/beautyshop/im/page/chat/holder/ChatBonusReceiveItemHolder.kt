/*
 * Binds an incoming bonus chat message onto the item_chat_bonus_received_message layout, showing
 * the sender's avatar and nickname, a title and the time label. Tapping the avatar opens the
 * sender's detail through openUserDetail. Tapping the bonus block opens msgModel.remoteUrl in
 * WebActivity. Every value is read from viewModel.model on each renderView call, and the holder
 * keeps no state of its own.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.other.openUserDetail
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_bonus_receive")
open class ChatBonusReceiveItemHolder(itemView: View) :
    ViewHolderWithHelper<ChatItemViewModel>(itemView) {
    override fun clearView() {

    }

    @SuppressLint("SimpleDateFormat")
    override fun renderView(
        adapter: MultiStyleAdapter<*>,
        viewModel: ChatItemViewModel?,
        payloads: MutableList<Any>?,
        listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?
    ) {
        // viewModel must not be null, because the !! throws before anything is drawn.
        val msgModel = viewModel!!.model
        //头像
        mHelper.setImage(R.id.ivAvatar, msgModel.fromUserAvatar, R.drawable.head_gray_circle_man)
        mHelper.setText(R.id.tvName, msgModel.fromUserNickname)
        // Click handlers are set again on every bind, so each one captures this bind's msgModel
        // rather than the message of a row this holder was recycled from.
        mHelper.setClick(R.id.ivAvatar, {
            openUserDetail(msgModel.fromUserNickname, msgModel.fromUserId)
        })

        mHelper.setText(R.id.tv_title,msgModel.title)
        //点击跳转至红包领取页面
        mHelper.setClick(R.id.rlBonus, {
            WebActivity.Open("红包", msgModel.remoteUrl)
        })

        showTime(mHelper.getView<TextView>(R.id.tvTime)!!, msgModel,adapter,viewModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_bonus_received_message
    }
}
