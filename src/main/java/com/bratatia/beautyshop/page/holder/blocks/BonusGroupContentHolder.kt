/*
 * Renders one row of the bonus group ranking from a RoomDesc stored under "room_desc" in the
 * item's content params. The row shows the avatar, the name with an optional auth badge, and the
 * shared bonus total. clearView resets the rank width, the texts and the container click so
 * recycled rows keep no old data. A click is reported to the adapter listener as a "room_click"
 * partial click carrying the room id and name.
 */
package com.bratatia.beautyshop.page.holder.blocks

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.base.help.AndroidKit
import com.bratatia.base.util.DeviceUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.helper.PriceUtil
import com.bratatia.beautyshop.im.page.session.RoomDesc
import com.bratatia.beautyshop.model.PartialClick
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

@Holder
class BonusGroupContentHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    override fun getLayoutId(): Int {
        return R.layout.holder_bonus_rank_content
    }

    override fun clearView() {
        // This restores the rank cell to 16dp in case a previous bind changed its width.
        mHelper.setWidth(R.id.rank, DeviceUtil.dp2px(mHelper.context, 16f))
        mHelper.clearClick(R.id.rank_content_container)
        mHelper.clearText(R.id.rank, R.id.name, R.id.total, R.id.step_tip)
    }

    override fun renderView(adapter: MultiStyleAdapter<*>?, displayItem: SpecialBlock.DisplayItem?, playload: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
        // Both casts throw if the item has no ContentItem or the param is not a RoomDesc.
        val param = (displayItem?.getContentItem<Any>() as SpecialBlock.ContentItem).getParam("room_desc") as RoomDesc
        listener?.let {listener->
            mHelper.setClick(0,View.OnClickListener { v ->
                listener.onClick(v,null,null,PartialClick.create("room_click"),
                        param.room_id, param.name)
            })
        }
        auth(param)
        val avatar = param.avatar
        // The image load is skipped when this recycled holder already shows the same avatar.
        // preAvatar is not cleared in clearView, so it survives rebinding.
        if (avatar != preAvatar) {
            mHelper.setImage(R.id.avatar, avatar, 1f / 8)
            preAvatar = avatar
        }
        mHelper.setText(R.id.name,param.name)
        mHelper.setText(R.id.total,PriceUtil.getPricePreFix(param.shared_bonus))
    }
    @SuppressLint("NewApi")
    private fun auth(room:RoomDesc) {
        val view = mHelper.getView(R.id.name) as TextView
        // Any level above 0 adds the badge after the name. setBounds is required because
        // setCompoundDrawables draws using the drawable's own bounds.
        if (room.level>0) {
            val drawable = AndroidKit.getResources()
                    .getDrawable(R.drawable.auth_small,null)
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            view.setCompoundDrawables(null,null,drawable,null)
            // compoundDrawablePadding is in pixels, so this gap is not scaled by screen density.
            view.compoundDrawablePadding = 10
        } else {
            // The badge is cleared explicitly, because a recycled TextView may still carry it from
            // an earlier row.
            view.setCompoundDrawables(null,null,null,null)
        }
    }
    /**
     * Holds the avatar last loaded into this holder, so identical avatars are not reloaded.
     */
    private var preAvatar: String? = null
}
