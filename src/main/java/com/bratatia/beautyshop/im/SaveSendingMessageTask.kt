/*
 * Runnable that saves a message being sent through IMDbHelper when run.
 */
package com.bratatia.beautyshop.im

import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.db.IMDbHelper

internal class SaveSendingMessageTask(private val message: Message) : Runnable{
    override fun run() {
        IMDbHelper.saveSendingMessage(message)
    }
}
