/*
 * Keeps one process-wide WebSocket connection and forwards its events to a single listener. bind
 * stores the URL and listener, then reuses or replaces the client; Client reads the stored url
 * when constructed, so url must be set first. sendMessage and retry do nothing before a client
 * exists.
 */
package com.bratatia.beautyshop.im

import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

object IMClient {
    private var url: String = ""
    private lateinit var onWebSocketEventListener: OnWebSocketEventListener
    private var client: Client? = null

    fun bind(url: String, onWebSocketEventListener: OnWebSocketEventListener, closeable: Boolean) {
        this.url = url
        this.onWebSocketEventListener = onWebSocketEventListener
        createClient(closeable)
    }

    /**
     * Keeps the client reference, so a later bind finds it closed and replaces it.
     */
    fun unBind() {
        url = ""
        try {
            client?.close()
        } catch (exception: Exception) {

        }
    }

    private fun createClient(closeable: Boolean) {
        client?.apply {
            // With closeable set, the old client is detached and closed whatever its state.
            if (closeable) {
                removeListener()
                client!!.close()
            } else {
                // keep a connection that is open or still changing state
                try {
                    if (client!!.isOpen) {
                        client!!.sendPing()
                        return
                    } else if (client!!.isConnecting) {
                        return
                    } else if (client!!.isClosing) {
                        return
                    }
                } catch (exception: Exception) {

                }
                // Reached when the old client is fully closed or the state check threw; detaching
                // first keeps its close callback from reaching the listener.
                client!!.removeListener()
                client!!.close()
            }
        }

        client = Client(onWebSocketEventListener)
        client!!.connect()
    }

    fun sendMessage(msg: String){
        client?.send(msg)
    }

    fun retry(){
        client?.reconnect()
    }

    fun enableRetry(): Boolean{
        client?.apply {
            // True only for an existing client that is neither open, connecting nor closing.
            return !isOpen && !isConnecting && !isClosing
        }
        return false
    }




    class Client(var listener: OnWebSocketEventListener?) : WebSocketClient(URI(url)) {

        fun removeListener() {
            listener = null
        }

        override fun onOpen(handshakedata: ServerHandshake?) {
            listener?.onOpen(handshakedata)
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            listener?.onClose(code, reason, remote)
        }

        override fun onMessage(message: String?) {
            listener?.onSocketMessage(message)
        }

        override fun onError(ex: Exception?) {
            listener?.onError(ex)
        }
    }
}
