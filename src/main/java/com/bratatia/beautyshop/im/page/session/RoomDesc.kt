/*
 * Room details (id, name, avatar, shared bonus, level, rank, step count) as a data class extending
 * SerializeMeta, compared field by field.
 */
package com.bratatia.beautyshop.im.page.session

import com.bratatia.beautyshop.page.article.upload.meta.SerializeMeta

data class RoomDesc(val room_id: Int,
                    val name: String,
                    val avatar:String,
                    val shared_bonus: Double,
                    val level: Int,
                    val rank: Int,
                    val steps_count: Int): SerializeMeta()
