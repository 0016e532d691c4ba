package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass that also carries a forbid flag.
 */
class OnForbidEvent(talkType: String, talkId: Int, val forbid: Boolean) : OnBusEvent(talkType, talkId)
