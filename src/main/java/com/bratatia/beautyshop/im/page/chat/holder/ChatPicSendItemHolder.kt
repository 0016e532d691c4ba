/*
 * Binds a sent picture message and shows its upload state. The image source is picked in order: an
 * existing local file, then the remote URL, and otherwise a lost-file notice. The progress block
 * runs next and setStatus runs last, so the send status has the final say on the progress, mask
 * and resend views. The resend button checks the local file again when tapped, switches the row to
 * sending and hands the message to IMManager.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.base.exts.ToastEx
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.other.getThumbImageSize
import com.bratatia.beautyshop.im.other.preView
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder
import java.io.File

@Holder("chat_pic_send")
class ChatPicSendItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {

        val message = viewModel.model
        // Rows are recycled, so the error text is hidden on every bind and shown again only by the
        // lost-file branch below.
        mHelper.setVisible(false, R.id.errorTips)
        mHelper.setImage(R.id.ivAvatar, message.fromUserAvatar, R.drawable.head_gray_circle_man)

        val imageSize = getThumbImageSize(message.width, message.height)
        mHelper.setWH(R.id.ivPic, imageSize[0], imageSize[1])
        // The mask gets the same size as the picture so that it covers the picture exactly while
        // sending or after a failure.
        mHelper.setWH(R.id.mask, imageSize[0], imageSize[1])

        val localFile = message.localFile
        val remoteUrl = message.remoteUrl
        // A local path that is set but no longer on disk falls through to the remote URL.
        if (localFile != null && File(localFile).exists()) {
            mHelper.setImageWithError(R.id.ivPic, File(localFile), R.drawable.no_file_tips)
            mHelper.setClick(R.id.ivPic) { preView(mHelper.context, adapter, message) }

        } else if (remoteUrl != null) {
            mHelper.setImage(R.id.ivPic, remoteUrl)
            mHelper.setClick(R.id.ivPic) { preView(mHelper.context, adapter, message) }

        } else {
            mHelper.setClick(R.id.ivPic) { ToastEx.show("文件已丢失") }

            mHelper.setVisible(true, R.id.errorTips)
            mHelper.setText(R.id.errorTips, "文件已丢失")
        }

        // For example, progress 42 shows the progress view with "42%", while 100 or more hides it
        // and clears the text.
        if (message.progress < 100) {
            mHelper.setVisible(true, R.id.progress)
            mHelper.setText(R.id.tv_percent, message.progress.toString() + "%")
        } else {
            mHelper.setVisible(false, R.id.progress)
            mHelper.setText(R.id.tv_percent, "")
        }
        // This runs after the progress block, so status 0 shows the progress view even when
        // progress is already 100.
        setStatus(message.sendStatus)

        mHelper.setClick(R.id.iv_fail_resend) {
            // Resend needs localFile to be set. It is checked for null and on disk at tap
            // time, not at bind time.
            if (message.localFile?.let { File(it).exists() } == true) {
                // This changes the views to the sending look at once. setStatus only updates
                // views, so the message's own sendStatus is not changed by this line.
                setStatus(0)
                IMManager.sendMessage(message)

            } else {
                ToastEx.show("文件已丢失")
            }
        }

        showTime(mHelper.getView<View>(R.id.tvTime) as TextView, message, adapter, viewModel)
    }

    // 1: sent, 0: sending, -1: failed
    private fun setStatus(status: Int) {
        // A value other than 1, 0 or -1 matches no branch and leaves the views as the progress
        // block and earlier binds left them.
        when (status) {
            1 -> {
                mHelper.setVisible(false, R.id.iv_fail_resend)
                mHelper.setVisible(false, R.id.mask)
                mHelper.setInVisible(false, R.id.progress)
            }
            0 -> {
                mHelper.setVisible(true, R.id.progress)
                mHelper.setVisible(true, R.id.tv_percent)
                mHelper.setVisible(true, R.id.mask)
                mHelper.setVisible(false, R.id.iv_fail_resend)
            }
            -1 -> {
                mHelper.setVisible(true, R.id.iv_fail_resend)
                mHelper.setVisible(true, R.id.mask)
                mHelper.setVisible(false, R.id.tv_percent)
                mHelper.setInVisible(false, R.id.progress)
            }
        }
    }

    override fun clearView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_pic_sent_message
    }
}
