package com.bratatia.beautyshop.im.page.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.config.Constrains
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.bean.createAudioMessage
import com.bratatia.beautyshop.im.bean.createBonusMessage
import com.bratatia.beautyshop.im.bean.createGoodsMessage
import com.bratatia.beautyshop.im.bean.createPicMessage
import com.bratatia.beautyshop.im.bean.createTextMessage
import com.bratatia.beautyshop.im.bean.needShowChat
import com.bratatia.beautyshop.im.bean.parseSocketMessage
import com.bratatia.beautyshop.im.db.IMDbHelper
import com.bratatia.beautyshop.im.event.OnReadEvent
import com.bratatia.beautyshop.im.event.OnSessionChange
import com.bratatia.beautyshop.im.event.OnSessionOpen
import com.bratatia.beautyshop.im.other.UploadCallBackHandler
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.im.widget.TopLoadMoreRecycleView
import com.bratatia.beautyshop.im.widget.chatinput.ChatInput
import com.bratatia.beautyshop.page.other.WebActivity
import com.bratatia.beautyshop.page.widget.ToolBarEx
import com.bratatia.beautyshop.retype.RetTypes
import com.prilevel.library.MultiStyleAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat of one talk ("chatwo" with a user, "room" with a group): its history from
 * member_talk/msgs page by page from the newest, the own messages still unsent from the local
 * database, the messages arriving while it is shown, and the input bar that sends new ones.
 */
@Route(path = Constrains.SCHEMA_CHAT)
class ChatActivity : BaseActivity(), IMManager.OnMessageCallBack {
    override var talkType: String = "chatwo"
        private set
    private var talkId: Int = 0
    private var name: String = ""
    override val id: Int
        get() = talkId

    private lateinit var mAdapter: MultiStyleAdapter<ChatItemViewModel>
    private lateinit var mUploadHandler: UploadCallBackHandler
    private var mFirstPage = true

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun init(savedInstanceState: Bundle?) {
        talkType = intent.getStringExtra(TAG_TALK_TYPE) ?: "chatwo"
        talkId = intent.getIntExtra(TAG_TALK_ID, 0)
        name = intent.getStringExtra(TAG_NAME) ?: ""
        register_bus()
        configToolBar(name)
        configList()
        configInput()
        mUploadHandler = UploadCallBackHandler(mAdapter)
        IMManager.uploadListener = mUploadHandler
        EventBusUtil.post(OnSessionOpen())
        EventBusUtil.post(OnReadEvent(talkType, talkId))
        requestMessages(0)
    }

    private fun configToolBar(title: String) {
        val toolBar: ToolBarEx = mHelper.getView(R.id.toolbar)
        toolBar.setTitle(title)
        toolBar.setMenuClickListener { WebActivity.Open(name, Macro.URL_CHAT_INFO(talkType, talkId)) }
    }

    private fun configList() {
        mAdapter = MultiStyleAdapter(this)
        // ChatPlainItemHolder reads the talk id for the step donation page.
        mAdapter.setTag("id", talkId)
        val list = getList()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true
        list.layoutManager = layoutManager
        list.adapter = mAdapter
        list.setLoadMoreListener(TopLoadMoreRecycleView.OnGetMoreListener {
            val first = mAdapter.dataSource.firstOrNull { it.model.msgId != 0 }
            if (first == null) {
                list.setNoMore()
            } else {
                requestMessages(first.model.msgId)
            }
        })
    }

    private fun configInput() {
        val input = getInput()
        input.roomId = talkId
        input.setEnableStep(talkType == "room")
        input.inputListener = object : ChatInput.OnInputListener {
            override fun onTextInput(text: String) {
                if (text.isBlank()) return
                send(createTextMessage(text, talkType, talkId))
            }

            override fun onPicInput(pics: List<ChatInput.PicInfo>) {
                pics.forEach { send(createPicMessage(it, talkType, talkId)) }
            }

            override fun onAudioInput(path: String, duration: Int) {
                send(createAudioMessage(path, duration, talkType, talkId))
            }

            override fun onGoodsInput(goods: ChatInput.GoodsInfo) {
                send(createGoodsMessage(goods, talkType, talkId))
            }

            override fun onBonusInput(bonus: RetTypes.RBonus.Make) {
                send(createBonusMessage(bonus, talkType, talkId))
            }
        }
    }

