/*
 * Renders a sent voice message row and its delivery state. sendStatus drives setStatus, which
 * toggles the resend button and the progress view. Tapping resend, when the local file still
 * exists, switches to the sending look and hands the message to IMManager.sendMessage. Playback
 * prefers the local file and falls back to remoteUrl. When neither exists, an error tip is shown.
 * The tapped bubble animates ivAnim just as the received row does.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.base.exts.ToastEx
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.im.record.AudioPlayManager
import com.bratatia.beautyshop.im.record.IAudioPlayListener
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

import java.io.File

@Holder("chat_audio_send")
open class ChatAudioSendItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {

        viewModel.run {
            val message = model
            // Hidden first so that a reused row does not keep an earlier tip; only the no-source
            // branch below shows it again.
            mHelper.setVisible(false, R.id.errorTips)
            // Here the quotes come before the number, so a duration of 5 shows as ''5, the reverse
            // of the received row's 5''.
            mHelper.setText(R.id.tvDuration, "''${message.duration}")
            mHelper.setImage(R.id.ivAvatar, message.fromUserAvatar, R.drawable.head_gray_circle_man)

            mHelper.setClick(R.id.iv_fail_resend) {
                // Resending needs the local file. setStatus(0) changes only the views. The next
                // renderView redraws the row from message.sendStatus, for example after
                // UploadCallBackHandler.onError sets it to -1.
                if (message.localFile != null && File(message.localFile).exists()) {
                    setStatus(0)
                    IMManager.sendMessage(message)
                } else {
                    ToastEx.show("文件已丢失")
                }
            }

            (mHelper.getView(R.id.tvTime) as TextView).showTime(message, adapter, this)
            setStatus(message.sendStatus)


            // The source is the local file if it exists, else remoteUrl, else none with the tip
            // shown. For example, a deleted local file with a remoteUrl still plays from the URL.
            var uri: Uri? = null
            if (message.localFile != null && File(message.localFile).exists()) {
                uri = Uri.fromFile(File(message.localFile))
            } else if (message.remoteUrl != null) {
                uri = Uri.parse(message.remoteUrl)
            } else {
                mHelper.setText(R.id.errorTips, "文件已丢失")
                mHelper.setVisible(true, R.id.errorTips)
            }
            // Copied into a val so that the click lambda captures a fixed value and not the
            // mutable var.
            val finalUri = uri
            mHelper.setClick(R.id.rlAudio) {
                // A null value here means the no-source branch above was taken, so a toast is
                // shown instead of playback.
                if (finalUri == null) {
                    ToastEx.show("语音文件已丢失")
                } else {
                    val drawable = mHelper.getBackGround(R.id.ivAnim) as AnimationDrawable
                    AudioPlayManager.getInstance().startPlay(mContext, finalUri, object : IAudioPlayListener {
                        override fun onStart(uri: Uri) {
                            drawable.start()
                        }

                        override fun onStop(uri: Uri) {
                            drawable.stop()
                            drawable.selectDrawable(0)
                        }

                        override fun onComplete(uri: Uri) {
                            drawable.stop()
                            drawable.selectDrawable(0)
                        }
                    })
                }
            }
        }
    }

    override fun clearView() {
    }

    private fun setStatus(status: Int) {
        // -1 shows the resend button, 0 hides it and passes true for progress, and 1 hides both.
        // Any other value leaves the views as an earlier binding set them.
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

    override fun getLayoutId() = R.layout.item_chat_audio_send_message

}
