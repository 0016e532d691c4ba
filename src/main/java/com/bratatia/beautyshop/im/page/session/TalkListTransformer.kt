/*
 * Turns server session lists, stored session rows and live socket messages into SessionModel
 * entries for the conversation list, keyed everywhere by the string "talkType|talkId". The list
 * transform indexes last messages and room, push and member descriptions into SparseArrays by id,
 * then builds a new SessionModel for each talk or updates the matching in-memory one in place. The
 * OnMessageEvent transform turns one incoming message into a session snapshot: it finds the
 * existing session in memory or the database, and it checks whether the top activity is showing
 * that same session so the unread dot can be suppressed. The messageFix helpers reduce raw content
 * and message types to preview text.
 */
package com.bratatia.beautyshop.im.page.session

import android.text.TextUtils
import android.util.SparseArray
import com.google.gson.Gson
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.DateUtil
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.LogUtil
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.bean.SocketMessage
import com.bratatia.beautyshop.im.event.OnKickedEvent
import com.bratatia.beautyshop.im.event.OnMessageEvent
import com.bratatia.beautyshop.im.event.OnSessionChange
import com.bratatia.beautyshop.model.FriendModel
import com.bratatia.beautyshop.retype.RetTypes

/**
 * Used only as the log tag when an incoming OnMessageEvent is printed.
 */
const val TAG = "SocketMessageTransformer"

/**
 * Returns only sessions that were not already in the app's in-memory list; existing sessions are
 * changed in place by refreshOldData and are left out of the result. Any exception stops the loop,
 * and the sessions built so far are returned, with a toast shown only in debug mode.
 */
