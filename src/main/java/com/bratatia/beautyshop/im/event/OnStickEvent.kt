package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass that also carries a stick flag.
 */
class OnStickEvent(talkType: String, talkId: Int, val stick: Boolean) : OnBusEvent(talkType, talkId)
