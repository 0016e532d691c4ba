/*
 * Wraps one Friend as an adapter row whose view type name is "im_friend".
 */
package com.bratatia.beautyshop.im.page.friend.meta

import com.prilevel.library.MultiViewModel

class FriendDisplayItem(val friend: Friend): MultiViewModel {
    override fun getViewTypeId(): Int = -1
    override fun getViewTypeName(): String = "im_friend"
}