fun transform(talksList: RetTypes.TalksList): ArrayList<SessionModel> {
    val sessions = ArrayList<SessionModel>()
    // Keyed by msg_id so that each talk's msg_id finds its last message; with duplicate ids the
    // later put replaces the earlier one.
    val messages = SparseArray<LastMessage>()
    // 群组为key, 群描述为value
    val roomDesc = SparseArray<RoomDesc>()
    // 通知为key, 通知描述为value
    val pushDesc = SparseArray<PushDesc>()
    // userId 为key, members 描述为value
    val memberDesc = SparseArray<FriendModel.MemberDescription>()

    val talkL = talksList.talk_list() // 所有session
    val lsl = talksList.last_msgs() // 所有session最后的消息
    val room = talksList.room_descs() // 群描述
    val push = talksList.push_descs() // 通知描述
    val member = talksList.members() // users

    try {
        if (lsl != null) {
            for (msg in lsl) {
                messages.put(msg.msg_id, msg)
            }
        }
        if (room != null) {
            for (rd in room) {
                roomDesc.put(rd.room_id, rd)
            }
        }
        if (push != null) {
            for (pd in push) {
                pushDesc.put(pd.pushid, pd)
            }
        }
        if (member != null) {
            for (md in member) {
                memberDesc.put(md.member_id(), md)
            }
        }
        if (talkL != null) {
            for (talk in talkL) {
                var talkType: String
                val msgId: Int = talk.msg_id
                talkType =  talk.talk_type
                // Null when no last message carries this id; time is then null, which becomes 0
                // for a new session or keeps the old time in refreshOldData.
                val last: LastMessage? = messages.get(msgId)
                var last_message: String? = null
                val time = last?.add_time
                val count = talk.count
                val talkId = talk.talk_id

                // Any nonzero count, negative included, turns the dot on.
                val hasNewMsg = talk.count != 0
                last_message = last?.content

                // Guarantees a non-null string for messageFix and the SessionModel constructor.
                if (last_message == null) {
                    last_message = "";
                }
                var avatar: String?
                var name: String?
                var model = getNoDB(talkType, talkId);
                when (talkType) {
                    "chatwo" -> {
                        // For "chatwo" the talkId is the other member's id; a missing member gives
                        // an empty avatar and name for a new session, or keeps the old values on
                        // refresh.
                        avatar = memberDesc.get(talkId)?.avatar()
                        name = memberDesc.get(talkId)?.nickname()
                        if (last != null) {
                            // Maps the type to preview text, e.g. "image" becomes a bracketed
                            // placeholder, and unknown types become "".
                            last_message = messageFix(last.type, last_message)
                        }
                        if (model == null) {
                            var session = SessionModel(talkType, talkId, msgId, count, avatar ?: "", hasNewMsg, name ?: "", last_message, time ?: 0, false, false)
                            sessions.add(session)
                        } else {
                            //老数据老属性
                            refreshOldData(model!!, msgId, count, avatar, name, last_message, time)
                        }
                    }

                    "room" -> {
                        avatar = roomDesc.get(talkId)?.avatar
                        name = roomDesc.get(talkId)?.name
                        var fromId: Int
                        if (last != null) {
                            fromId = last.member_id
                            // A room message sent by the current member gets no nickname prefix;
                            // others are prefixed with the sender's nickname when it is known.
                            if (fromId == FunctorHelper.getMemberId().toInt()) {
                                last_message = messageFix(last.type, last_message)
                            } else {
                                val description = memberDesc.get(last.member_id)
                                if (description != null) {
                                    // Example: a "text" message "hi" from nickname "Ann" goes
                                    // through messagePreFix ("Ann:") plus a space plus
                                    // messageFix("text", "hi"), giving "Ann: hi".
                                    last_message = messageFix(last.type, description.nickname(), last_message)
                                } else {
                                    last_message = messageFix(last.type, last_message)
                                }
                            }
                        }
                        if (model == null) {
                            var session = SessionModel(talkType, talkId, msgId, count, avatar ?: "", hasNewMsg, name
                                    ?: "", last_message, time ?: 0, false, false)
                            sessions.add(session)
                        } else {
                            //老数据老属性
                            refreshOldData(model!!, msgId, count, avatar, name, last_message, time)
                        }
                    }

                    "push" -> {
                        // True only when a push description exists for this talkId; the size check
                        // just skips the lookup when nothing was sent.
                        val announcement = if (pushDesc.size() > 0) pushDesc.get(talkId) != null else false
                        avatar = if (announcement) pushDesc.get(talkId).avatar else ""
                        name = if (announcement) pushDesc.get(talkId).name else ""
                        if (announcement) {
                            // Records this push's schema in PushSchema under talkId.
                            PushSchema.put(talkId, pushDesc.get(talkId).schema);
                        }
                        // An empty preview is replaced by fixed placeholder text.
                        if (TextUtils.isEmpty(last_message)) {
                            last_message = "暂无新消息";
                        }

                        if (model == null) {
                            var session = SessionModel(talkType, talkId, msgId, count, avatar, hasNewMsg, name, last_message, time ?: 0, false, false)
                            sessions.add(session)
                        } else {
                            //老数据老属性
                            refreshOldData(model!!, msgId, count, avatar, name, last_message, time)
                        }
                    }

                    else -> {
                        // Talks of any other type produce no session; only a debug-mode toast
                        // reports them.
                        Macro.debugMode(object : Macro.OnDebugListener {
                            override fun debug() {
                                ToastEx.show("还有其他Session类型:" + talkType)
                            }
                        })
                    }
                }
            }
        }
    } catch (ex: Exception) {
        Macro.debugMode(object : Macro.OnDebugListener {
            override fun debug() {
                ToastEx.show(ex.message)
            }
        })
    }
    return sessions
}

fun transform(it: SessionModel): SessionModelDB {
    // The last argument is always false, and the unread count is not stored.
    return SessionModelDB(it.talk_type, it.talk_id, it.time, it.message_id, it.avatar, it.name, it.message, it.show_dot, it.forbid, it.stick, false)
}

fun transform(it: SessionModelDB): SessionModel {
    // The count is reset to 0 because the database row carries none.
    return SessionModel(it.talkType, it.talkId, it.messageId, 0, it.avatar, it.showDot, it.name, it.message, it.time, it.forbid, it.stick)
}

fun transform(talkType: String, talkId: Int): String {
    // Builds the session key, e.g. ("room", 12) gives "room|12"; get, getNoDB and the on-screen
    // check compare against this same format.
    return talkType + "|" + talkId
}

fun transformId(dbSessions: List<SessionModelDB>): List<LastId> {
    // Maps each database row to a LastId, keeping the input order.
    var allId = ArrayList<LastId>()
    for (dbSession in dbSessions) {
        allId.add(transformLastId(dbSession))
    }
    return allId
}

fun transformLastId(it: SessionModelDB): LastId {
    return LastId(it.talkType, it.talkId, it.messageId, it.deleted)
}

