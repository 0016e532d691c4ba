/*
 * Wraps one Message as a list item and picks its holder key from two things: whether the current
 * user sent it, and its type. Outgoing and incoming text, image, audio, bonus and goods messages
 * get their own keys. Every other type, including unknown ones, falls back to "chat_plain".
 */
package com.bratatia.beautyshop.im.page.chat.meta

import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.bean.Message
import com.prilevel.library.MultiViewModel

class ChatItemViewModel(val model: Message) : MultiViewModel {
    /**
     * The fixed id -1 is returned for every item, so the holder is chosen by the name below rather
     * than by this id.
     */
    override fun getViewTypeId() = -1

    /**
     * A message counts as outgoing only when its fromUserId equals IMManager.currentUserId;
     * everything else uses the receive keys.
     */
    override fun getViewTypeName(): String = when {
        IMManager.currentUserId == model.fromUserId -> {
            when (model.type) {
                "text" -> "chat_text_send"
                "image" -> "chat_pic_send"
                "audio" -> "chat_audio_send"
                "bonus" -> "chat_bonus_send"
                "goods" -> "chat_goods_send"
                "donate_steps" -> "chat_plain"
                "spend_bonus" -> "chat_plain"
                "plain" -> "chat_plain"
                else -> "chat_plain"
            }
        }
        else -> {
            // The incoming image key is "chat_pic_receiver", not "chat_pic_receive", so it must
            // match that holder's @Holder value exactly.
            when (model.type) {
                "text" -> "chat_text_receive"
                "image" -> "chat_pic_receiver"
                "audio" -> "chat_audio_receive"
                "bonus" -> "chat_bonus_receive"
                "goods" -> "chat_goods_receive"
                "donate_steps" -> "chat_plain"
                "spend_bonus" -> "chat_plain"
                "plain" -> "chat_plain"
                else -> "chat_plain"
            }
        }
    }

    /**
     * Uses the first available identifier. A non-null seq gives seq.hashCode(); otherwise a msgId
     * of 5 gives 5, and a msgId of 0 falls through to addTime.
     */
    override fun hashCode(): Int {
        return model.seq?.hashCode() ?: if (model.msgId != 0) model.msgId else model.addTime
    }

    /**
     * Equality delegates to Message equality, while hashCode uses only seq, msgId or addTime, so
     * equal messages must share those fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        other as ChatItemViewModel
        return this.model == other.model
    }

}
