package com.bratatia.beautyshop.page.other

/**
 * Request codes must stay distinct so results can be told apart.
 */
const val REQUEST_FRIEND_ADD = 1
const val REQUEST_FRIEND_DEL = 2
const val REQUEST_TALK_MANAGER = 3
const val REQUEST_CODE_GPS_SETTING = 4//GPS设置

const val TAG_FRIENDS_SEL = "tag_friends_add"
const val TAG_LOCATION = "tag_location"
