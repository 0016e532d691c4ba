/*
 * Polls the findFace request every TIME_PERIOD milliseconds on a Timer thread, starting at once,
 * and hands replies, received on the main thread through EventBus, to an OnFriendsListener.
 * mCallFindFace marks a call in flight: a tick only sends a request when none is pending, and a
 * matching FindFace or Error event clears it. onDestroy cancels the timer and unregisters.
 */
package com.bratatia.beautyshop.im.page.group

import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.retype.RetTypes

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

class PollRequestor(private val longitude: Double, private val latitude: Double, private val code: String, private val listener: OnFriendsListener) {

    private val timer: Timer = Timer()
    private var mCallFindFace: Call<String>? = null
    private var started = false

    init {
        EventBusUtil.register(this)
    }

    fun request() {
        // Later calls to request() do not add another polling task.
        if (!started) {
            timer.schedule(object : TimerTask() {
                override fun run() {
                    findFace()
                }
            }, 0, TIME_PERIOD)
        }
        started = true
    }

    private fun findFace() {
        if (mCallFindFace == null) {
            mCallFindFace = Requestor.im.findFace(longitude, latitude, code)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.FindFace) {
        if (ret.needHandle(mCallFindFace)) {
            mCallFindFace = null
            listener.onFriends(ret.members())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(ret: RetTypes.Error) {
        if (ret.needHandle(mCallFindFace)) {
            mCallFindFace = null

            listener.onFail(ret.errorMsg)
        }
    }

    fun onDestroy() {
        timer.cancel()
        EventBusUtil.unregister(this)
    }
}
