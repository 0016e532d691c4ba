/*
 * Renders an outgoing text chat message: the sender's avatar, the text, a send-status indicator
 * and the timestamp. Its resend button returns the row to the sending state and hands the same
 * message back to IMManager.sendMessage.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.view.View
import android.widget.TextView

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

/**
 * The key "chat_text_send" is the name ChatItemViewModel.getViewTypeName returns for text messages
 * sent by the current user.
 */
@Holder("chat_text_send")
open class ChatTextSendItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {
    override fun getLayoutId() = R.layout.item_chat_text_send_message

    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {
        val message = viewModel.model
        with(mHelper) {
            setImage(R.id.ivAvatar, message.fromUserAvatar, R.drawable.head_gray_circle_man)
            setText(R.id.ivMessage, message.content)
            setStatus(message.sendStatus)
            // Resend calls setStatus(0) first, so the row shows the sending state before the
            // message goes out again.
            setClick(R.id.iv_fail_resend, View.OnClickListener {
                setStatus(0)
                // send again
                IMManager.sendMessage(message)
            })
            val textView: TextView = getView(R.id.tvTime) as TextView
            showTime(textView, message, adapter, viewModel)
        }
    }

    /**
     * Status 0 hides the resend button and passes true to setInVisible for the progress view; 1
     * and -1 both pass false. Only -1 shows the resend button. Any other value changes neither
     * view, so a recycled row keeps its previous state.
     */
    private fun setStatus(status: Int) {
        with(mHelper) {
            when (status) {
                0 -> {
                    setVisible(false, R.id.iv_fail_resend)
                    setInVisible(true, R.id.progress)
                }
                1 -> {
                    setVisible(false, R.id.iv_fail_resend)
                    setInVisible(false, R.id.progress)
                }
                -1 -> {
                    setVisible(true, R.id.iv_fail_resend)
                    setInVisible(false, R.id.progress)
                }
            }
        }
    }

    override fun clearView() {
    }
}
