package com.bratatia.beautyshop.im.page.session

import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.im.event.OnSessionUnReadEvent

/**
 * The sessions held in memory, one per uniqueId, stuck ones first and then the newest first. The
 * list returned by data() is the one that changes, so an adapter can share it.
 */
class SessionProxy(private val listener: OnSessionUIActionListener) {
    private val sessions = ArrayList<SessionModel>()

    fun data(): List<SessionModel> = sessions

    operator fun get(uniqueId: String): SessionModel? = sessions.firstOrNull { it.uniqueId() == uniqueId }

    fun message(newData: SessionModel) {
        put(newData)
        changed()
    }

    fun message(newData: List<SessionModel>) {
        newData.forEach { put(it) }
        changed()
    }

    fun del(oldData: SessionModel) {
        sessions.removeAll { it.uniqueId() == oldData.uniqueId() }
        changed()
    }

    fun clear() {
        sessions.clear()
        changed()
    }

    /**
     * A known session is replaced where it stands unless its message, time or stick changed, in
     * which case it moves to its new place. A new session is also written to the local database.
     */
    private fun put(newData: SessionModel) {
        val index = sessions.indexOfFirst { it.uniqueId() == newData.uniqueId() }
        if (index < 0) {
            SessionDBHelper.saveNewSession(newData)
            insert(newData)
        } else if (sessions[index].needReorder(newData)) {
            sessions.removeAt(index)
            insert(newData)
        } else {
            sessions[index] = newData
        }
    }

    private fun insert(newData: SessionModel) {
        var pos = 0
        while (pos < sessions.size && before(sessions[pos], newData)) pos++
        sessions.add(pos, newData)
    }

    /**
     * Whether old stays before new: a stuck one before an unstuck one, else the later time first.
     */
    private fun before(old: SessionModel, new: SessionModel): Boolean {
        if (old.stick != new.stick) return old.stick
        return !old.early(new)
    }

    private fun changed() {
        listener.onDataSetChange()
        EventBusUtil.post(OnSessionUnReadEvent())
    }
}
