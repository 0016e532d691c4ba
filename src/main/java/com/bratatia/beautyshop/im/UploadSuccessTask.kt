/*
 * Runnable that hands the message and its remote path to IMManager's upload listener when an
 * upload succeeds, if a listener is set.
 */
package com.bratatia.beautyshop.im

import com.bratatia.beautyshop.im.bean.Message

internal class UploadSuccessTask(private val msg: Message, private val remotePath: String) : Runnable {
    override fun run() {
        IMManager.uploadListener?.onSuccess(msg, remotePath)
    }
}
