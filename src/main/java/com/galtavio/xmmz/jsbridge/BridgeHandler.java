package com.galtavio.xmmz.jsbridge;

/**
 * Receives a data string and a callback for sending any reply.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
