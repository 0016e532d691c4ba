/*
 * Binds a plain chat row whose content is rendered from HTML, together with its time. Only rows of
 * type "donate_steps" get a click, which opens a web page built from the adapter's "id" tag. All
 * other rows clear the label's listener, so a recycled row does not keep an earlier one.
 */
package com.bratatia.beautyshop.im.page.chat.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.other.showTime
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("chat_plain")
class ChatPlainItemHolder(itemView: View) : ViewHolderWithHelper<ChatItemViewModel>(itemView) {

    @SuppressLint("SimpleDateFormat")
    override fun renderView(adapter: MultiStyleAdapter<*>, viewModel: ChatItemViewModel?, payloads: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<ChatItemViewModel>?) {

        val model = viewModel!!.model
        mHelper.setText(R.id.label, Html.fromHtml(model.content))
        showTime(mHelper.getView<View>(R.id.tvTime) as TextView, model, adapter, viewModel)

        if (model.type == "donate_steps") {
            // This needs the holder's context to be an Activity and the adapter to hold an Int
            // under the "id" tag; otherwise these casts throw.
            val activity = mHelper.context as Activity
            val id = adapter.getTag("id") as Int
            mHelper.setClick(R.id.label) { WebActivity.Open(activity, "捐献步数", Macro.URL_STEP_INFO(id), 1001) }
        } else {
            mHelper.getView<View>(R.id.label).setOnClickListener(null)
        }
    }

    override fun clearView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_plain_received_message
    }
}
