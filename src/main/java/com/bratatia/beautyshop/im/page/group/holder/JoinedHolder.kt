/*
 * List item that shows one joined friend's avatar and nickname, read from the item's "friend"
 * param into the holder_joined layout. If the param is missing or is not a Friend, the views are
 * left unchanged.
 */
package com.bratatia.beautyshop.im.page.group.holder

import android.view.View

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.page.friend.meta.Friend
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

/**
 *  @功能：湿友头像
 */
@Holder
class JoinedHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    override fun renderView(adapter: MultiStyleAdapter<*>?, model: SpecialBlock.DisplayItem?, playload: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        val friend = model?.getParam("friend")

        // The is check also smart-casts friend, so avatar and nickname can be read directly.
        if (friend != null && friend is Friend){
            val avatar = friend.avatar
            val name = friend.nickname

            mHelper.setImage(R.id.avatar, avatar)
            mHelper.setText(R.id.name, name)
        }
    }

    override fun clearView() {
    }

    override fun getLayoutId(): Int = R.layout.holder_joined
}
