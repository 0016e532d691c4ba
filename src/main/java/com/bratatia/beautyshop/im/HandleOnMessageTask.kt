/*
 * Routes one incoming message when run. It goes to IMManager's chat callback when that callback's
 * chat matches the message and the message belongs in chat. A notification is raised when the
 * foreground activity is not that chat, the message calls for notifying and its talk type and
 * session are not forbidden.
 */
package com.bratatia.beautyshop.im

import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.bean.isNowChat
import com.bratatia.beautyshop.im.bean.needShowChat
import com.bratatia.beautyshop.im.bean.needShowNotify

internal class HandleOnMessageTask(private val msg: Message) : Runnable {
    override fun run() {
        val currentActity = AppApplication.getCurrentActity()
        val activity = currentActity?.get()
        //是否需要显示在chat中
        if(isNowChat(IMManager.onMessageCallBack, msg) && needShowChat(msg)){
            IMManager.onMessageCallBack?.onMessage(msg)
        }
        //是否需要通知
        if (!isNowChat(activity, msg) && needShowNotify(msg) && !AppApplication.getInstance().forbid(msg.talkType, msg.sessionId.toString())) {
            IMManager.showNotification(msg)
        }
    }
}
