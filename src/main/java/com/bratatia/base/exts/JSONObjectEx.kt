/*
 * Lenient readers for org.json objects: each getter catches any exception from a missing or
 * mistyped key and returns null or zero instead.
 */
package com.bratatia.base.exts

import org.json.JSONObject

fun JSONObject.getStringOrNull(name: String): String? {
    return try {
        this.getString(name)
    } catch (exception: Exception) {
        null
    }
}

/**
 * A key holding a numeric string such as "7" still yields 7, since getInt coerces strings.
 */
fun JSONObject.getIntOrZero(name: String): Int {
    return try {
        this.getInt(name)
    } catch (exception: Exception) {
        0
    }
}

fun JSONObject.getDoubleOrZero(name: String): Double {
    return try {
        this.getDouble(name)
    } catch (exception: Exception) {
        0.00
    }
}

fun JSONObject.getObjectOrNull(name: String): JSONObject? {
    return try {
        this.getJSONObject(name)
    } catch (exception: Exception) {
        null
    }
}
