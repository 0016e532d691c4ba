package com.bratatia.beautyshop.im.page.session

import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.retype.RetTypes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

/**
 * One-shot loader: it registers on the event bus when built and unregisters after the first
 * handled talk list or error, so each load needs a new instance.
 */
class SessionListHelper {
    private val mDeletedIds: MutableList<LastId> = ArrayList()
    private lateinit var mListener: OnFriendsListener
    private var mCallTalks: Call<String>? = null

    fun list(listener: OnFriendsListener) {
        mListener = listener
        SessionDBHelper.list(FunctorHelper.getMemberId().toInt(), object : OnDBListListener {
            override fun onList(ids: List<LastId>) {
                mDeletedIds.clear()
                mDeletedIds.addAll(transformDeletedId(ids))
                requestTalks(ids)
            }

            override fun onEmpty() {
                requestTalks(ArrayList())
            }
        })
    }

    private fun requestTalks(lastIds: List<LastId>) {
        // Only one talks request runs at a time; a call to list() while one is pending does not
        // send another request.
        if (mCallTalks == null) {
            mListener.onLoading()
            mCallTalks = Requestor.im.talks(lastIds)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.TalksList) {
        if (ret.needHandle(mCallTalks)) {
            mCallTalks = null
            val list = transform(ret)
            filterDeletedIds(list)
            // The empty state is reported only if the server list and the sessions already held in
            // memory are both empty.
            if (list.isEmpty() && AppApplication.getInstance().sessions().isEmpty()) {
                mListener.onEmpty()
            } else {
                mListener.onNormal(list)
            }
            onDestroy()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(error: RetTypes.Error) {
        if (error.needHandle(mCallTalks)) {
            mCallTalks = null
            mListener.onError()
            onDestroy()
        }
    }

    /**
     * A session is dropped only when its message_id still equals the stored id for the same
     * uniqueId. For example, a stored "p|7" with msg_id 40 hides a fetched "p|7" at 40 but not one
     * at 41.
     */
    private fun filterDeletedIds(sessions: ArrayList<SessionModel>) {
        if (sessions.isEmpty() || mDeletedIds.isEmpty()) return
        val map: MutableMap<String, SessionModel> = HashMap()
        for (sessionModel in sessions) {
            map[sessionModel.uniqueId()] = sessionModel
        }
        for (lastId in mDeletedIds) {
            val sessionModel = map[lastId.uniqueId()]
            sessionModel?.apply {
                // Removal happens while iterating mDeletedIds, not sessions, so the list is not
                // modified under its own iterator.
                if (message_id == lastId.msg_id) sessions.remove(this)
            }
        }
    }

    private fun onDestroy() {
        mDeletedIds.clear()
        EventBusUtil.unregister(this)
    }

    init {
        EventBusUtil.register(this)
    }
}
