/*
 * Binds one friend row: avatar, nickname and a checkbox. The checkbox is ticked when the friend is
 * in the selection list the activity stores on the adapter, and checkbox clicks go to the
 * adapter's click listener.
 */
package com.bratatia.beautyshop.im.page.friend.holder

import android.view.View
import android.widget.CheckBox

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.page.friend.meta.Friend
import com.bratatia.beautyshop.im.page.friend.meta.FriendDisplayItem
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder("im_friend")
class FriendViewHolder(itemView: View) : ViewHolderWithHelper<FriendDisplayItem>(itemView) {
    override fun getLayoutId(): Int = R.layout.holder_im_frient

    override fun renderView(adapter: MultiStyleAdapter<*>, model: FriendDisplayItem, payloads: MutableList<Any>?, mListener: MultiStyleHolder.OnActionListener<FriendDisplayItem>) {
        // The cast assumes the "selectedList" tag was set by FriendActivity.configList; this is
        // the same list instance the activity mutates.
        val list = adapter.getTag("selectedList") as ArrayList<Friend>
        with(mHelper) {
            setImage(R.id.iv_logo, model.friend.avatar)
            setText(R.id.tv_name, model.friend.nickname)
            // The checkbox is shown in every mode, including the plain contact list.
            setVisible(true, R.id.cb_select)
            ((getView(R.id.cb_select)) as CheckBox).isChecked = list.contains(model.friend)
            // Only the checkbox forwards clicks here; FriendActivity.itemClick then toggles the
            // friend in the shared list.
            getView<View>(R.id.cb_select).setOnClickListener {
                mListener.onClick(it, model, adapter, null)
            }
        }
    }

    override fun clearView() {
    }
}
