package com.bratatia.beautyshop.im.page.session

/**
 * The last message of a session as member_talk/talks returns it; add_time in seconds.
 */
data class LastMessage(val msg_id: Int,
                       val add_time: Long,
                       val content: String?,
                       val type: String,
                       val member_id: Int)
