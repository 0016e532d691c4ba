package com.bratatia.beautyshop.im.page.session

/**
 * Result of reading the member's sessions from the local database, on the main thread.
 */
interface OnDBListListener {
    fun onList(ids: List<LastId>)
    fun onEmpty()
}
