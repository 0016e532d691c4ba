package com.bratatia.beautyshop.im.event

import com.bratatia.beautyshop.im.bean.Message

/**
 * Event object wrapping a single Message instance.
 */
class OnMessageEvent(val msg:Message)
