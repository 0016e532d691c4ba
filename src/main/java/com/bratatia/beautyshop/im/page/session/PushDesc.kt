/*
 * Immutable value holding a push entry's id, display name, avatar and schema.
 */
package com.bratatia.beautyshop.im.page.session

data class PushDesc(val pushid: Int,
                    val name: String,
                    val avatar: String,
                    val schema: String)
