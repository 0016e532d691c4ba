/*
 * Keeps one WebSocket IM session through IMClient and queues outgoing messages until the server
 * confirms them. bind opens the connection; onOpen sends the token, and a login reply with code
 * 200 sets hasLogined and releases loginSignal, which wakes the background send thread.
 * sendMessage registers a request in sendingRequestMap by seq, queues it in requestDeque and
 * starts its timeout. The send thread writes queued requests to the socket. A reply with the same
 * seq then reports success, or the timeout reports failure, whichever takes the map entry first.
 * Each socket close schedules a delayed reconnect, for a bounded number of attempts.
 */
package com.bratatia.beautyshop.im

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.bratatia.base.help.AndroidKit
import com.bratatia.beautyshop.helper.AppState
import com.bratatia.beautyshop.helper.LogUtil
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.bean.SendMessageRequest
import com.bratatia.beautyshop.im.bean.SocketMessage
import com.bratatia.beautyshop.im.bean.createSocketAuthorText
import com.bratatia.beautyshop.im.bean.createSocketMessageText
import com.bratatia.beautyshop.im.bean.parseSocketMessage
import com.bratatia.beautyshop.im.bean.parseSocketReplyMessage
import com.bratatia.beautyshop.im.db.IMDbHelper
import com.bratatia.beautyshop.im.other.TimeoutTask
import com.bratatia.beautyshop.im.other.TimeoutTimer
import java.nio.channels.NotYetConnectedException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.Semaphore
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

const val TAG = "IMConnector"

object IMConnector : OnWebSocketEventListener {
    /**
     * Called with each parsed incoming message; with no listener set, incoming messages are
     * dropped.
     */
    private var onMessageListener: ((Message) -> Unit)? = null
    private var onLoginListener: (() -> Unit)? = null
    /**
     * Counts reconnects since the last open, and onOpen sets it to -1. Traced through retry, a
     * close after an open schedules attempts at 0, 5000, 10000 and 15000 ms. From the initial 0 it
     * schedules them at 5000, 10000 and 15000 ms.
     */
    private var retryCount = 0
    /**
     * When false, listener callbacks run on whichever thread finishes the send or timeout, not on
     * the main thread.
     */
    private var enableMainLooper = true
    @Volatile
    private var hasLogined = false
    private var token = ""
    @Volatile
    private var sendingRequestMap = hashMapOf<String, SendMessageRequest>()
    /**
     * Requests not yet written to the socket; the send thread takes from the front.
     */
    internal val requestDeque = LinkedBlockingDeque<SendMessageRequest>()
    /**
     * The send thread blocks here while logged out. The starting permit lets the first acquire
     * pass at once, after which the loop checks hasLogin again and waits for onAuthor to release.
     */
    internal val loginSignal = Semaphore(1)
    private val mainHandler = Handler(Looper.getMainLooper())
    //创建定时器
    private var timer = TimeoutTimer(30000L)
    private var url = ""

    /**
     * The task is stored on the request so that notifySendSuccess can stop it when the reply
     * arrives.
     */
    private fun startTimerTask(request: SendMessageRequest) {
        val task = TimeoutTask(request)
        request.task = task
        timer.startTimer(task)
    }

    fun setEnableMainLooper(enableMainLooper: Boolean) {
        this.enableMainLooper = enableMainLooper
    }

    fun setOnMessageListener(listener: (Message) -> Unit) {
        this.onMessageListener = listener
    }

    fun setOnLoginListener(listener: () -> Unit) {
        this.onLoginListener = listener
    }

    /**
     * force is true when the address or token differs from the last bind. The fields are updated
     * only after IMClient.bind, so the comparison uses the previous pair; binding the same pair
     * twice passes false the second time.
     */
    fun bind(url: String, token: String) {
        val force = !(this.url == url && this.token == token)
        IMClient.bind(url, this@IMConnector, force)
        this.url = url
        this.token = token
    }

    /**
     * Only the token is cleared, so a later bind with the same address and token counts as changed
     * and passes force = true.
     */
    fun unbind() {
        token = ""
        IMClient.unBind()
    }

    init {
        // Runs for the life of the process. When logged in it blocks on take until a request is
        // queued; otherwise it waits on loginSignal.
        val sendThread = Thread {
            while (true) {
                try {
                    if (hasLogin()) {
                        LogUtil.printLog(TAG, "IM_登录正常")
                        val request = requestDeque.take()
                        try {
                            //过滤掉登录账户前之前的数据
                            if (request.sendMessage.fromUserId != IMManager.currentUserId) {
                                // The dropped request's timer is left running, but its timeout
                                // then finds no map entry and does nothing.
                                val seq = request.sendMessage.seq!!
                                removeSendingRequest(seq)
                                continue
                            }
                            val socketMessage = createSocketMessageText(request.sendMessage)
                            IMClient.sendMessage(socketMessage)
                            LogUtil.printLog(TAG, "发出的消息:$socketMessage")
                        } catch (e: NotYetConnectedException) {//连接已断开
                            requestDeque.addFirst(request)
                            Thread.sleep(100)
                        }
                    } else {
                        loginSignal.acquire()
                        LogUtil.printLog(TAG, "IM_登录异常")
                    }
                } catch (e: Exception) {
                    LogUtil.printLog(TAG, e.message)
                }
            }
        }
        sendThread.start()
    }

    @Synchronized
    private fun addSendingRequest(request: SendMessageRequest) {
        val seq = request.sendMessage.seq!!
        sendingRequestMap[seq] = request
    }

    @Synchronized
    internal fun removeSendingRequest(sequences: String) {
        sendingRequestMap.remove(sequences)
    }

