/*
 * Event object carrying a single connectivity flag, isConnected.
 */
package com.bratatia.beautyshop.im.event

class NetStateChangeEvent (val isConnected: Boolean)
