package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass that also carries a name and an avatar string.
 */
class OnCreateEvent(talkType: String, talkId: Int, val name: String, val avatar: String) : OnBusEvent(talkType, talkId)
