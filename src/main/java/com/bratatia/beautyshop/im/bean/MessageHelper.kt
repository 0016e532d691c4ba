/*
 * Converts between chat Message objects and the JSON text sent over the WebSocket. Incoming
 * SocketMessage values go through parseSocketMessage, which picks the session type and message
 * type from act, op and push, then hands the nested content string to parseContent to fill
 * type-specific fields. Outgoing messages go the other way: createSocketMessageText builds a
 * shared envelope, adds sender and target keys by session type, and embeds the body that
 * createSocketContent encodes as a JSON string. The create*Message builders make pending local
 * messages with a random UUID seq, sendStatus 0 and the current user's identity from IMManager,
 * while needShowNotify, needShowChat and isNowChat decide how a received message is shown.
 */
package com.bratatia.beautyshop.im.bean

import android.app.Activity
import com.google.gson.Gson
import com.bratatia.base.exts.getDoubleOrZero
import com.bratatia.base.exts.getIntOrZero
import com.bratatia.base.exts.getStringOrNull
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.widget.chatinput.ChatInput
import com.bratatia.beautyshop.retype.RetTypes
import org.json.JSONObject
import java.util.UUID

/**
 * Only seq is read from a reply; every other field keeps the Message defaults.
 */
fun parseSocketReplyMessage(jsonObject: JSONObject): Message {
    return Message(seq = jsonObject.getStringOrNull("seq"))
}

fun parseSocketMessage(smsg: SocketMessage): Message {
    val message = Message()
    message.sessionType = smsg.act
    // Under act "room", op picks an event type; ops other than the three listed leave type unset
    // at this point.
    when (message.sessionType) {
        "room" -> {
            message.roomId = smsg.room
            when (smsg.op) {
                "create" -> message.type = "session_create"
                "invited" -> message.type = "invited"
                "changed" -> message.type = "session_update"
            }
            // When room_info is present, its roomId overrides the one taken from smsg.room.
            smsg.room_info?.let { room_info ->
                message.roomId = room_info.roomId
                message.roomName = room_info.name
                message.roomAvatar = room_info.avatar
                message.users = room_info.users
            }
        }
        "push" -> {
            // Push codes 1, 2 and 3 map to command, system and new_friend; any other code leaves
            // type unset.
            when (smsg.push) {
                1 -> message.type = "command"
                2 -> message.type = "system"
                3 -> message.type = "new_friend"
            }
        }
    }
    // Push content is not unpacked but serialized whole by Gson. For other sessions, content.type
    // overwrites any type chosen from op above, so a room op "create" whose content type is "text"
    // ends up as "text".
    smsg.content?.let { content ->
        if (message.sessionType == "push") {
            // push content is kept whole as JSON
            message.content = Gson().toJson(smsg.content)
        } else {
            message.type = content.type
            content.content?.let {
                // Type-specific fields are filled only when the inner content string is non-null.
                parseContent(message, content.type, it)
            }
            content.from?.let { from ->
                message.fromUserId = from.userid
                message.fromUserAvatar = from.avatar
                message.fromUserNickname = from.nickname
            }
            message.msgId = content.msgid
            message.sendTime = content.send_time
            message.seq = content.seq
        }
    }
    // Non-push messages count as already delivered: sendStatus 1, progress 100, and the receiver
    // is the current user.
    if (message.sessionType != "push") {
        message.sendStatus = 1
        message.progress = 100
        message.toUserId = IMManager.currentUserId
    }
    return message
}

private fun parseContent(msg: Message, type: String, contentStr: String) {
    // Text-like types store the raw string. Media types parse it as a JSON object, and a malformed
    // string makes the JSONObject constructor throw JSONException, which is not caught here.
    when (type) {
        "plain",
        "system",
        "spend_bonus",
        "command",
        "new_friend",
        "donate_steps",
        "text" -> {
            msg.content = contentStr
        }
        "image" -> {
            val obj = JSONObject(contentStr)
            msg.remoteUrl = obj.getStringOrNull("url")
            msg.width = obj.getIntOrZero("width")
            msg.height = obj.getIntOrZero("height")
        }
        "audio" -> {
            val obj = JSONObject(contentStr)
            msg.remoteUrl = obj.getStringOrNull("url")
            msg.duration = obj.getIntOrZero("duration")
        }
        "bonus" -> {
            val obj = JSONObject(contentStr)
            msg.remoteUrl = obj.getStringOrNull("url")
            msg.title = obj.getStringOrNull("title")
        }
        "goods" -> {
            val obj = JSONObject(contentStr)
            // Goods put the product image in remoteUrl, the same field image, audio and bonus use
            // for their url key.
            msg.remoteUrl = obj.getStringOrNull("image")
            msg.title = obj.getStringOrNull("title")
            msg.goodsId = obj.getIntOrZero("goods_id")
            msg.price = obj.getDoubleOrZero("price")
        }
        else -> {
            // Unknown types keep the raw string, just like the text-like types above.
            msg.content = contentStr
        }
    }
}

