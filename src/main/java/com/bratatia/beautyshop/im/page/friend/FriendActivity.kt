/*
 * Lets the user pick friends in one of five modes, chosen by the "friend_type" extra. The modes
 * are the contact list, adding room members, deleting room members, creating a group chat and
 * choosing a room manager. The mode decides the title, the optional header, which list is loaded
 * and what the toolbar menu does. Selections live in selectedList, which is shared with the row
 * holders through an adapter tag. Network calls are stored in mCall or mCallGroupCreate, and their
 * results come back as EventBus events that are only handled when needHandle matches the stored
 * call. Modes started for a result return the chosen member ids or RESULT_CANCELED.
 */
package com.bratatia.beautyshop.im.page.friend

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bratatia.base.base.BackHandlerHelper
import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.im.event.OnCreateEvent
import com.bratatia.beautyshop.im.page.chat.ChatActivity
import com.bratatia.beautyshop.im.page.friend.meta.Friend
import com.bratatia.beautyshop.im.page.friend.meta.FriendDisplayItem
import com.bratatia.beautyshop.im.page.friend.meta.FriendRepository
import com.bratatia.beautyshop.im.page.group.GroupCreateActivity
import com.bratatia.beautyshop.im.page.group.LocationGetter
import com.bratatia.beautyshop.im.page.group.OnLocationListener
import com.bratatia.beautyshop.im.widget.SideBar
import com.bratatia.beautyshop.page.refs.decoration.SimpleDecoration
import com.bratatia.beautyshop.page.widget.HeaderFooterRecycleView
import com.bratatia.beautyshop.page.widget.StatusFrameLayout
import com.bratatia.beautyshop.retype.RetTypes
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder
import com.prilevel.library.MultiViewModel

import com.bratatia.beautyshop.page.widget.ToolBarEx

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

import retrofit2.Call

/**
 * The code below uses the same string literals instead of these constants, so a value changed here
 * must also be changed at each literal.
 */
const val TAG_FRIEND = "friend_type"

/**
 * 搜索或者分组类型 的传递tag
 */
const val TYPE_FRIEND_NORMAL = "friend_normal"
const val TYPE_FRIEND_ADD = "friend_add"
const val TYPE_FRIEND_DEL = "friend_del"
const val TYPE_GROUP_CREATE = "group_create"
const val TYPE_GROUP_MANAGER = "group_manager"

/**
 * Extra key for the room whose members are loaded in the friend_del and group_manager modes.
 */
const val TAG_ROOM_ID = "tag_room_id"

/**
 * 1. 联系人列表
 * 2. 添加成员时
 * 3. 群成员删除时
 * 4. 创建群聊时
 * 5. 选择管理员时
 * */
class FriendActivity : BaseActivity() {
    /**
     * Each access looks the view up through mHelper again rather than caching it.
     */
    private val list: HeaderFooterRecycleView get() = mHelper.getView(R.id.list)
    private val status_layout: StatusFrameLayout get() = mHelper.getView(R.id.status_layout)
    private val toolbar: ToolBarEx get() = mHelper.getView(R.id.toolbar)
    /**
     * Set in configList, which must run before configSideBar uses it for scrolling.
     */
    lateinit private var layoutManager: LinearLayoutManager
    /**
     * Non-null while a room-create request is pending, which blocks a second request.
     */
    private var mCallGroupCreate: Call<String>? = null
    private var repository: FriendRepository? = null
    /**
     * Kept so activity results and onDestroy can be forwarded to the location lookup started in
     * createRoom.
     */
    private var mLocationGetter: LocationGetter? = null
    private var roomId: Int = 0
    private var type: String = "friend_add"
    /**
     * The same list instance is handed to the adapter as the "selectedList" tag, so
     * FriendViewHolder sees every change here when a row is bound.
     */
    private var selectedList = ArrayList<Friend>()