fun transformDeletedId(lastIds: List<LastId>): List<LastId> {
    // Keeps only the entries flagged as deleted, in input order.
    var deletedId = ArrayList<LastId>()
    for (lastId in lastIds) {
        if (lastId.deleted) {
            deletedId.add(lastId)
        }
    }
    return deletedId
}

/**
 * 提供给推送使用
 */
fun transform(socketMsg: Message): PushContentWrapper {
    // The message content must be JSON of SocketMessage.Content. The wrapper starts with an empty
    // talk type and an id of -1, and those values stay for any type not handled below.
    val content = socketMsg.content
    val type = socketMsg.type
    val gson = Gson()
    val contentObject = gson.fromJson(content, SocketMessage.Content::class.java)
    var msgContent: String = contentObject.content ?: ""
    var pushContentWrapper: PushContentWrapper = PushContentWrapper("", -1, "", "", msgContent, contentObject.msgid, contentObject.send_time, false)
    when (type) {
        "system", "new_friend" -> {
            pushContentWrapper.talk_type = "push"
            // System and friend notices go to a push session whose id comes from pushId.
            pushContentWrapper.talk_id = pushId(type)
            pushContentWrapper.avatar = ""
            pushContentWrapper.name = ""
        }

        "command" -> {
            when (contentObject.type) {
                "new_friend" -> {
                    var from = contentObject.from
                    pushContentWrapper.talk_type = "chatwo"
                    pushContentWrapper.talk_id = from.userid
                    // Writes the sender's id, avatar and nickname back into socketMsg. The
                    // OnMessageEvent transform calls this before it reads msg.fromUserAvatar and
                    // msg.fromUserNickname for "chatwo", so those values come from here.
                    socketMsg.fromUserId = from.userid
                    socketMsg.fromUserAvatar = from.avatar
                    socketMsg.fromUserNickname = from.nickname
                }
                "kick_room" -> {
                    pushContentWrapper.talk_type = "room"
                    pushContentWrapper.talk_id = contentObject.room
                    // The kick flag makes the OnMessageEvent transform post OnKickedEvent and
                    // return null.
                    pushContentWrapper.kick_room = true
                }
                else -> {
                    Macro.debugMode(object : Macro.OnDebugListener {
                        override fun debug() {
                            ToastEx.show("有新的Command类型:" + contentObject.type)
                        }
                    })
                }
            }
        }
        else -> {
            Macro.debugMode(object : Macro.OnDebugListener {
                override fun debug() {
                    ToastEx.show("有新的Push类型:" + type)
                }
            })
        }
    }
    return pushContentWrapper
}

/**
 * For command, system and new_friend types the content is parsed as JSON: a new_friend command
 * gives fixed friend text, and other commands give the inner content or "".
 */
private fun messageFix(msgType: String, nickName: String, content: String?): String {
    var content = content
    when (msgType) {
        "command", "system", "new_friend" -> {
            if (TextUtils.isEmpty(content)) {
                content = ""
            } else {
                val gson = Gson()
                val contentObject = gson.fromJson(content, SocketMessage.Content::class.java)
                when (contentObject.type) {
                    "new_friend" -> {
                        content = "你们已成为好友,可以聊天啦!"
                    }
                    else -> {
                        content = contentObject.content ?: ""
                    }
                }
            }
        }

        else -> {
            if (TextUtils.isEmpty(nickName)) {
                content = if (content == null) "" else content;
            } else {
                // Example: an "image" from "Ann" gives "Ann: " plus the image placeholder.
                content = messagePreFix(msgType, nickName) + " " + messageFix(msgType, content);
            }
        }
    }
    // Every branch above leaves content non-null.
    return content!!
}

private fun messagePreFix(msgType: String, nickName: String): String {
    // Only these six types get a "nickname:" prefix; all others get "".
    return when (msgType) {
        "image", "goods", "bonus", "audio", "text", "web" -> {
            nickName + ":"
        }
        else -> {
            ""
        }
    }
}

/**
 * 有新的消息类型需要在这里修复
 */
private fun messageFix(msgType: String, content: String?): String {
    // Media types are replaced by bracketed placeholders, text-like types keep their content (null
    // becomes ""), and any unlisted type becomes "".
    var content = content
    when (msgType) {
        "image" -> {
            content = "[图片]"
        }
        "text", "invited", "plain", "donate_steps" -> {
            content = content ?: ""
        }
        "goods" -> {
            content = "[商品]"
        }
        "bonus" -> {
            content = "[红包]"
        }
        "audio" -> {
            content =  "[语音]"
        }
        "session_create" -> {
            content =  "[群创建成功]"
        }
        "session_update" -> {
            content =  "[群信息更新]"
        }
        "web" -> {
            content =  "[链接]"
        }

        else -> {
            content =  ""
        }
    }
    return content
}

