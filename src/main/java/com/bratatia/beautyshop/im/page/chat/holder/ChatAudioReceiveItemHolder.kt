/*
 * Renders a received voice message row: the sender's name, the duration, the avatar and the time,
 * all taken from the view model's message. Tapping the avatar opens the user detail. Tapping the
 * audio bubble plays remoteUrl through the AudioPlayManager singleton. The background
 * AnimationDrawable of ivAnim runs while playback is active and goes back to its first frame when
 * playback stops or completes.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.other.openUserDetail
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.im.record.AudioPlayManager
import com.bratatia.beautyshop.im.record.IAudioPlayListener
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

/**
 * The annotation value names the adapter style that this holder draws.
 */
@Holder("chat_audio_receive")
open class ChatAudioReceiveItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {
    @SuppressLint("SetTextI18n")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel?, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {
        viewModel!!.run {
            val message = model
            mHelper.setText(R.id.tvName, message.fromUserNickname)
            // Two single quotes follow the number, so a duration of 5 shows as 5''.
            mHelper.setText(R.id.tvDuration, "${message.duration}''")
            mHelper.setImage(R.id.ivAvatar, message.fromUserAvatar, R.drawable.head_gray_circle_man)

            mHelper.setClick(R.id.ivAvatar, View.OnClickListener { openUserDetail(message.fromUserNickname, message.fromUserId) })
            (mHelper.getView(R.id.tvTime) as TextView).showTime(message, adapter, this)
            mHelper.setClick(R.id.rlAudio, View.OnClickListener {
                // The drawable is fetched when the bubble is tapped and captured by the listener,
                // so the callbacks stop the same instance they started.
                val drawable = mHelper.getBackGround(R.id.ivAnim) as AnimationDrawable
                // remoteUrl is parsed directly; unlike the sent row, no local file is tried first.
                AudioPlayManager.getInstance().startPlay(mContext, Uri.parse(message.remoteUrl), object : IAudioPlayListener {
                    override fun onStart(uri: Uri) {
                        drawable.start()
                    }

                    override fun onStop(uri: Uri) {
                        drawable.stop()
                        // Returning to frame 0 makes an idle bubble look the same after playback
                        // as before it.
                        drawable.selectDrawable(0)
                    }

                    override fun onComplete(uri: Uri) {
                        drawable.stop()
                        drawable.selectDrawable(0)
                    }
                })
            })
        }

    }

    override fun clearView() {
    }
    override fun getLayoutId() = R.layout.item_chat_audio_received_message
}