fun createSocketMessageText(msg: Message): String {
    val obj = createNormalSocketMessageText(msg)
    // "chatwo" adds from/to, "room" adds user/room, and any other session type gets neither key,
    // although the envelope still says act "chatwo".
    if (msg.sessionType == "chatwo") {
        obj.put("from", msg.fromUserId)
        obj.put("to", msg.toUserId)
    } else if (msg.sessionType == "room") {
        obj.put("user", msg.fromUserId)
        obj.put("room", msg.roomId)
    }
    return obj.toString()
}

private fun createNormalSocketMessageText(msg: Message): JSONObject {
    val obj = JSONObject()
    // Every session type other than "room" is sent as "chatwo".
    obj.put("act", if (msg.sessionType == "room") "room" else "chatwo")
    obj.put("op", "message")
    obj.put("msgtype", "message")
    obj.put("seq", msg.seq)
    obj.put("type", msg.type)
    // content is a string, so media bodies travel as JSON text nested inside the envelope, which
    // parseContent decodes on the receiving side.
    obj.put("content", createSocketContent(msg))
    return obj
}

private fun createSocketContent(msg: Message): String {
    // obj is used only by the media branches; text and unlisted types return msg.content
    // unchanged.
    val obj = JSONObject()
    return when (msg.type) {
        "text" -> {
            msg.content
        }
        "image" -> {
            obj.put("url", msg.remoteUrl)
            obj.put("width", msg.width)
            obj.put("height", msg.height)
            obj.toString()
        }
        "audio" -> {
            obj.put("url", msg.remoteUrl)
            obj.put("duration", msg.duration)
            obj.toString()
        }
        "goods" -> {
            // Key names match what parseContent reads, so goods use "image" and "goods_id" rather
            // than "url" and "id".
            obj.put("image", msg.remoteUrl)
            obj.put("title", msg.title)
            obj.put("goods_id", msg.goodsId)
            obj.put("price", msg.price)
            obj.toString()
        }
        "bonus" -> {
            obj.put("url", msg.remoteUrl)
            obj.put("title", msg.title)
            obj.toString()
        }
        else -> {
            msg.content
        }
    }
}

/**
 * Builds the login frame that carries the access token.
 */
fun createSocketAuthorText(token: String): String {
    val obj = JSONObject()
    obj.put("act", "access")
    obj.put("op", "login")
    obj.put("token", token)
    obj.put("msgtype", "message")
    return obj.toString()
}

/**
 * id is the target user for "chatwo" and the room id for any other session type; sendStatus 0
 * marks the message as not yet sent.
 */
fun createTextMessage(text: String, sessionType: String, id: Int): Message {
    val message = Message()
    message.seq = UUID.randomUUID().toString()
    message.content = text
    message.sendStatus = 0
    message.sessionType = sessionType
    message.type = "text"
    if (sessionType == "chatwo") {
        message.toUserId = id
    } else {
        message.roomId = id
    }
    // sendTime is kept in whole seconds: for example, 5999 ms becomes 5.
    message.sendTime = (System.currentTimeMillis() / 1000).toInt()
    message.fromUserId = IMManager.currentUserId
    message.fromUserAvatar = IMManager.currentUserAvAvatar
    message.fromUserNickname = IMManager.currentUserNickName
    return message
}

/**
 * Only the local file path is set here, while createSocketContent reads remoteUrl for the url key,
 * so remoteUrl has to be filled before the outgoing text is built.
 */
