package com.bratatia.beautyshop.im.other

import com.bratatia.beautyshop.im.bean.Message

/**
 * Upload state of the file of an outgoing message, keyed by the message seq.
 */
interface OnUploadListener {
    fun onStart(seq: String)
    fun onSuccess(msg: Message, remotePath: String)
    fun onProcess(seq: String, percent: Int)
    fun onError(seq: String)
}
