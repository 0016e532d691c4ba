package com.bratatia.beautyshop.im.page.session

import android.text.TextUtils
import com.bratatia.base.exts.log
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.business.UIEvent
import com.bratatia.beautyshop.helper.DateUtil
import com.bratatia.beautyshop.im.event.OnClearEvent
import com.bratatia.beautyshop.im.event.OnCreateEvent
import com.bratatia.beautyshop.im.event.OnForbidEvent
import com.bratatia.beautyshop.im.event.OnKickedEvent
import com.bratatia.beautyshop.im.event.OnLoginEvent
import com.bratatia.beautyshop.im.event.OnMessageEvent
import com.bratatia.beautyshop.im.event.OnQuitEvent
import com.bratatia.beautyshop.im.event.OnReadEvent
import com.bratatia.beautyshop.im.event.OnStickEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers on the event bus when built, and keeps doing so until onDestroy() is called.
 */
class SessionManager {
    private val mProxy: SessionProxy
    private var listener: OnFriendsListener? = null

    fun setListener(listener: OnFriendsListener) {
        this.listener = listener
    }

    fun loadList(tag: String) {
        log("SessionManager", "$tag--->AAA加载SessionList...")
        // Each load builds a fresh helper, which registers itself and unregisters once its list
        // arrives.
        SessionListHelper().list(object : OnFriendsListener {
            override fun onLoading() {
                listener?.onLoading()
            }

            override fun onNormal(list: List<SessionModel>) {
                //保存到内存
                log("SessionManager", "BBB加载SessionList...")
                message(list)
                listener?.onNormal(list)
            }

            override fun onEmpty() {
                listener?.onEmpty()
            }

            override fun onError() {
                listener?.onError()
            }

            override fun onDataSetChange() {}
        })
    }

    fun readAction(oldData: SessionModel) {
        // Changes go to a clone, so the proxy still holds the old instance when message() receives
        // the new one.
        val newData = oldData.clone()
        newData.changeRead()
        SessionDBHelper.save(newData)
        message(newData)
    }

    fun stickSession(oldData: SessionModel) {
        val newData = oldData.clone()
        newData.changeStick()
        SessionDBHelper.save(newData)
        message(newData)
    }

    private fun delSession(oldData: SessionModel) {
        SessionDBHelper.del(oldData)
        mProxy.del(oldData)
    }

    fun removeSession(oldData: SessionModel) {
        SessionDBHelper.remove(oldData)
        mProxy.del(oldData)
    }

    fun read(oldData: SessionModel) {
        val newData = oldData.clone()
        newData.readed()
        SessionDBHelper.save(newData)
        message(newData)
    }

    fun message(newData: SessionModel) {
        mProxy.message(newData)
    }

    private fun message(newData: List<SessionModel>) {
        mProxy.message(newData)
    }

    /*
     * 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketMessage(message: OnMessageEvent) {
        val newData = transform(message)
        newData?.apply {
            message(this)
        }
    }

    /*
     * 已读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketMessage(message: OnReadEvent) {
        // A read event for a session not held in memory is ignored.
        mProxy.get(message.uniqueId())?.apply {
            read(this)
        }
    }

    /*
     *  清除消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnClearEvent) {
        clearSession(message.uniqueId())
    }

    /*
     *  禁言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnForbidEvent) {
        mProxy.get(message.uniqueId())?.apply {
            val newData = clone()
            newData.forbid = message.forbid
            SessionDBHelper.save(newData)
            message(newData)
        }
    }

    /*
     * 置顶
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnStickEvent) {
        mProxy.get(message.uniqueId())?.apply {
            val newData = clone()
            newData.stick = message.stick
            SessionDBHelper.save(newData)
            message(newData)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnQuitEvent) {
        del(message.uniqueId())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnKickedEvent) {
        del(message.uniqueId())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnCreateEvent) {
        // A session is created only if none exists, so an existing message, count or stick flag is
        // never overwritten. The new one starts with message_id 0, count 0, empty text and the
        // current time.
        if (mProxy.get(message.uniqueId()) == null) {
            message(
                SessionModel(
                    message.talkType,
                    message.talkId,
                    0,
                    0,
                    message.avatar,
                    false,
                    message.name,
                    "",//消息
                    DateUtil.curTime(),//时间
                    false,
                    false
                )
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(logout: UIEvent.Logout) {
        // Only the in-memory list is cleared here; nothing is removed from SessionDBHelper.
        clear()
        listener?.onDataSetChange()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun login(login: OnLoginEvent) {
        // Every socket login reloads the whole list.
        loadList("OnSocketLogin")
    }

    fun sessions(): List<SessionModel> {
        return mProxy.data()
    }

    fun forbid(talkType: String, talkId: String): Boolean {
        // With no matching session the result is true (forbidden). If several match, the last one
        // wins.
        var forbid = true
        for (sessionModel in sessions()) {
            // The key has the same "type|id" form as SessionModel.uniqueId(), e.g. "push|12".
            if (TextUtils.equals(sessionModel.uniqueId(), "$talkType|$talkId")
            ) forbid = sessionModel.forbid
        }
        return forbid
    }

    fun getSession(talkType: String, talkId: Int): SessionModel? {
        for (sessionModel in sessions()) {
            if (TextUtils.equals(
                    sessionModel.uniqueId(),
                    "$talkType|$talkId"
                )
            ) return sessionModel
        }
        return null
    }


    /*
     *  清除消息
     */
    private fun clearSession(uniqueId: String) {
        mProxy.get(uniqueId)?.apply {
            val newData = this.clone()
            // Only the text is emptied and the session stays listed. This change is not saved
            // through SessionDBHelper.
            newData.message = ""
            message(newData)
        }
    }

    private fun del(uniqueId: String) {
        mProxy.get(uniqueId)?.apply {
            delSession(this)
        }
    }

    fun unReadNum(): Int {
        var totalCount = 0
        for (sessionModel in mProxy.data()) {
            // Forbidden sessions add nothing to the unread total.
            if (!sessionModel.forbid) totalCount += sessionModel.count
        }
        return totalCount
    }

    fun dataSource(): List<SessionModel> {
        return mProxy.data()
    }

    fun clear() {
        log("SessionManager", "CCC清除SessionList...")
        mProxy.clear()
    }

    fun onDestroy() {
        EventBusUtil.unregister(this)
    }

    init {
        EventBusUtil.register(this)
        mProxy = SessionProxy(object : OnSessionUIActionListener {
            override fun onDataSetChange() {
                listener?.onDataSetChange()
            }
        })
    }
}
