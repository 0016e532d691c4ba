package com.bratatia.beautyshop.im.page.session

/**
 * The session a push message belongs to, worked out from its content.
 */
class PushContentWrapper(var talk_type: String,
                         var talk_id: Int,
                         var avatar: String,
                         var name: String,
                         val content: String,
                         val msgid: Int,
                         send_time: Int,
                         var kick_room: Boolean) {
    val send_time: Long = send_time.toLong()
}
