/*
 * Parses JSON into reified type T through a newly created Gson.
 */
package com.bratatia.base.exts

import com.google.gson.Gson

inline fun <reified T> Gson.fromJson(json: String) = Gson().fromJson(json, T::class.java) as T
