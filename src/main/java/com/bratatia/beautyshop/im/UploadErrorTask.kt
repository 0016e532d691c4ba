/*
 * Runnable that reports an upload error for seq to IMManager's upload listener, if one is set.
 */
package com.bratatia.beautyshop.im

internal class UploadErrorTask(private val seq: String) : Runnable {
    override fun run() {
        IMManager.uploadListener?.onError(seq)
    }
}
