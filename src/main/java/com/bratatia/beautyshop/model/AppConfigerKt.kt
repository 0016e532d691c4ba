/*
 * Keys for AppConfiger's in-memory map, written by its handleProtocol and read through get(key,
 * default); they are map keys only, not preference names.
 */
package com.bratatia.beautyshop.model

const val CONFIG_TIP_INDEX = "config_tip_index"
const val CONFIG_TIP_LOGIN = "config_tip_login"
const val CONFIG_SALE_MOBILE = "sale_mobile"
const val CONFIG_TIP_CANCEL_ORDER = "cancel_order_tip"
const val CONFIG_CART_UNLOGIN_TIP = "config_cart_unlogin_tip"
const val CONFIG_TIP_REFUND_MONEY = "config_tip_refund_money"
const val CONFIG_NO_MORE_TIP = "no_more_tip"
const val CONFIG_MARKET_PRICE_TIP = "market_price_tip"
const val CONFIG_MARKET_PRICE_ALL_TIP = "market_price_all_tip"
const val CONFIG_BONUS_BLESS = "config_bonus_bless"
const val CONFIG_FCODE_TIP = "fcode_tip"
/**
 * Values under this key and the next two are toString text, not server strings.
 */
const val CONFIG_FORCE_CHOSE_ROOM = "force_chose_room"
const val CONFIG_SHARE_MINI_WX = "share_mini_wx"
const val CONFIG_MARKET_PRICE_SHOW_LINE = "market_price_show_line"
