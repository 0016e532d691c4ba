/*
 * Binds an outgoing product-share chat message onto item_chat_goods_send_message, showing the
 * avatar, product image, title, price and time, plus a send-status indicator made of the resend
 * icon and the progress view. Each bind draws the status from msgModel.sendStatus. The resend
 * click redraws the status as in-progress and passes the same message to IMManager.sendMessage.
 * Tapping the content opens GoodsDetailActivity for goodsId.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.PriceUtil
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_goods_send")
class ChatGoodsSendItemHolder(val itemView: View) :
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

        setStatus(msgModel.sendStatus)

        mHelper.setNoPHImage(R.id.ivGoods, msgModel.remoteUrl)
        mHelper.setText(R.id.tvTitle, msgModel.title)
        mHelper.setText(R.id.tvPrice, PriceUtil.getPricePreFix(msgModel.price))
        mHelper.setContentClick({
            GoodsDetailActivity.Open(msgModel.goodsId)
        })

        //点击重发
        mHelper.setClick(R.id.iv_fail_resend,click@{
            // The in-progress views are set before sendMessage runs. msgModel.sendStatus itself is
            // not changed here, so a later bind shows whatever status the model holds then.
            setStatus(0)
            IMManager.sendMessage(msgModel)
        })

        //时间
        showTime(mHelper.getView<TextView>(R.id.tvTime)!!, msgModel,adapter,viewModel)
    }

    /**
     * Only -1 passes true for the resend icon, and only 0 passes true for the progress view.
     * Values outside -1..1 leave both views as a recycled row last set them.
     */
    private fun setStatus(status:Int) {
        when (status) {
            -1 -> {//发送失败
                mHelper.setVisible(true, R.id.iv_fail_resend)
                mHelper.setInVisible(false, R.id.progress)
            }
            0 -> {//发送中
                mHelper.setVisible(false, R.id.iv_fail_resend)
                mHelper.setInVisible(true, R.id.progress)
            }
            1 -> {//已发送
                mHelper.setVisible(false, R.id.iv_fail_resend)
                mHelper.setInVisible(false, R.id.progress)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_goods_send_message
    }
}
