package com.bratatia.base.exts

import android.util.Log

private const val DEFAULT_TAG = "LogEx"

/**
 * Debug log lines (android.util.Log.d); a null message is logged as "null".
 */
fun log(msg: String?) {
    Log.d(DEFAULT_TAG, msg.toString())
}

fun log(tag: String, msg: String?) {
    Log.d(tag, msg.toString())
}
