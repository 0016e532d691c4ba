/*
 * Shows the chat session list in a RecyclerView whose adapter reads the app-wide SessionManager's
 * data source, while the manager's listener callbacks move a StatusFrameLayout between loading,
 * normal, empty and error states. Setup runs in initView: bus registration, then views and
 * adapter, then the manager listener. A tap marks the session read and opens a chat or a push
 * route by talk_type; a long press on a chatwo or room session opens a menu whose choices go back
 * to the manager. A network banner follows connectivity at setup and later OnNetChange events.
 */
package com.bratatia.beautyshop.im.page.session

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bratatia.base.base.BaseFragment
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.exts.closeDefaultAnimator
import com.bratatia.base.help.AndroidKit
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.event.OnNetChange
import com.bratatia.beautyshop.im.page.addFriend.AddFriendActivity
import com.bratatia.beautyshop.im.page.chat.ChatActivity
import com.bratatia.beautyshop.im.page.friend.FriendActivity
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2
import com.bratatia.beautyshop.page.scancode.ScanCodeActivity
import com.bratatia.beautyshop.page.widget.StatusFrameLayout
import com.bratatia.beautyshop.page.widget.ToolBarEx
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SessionFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.activity_session

    override fun initView(savedInstanceState: Bundle?) {
        register_bus()

        configViews()

        // The listener is attached after configViews because onDataSetChange calls mAdapter, which
        // is only assigned there; a callback arriving earlier would hit an uninitialized lateinit.
        configManager()
    }

    override fun init(savedInstanceState: Bundle?) {
    }

    /**
     * Assigned in configViews; any access before that throws.
     */
    private lateinit var mAdapter: MultiStyleAdapter<SessionModel>

    companion object {
        fun newInstance(): SessionFragment {
            return SessionFragment()
        }
    }

    private fun configViews() {
        // The retry result is not handled here; it comes back through the manager listener set in
        // configManager.
        getStatusLayout().setReTry(Runnable {
            loadList()
        })


        val list = arrayListOf("发起群聊", "添加朋友", "扫一扫")
        (mHelper.getView<ToolBarEx>(R.id.toolBar)).setMenuClickListener {
            // pos is an index into list, so the order of the labels above must match the when
            // branches: 0 creates a group, 1 adds a friend, 2 scans a code.
            GridFilterDialog.createWindowForAdd(context, mHelper.getView(R.id.toolBar), list, GridFilterDialog.OnItemSelectedListener { pos ->

                when (pos) {
                    0 -> openGroupCreate()
                    1 -> openFriendAdd()
                    2 -> openScanCode()
                }

            })
        }


        mAdapter = MultiStyleAdapter(context as Activity)
        mAdapter.setOnClickListener(object : MultiStyleHolder.OnActionListener<SessionModel> {
            override fun onClick(view: View?, model: SessionModel?, multiStyleAdapter: MultiStyleAdapter<*>, vararg objects: Any) {
                model?.run { onItemClick(this) }
            }

            override fun onLongClick(view: View?, model: SessionModel?, multiStyleAdapter: MultiStyleAdapter<*>, vararg objects: Any) {
                // Both the model and the view are required, since the view is the anchor for the
                // popup.
                model?.run {
                    view?.run {
                        showAction(this, model)
                    }
                }
            }
        })

        val recyclerView = mHelper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.closeDefaultAnimator()

        recyclerView.addItemDecoration(DynamicItemDecoration2(context))

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // The adapter and the manager share the same data source; the manager changes it and
        // reports through onDataSetChange, which triggers a full refresh.
        mAdapter.setDataSource(getManager().dataSource())

        // This sets only the initial banner state; onBusEvent updates it afterwards.
        mHelper.setVisible(!AndroidKit.isNetworkAvailable(), R.id.net_error)
    }

    private fun showAction(anchor: View, model: SessionModel) {


        // The labels reflect the model's current flags, but their positions stay fixed, so pos 0
        // always calls readAction and pos 1 always calls stickSession.
        val readText = if (model.show_dot) "标记已读" else "标记未读"
        val stickText = if (model.stick) "取消置顶" else "置顶聊天"
        val delText = "删除该聊天"

        // Any other talk_type shows a toast only when Macro.debugMode runs its block, and does
        // nothing otherwise.
        when (model.talk_type) {
            // push sessions offer no actions
            "push" -> {
            }
            "chatwo", "room" -> {
                GridFilterDialog.createWindowForSession(context, anchor, arrayListOf(readText, stickText, delText), GridFilterDialog.OnItemSelectedListener { pos ->
                    when (pos) {
                        0 -> getManager().readAction(model)
                        1 -> getManager().stickSession(model)
                        2 -> showDelDialog(model)
                    }
                })
            }
            else -> {
                Macro.debugMode {
                    ToastEx.show("其他类型:" + model.talk_type)
                }
            }
        }


    }


    private fun onItemClick(model: SessionModel) {
        // The session is marked read before the type check, so even an unknown type that only
        // shows a toast is still marked read.
        getManager().read(model)

        when (model.talk_type) {
            "chatwo", "room" -> {
                ChatActivity.open(model.talk_type, model.talk_id, model.name)
            }
            "push" -> {
                // If PushSchema has no entry for talk_id, the tap opens nothing.
                PushSchema.get(model.talk_id)?.run {
                    FunctorHelper.OpenByRouter(this)
                }
            }
            else -> {
                ToastEx.show("未定义!")
            }
        }

    }


    private fun configManager() {
        getManager().setListener(object : OnFriendsListener {
            override fun onLoading() {
                // Once data has loaded, later loading callbacks leave the list on screen instead
                // of covering it with the loading view.
                if (!dataLoaded) {
                    switchLoading()
                }
            }

            override fun onNormal(list: List<SessionModel>) {
                dataLoaded = true
                switchNormal()
            }

            override fun onEmpty() {
                switchEmpty()
            }

            override fun onError() {
                switchError()
            }

            override fun onDataSetChange() {
                mAdapter.notifyDataSetChanged()
            }

        })
    }

    private fun loadList() {
        getManager().loadList("Retry操作!")
    }


    private fun showDelDialog(model: SessionModel) {
        // Removal happens only on the confirm button; the second listener closes the dialog
        // without doing anything.
        FunctorHelper.createDialog(context, "删除", "删除该聊天记录?", DialogInterface.OnClickListener { dialog, which ->
            getManager().removeSession(model)
        }, DialogInterface.OnClickListener { dialog, which ->

        })
    }


    private fun switchLoading() {
        getStatusLayout().switchStatus(StatusFrameLayout.Status.LOADING)
    }

    private fun switchNormal() {
        // The switch to NORMAL runs 600 ms later, so an empty or error switch made within that
        // window is overwritten by this one. For example, onNormal followed by onEmpty 100 ms
        // later ends on NORMAL.
        mHelper.postDelay(Runnable {
            getStatusLayout().switchStatus(StatusFrameLayout.Status.NORMAL)
        }, 600)
    }

    private fun switchEmpty() {
        getStatusLayout().switchStatus(StatusFrameLayout.Status.EMPTY)
    }

    private fun switchError() {
        getStatusLayout().switchStatus(StatusFrameLayout.Status.ERROR)
    }

    private fun getStatusLayout(): StatusFrameLayout {
        return mHelper.getView<StatusFrameLayout>(R.id.root_view)
    }


    private fun getManager(): SessionManager {
        // The manager is looked up from the application on every call rather than stored in the
        // fragment.
        return AppApplication.getInstance().sessionManager
    }

    /**
     * This is delivered on the main thread, so it can change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(message: OnNetChange) {
        mHelper.setVisible(!message.connected, R.id.net_error)
    }

    internal fun openGroupCreate() {

        context?.run {
            FriendActivity.openGroupCreate(this)
        }
    }

    internal fun openFriendAdd() {

        context?.run {
            AddFriendActivity.open(this)
        }
    }

    internal fun openScanCode() {
        ScanCodeActivity.Open()
    }
}
