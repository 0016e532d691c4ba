/*
 * Holds one app-wide table from push id to schema string; get yields null for ids never put or
 * after clear.
 */
package com.bratatia.beautyshop.im.page.session

import android.util.SparseArray

object PushSchema {
    val schemas = SparseArray<String>()
    fun put(push_id: Int, schema: String) {
        schemas.put(push_id, schema)
    }
    operator fun get(push_id: Int): String? {
        return schemas[push_id]
    }
    fun clear() {
        schemas.clear()
    }
}
