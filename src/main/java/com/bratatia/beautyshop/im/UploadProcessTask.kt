/*
 * Runnable that passes seq and its progress percent to IMManager's upload listener, if one is set.
 */
package com.bratatia.beautyshop.im

internal class UploadProcessTask(private val seq: String, private val percent: Int) : Runnable {
    override fun run() {
        IMManager.uploadListener?.onProcess(seq, percent)
    }

}