fun createAudioMessage(path: String, duration: Int, sessionType: String, id: Int): Message {
    val message = Message()
    message.seq = UUID.randomUUID().toString()
    message.sendStatus = 0
    message.sessionType = sessionType
    message.type = "audio"
    if (sessionType == "chatwo") {
        message.toUserId = id
    } else {
        message.roomId = id
    }
    message.localFile = path
    message.duration = duration
    message.sendTime = (System.currentTimeMillis() / 1000).toInt()
    message.fromUserId = IMManager.currentUserId
    message.fromUserAvatar = IMManager.currentUserAvAvatar
    message.fromUserNickname = IMManager.currentUserNickName
    return message
}

fun createPicMessage(it: ChatInput.PicInfo, sessionType: String, id: Int): Message {
    val message = Message()
    message.seq = UUID.randomUUID().toString()
    message.sendStatus = 0
    message.type = "image"
    message.sessionType = sessionType
    // As with audio, the image is held as a local path until a remoteUrl is set.
    message.localFile = it.path
    message.width = it.width
    message.height = it.height
    if (sessionType == "chatwo") {
        message.toUserId = id
    } else {
        message.roomId = id
    }
    message.sendTime = (System.currentTimeMillis() / 1000).toInt()
    message.fromUserId = IMManager.currentUserId
    message.fromUserAvatar = IMManager.currentUserAvAvatar
    message.fromUserNickname = IMManager.currentUserNickName
    return message
}

fun createGoodsMessage(it: ChatInput.GoodsInfo, sessionType: String, id: Int): Message {
    val message = Message()
    message.seq = UUID.randomUUID().toString()
    message.sendStatus = 0
    message.type = "goods"
    message.sessionType = sessionType
    // Goods carry the product image in remoteUrl from the start, so every field
    // createSocketContent needs is set when the message is created.
    message.remoteUrl = it.image
    message.goodsId = it.id
    message.title = it.name
    message.price = it.price
    if (sessionType == "chatwo") {
        message.toUserId = id
    } else {
        message.roomId = id
    }
    message.sendTime = (System.currentTimeMillis() / 1000).toInt()
    message.fromUserId = IMManager.currentUserId
    message.fromUserAvatar = IMManager.currentUserAvAvatar
    message.fromUserNickname = IMManager.currentUserNickName
    return message
}

fun createBonusMessage(bonus: RetTypes.RBonus.Make, sessionType: String, id: Int): Message {
    val message = Message()
    message.seq = UUID.randomUUID().toString()
    message.sendStatus = 0
    message.type = "bonus"
    message.sessionType = sessionType
    // The bonus url and sub_title map onto remoteUrl and title, the two keys createSocketContent
    // sends for "bonus".
    message.remoteUrl = bonus.url()
    message.title = bonus.sub_title()

    if (sessionType == "chatwo") {
        message.toUserId = id
    } else {
        message.roomId = id
    }
    message.sendTime = (System.currentTimeMillis() / 1000).toInt()
    message.fromUserId = IMManager.currentUserId
    message.fromUserAvatar = IMManager.currentUserAvAvatar
    message.fromUserNickname = IMManager.currentUserNickName
    return message
}

fun needShowNotify(msg: Message): Boolean {
    // Notification types are a subset of needShowChat: goods, donate_steps, plain and spend_bonus
    // show in the chat but raise no notification.
    return msg.type == "text"
            || msg.type == "image"
            || msg.type == "audio"
            || msg.type == "bonus"
}

fun needShowChat(msg: Message): Boolean {
    return msg.type == "text"
            || msg.type == "image"
            || msg.type == "audio"
            || msg.type == "goods"
            || msg.type == "bonus"
            || msg.type == "donate_steps"
            || msg.type == "plain"
            || msg.type == "spend_bonus"
}

/**
 * A room message matches when its roomId equals callBack.id. A "chatwo" message matches when its
 * sender is that id, meaning it came from the peer being viewed. A null callback or any other
 * session type gives false.
 */
fun isNowChat(callBack: IMManager.OnMessageCallBack?, msg: Message): Boolean {
    return if (callBack == null) {
        false
    } else {
        if (msg.sessionType == "room") {
            msg.roomId == callBack.id
        } else if (msg.sessionType == "chatwo") {
            msg.fromUserId == callBack.id
        } else {
            false
        }
    }
}

/**
 * True only when the activity implements OnMessageCallBack and the callback check above matches.
 */
fun isNowChat(act: Activity?, msg: Message): Boolean {
    return if (act == null) {
        false
    } else {
        if (act !is IMManager.OnMessageCallBack) {
            return false
        }
        isNowChat(act as IMManager.OnMessageCallBack, msg)
    }
}
