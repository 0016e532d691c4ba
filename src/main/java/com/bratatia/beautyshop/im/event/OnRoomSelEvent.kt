package com.bratatia.beautyshop.im.event

/**
 * Event holding a room_id and its name; not an OnBusEvent subclass.
 */
class OnRoomSelEvent(val room_id:Int, val name:String)
