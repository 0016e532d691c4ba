package com.bratatia.beautyshop.im

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.app.NotificationCompat
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.AppState
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.db.IMDbHelper
import com.bratatia.beautyshop.im.event.OnMessageEvent
import com.bratatia.beautyshop.im.event.OnNetChange
import com.bratatia.beautyshop.im.other.OnUploadListener
import com.bratatia.beautyshop.im.page.chat.ChatActivity
import com.bratatia.beautyshop.page.article.upload.oss.OssUploader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Entry point of the IM: binds the websocket after login (member_talk/authon gives address and
 * token), sends messages (uploading their image or voice file first), and hands incoming messages
 * to the session list, the open chat and the system notifications.
 */
object IMManager {
    private lateinit var context: Context
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The chat screen on display, which gets the messages of its talk.
     */
    var onMessageCallBack: OnMessageCallBack? = null

    /**
     * Told about the file uploads of outgoing image and voice messages.
     */
    var uploadListener: OnUploadListener? = null

    val currentUserId: Int
        get() = FunctorHelper.getMemberId().toInt()

    val currentUserAvAvatar: String?
        get() = FunctorHelper.getAvatar()

    val currentUserNickName: String?
        get() = FunctorHelper.getNickName()

    fun init(context: Context) {
        this.context = context.applicationContext
        IMConnector.setOnMessageListener(InitMessageHandler)
        IMConnector.setOnLoginListener(InitLoginHandler)
        IMDbHelper.resetAllMessage()
        EventBusUtil.register(this)
        if (AppState.Account.hasLogined()) {
            onLogin()
        }
    }

    fun onLogin() {
        Requestor.im.author(IMAuthorCallback())
    }

    fun onLogout() {
        IMConnector.unbind()
    }

    /**
     * A network that comes back asks for the address again, which binds the socket anew if it was
     * closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChange(event: OnNetChange) {
        if (event.connected && AppState.Account.hasLogined()) {
            onLogin()
        }
    }

    /**
     * Saves the message as sending and sends it. An image or voice message without a remote url
     * gets its local file uploaded first.
     */
    fun sendMessage(msg: Message) {
        msg.sendStatus = 0
        SaveSendingMessageTask(msg).run()
        if ((msg.type == "image" || msg.type == "audio") && msg.remoteUrl == null) {
            upload(msg)
        } else {
            send(msg)
        }
    }

    private fun upload(msg: Message) {
        val seq = msg.seq!!
        val path = msg.localFile!!
        OssUploader().upload(path, object : OssUploader.OssUploadCallBack {
            override fun onStart() {
                mainHandler.post(UploadStartTask(seq))
            }

            override fun onComplete() {
                val remotePath = Macro.OSS_URL(File(path).name)
                msg.remoteUrl = remotePath
                msg.progress = 100
                mainHandler.post(UploadSuccessTask(msg, remotePath))
                send(msg)
            }

            override fun onError() {
                msg.sendStatus = -1
                msg.progress = 0
                IMDbHelper.updateSendStatus(seq, 0, -1, true)
                mainHandler.post(UploadErrorTask(seq))
            }
        })
    }

    private fun send(msg: Message) {
        IMConnector.sendMessage(msg, object : OnSendMessageListener {
            override fun onSuccess(replayMessage: Message) {
                msg.sendStatus = 1
                notifyChat(msg)
            }

            override fun onFail(replayMessage: Message) {
                msg.sendStatus = -1
                notifyChat(msg)
            }
        })
    }

    /**
     * Gives an own message whose send status changed to the chat screen, if it shows its talk.
     */
    private fun notifyChat(msg: Message) {
        onMessageCallBack?.let {
            if (it.talkType == msg.talkType && it.id == msg.sessionId) it.onMessage(msg)
        }
    }

    /**
     * Runs on the socket thread: the session list gets the message through the event bus, the
     * open chat and the notification on the main thread.
     */
    fun handleOnMessage(msg: Message) {
        EventBusUtil.post(OnMessageEvent(msg))
        mainHandler.post(HandleOnMessageTask(msg))
    }

    /**
     * A system notification for a chat message; a tap opens its chat.
     */
    fun showNotification(msg: Message) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("xmm-push", "熊猫美妆推送", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(context, channel.id)
        } else {
            @Suppress("DEPRECATION")
            builder = NotificationCompat.Builder(context)
        }
        val title = (if (msg.sessionType == "room") msg.roomName else msg.fromUserNickname) ?: ""
        val text = when (msg.type) {
            "image" -> "[图片]"
            "audio" -> "[语音]"
            "bonus" -> "[红包]"
            else -> msg.content
        }
        val intent = ChatActivity.intent(context, msg.talkType, msg.sessionId, title)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val pendingIntent = PendingIntent.getActivity(context, msg.talkType.hashCode() * 31 + msg.sessionId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentTitle(title)
                .setContentText(if (msg.sessionType == "room") "${msg.fromUserNickname ?: ""}: $text" else text)
                .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
        manager.notify(msg.talkType.hashCode() * 31 + msg.sessionId, builder.build())
    }

    /**
     * Implemented by the open chat screen: its talk and what to do with one of its messages.
     */
    interface OnMessageCallBack {
        val id: Int
        val talkType: String
        fun onMessage(msg: Message)
    }
}
