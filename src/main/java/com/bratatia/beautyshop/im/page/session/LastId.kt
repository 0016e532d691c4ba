package com.bratatia.beautyshop.im.page.session

/**
 * The last message id known locally for one session, sent to member_talk/talks (cmp_table) as
 * JSON, so the property names are the wire names.
 */
data class LastId(val talk_type: String,
                  val talk_id: Int,
                  val msg_id: Int,
                  val deleted: Boolean) {
    fun uniqueId() = "$talk_type|$talk_id"
}
