/*
 * Binds a received picture message into a chat row with the sender's name and avatar, an image box
 * sized from the message's width and height, and the message time. Tapping the avatar opens the
 * sender's details, and tapping the picture opens a preview. Both lambdas capture the model of the
 * current bind, so rebinding a recycled row replaces them.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.other.openUserDetail
import com.bratatia.beautyshop.im.other.getThumbImageSize
import com.bratatia.beautyshop.im.other.preView
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_pic_receiver")
class ChatPicReceiveItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {

    @SuppressLint("SimpleDateFormat")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel?, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {

        // A null view model throws here, before any view is touched.
        val model = viewModel!!.model
        mHelper.setText(R.id.tvName, model.fromUserNickname)
        mHelper.setImage(R.id.ivAvatar, model.fromUserAvatar, R.drawable.head_gray_circle_man)
        mHelper.setClick(R.id.ivAvatar) { openUserDetail(model.fromUserNickname, model.fromUserId) }

        // The result is read as a pair, with index 0 as width and index 1 as height, and the box
        // is sized before the image starts loading.
        val imageSize = getThumbImageSize(model.width, model.height)
        mHelper.setWH(R.id.ivPic, imageSize[0], imageSize[1])
        mHelper.setNoPHImage(R.id.ivPic, model.remoteUrl)
        mHelper.setClick(R.id.ivPic) { preView(mHelper.context, adapter, model) }

        showTime(mHelper.getView<View>(R.id.tvTime) as TextView, model, adapter, viewModel)
    }

    override fun clearView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_pic_received_message
    }
}
