/*
 * Callbacks for a WebSocket client's lifecycle: opening handshake, incoming text, close with code
 * and reason, and errors.
 */
package com.bratatia.beautyshop.im

import org.java_websocket.handshake.ServerHandshake

interface OnWebSocketEventListener {
    fun onOpen(handshake: ServerHandshake?)
    fun onSocketMessage(message: String?)
    fun onClose(code: Int, reason: String?, remote: Boolean)
    fun onError(ex: Exception?)
}
