/*
 * Binds one SessionModel to a row, showing the avatar, name, message, time, an unread dot or count
 * badge, a forbid marker and a stick highlight. Click and long click on the root are forwarded to
 * the adapter's listener, which passes the model along. clearView empties the image and the texts
 * before the row is reused.
 */
package com.bratatia.beautyshop.im.page.session

import android.view.View
import android.view.ViewGroup
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.DateUtil
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class SessionHolder(itemView: View) : ViewHolderWithHelper<SessionModel>(itemView) {

    override fun getLayoutId(): Int {
        return R.layout.holder_session
    }

    override fun clearView() {
        mHelper.clearImage(R.id.avatar)

        mHelper.clearText(R.id.name, R.id.message, R.id.time)
    }


    override fun renderView(adapter: MultiStyleAdapter<*>, model: SessionModel?, list: List<Any>?, listener: MultiStyleHolder.OnActionListener<SessionModel>) {

        model?.run {
            val count = model.count
            mHelper.setClick(R.id.root_view, { listener.onClick(it, model, adapter, model) })

            // The lambda returns false, so the long press is reported as not consumed.
            mHelper.setLongClick(R.id.root_view, { listener.onLongClick(it, model, adapter, model); false })

            mHelper.setImage(R.id.avatar, model.avatar)

            mHelper.setVisible(model.show_dot, R.id.dot)

            dot(model.forbid, model.show_dot, count)

            mHelper.setText(R.id.name, model.name)
            mHelper.setText(R.id.message,
                    messageFix(model.forbid, count, model.message))
            mHelper.setText(R.id.time, time(model.time))

            mHelper.setVisible(model.forbid, R.id.forbid)

            stick(model.stick)
        }
    }

    private fun stick(stick: Boolean) {
        mHelper.setSelect(stick, R.id.stick_mask)
    }

    /**
     * The dot is hidden when showDot is false. A forbidden session, or one with a count of 0, gets
     * a fixed-size dot with no text. Any other session gets a wrap-sized badge holding the count,
     * so a count of 5 shows "5".
     */
    private fun dot(forbid: Boolean, showDot: Boolean, count: Int?) {
        mHelper.setVisible(showDot, R.id.dot)

        val dotSize = context.resources.getDimensionPixelOffset(R.dimen.dot_session_size)

        if (showDot) {
            if (forbid || (count != null && count == 0)) {
                mHelper.setWidth(R.id.dot, dotSize)
                mHelper.setHeight(R.id.dot, dotSize)

                mHelper.clearText(R.id.dot)
            } else {
                mHelper.setWidth(R.id.dot, ViewGroup.LayoutParams.WRAP_CONTENT)
                mHelper.setHeight(R.id.dot, ViewGroup.LayoutParams.WRAP_CONTENT)

                mHelper.setText(R.id.dot, checkCount(count))
            }
        }
    }

    private fun checkCount(count: Int?): String {
        // A count of 150 gives "99+", and a count of 42 gives "42".
        return if (count != null && count > 99) "99+" else count.toString()
    }


    private fun messageFix(forbid: Boolean, count: Int?, message: String?): String? {
        // For a forbidden session the count is moved into the message, because its dot shows no
        // number. For example, a count of 3 with the message "hi" gives "[3] hi". A count of 0, or
        // a session that is not forbidden, returns the message unchanged.
        return if (forbid && count != null && count != 0) "[${checkCount(count)}]" + " " + message else message
    }

    private fun time(time: Long): String {
        // A time of 0 or less leaves the time field empty.
        return if (time > 0) DateUtil.getTimeStamp(time) else ""
    }


}
