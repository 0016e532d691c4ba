package com.bratatia.beautyshop.im.event

/**
 * Event class without fields; only its type carries meaning.
 */
class OnSessionOpen