    private fun getList(): TopLoadMoreRecycleView = mHelper.getView(R.id.list)

    private fun getInput(): ChatInput = mHelper.getView(R.id.chat_input)

    private fun requestMessages(msgId: Int) {
        mCall = Requestor.im.chatList(talkType, talkId, msgId)
    }

    private fun send(msg: Message) {
        append(msg)
        IMManager.sendMessage(msg)
    }

    private fun append(msg: Message) {
        mAdapter.dataSource.add(ChatItemViewModel(msg))
        mAdapter.notifyDataSetChanged()
        scrollToBottom()
    }

    private fun scrollToBottom() {
        val list = getList()
        list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
    }

    /**
     * A message of this talk: one already shown (same seq) is updated, any other is added.
     */
    override fun onMessage(msg: Message) {
        val seq = msg.seq
        val shown = if (seq == null) null else mAdapter.dataSource.firstOrNull { it.model.seq == seq }
        if (shown == null) {
            append(msg)
        } else {
            if (shown.model !== msg) {
                shown.model.sendStatus = msg.sendStatus
                if (msg.msgId != 0) shown.model.msgId = msg.msgId
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.MessageListResult) {
        if (!ret.needHandle(mCall)) return
        mCall = null
        val list = getList()
        list.onLoaderMoreComplete()
        val older = (ret.msgs ?: emptyList())
                .map { parseSocketMessage(it) }
                .filter { needShowChat(it) }
                .sortedBy { it.msgId }
        if (ret.users > 0 && talkType == "room") {
            configToolBar("$name(${ret.users})")
        }
        if (older.isEmpty()) {
            list.setNoMore()
        }
        val rows = older.map { ChatItemViewModel(it) }
        if (mFirstPage) {
            mFirstPage = false
            var at = rows.size
            mAdapter.dataSource.addAll(0, rows)
            IMDbHelper.getAllSendingMsg(talkType, talkId)
                    .filter { m -> m.seq == null || mAdapter.dataSource.none { it.model.seq == m.seq } }
                    .sortedBy { it.addTime }
                    .forEach { mAdapter.dataSource.add(at++, ChatItemViewModel(it)) }
            mAdapter.notifyDataSetChanged()
            scrollToBottom()
        } else {
            mAdapter.dataSource.addAll(0, rows)
            mAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: OnSessionChange) {
        // the room's members changed: the title shows the new count
        if (event.uniqueId() == "$talkType|$talkId") configToolBar("$name(${event.count})")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(error: RetTypes.Error) {
        if (error.needHandle(mCall)) {
            mCall = null
            getList().onLoaderMoreComplete()
            ToastEx.show(error.errorMsg)
        }
    }

    override fun onResume() {
        super.onResume()
        IMManager.onMessageCallBack = this
    }

    override fun onPause() {
        if (IMManager.onMessageCallBack === this) {
            IMManager.onMessageCallBack = null
        }
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getInput().onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (!getInput().onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        getInput().onDestroy()
        if (IMManager.uploadListener === mUploadHandler) {
            IMManager.uploadListener = null
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG_TALK_TYPE = "talk_type"
        private const val TAG_TALK_ID = "talk_id"
        private const val TAG_NAME = "name"

        fun open(talkType: String, talkId: Int, name: String) {
            ARouter.getInstance()
                    .build(Constrains.SCHEMA_CHAT)
                    .withString(TAG_TALK_TYPE, talkType)
                    .withInt(TAG_TALK_ID, talkId)
                    .withString(TAG_NAME, name)
                    .navigation()
        }

        /**
         * The same screen for a PendingIntent (chat notifications).
         */
        fun intent(context: Context, talkType: String, talkId: Int, name: String): Intent {
            return Intent(context, ChatActivity::class.java)
                    .putExtra(TAG_TALK_TYPE, talkType)
                    .putExtra(TAG_TALK_ID, talkId)
                    .putExtra(TAG_NAME, name)
        }
    }
}
