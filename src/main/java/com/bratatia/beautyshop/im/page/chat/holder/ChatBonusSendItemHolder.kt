/*
 * Binds an outgoing bonus chat message onto item_chat_bonus_send_message, showing the avatar,
 * title and time, plus a send-status indicator made of the resend icon and the progress view. Each
 * bind draws the status from msgModel.sendStatus. Tapping the resend icon switches to the
 * in-progress state and passes the same message to IMManager.sendMessage. Tapping the bonus block
 * opens remoteUrl in WebActivity.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_bonus_send")
open class ChatBonusSendItemHolder(itemView: View) :
    ViewHolderWithHelper<ChatItemViewModel>(itemView) {
    override fun clearView() {

    }

    override fun renderView(
        adapter: MultiStyleAdapter<*>,
        viewModel: ChatItemViewModel,
        payloads: MutableList<Any>?,
        listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?
    ) {
        val msgModel = viewModel.model

        //头像
        mHelper.setImage(R.id.ivAvatar, msgModel.fromUserAvatar, R.drawable.head_gray_circle_man)

        setStatus(msgModel.sendStatus)
        //点击重发
        mHelper.setClick(R.id.iv_fail_resend, click@{
            // The views switch to in-progress before sendMessage is called. Only the views change:
            // msgModel.sendStatus is left as it is, so the next bind redraws from whatever the
            // model holds at that point.
            setStatus(0)
            IMManager.sendMessage(msgModel)
        })

        mHelper.setText(R.id.tv_title,msgModel.title)
        //点击开启红包
        mHelper.setClick(R.id.rlBonus, {
            WebActivity.Open("红包", msgModel.remoteUrl)
        })

        //时间
        showTime(mHelper.getView<TextView>(R.id.tvTime)!!, msgModel,adapter,viewModel)
    }

    /**
     * Maps -1, 0 and 1 to view states, passing true for the resend icon only on -1 and for the
     * progress view only on 0. Any other value leaves both views as an earlier bind set them.
     */
    private fun setStatus(status:Int) {
        when (status) {
            -1 -> {
                mHelper.setVisible(true, R.id.iv_fail_resend)
                mHelper.setInVisible(false, R.id.progress)
            }
            0 -> {
                mHelper.setVisible(false, R.id.iv_fail_resend)
                mHelper.setInVisible(true, R.id.progress)
            }
            1 -> {
                mHelper.setVisible(false, R.id.iv_fail_resend)
                mHelper.setInVisible(false, R.id.progress)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_bonus_send_message
    }
}
