package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass adding no fields beyond talk type and id.
 */
class OnKickedEvent(talkType: String, talkId: Int) : OnBusEvent(talkType, talkId)
