package com.bratatia.beautyshop.im.event

/**
 * OnBusEvent subclass that also carries a name and a count.
 */
class OnSessionChange(talkType: String, talkId: Int, val name: String, val count: Int) :
    OnBusEvent(talkType, talkId)
