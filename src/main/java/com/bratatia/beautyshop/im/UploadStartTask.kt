/*
 * Runnable that reports the start of the upload for seq to IMManager's upload listener, if one is
 * set.
 */
package com.bratatia.beautyshop.im

internal class UploadStartTask(private val seq: String) : Runnable {
    override fun run() {
        IMManager.uploadListener?.onStart(seq)
    }

}
