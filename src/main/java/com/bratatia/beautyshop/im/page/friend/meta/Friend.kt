package com.bratatia.beautyshop.im.page.friend.meta

import com.bratatia.beautyshop.im.widget.SideBar

/**
 * Equality and hashCode use only the constructor fields, so alpha never affects comparisons
 * between friends.
 */
data class Friend(
    val member_id: Int,
    val is_man: Boolean,
    val nickname: String,
    val avatar: String,
    val available_bonus: Int,
    val discount_self: Int,
    val member_index: String,
    val enmember_id: String) {

    // Falls back to "#" when the letter is not one of the side bar's letters
    var alpha: String = ""
        get() {
            return if (SideBar.letters.contains(field)) field else "#"
        }
}
