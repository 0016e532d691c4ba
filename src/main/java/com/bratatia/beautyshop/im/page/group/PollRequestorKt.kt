/*
 * Polling interval in milliseconds for PollRequestor, so one findFace attempt per second.
 */
@file:JvmName("PollRequestorKt")

package com.bratatia.beautyshop.im.page.group

const val TIME_PERIOD = 1000L
