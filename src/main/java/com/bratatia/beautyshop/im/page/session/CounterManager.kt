package com.bratatia.beautyshop.im.page.session

import com.bratatia.beautyshop.app.AppApplication

/**
 * Unread count of the sessions, for the badge of the IM tab.
 */
object CounterManager {
    fun getCount(): Int = AppApplication.getInstance().unReadSessionCount()
}
