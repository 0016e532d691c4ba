/*
 * Login listener that posts an OnLoginEvent on the event bus each time it is invoked.
 */
package com.bratatia.beautyshop.im

import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.im.event.OnLoginEvent

internal object InitLoginHandler : () -> Unit {
    override fun invoke() {
        EventBusUtil.post(OnLoginEvent())
    }
}