/**
 * 提供给消息Id使用
 */
private fun pushId(pushType: String): Int {
    // Gives each push type a fixed talk id; unknown types share the id used for "system".
    return when (pushType) {
        "system" -> 2
        "command" -> 1
        "new_friend" -> 3
        else -> 2
    }
}

/**
 * Returns null when a kick notice arrives, or when a message to oneself arrives while no chat
 * screen is active. Otherwise it returns a session snapshot that the caller applies.
 */
fun transform(socketMessage: OnMessageEvent): SessionModel? {
    val msg = socketMessage.msg
    LogUtil.printLog(TAG, Gson().toJson(msg))
    var message_id: Int = msg.msgId
    var talk_id: Int = 0
    var fromUserId: Int = msg.fromUserId
    // 自己发给自己的消息
    var isFromMe = fromUserId == msg.toUserId
    var isUpdate = msg.sessionType == "room" && msg.type == "session_update"
    var talk_type = msg.sessionType
    var pushContentWrapper: PushContentWrapper? = null
    var avatar: String? = ""
    var name: String? = ""
    var forbid = false
    var stick = false
    var kicked = false
    var time: Long = msg.addTime.toLong()
    // For "chatwo" the talk id is the sender, and for "room" it is the room. Push messages take
    // their talk type, id, message id and time from the parsed wrapper. Other session types keep
    // talk_id 0.
    when (msg.sessionType) {
        "chatwo" -> {
            talk_type = "chatwo"
            talk_id = fromUserId
        }
        "room" -> {
            talk_type = "room"
            talk_id = msg.roomId
        }
        "push" -> {
            pushContentWrapper = transform(msg)
            kicked = pushContentWrapper.kick_room
            talk_type = pushContentWrapper.talk_type
            message_id = pushContentWrapper.msgid
            time = pushContentWrapper.send_time
            talk_id = pushContentWrapper.talk_id
            isUpdate = false
            isFromMe = false
        }
    }
    var message: String? = null
    // Looks in memory first, then in the database.
    var oldSession = get(talk_type, talk_id)
    var activeId = -1;
    var activeTalkType = "";
    var isInScreen = false;
    //一个群组
    //一个聊天
    //也有可能是其他界面
    val top = AppApplication.getCurrentActity()?.get()
    // Only an activity that implements OnMessageCallBack reports the session it shows; otherwise
    // activeId stays -1 and activeTalkType stays "".
    if (top != null && top is IMManager.OnMessageCallBack) {
        var activeInfo = top as IMManager.OnMessageCallBack
        activeId = activeInfo.id
        activeTalkType = activeInfo.talkType
    }
    // Example: a chat screen open on room 12 and a message for room 12 both give "room|12", so
    // isInScreen is true.
    isInScreen = activeTalkType + "|" + activeId == talk_type + "|" + talk_id
    if (kicked) {
        pushContentWrapper?.apply {
            EventBusUtil.post(OnKickedEvent(talk_type, talk_id))
        }
        return null
    } else if (isUpdate) {
        var roomName = msg.roomName
        var tempAvatar = msg.roomAvatar
        var users = msg.users
        EventBusUtil.post(OnSessionChange(talk_type, talk_id, roomName, users))
        if (oldSession == null) {
            var local = SessionDBHelper.get(transform(talk_type, talk_id))
            if (local == null) {
                var session = SessionModel(talk_type, talk_id, 0, 0, tempAvatar, false, roomName, "", DateUtil.curTime(), false, false)
                return session
            } else {
                //除非明确指示不显示DOT,否则都需要继承属性
                var session = SessionModel(talk_type, talk_id, local.messageId, 0, tempAvatar, if (isInScreen) false else local.showDot, roomName, local.message, local.time, local.forbid, local.stick)
                return session
            }
        } else {
            // The returned value is built from oldSession.clone(), with the room's new avatar and
            // name applied.
            var temp = oldSession.clone()
            temp.avatar = tempAvatar
            temp.name = roomName

            if (isInScreen) {
                //需要覆盖状态
                temp.count = 0
                temp.show_dot = false
            }
            return temp
        }
    } else {
        // Mail to oneself is attached to the session currently on screen (activeId), not to
        // talk_id, with count 0 and the dot off.
        if (isFromMe) {
            if (activeId == -1) {
                return null
            }
            var activeSession = get(activeTalkType, activeId)
            var myAvatar = activeSession?.avatar ?: ""
            var myName = activeSession?.name ?: ""

            forbid = activeSession?.forbid ?: false
            stick = activeSession?.stick ?: false
            message = msg.content
            message = messageFix(msg.type, message)
            var session = SessionModel(talk_type, activeId, message_id, 0, myAvatar, false, myName, message, time, forbid, stick)
            return session
        } else {
            // Avatar and name come from the room, the push wrapper or the sender, depending on the
            // talk type.
            when (talk_type) {
                "room" -> avatar = msg.roomAvatar
                "push" -> avatar = pushContentWrapper?.avatar
                "chatwo" -> avatar = msg.fromUserAvatar
                else -> avatar = ""
            }
            when (talk_type) {
                "room" -> name = msg.roomName
                "push" -> name = pushContentWrapper?.name
                "chatwo" -> name = msg.fromUserNickname
                else -> name = ""
            }
            var nick_name: String? = msg.fromUserNickname
            // Only room previews carry the sender's nickname.
            if (talk_type != "room" || TextUtils.isEmpty(nick_name)) {
                nick_name = ""
            }
            message = msg.content
            message = messageFix(msg.type, nick_name!!, message)
            // The unread count starts at 1 for a new session and otherwise adds 1 to the old
            // count.
            var count = 1
            if (oldSession != null) {
                forbid = oldSession.forbid
                count = oldSession.count + 1
                stick = oldSession.stick
            }
            // This shadows the outer isFromMe: here it means a room message sent by the current
            // member.
            val isFromMe = talk_type == "room" && msg.fromUserId == FunctorHelper.getMemberId().toInt()
            var show_dot = false
            // Messages from oneself or for the session on screen reset the count to 0 and keep the
            // dot off.
            if (!isFromMe && !isInScreen) {
                show_dot = true
            } else {
                count = 0
            }
            // An empty new avatar or name falls back to the old session's value.
            if (TextUtils.isEmpty(avatar)) {
                avatar = oldSession?.avatar
            }
            if (TextUtils.isEmpty(name)) {
                name = oldSession?.name
            }
            var session = SessionModel(talk_type, talk_id, message_id, count, avatar ?: "", show_dot, name
                    ?: "", message, time, forbid, stick)
            return session
        }
    }
}

