/*
 * Message listener that forwards each received message to IMManager.handleOnMessage.
 */
package com.bratatia.beautyshop.im

import com.bratatia.beautyshop.im.bean.Message

internal object InitMessageHandler : (Message) -> Unit {
    override fun invoke(it: Message) = IMManager.handleOnMessage(it)
}