    /**
     * Every opener sets "friend_type", which parseIntent requires. Only the room-related openers
     * also pass a room id and expect a result.
     */
    companion object {
        fun openNormal(activity: Activity) {
            val intent = Intent(activity, FriendActivity::class.java)
            intent.putExtra("friend_type", "friend_normal")
            activity.startActivity(intent)
        }

        fun openGroupCreate(context: Context) {
            val intent = Intent(context, FriendActivity::class.java)
            intent.putExtra("friend_type", "group_create")
            context.startActivity(intent)
        }

        fun openFriendAdd(activity: Activity, requestCode: Int, room_id: Int) {
            val intent = Intent(activity, FriendActivity::class.java)
            intent.putExtra("friend_type", "friend_add")
            intent.putExtra("tag_room_id", room_id)
            activity.startActivityForResult(intent, requestCode)
        }

        fun openFriendDel(activity: Activity, requestCode: Int, room_id: Int) {
            val intent = Intent(activity, FriendActivity::class.java)
            intent.putExtra("friend_type", "friend_del")
            intent.putExtra("tag_room_id", room_id)
            activity.startActivityForResult(intent, requestCode)
        }

        fun openTalkManager(webActivity: Activity, requestCode: Int, roomId: Int) {
            val intent = Intent(webActivity, FriendActivity::class.java)
            intent.putExtra("friend_type", "group_manager")
            intent.putExtra("tag_room_id", roomId)
            webActivity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_frient
    /**
     * parseIntent must run first, because configToolBar, addHeader and requestData all branch on
     * type.
     */
    override fun init(savedInstanceState: Bundle?) {
        parseIntent()
        configToolBar()
        register_bus()
        configList()
        configSideBar()
        // The retry action on the error screen reissues the same mode-specific request.
        status_layout.setReTry(Runnable { requestData() })
        requestData()
    }

    private fun configList() {
        val adapter = MultiStyleAdapter<MultiViewModel>()
        adapter.setTag("selectedList", selectedList)
        adapter.setOnClickListener(object : MultiStyleHolder.OnActionListener<MultiViewModel> {
            override fun onClick(view: View?, itemWrapper: MultiViewModel?, itemAdapter: MultiStyleAdapter<*>?, vararg args: Any) {
                itemClick(itemWrapper)
            }

            override fun onLongClick(view: View?, itemWrapper: MultiViewModel?, itemAdapter: MultiStyleAdapter<*>?, vararg args: Any) {

            }

        })
        // The repository fills the adapter with FriendResult data and maps side-bar letters to
        // positions.
        repository = FriendRepository(adapter, true)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addItemDecoration(SimpleDecoration(0, 0, 0, 1))
        addHeader(list)
    }

    /**
     * Only group_create mode gets a header row. It offers face-to-face group creation, closes this
     * screen and opens GroupCreateActivity.
     */
    private fun addHeader(list: HeaderFooterRecycleView) {
        when (type) {
            "group_create" -> list.addHeaderView(with(AnkoContext.create(this)) {
                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, dip(50))
                    orientation = LinearLayout.HORIZONTAL
                    leftPadding = dip(16)
                    backgroundColorResource = R.color.primary_white
                    textView {
                        setTextSize(16f)
                        textColor = Color.BLACK
                        gravity = Gravity.CENTER_VERTICAL
                        text = "面对面建群"
                    }.lparams(width = wrapContent, height = matchParent)

                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            finish()
                            GroupCreateActivity.open()
                        }
                    })
                }
            })
        }
    }

    private fun configSideBar() {
        val sideBar = mHelper.getView<SideBar>(R.id.sidebar)
        sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnChooseLetterChangedListener {

            override fun onChooseLetter(s: String) {
                mHelper.setText(R.id.tip, s)
                mHelper.setVisible(true, R.id.tip)
                // getKeyIndex returns a negative value when no entry exists for the letter; then
                // the list is not scrolled.
                var index = repository!!.getKeyIndex(s)
                if (index >= 0) {
                    layoutManager.scrollToPositionWithOffset(index, 0)
                }
            }

            override fun onNoChooseLetter() {
                mHelper.setVisible(false, R.id.tip)
            }
        })
    }


    private fun parseIntent() {
        val intent = intent
        if (null != intent) {
            // The non-null assertion throws if the intent lacks "friend_type", so every launch
            // must supply it.
            type = intent.getStringExtra("friend_type")!!
            roomId = intent.getIntExtra("tag_room_id", 0)
        }
    }

    private fun configToolBar() {
        when (type) {
            "friend_normal" -> toolbar.setTitle("联系人列表")
            "friend_add" -> toolbar.setTitle("选择好友")
            "friend_del" -> toolbar.setTitle("选择要删除的好友")
            "group_create" -> toolbar.setTitle("选择好友")
            "group_manager" -> toolbar.setTitle("选择管理员")
        }
        // Every mode except group_create returns the selected ids through friendsSelected. In
        // friend_normal mode the activity was started without a request code, so that result
        // reaches no caller.
        toolbar.setMenuClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (type) {
                    "friend_normal" -> {
                        friendsSelected()
                    }
                    "friend_add" -> {
                        friendsSelected()
                    }
                    "friend_del" -> {
                        friendsSelected()
                    }
                    "group_create" -> {
                        requestGroupCreate()
                    }
                    "group_manager" -> {
                        friendsSelected()
                    }
                }
            }
        })
    }

    /**
     * Selecting nobody shows a toast. One friend opens a one-to-one chat. Two friends where one is
     * the current user (for example ids 7 and 12 with member id 7) opens a chat with 12. Two
     * friends without the current user, or three or more, create a room.
     */
    private fun requestGroupCreate() {
        val parseInt = FunctorHelper.getMemberId().toInt()
        if (selectedList.isEmpty()) {
            ToastEx.show("请选择好友!")
            return
        }
        if (selectedList.size == 1) {
            var first = selectedList[0]
            postOpenSession(first)
        } else if (selectedList.size == 2) {
            var contains = false
            for (friend in selectedList) {
                if (friend.member_id == parseInt) {
                    contains = true
                    break
                }
            }
            if (contains) {
                //如果selectedList中有自己,则剔除该成员 叫他的名字建单聊
                for (friend in selectedList) {
                    if (friend.member_id != parseInt) {
                        postOpenSession(friend)
                        return
                    }
                }
            } else {//创建群
                createRoom()
            }
        } else {
            createRoom()
        }
    }

    private fun postOpenSession(friend: Friend) {
        EventBusUtil.post(OnCreateEvent("chatwo", friend.member_id, friend.nickname, friend.avatar))
        openSession("chatwo", friend.member_id, friend.nickname)
    }

    /**
     * Both dialog buttons end in create(): the "add" path waits for LocationGetter to call
     * onLocated with coordinates, and the "skip" path calls onCanceled at once with zero
     * coordinates.
     */
    private fun createRoom() {
        val listener = object : OnLocationListener {
            override fun onLocated(lng: Double, lat: Double) {
                create(true, lng, lat)
            }

            override fun onCanceled(msg: String) {
                create(false, 0.0, 0.0)
            }
        }
        FunctorHelper.createDialog(this, "位置权限", "为了更好的给群分配标签,您可以选择是否给群添加位置信息," +
                "\"添加\"表示同意给群加位置信息," +
                "\"暂不添加\"表示忽略,直接创建群.", "添加", "暂不添加",
                DialogInterface.OnClickListener { di, i -> mLocationGetter = LocationGetter(this, listener) },
                DialogInterface.OnClickListener { di, i -> listener.onCanceled("用户取消!") })
    }

    /**
     * Only one create request is sent until the RoomCreate or Error handler clears
     * mCallGroupCreate.
     */
    internal fun create(addLoc: Boolean, longitude: Double, latitude: Double) {
        if (null == mCallGroupCreate) {
            mCallGroupCreate = Requestor.im.roomCreate(friendsIds(), addLoc, longitude, latitude)
        }
    }

    /**
     * Clicking a row toggles that friend in selectedList.
     */
    private fun itemClick(item: MultiViewModel?) {
        if (item is FriendDisplayItem) {
            if (selectedList.contains(item.friend)) {
                selectedList.remove(item.friend)
            } else {
                selectedList.add(item.friend)
                // In group_manager mode at most one friend stays selected. Adding a second drops
                // the oldest, whose id is passed to repository.update.
                if (type == "group_manager" && selectedList.size == 2) {
                    var first = selectedList[0]
                    selectedList.removeAt(0)//只选一条
                    repository?.update(first.member_id)
                }
            }
        }
    }

    /**
     * The ids go back under "tag_friends_add" in every mode that uses this method, including
     * friend_del and group_manager.
     */
    private fun friendsSelected() {
        val intent = Intent()
        intent.putIntegerArrayListExtra("tag_friends_add", friendsIds())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun friendsIds(): ArrayList<Int> {
        var tmp = ArrayList<Int>()
        for (friend in selectedList) {
            tmp.add(friend.member_id)
        }
        return tmp
    }


    /**
     * friend_del and group_manager load the members of roomId, while the other modes load the
     * friend list. The loading state is shown even if type matches no branch.
     */
    private fun requestData() {
        when (type) {
            "friend_normal" -> mCall = Requestor.im.friendList()
            "friend_add" -> mCall = Requestor.im.friendList()
            "friend_del" -> mCall = Requestor.im.roomFriends(roomId)
            "group_create" -> mCall = Requestor.im.friendList()
            "group_manager" -> mCall = Requestor.im.roomFriends(roomId)
        }
        status_layout.switchStatus(StatusFrameLayout.Status.LOADING)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.FriendResult) {
        // Events for other requests are ignored. Clearing mCall marks the list request as
        // finished.
        if (ret.needHandle(mCall)) {
            mCall = null
            repository!!.setData(ret.mem_desc)
            status_layout.switchStatus(StatusFrameLayout.Status.NORMAL)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RoomCreate) {
        if (ret.needHandle(mCallGroupCreate)) {
            mCallGroupCreate = null
            // A successful room create opens the room chat and then leaves this screen.
            openSession("room", ret.room_id(), ret.room_name())
        }
    }

    /**
     * The list request is checked first. A failed list load shows the error layout, whose retry
     * calls requestData. A failed room create offers a dialog instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(error: RetTypes.Error) {
        if (error.needHandle(mCall)) {
            ToastEx.show(error.errorMsg)
            status_layout.switchStatus(StatusFrameLayout.Status.ERROR)
            mCall = null
            return
        }
        if (error.needHandle(mCallGroupCreate)) {
            mCallGroupCreate = null
            ToastEx.show(error.errorMsg)
            showErrorDialog()
        }
    }

    /**
     * Retrying reruns requestGroupCreate with the current selection, which may show the location
     * dialog again.
     */
    private fun showErrorDialog() {
        FunctorHelper.createDialog(this, "失败", "群创建失败,需要重新创建失败吗?",
                DialogInterface.OnClickListener { di, i ->  requestGroupCreate() },
                DialogInterface.OnClickListener { di, i -> cancelCreateGroup() })
    }

    private fun openSession(talkType: String, talkId: Int, name: String) {
        ChatActivity.open(talkType, talkId, name)
        // Leaves through onBackPressed, so modes started for a result report RESULT_CANCELED.
        onBackPressed()
    }

    private fun cancelCreateGroup() {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mLocationGetter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mLocationGetter?.onDestroy()
        super.onDestroy()
    }


    override fun onBackPressed() {
        // When BackHandlerHelper.handleBackPress returns true, the activity stays open.
        if (BackHandlerHelper.handleBackPress(this))
            return
        // Modes started with startActivityForResult report RESULT_CANCELED; friend_normal and
        // group_create just finish.
        when (type) {
            "friend_normal" -> finish()
            "friend_add" -> {
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }
            "friend_del" -> {
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }
            "group_create" -> finish()
            "group_manager" -> {
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }
        }
    }
}
