package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass with no added fields; its class identifies it.
 */
class OnQuitEvent(talkType: String, talkId: Int) : OnBusEvent(talkType, talkId)