    @Synchronized
    private fun takeSendingRequest(sequences: String): SendMessageRequest? {
        return sendingRequestMap.remove(sequences)
    }


    private fun notifyLoginSuccess() {
        loginSignal.release()
    }

    /**
     * Taking the entry means a later timeout for this seq does nothing. The stored message row is
     * removed, and the listener is told on the UI thread.
     */
    private fun notifySendSuccess(replayMessage: Message) {
        val seq = replayMessage.seq!!
        val request = takeSendingRequest(seq)
        if (request != null) {
            if (replayMessage.seq == request.sendMessage.seq) {
                IMDbHelper.removeMessage(seq)
                runOnUI(Runnable {
                    request.listener.onSuccess(replayMessage)
                })
                timer.stopTimer(request.task)
            }
        }
    }

    /**
     * The request goes into the map before the queue, so a reply arriving right after the send
     * thread writes it always finds the entry.
     */
    fun sendMessage(msg: Message, listener: OnSendMessageListener) {
        //设置消息的发送状态为正在发送中
        msg.sendStatus = 0
        val request = SendMessageRequest(msg, listener)
        addSendingRequest(request)
        requestDeque.add(request)
        startTimerTask(request)
    }

    private fun onMessage(msg: Message) {
        onMessageListener?.invoke(msg)
    }

    /**
     * Acts only if no reply took the entry first. Removing the request from the deque stops an
     * unsent message from going out after it was reported as failed.
     */
    fun notifyTimeout(request: SendMessageRequest) {
        val seq = request.sendMessage.seq!!
        if (takeSendingRequest(seq) != null) {
            requestDeque.remove(request)
            IMDbHelper.updateSendStatus(
                    seq,
                    0,
                    -1,
                    false
            )
            runOnUI(Runnable {
                request.listener.onFail(request.sendMessage)
            })
        }
    }

    /**
     * Dispatches on msgtype. A reply with op login is the auth result and any other reply is a
     * send receipt. A message is an incoming chat message. Other types are ignored, and malformed
     * JSON is logged and dropped.
     */
    override fun onSocketMessage(message: String?) {
        if (message == null) return
        try {
            val obj = JSONObject(message)
            when (obj.getString("msgtype")) {
                "reply" -> {
                    val type = obj.getJSONObject("data").getString("op")
                    if (type == "login") {
                        onAuthor(obj)
                    } else {//回执消息
                        LogUtil.printLog(TAG, "回执接受成功:$message")
                        onReplay(parseSocketReplyMessage(obj.getJSONObject("data")))
                    }
                }
                "message" -> {//消息
                    LogUtil.printLog(TAG, "收到消息:$message")
                    onMessage(parseSocketMessage(Gson().fromJson(message, SocketMessage::class.java)))
                }
            }
        } catch (e: Exception) {
            LogUtil.printLog(TAG, "收到错误的消息格式:$message${e.message}")
        }
    }

    /**
     * The auth text uses the token from the last bind, so bind has to run before the connection
     * opens.
     */
    override fun onOpen(handshake: ServerHandshake?) {
        fixStatus()
        retryCount = -1
        IMClient.sendMessage(createSocketAuthorText(token))
    }

    //修正消息的状态
    @Synchronized
    private fun fixStatus() {
        val list = arrayListOf<String>()
        requestDeque.forEach {
            list.add(it.sendMessage.seq!!)
        }
        sendingRequestMap.forEach {
            list.add(it.key)
        }
        IMDbHelper.fixAllMessageStatus(list)
    }

    /**
     * Reconnecting is scheduled only from close; onError just marks the session logged out.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        setLogined(false)
        LogUtil.printLog(TAG, "socket_close:$reason")
        retry()
    }


    override fun onError(ex: Exception?) {
        setLogined(false)
        LogUtil.printLog(TAG, "socket_close:${ex?.message}")
    }

    /**
     * Each attempt is posted to the main thread. It is skipped when the account is logged out, the
     * network is down or IMClient refuses a retry, and a skipped attempt does not schedule
     * another.
     */
    private fun retry() {
        if (retryCount < 3) {
            retryCount++
            mainHandler.postDelayed({
                // 账号未登录
                if (!AppState.Account.hasLogined()) {
                    return@postDelayed
                }

                // 网络断开
                if (!AndroidKit.isNetworkAvailable()) {
                    return@postDelayed
                }

                // The socket counts as closed only after its close callback has returned, so this
                // is asked here and not in onClose.
                if (!IMClient.enableRetry()) {
                    return@postDelayed
                }

                try {
                    IMClient.retry()
                } catch (e: Exception) {
                    LogUtil.printLog(TAG, "socket_异常:连接不能被复用")
                }
            }, (retryCount * 5000).toLong())
        }
    }

    private fun onReplay(msg: Message) {
        notifySendSuccess(msg)
    }

    /**
     * The flag is set before the semaphore is released, so the woken send thread sees hasLogin as
     * true and starts taking requests.
     */
    private fun onAuthor(msg: JSONObject) {
        if (msg.getInt("code") == 200) {
            setLogined(true)
            notifyLoginSuccess()
            onLoginListener?.invoke()
            LogUtil.printLog(TAG, ":授权成功")
        } else {
            setLogined(false)
        }
    }


    @Synchronized
    internal fun hasLogin(): Boolean {
        return hasLogined
    }

    @Synchronized
    private fun setLogined(flag: Boolean) {
        hasLogined = flag
    }

    /**
     * Posts to the main looper when enabled; otherwise the block runs right away on the calling
     * thread.
     */
    private fun runOnUI(block: Runnable) {
        if (enableMainLooper) {
            mainHandler.post(block)
        } else {
            block.run()
        }
    }
}
