/*
 * Keeps the local greenDAO message table in step with sending: rows are located by seq and saved,
 * updated, deleted or bulk-reset with raw SQL. Queued writes share one single-thread executor and
 * run in the order they were submitted. getAllSendingMsg, fixAllMessageStatus and updateSendStatus
 * with enableThread false run on the caller's thread instead.
 */
package com.bratatia.beautyshop.im.db

import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.bean.MessageDao
import org.greenrobot.greendao.query.WhereCondition
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object IMDbHelper {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun saveSendingMessage(msg: Message) {
        executor.submit {
            AppApplication.getInstance().daoSession.messageDao.save(msg)
        }
    }

    /**
     * Either path changes only the first row whose seq matches and does nothing when none does;
     * percent defaults to 0, so leaving it out resets progress.
     */
    fun updateSendStatus(seq: String, percent: Int = 0, sendStatus: Int, enableThread: Boolean) {
        if (enableThread) {
            executor.submit {
                val messageList= AppApplication.getInstance().daoSession.messageDao.queryBuilder().where(MessageDao.Properties.Seq.eq(seq)).build().list()
                val msg=messageList.firstOrNull()
                if (msg != null) {
                    msg.sendStatus=sendStatus
                    msg.progress = percent

                    AppApplication.getInstance().daoSession.messageDao.update(msg)
                }
            }
        } else {
            val messageList= AppApplication.getInstance().daoSession.messageDao.queryBuilder().where(MessageDao.Properties.Seq.eq(seq)).build().list()
            val msg=messageList.firstOrNull()
            if (msg != null) {
                msg.sendStatus=sendStatus
                msg.progress = percent

                AppApplication.getInstance().daoSession.messageDao.update(msg)
            }
        }
    }

    /**
     * Deletes only the first row whose seq matches.
     */
    fun removeMessage(seq: String) {
        executor.submit {
            AppApplication.getInstance().daoSession.messageDao.queryBuilder().where(MessageDao.Properties.Seq.eq(seq)).build().list()
                    .firstOrNull()?.let {
                        AppApplication.getInstance().daoSession.messageDao.delete(it)
                    }
        }
    }

    /**
     * Copies only msgId from msg onto the stored row with the same seq.
     */
    fun updateSendMessageId(msg: Message) {
        executor.submit {
            AppApplication.getInstance().daoSession.messageDao.queryBuilder().where(MessageDao.Properties.Seq.eq(msg.seq)).build()
                    .list().firstOrNull()?.let { mn ->
                        mn.msgId = msg.msgId
                        AppApplication.getInstance().daoSession.messageDao.update(mn)
                    }
        }
    }

    /**
     * Runs on the caller's thread, so queued writes may not have run yet. The SQL keeps rows with
     * SEND_STATUS 0 or -1, and the loop keeps those from IMManager.currentUserId with the given
     * session type and id.
     */
    fun getAllSendingMsg(type: String, id: Int): List<Message> {
        val list = AppApplication.getInstance().daoSession.messageDao.queryBuilder().where(
                WhereCondition.StringCondition("_ID IN (select _ID from message" +
                " where SEND_STATUS=0 or SEND_STATUS=-1)")).build().list()
        val ret = ArrayList<Message>()
        list.forEach {
            if (it.fromUserId == IMManager.currentUserId && it.sessionType == type && it.sessionId
                    == id) {
                ret.add(it)
            }
        }
        return ret
    }

    /**
     * One queued task deletes expired rows first, then sets every remaining status other than 1 to
     * -1.
     */
    fun resetAllMessage() {
        executor.submit {
            //清空过期3天的消息
            val curTime = (System.currentTimeMillis() / 1000).toInt()
            // curTime is in seconds and 259200 = 3 × 86400, so a row with AddTime 1000 is deleted
            // once curTime exceeds 260200.
            AppApplication.getInstance().daoSession.database.execSQL("delete from message where (" + curTime + "-" + MessageDao.Properties.AddTime.columnName + ")>259200")

            //未完成的消息状态处理变为失败
            AppApplication.getInstance().daoSession.database.execSQL("update message set " + MessageDao.Properties.SendStatus.columnName + "=-1" +
                    " where " + MessageDao.Properties.SendStatus.columnName +
                    "<>1")
        }
    }

    fun fixAllMessageStatus(list: List<String>) {
        if (list.isEmpty()) {
            return
        }

        // For ["a","b"] this builds: update message set <status>=-1 where <seq> not in ('a','b')
        // and <status>=0. Only rows at 0 whose seq is absent from the list change.
        var seqStr: String = "update message set " + MessageDao.Properties.SendStatus.columnName + "=-1 where " +
                MessageDao.Properties.Seq.columnName +" not in (" ;
        list.forEachIndexed { index, s ->
            // escape quotes so a seq cannot break out of the SQL literal
            val escaped = s.replace("'", "''")
            seqStr=seqStr+ (if (index<list.size-1) "'$escaped'," else "'$escaped'")
        }
        seqStr=seqStr+")"+" and "+ MessageDao.Properties.SendStatus.columnName+"=0"

        AppApplication.getInstance().daoSession.database.execSQL(seqStr)
    }
}
