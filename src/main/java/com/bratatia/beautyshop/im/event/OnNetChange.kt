package com.bratatia.beautyshop.im.event

/**
 * Event object carrying one connected flag.
 */
class OnNetChange(val connected:Boolean)
