package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass adding nothing beyond talk type and id.
 */
class OnReadEvent(talkType: String, talkId: Int) : OnBusEvent(talkType, talkId)
