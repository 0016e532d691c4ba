/*
 * Binds a received text message row with the sender's avatar (using a default image), nickname,
 * message text and time. Tapping the avatar opens the sender's details from the nickname and user
 * id.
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
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_text_receive")
class ChatTextReceiveItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {

    @SuppressLint("SimpleDateFormat")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel?, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {

        // A null view model throws here. The avatar click lambda captures this model, so each
        // rebind replaces it with the new message's sender.
        val model = viewModel!!.model
        mHelper.setImage(R.id.ivAvatar, model.fromUserAvatar, R.drawable.head_gray_circle_man)
        mHelper.setClick(R.id.ivAvatar) { openUserDetail(model.fromUserNickname, model.fromUserId) }

        mHelper.setText(R.id.tvName, model.fromUserNickname)
        mHelper.setText(R.id.tvMessage, model.content)

        showTime(mHelper.getView<View>(R.id.tvTime) as TextView, model, adapter, viewModel)
    }

    /**
     * Nothing is released on clear, because every bind sets all of the row's views again.
     */
    override fun clearView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_text_received_message
    }
}
