package com.galtavio.xmmz.jsbridge;

/**
 * Receives one reply string, passed as the data argument.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
