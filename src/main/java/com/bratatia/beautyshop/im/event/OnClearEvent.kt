/*
 * OnBusEvent subclass adding no fields; only its type distinguishes it.
 */
package com.bratatia.beautyshop.im.event

class OnClearEvent(talkType: String, talkId: Int) : OnBusEvent(talkType, talkId)
