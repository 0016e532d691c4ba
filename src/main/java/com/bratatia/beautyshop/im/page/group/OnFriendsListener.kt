/*
 * Callback that receives the friends found by a lookup, or an error message.
 */
package com.bratatia.beautyshop.im.page.group

import com.bratatia.beautyshop.im.page.friend.meta.Friend

/**
 *  @功能：湿友
 */
interface OnFriendsListener {
    fun onFriends(friends : List<Friend>)
    fun onFail(errorMsg : String)
}
