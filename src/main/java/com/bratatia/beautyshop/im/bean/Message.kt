package com.bratatia.beautyshop.im.bean

import com.bratatia.beautyshop.im.IMManager

/**
 * One chat message. It is the greenDAO entity of table "message" (see MessageDao, which reads and
 * writes every constructor property in this order), and the in-memory model of a row in the chat.
 * Every parameter has a default, so `Message()` (MessageDao.readEntity) and named arguments work.
 */
data class Message(
        var id: Long? = null,
        var content: String = "",
        var title: String? = null,
        var type: String = "",
        var seq: String? = null,
        // 0 sending, 1 sent, -1 failed
        var sendStatus: Int = 0,
        var receiveStatus: Int = 0,
        var msgId: Int = 0,
        var fromUserAvatar: String? = null,
        var fromUserNickname: String? = null,
        var fromUserId: Int = 0,
        // unix seconds
        var addTime: Int = 0,
        var roomId: Int = 0,
        var toUserId: Int = 0,
        var localFile: String? = null,
        var remoteUrl: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var duration: Int = 0,
        var progress: Int = 0,
        var preMsgId: Int = 0,
        var preMsgSeq: String? = null,
        // "chatwo", "room" or "push"
        var sessionType: String = "",
        var roomName: String = "",
        var roomAvatar: String = "",
        var goodsId: Int = 0,
        var price: Double = 0.0,
        var users: Int = 0
) {
    /**
     * The send time in seconds. It is stored in the ADD_TIME column, which the 3-day purge of
     * IMDbHelper.resetAllMessage compares with the current time in seconds.
     */
    var sendTime: Int
        get() = addTime
        set(value) {
            addTime = value
        }

    /**
     * The talk type of the session the message belongs to, the same as sessionType.
     */
    val talkType: String
        get() = sessionType

    /**
     * The talk id of the session: the room for "room", otherwise the peer, which is the receiver
     * for the current user's own messages and the sender for the others.
     */
    val sessionId: Int
        get() = when {
            sessionType == "room" -> roomId
            fromUserId == IMManager.currentUserId -> toUserId
            else -> fromUserId
        }
}
