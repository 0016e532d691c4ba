package com.bratatia.beautyshop.im.page.session

/**
 * One session of member_talk/talks: its last message id and its unread count.
 */
data class TalkDesc(val talk_type: String,
                    val talk_id: Int,
                    val msg_id: Int,
                    val count: Int)
