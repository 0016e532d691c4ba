/*
 * Binds an incoming product-share chat message onto item_chat_goods_received_message, showing the
 * sender's avatar, nickname and time, plus a product card with image, title and price. Tapping the
 * avatar opens the sender's detail. Tapping anywhere on the content opens GoodsDetailActivity for
 * msgModel.goodsId.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.PriceUtil
import com.bratatia.beautyshop.im.other.openUserDetail
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_goods_receive")
class ChatGoodsReceiveItemHolder(val itemView: View) :
    ViewHolderWithHelper<ChatItemViewModel>(itemView) {
    override fun clearView() {

    }

    override fun renderView(
        adapter: MultiStyleAdapter<*>,
        viewModel: ChatItemViewModel?,
        payloads: MutableList<Any>?,
        listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?
    ) {
        // viewModel must not be null, because the !! throws otherwise.
        val msgModel = viewModel!!.model
        //头像
        mHelper.setImage(R.id.ivAvatar, msgModel.fromUserAvatar, R.drawable.head_gray_circle_man)
        mHelper.setText(R.id.tvName, msgModel.fromUserNickname)
        mHelper.setClick(R.id.ivAvatar, {
            openUserDetail(msgModel.fromUserNickname, msgModel.fromUserId)
        })
        showTime(mHelper.getView<TextView>(R.id.tvTime)!!, msgModel,adapter,viewModel)
        // Here remoteUrl is the source of the product image, loaded with setNoPHImage, whereas the
        // bonus holders pass the same field to WebActivity as a page address.
        mHelper.setNoPHImage(R.id.ivGoods, msgModel.remoteUrl)
        mHelper.setText(R.id.tvTitle, msgModel.title)
        mHelper.setText(R.id.tvPrice, PriceUtil.getPricePreFix(msgModel.price))
        // The content click is set again on every bind, so it opens this row's goodsId and not the
        // goodsId of a recycled row.
        mHelper.setContentClick({
            GoodsDetailActivity.Open(msgModel.goodsId)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_goods_received_message
    }
}
