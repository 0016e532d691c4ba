/*
 * Keeps chat rows in step with upload callbacks. Each callback finds the first adapter row whose
 * message seq matches, then updates that row's model and redraws the whole list with
 * notifyDataSetChanged. Only image messages track percent progress. Unmatched seqs are ignored.
 */
package com.bratatia.beautyshop.im.other

import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.prilevel.library.MultiStyleAdapter

class UploadCallBackHandler(val adapter: MultiStyleAdapter<ChatItemViewModel>) : OnUploadListener {

    override fun onStart(seq: String) {}

    /**
     * On success, image progress is set to 100 even if the last onProcess call reported less.
     */
    override fun onSuccess(msg: Message, remotePath: String) {
        val firstOrNull = adapter.dataSource.firstOrNull { it.model.seq == msg.seq }
        firstOrNull?.let {
            it.model.remoteUrl = remotePath
            if (it.model.type == "image") it.model.progress = 100
            adapter.notifyDataSetChanged()
        }
    }

    override fun onProcess(seq: String, percent: Int) {
        val firstOrNull = adapter.dataSource.firstOrNull { it.model.seq == seq }
        firstOrNull?.let {
            if (it.model.type == "image") {
                it.model.progress = percent
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onError(seq: String) {
        val firstOrNull = adapter.dataSource.firstOrNull { it.model.seq == seq }
        firstOrNull?.let {
            if (it.model.type == "image") {
                it.model.progress = 0
            }
            // Any message type gets sendStatus -1 on error; the progress reset applies only to
            // images.
            it.model.sendStatus = -1
            adapter.notifyDataSetChanged()
        }
    }

}
