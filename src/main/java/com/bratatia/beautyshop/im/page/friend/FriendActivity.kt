package com.bratatia.beautyshop.im.page.friend

/**
 * Key whose value is one of the TYPE_FRIEND_/TYPE_GROUP_ constants below.
 */
const val TAG_FRIEND = "friend_type"

/**
 * 搜索或者分组类型 的传递tag
 */
const val TYPE_FRIEND_NORMAL = "friend_normal"
const val TYPE_FRIEND_ADD = "friend_add"
const val TYPE_FRIEND_DEL = "friend_del"
const val TYPE_GROUP_CREATE = "group_create"
const val TYPE_GROUP_MANAGER = "group_manager"

const val TAG_ROOM_ID = "tag_room_id"
