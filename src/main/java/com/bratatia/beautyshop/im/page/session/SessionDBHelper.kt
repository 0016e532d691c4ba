/*
 * Persists chat session rows in the local database, keyed by a string id. Most entry points queue
 * their work on one background thread, and list hands results back to its listener on the main
 * thread. save and remove insert or update a converted row, while del erases it.
 */
package com.bratatia.beautyshop.im.page.session

import com.bratatia.base.exts.ToastEx
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import java.util.concurrent.Executors

object SessionDBHelper {
    /**
     * One worker thread runs queued tasks in submission order, so each lookup-then-write task
     * finishes before the next queued one starts.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun list(member_id: Int, listener: OnDBListListener?) {
        work(Runnable {
            try {
                val dbList = dao().queryBuilder()
                        .where(SessionModelDBDao.Properties.UserId.eq(member_id))
                        .build()
                        .list()

                if (dbList.isEmpty()) {
                    main(Runnable { listener?.onEmpty() })
                } else {
                    main(Runnable { listener?.onList(transformId(dbList)) })
                }
            } catch (e: Exception) {
                // A query failure also reports onEmpty, so listeners see it as no sessions; the
                // error text is toasted only through the debug hook.
                main(Runnable {
                    listener?.onEmpty()
                    Macro.debugMode(object : Macro.OnDebugListener {
                        override fun debug() {
                            ToastEx.show("本地数据库加载有错误:" + e.message)
                        }
                    })
                })
            }
        })
    }


    fun save(session: SessionModel) {
        update(session, false)
    }

    fun remove(session: SessionModel) {
        update(session, true)
    }

    fun del(session: SessionModel) {
        work(Runnable {
            val db: SessionModelDB = transform(session)
            val id: String = db.id
            // Deletes the row outright, and only when a row with that id already exists; unknown
            // sessions are ignored.
            if (getKey(id) != null) {
                del(db)
            }
        })
    }

    /**
     * Runs on the calling thread, not the worker, so it is not ordered with pending queued tasks.
     */
    fun clear() {
        dao().deleteAll()
    }

    operator fun get(uniqueId: String): SessionModelDB? {
        // Row ids are the current member id, a bar, then the unique id; member 7 with unique id
        // abc gives key 7|abc.
        return getKey(FunctorHelper.getMemberId().toString() + "|" + uniqueId)
    }

    private fun update(session: SessionModel, del: Boolean) {
        work(Runnable {
            val db: SessionModelDB = transform(session)
            // remove keeps the row and only sets its deleted flag, then goes through the same
            // insert-or-update path.
            if (del) db.deleted = true
            val id: String = db.getId()
            val db1: SessionModelDB? = getKey(id)
            if (db1 == null) {
                insert(db)
            } else {
                if (!db.areContentsTheSame(db1)) {
                    update(db)
                }
            }
        })
    }

    fun saveNewSession(session: SessionModel) {
        work(Runnable {
            val db: SessionModelDB = transform(session)
            val id: String = db.getId()
            // Unlike save, an existing row is left untouched.
            if (getKey(id) == null) {
                insert(db)
            }
        })
    }

    //主线程
    fun main(runnable: Runnable?) {
        AppApplication.getInstance().execute_main(0, runnable)
    }

    //子线程
    private fun work(runnable: Runnable?) {
        executor.submit(runnable)
    }

    fun insert(model: SessionModelDB) {
        dao().insert(model)
    }

    fun update(model: SessionModelDB) {
        dao().update(model)
    }

    private fun del(model: SessionModelDB) {
        dao().delete(model)
    }


    fun getKey(unique: String): SessionModelDB? {
        val db: List<SessionModelDB> = dao().queryBuilder()
                .where(SessionModelDBDao.Properties.Id.eq(unique))
                .build()
                .list()
        return if (db.isEmpty()) {
            null
        } else db.get(0)
    }

    fun dao(): SessionModelDBDao {
        return AppApplication.getInstance().daoSession.sessionModelDBDao
    }
}
