/*
 * Binds one ranked room row from the RoomDesc stored under "room_desc" in the item's ContentItem.
 * It shows the rank, the name with an optional badge, the step count and the avatar, and a tap
 * opens the room's detail page in WebActivity. clearView undoes the width, click and texts that
 * renderView sets. preAvatar survives recycling, so the avatar image is reloaded only when its URL
 * differs from the last one this holder showed.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.base.help.AndroidKit
import com.bratatia.base.util.DeviceUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.page.session.RoomDesc
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.other.WebActivity
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusRankContentHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {

    override fun clearView() {
        // Restores the rank view to 40 dp, converted to pixels for the current screen density.
        mHelper.setWidth(R.id.rank, DeviceUtil.dp2px(mHelper.context, 40f))
        mHelper.clearClick(R.id.rank_content_container)
        mHelper.clearText(R.id.rank, R.id.name, R.id.total, R.id.step_tip)
    }

    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playLoad: List<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // Both casts are unchecked. A null item, a payload that is not a ContentItem, or a missing
        // or other-typed "room_desc" param throws here.
        val room = (displayItem?.getContentItem<Any>() as SpecialBlock.ContentItem).getParam("room_desc") as RoomDesc
        mHelper.setText(R.id.step_tip, FunctorHelper.addBlank(1) + "步")
        auth(room)
        room.avatar.apply {
            // Skips setImage when the URL equals the last one bound to this holder. For example,
            // rebinding the same room after a payload update does not reload the picture.
            if (this != preAvatar) {
                mHelper.setImage(R.id.avatar, this, 0.125f)
                preAvatar = this
            }
        }

        mHelper.setText(R.id.rank, room.rank.toString())
        mHelper.setText(R.id.name, room.name)
        mHelper.setText(R.id.total, amountStr(room))
        mHelper.setClick(R.id.rank_content_container, {
            WebActivity.Open("群详情", Macro.URL_CHAT_INFO("room", room.room_id))
        })

    }

    @SuppressLint("NewApi")
    private fun auth(room: RoomDesc) {
        (mHelper.getView(R.id.name) as TextView).apply {
            if (room.level > 0) {
                // NewApi is suppressed because getDrawable(id, theme) needs API 21.
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                AndroidKit.getResources().getDrawable(R.drawable.auth_small, null).apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                    setCompoundDrawables(null, null, this, null)
                    compoundDrawablePadding = 10
                }
            } else {
                // Removes the badge so that a recycled row for a room with level 0 or below does
                // not keep it.
                setCompoundDrawables(null, null, null, null)
            }
        }

    }

    private fun amountStr(room: RoomDesc): String {
        return room.steps_count.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_rank_content
    }

    private var preAvatar: String? = null

}
