package com.bratatia.beautyshop.im.page.friend.meta

import com.prilevel.library.MultiViewModel

/**
 * Friend row for the adapter; viewTypeName separates it from section title rows.
 */
class FriendDisplayItem(val friend: Friend): MultiViewModel {
    override val viewTypeId: Int; get() = -1;
    override val viewTypeName: String; get() = "im_friend";
}
