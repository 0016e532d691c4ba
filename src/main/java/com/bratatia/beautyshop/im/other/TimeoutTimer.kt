package com.bratatia.beautyshop.im.other

import java.util.Timer

/**
 * Runs each started task once, timeoutMs after it was started, unless it is stopped before.
 */
class TimeoutTimer(private val timeoutMs: Long) {
    private val timer = Timer("im-timeout", true)

    fun startTimer(task: TimeoutTask) {
        timer.schedule(task, timeoutMs)
    }

    fun stopTimer(task: TimeoutTask?) {
        task?.cancel()
    }
}