/**
 * Searches the in-memory list by key, then falls back to the database row converted through
 * transform(SessionModelDB), which carries count 0.
 */
private fun get(talk_type: String, talk_id: Int): SessionModel? {
    var oldSession: SessionModel? = null
    val sessions = AppApplication.getInstance().sessions()
    if (sessions != null) {
        for (session in sessions) {
            if (session.uniqueId() == talk_type + "|" + talk_id) {
                oldSession = session
                break
            }
        }
    }
    if (oldSession == null) {
        SessionDBHelper.get(talk_type + "|" + talk_id)?.apply {
            oldSession = transform(this)
        }
    }
    return oldSession
}

/**
 * Same in-memory search as get, but with no database fallback; returns null when the session is
 * absent.
 */
private fun getNoDB(talk_type: String, talk_id: Int): SessionModel? {
    var oldSession: SessionModel? = null
    val sessions = AppApplication.getInstance().sessions()
    if (sessions != null) {
        for (session in sessions) {
            if (session.uniqueId() == talk_type + "|" + talk_id) {
                oldSession = session
                break
            }
        }
    }
    return oldSession
}

private fun refreshOldData(oldData: SessionModel, msgId: Int, count: Int, avatar: String?, name: String?, msg: String, addTime: Long?) {
    // Mutates the session in place. A null avatar, name or time keeps the old value, the count is
    // always overwritten and the dot follows it, and the message is always replaced.
    oldData.message_id = msgId
    oldData.count = count
    oldData.avatar = avatar ?: oldData.avatar
    oldData.show_dot = oldData.count != 0
    oldData.name = name ?: oldData.name
    oldData.message = msg
    oldData.time = addTime ?: oldData.time
}
