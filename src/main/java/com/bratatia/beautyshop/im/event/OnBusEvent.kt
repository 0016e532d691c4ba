/*
 * Base talk event; uniqueId joins type and id, e.g. "a" and 7 give "a|7".
 */
package com.bratatia.beautyshop.im.event

open class OnBusEvent(val talkType: String, val talkId: Int) {
    fun uniqueId() = "$talkType|$talkId"
}
