package com.bratatia.beautyshop.im.page.session

import android.text.TextUtils
import com.prilevel.holder.H
import com.prilevel.library.MultiViewModel

class SessionModel(
    var talk_type: String,
    var talk_id: Int,
    var message_id: Int,
    var count: Int,
    var avatar: String,
    var show_dot: Boolean,
    var name: String,
    var message: String,
    var time: Long,
    var forbid: Boolean,
    var stick: Boolean //置顶
) : MultiViewModel, Cloneable {
    // true=消息、时间或置顶有变化
    fun needReorder(newData: SessionModel): Boolean {
        // An empty new message does not count as a change, so clearing the text alone never
        // triggers a reorder.
        return (!TextUtils.isEmpty(newData.message) && message != newData.message) || time != newData.time || stick != newData.stick
    }


    fun uniqueId(): String {
        return "$talk_type|$talk_id"
    }

    fun changeRead() {
        // Toggles the dot but always resets the count to zero.
        show_dot = !show_dot
        count = 0
    }

    fun readed() {
        show_dot = false
        count = 0
    }

    fun changeStick() {
        stick = !stick
    }

    fun early(newData: SessionModel): Boolean {
        return time < newData.time
    }

    /**
     * Equality uses only the uniqueId. Two models with the same type and id are equal
     * whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        val hashCode = hashCode()
        return other is SessionModel && hashCode == other.hashCode() && uniqueId() == other.uniqueId()
    }

    override fun hashCode(): Int {
        return uniqueId().hashCode()
    }

    public override fun clone(): SessionModel {
        super.clone()
        return SessionModel(
            talk_type,
            talk_id,
            message_id,
            count,
            avatar,
            show_dot,
            name,
            message,
            time,
            forbid,
            stick
        )
    }


    fun push(): Boolean {
        // A session counts as push only when talk_type is exactly "push".
        return talk_type == "push"
    }

    override fun getViewTypeId(): Int {
        return H.id.SessionHolder_com_bratatia_beautyshop_im_page_session
    }

    override fun getViewTypeName(): String? {
        return null
    }

}
