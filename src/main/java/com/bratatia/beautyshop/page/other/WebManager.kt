/*
 * Hosts a bridged web page in a native screen and serves the page's native requests through
 * IWebFun. The constructor sets the title, registers with EventBus and installs the chrome, URL
 * and bridge handlers and a keyboard detector, and only then loads the URL. A pending callback set
 * through setCallBack is answered once, later, by a picker listener, an activity result or an
 * EventBus subscriber. Shake and thiefBonus requests are tracked by their Call objects, so the
 * shared result events can be matched to the right request. The hosting screen must forward
 * onActivityResult, onBackPressed and onDestroy.
 */
package com.bratatia.beautyshop.page.other

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.alibaba.android.arouter.launcher.ARouter
import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.help.ViewHelper
import com.bratatia.base.util.DeviceUtil
import com.bratatia.base.util.EventBusUtil
import com.bratatia.base.webview.BridgeWebView
import com.bratatia.base.webview.CallBackFunction
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.AppState
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.event.OnClearEvent
import com.bratatia.beautyshop.im.event.OnCreateEvent
import com.bratatia.beautyshop.im.event.OnForbidEvent
import com.bratatia.beautyshop.im.event.OnQuitEvent
import com.bratatia.beautyshop.im.event.OnSessionOpen
import com.bratatia.beautyshop.im.event.OnStickEvent
import com.bratatia.beautyshop.im.page.chat.ChatActivity
import com.bratatia.beautyshop.im.page.friend.FriendActivity
import com.bratatia.beautyshop.im.page.group.LocationGetter
import com.bratatia.beautyshop.im.page.group.OnLocationListener
import com.bratatia.beautyshop.model.ShareModel
import com.bratatia.beautyshop.page.bonus.BonusDetailActivity
import com.bratatia.beautyshop.page.bonus.BonusSendActivity
import com.bratatia.beautyshop.page.bonus.ShareDialog
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity
import com.bratatia.beautyshop.page.login.AccountActivity
import com.bratatia.beautyshop.page.main.MainActivity
import com.bratatia.beautyshop.page.util.CropType
import com.bratatia.beautyshop.page.util.OnPhotoGetListener
import com.bratatia.beautyshop.page.util.PhotoGetter
import com.bratatia.beautyshop.page.util.ShareUtils
import com.bratatia.beautyshop.page.widget.ToolBarEx
import com.bratatia.beautyshop.retype.RetTypes
import com.bratatia.beautyshop.webService.WebServiceManager
import com.bratatia.beautyshop.webService.model.LoginStatus
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * These three codes equal the literals 1, 2 and 3 that friendAdd, friendDel and talkManager pass
 * to FriendActivity; onActivityResult handles all three together.
 */
const val REQUEST_FRIEND_ADD = 1
const val REQUEST_FRIEND_DEL = 2
const val REQUEST_TALK_MANAGER = 3
const val REQUEST_CODE_GPS_SETTING = 4//GPS设置

/**
 * Its value is the extra key that onActivityResult reads the selected friend ids from.
 */
const val TAG_FRIENDS_SEL = "tag_friends_add"
const val TAG_LOCATION = "tag_location"

class WebManager(url: String,
                 title: String?,
                 private val mHelper: ViewHelper) : IWebFun {

    private val mWebView: BridgeWebView = mHelper.getView(R.id.webView) as BridgeWebView
    val mProgressBar: ProgressBar = mHelper.getView(R.id.progress) as ProgressBar
    private var mWebServiceManager: WebServiceManager? = null
    // 软键盘弹出判定的高度阈值
    private val mKeyHeight: Int = DeviceUtil.getScreenHeight(context()) / 3
    // 软键盘是否可见
    private var mSoftInputVisible: Boolean = false
    // 摇一摇的call
    private var mCallShake: Call<String>? = null
    // 偷取的CALL
    private var mCallThief: Call<String>? = null
    // 进度显示
    private var mProcess: ProgressDialog? = null
    // 分享
    private var mShareModel: ShareModel? = null
    /**
     * Each getter is destroyed and replaced on a new request, so only the latest one receives
     * forwarded activity results.
     */
    private var mLocationGetter: LocationGetter? = null
    private var mPhotoGetter: PhotoGetter? = null

    init {
        // Sets the given or fallback title now; onReceivedTitle replaces it with the page's own
        // title later.
        initTitle(title)
        // Registration comes before any request, because shake, thiefBonus and login results
        // arrive only as EventBus events.
        EventBusUtil.register(this)
        configWebClient()
        configOverrideUrlLoad()
        configWebServiceManager()
        configLayoutChangeListener()

        // The URL is loaded last so every client, bridge and listener set up above is in place for
        // the first page events.
        mHelper.setWebView(R.id.webView, url)
    }

    private fun configWebClient() {
        mWebView.setWebChromeClient(object : WebChromeClient() {
            // These keep the swapped-out web view, the full-screen view and its callback between
            // onShowCustomView and onHideCustomView.
            private var mNormalView: View? = null
            private var mVideoView: View? = null
            private var mX5CallBack: IX5WebChromeClient.CustomViewCallback? = null

            override fun onReceivedTitle(view: WebView?, title: String?) {
                initTitle(title)
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                mProgressBar.progress = progress

                // The bar is hidden 100 ms after loading completes, so the full bar shows briefly.
                if (progress == 100) {
                    mHelper.postDelay(Runnable {
                        mHelper.setVisible(false, R.id.progress)
                    }, 100)
                }

                super.onProgressChanged(view, progress)
            }

            override fun onShowCustomView(view: View, customViewCallback: IX5WebChromeClient.CustomViewCallback?) {
                // Takes the web view out of its parent and puts the full-screen view in its place;
                // onHideCustomView reverses the swap using the saved views.
                val contentView = mHelper.getView(R.id.webView) as FrameLayout
                val parent = contentView.parent as ViewGroup
                parent.removeView(contentView)
                parent.addView(view)

                mVideoView = view
                mNormalView = contentView
                mX5CallBack = customViewCallback
            }

            override fun onHideCustomView() {
                if (null != mX5CallBack) {
                    // Notifies the X5 callback that the custom view is hidden before the views are
                    // swapped back.
                    mX5CallBack?.onCustomViewHidden()
                }
                mX5CallBack = null

                if (mVideoView != null) {
                    val parent = mVideoView?.parent as ViewGroup
                    parent.removeView(mVideoView)
                    parent.addView(mNormalView)
                }
            }
        })
    }

    private fun configOverrideUrlLoad() {
        mWebView.setOnShouldOverrideUrlLoading(object : BridgeWebView.OnShouldOverrideUrlLoading {
            override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {

            }

            override fun onShouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var isOpen = false
                // URLs with the xmmz prefix are routed to native pages through ARouter and are
                // never loaded in the web view. True is returned even when routing throws; the
                // error message is only toasted through Macro.debugMode.
                if (null != url && url.startsWith("xmmz")) {
                    try {
                        ARouter.getInstance().build(Uri.parse(url)).navigation()
                    } catch (e: Exception) {
                        Macro.debugMode(object : Macro.OnDebugListener {
                            override fun debug() {
                                ToastEx.show(e.message)
                            }
                        })
                    }
                    isOpen = true
                }
                // Returning false lets the web view load any other URL itself.
                return isOpen
            }

            override fun onPageFinished(view: WebView?, url: String?) {

            }
        })
    }

    private fun configWebServiceManager() {
        mWebServiceManager = WebServiceManager(mWebView, this)
    }

    private fun configLayoutChangeListener() {
        mHelper.getContentView().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?,
                                        left: Int,
                                        top: Int,
                                        right: Int,
                                        bottom: Int,
                                        oldLeft: Int,
                                        oldTop: Int,
                                        oldRight: Int,
                                        oldBottom: Int) {

                val bottomOffset = bottom - oldBottom
                // Zero bottoms, as before the first layout, are skipped. E.g. with mKeyHeight 640,
                // a bottom going from 1800 to 1000 gives -800, which counts as the keyboard
                // opening and calls the page's onKeyboardOpen handler.
                if (bottom != 0 && oldBottom != 0 && Math.abs(bottomOffset) > mKeyHeight) {
                    mSoftInputVisible = bottomOffset < 0
                    if (mSoftInputVisible) {
                        callHandler("onKeyboardOpen", "", null)
                    } else {
                        callHandler("onKeyboardClose", "", null)
                    }
                }

            }
        })
    }


    ///////////////////////////////IWebFun接口的方法实现///////////////////////////////

    override fun setCallBack(callBack: CallBackFunction?) {
        // Only one pending reply exists at a time; storing a new one drops any earlier callback
        // that was not answered.
        mCallBack = callBack
    }

    override fun callBack(data: String) {
        if (mCallBack != null) {
            mCallBack?.onCallBack(data)
        }

        // The callback is cleared after each delivery, so a second reply without a new setCallBack
        // is dropped.
        mCallBack = null
    }

    override fun callBack(tag: String, data: String?) {
        // Builds the JSON by concatenation, e.g. tag login and data true give {"login":true}, and
        // null data gives {"login":null}.
        callBack("{\"" + tag + "\":" + data + "}")
    }

    override fun callHandler(handlerName: String, data: String?, callBack: CallBackFunction?) {
        mWebView.callHandler(handlerName, data, callBack)
    }


    override fun context(): Context {
        return mHelper.getContext()
    }

    override fun activity(): BaseActivity {
        // Throws ClassCastException when the helper's context is not a BaseActivity.
        return context() as BaseActivity
    }

    override fun finishPage() {
        val activity: BaseActivity = activity()
        activity.finish()
    }

    override fun refresh() {
        mWebView.reload()
    }

    override fun onBackPressed(): Boolean {
        // Back first closes an open keyboard, then steps back in web history; false lets the
        // caller handle the press itself.
        return if (mSoftInputVisible) {
            activity().hideSoftInput()
            true
        } else {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
                return true
            }
            return false
        }
    }

    override fun onResourceReady() {
        // 资源加载完成后隐藏中间的加载进度，稍后再显示网页
        if ((mHelper.getView(R.id.centerProgress) as View?) != null) {
            mHelper.setVisible(false, R.id.centerProgress)
            mHelper.postDelay(Runnable {
                mHelper.setVisible(true, R.id.webView)
            }, 100)
        }
    }


    override fun getLoginState() {
        // When not logged in, no reply is sent here; the login screen opens and the answer comes
        // later from handleProtocol(LoginStatus).
        if (AppState.Account.hasLogined()) {
            callBack("login", "true")
        } else {
            AccountActivity.Open(context(), null)
        }
    }

    override fun getPhoto(needCrop: Boolean) {
        if (mPhotoGetter != null) {
            mPhotoGetter?.onDestroy()
        }
        mPhotoGetter = null

        val context = context()
        val cropType = if (needCrop) CropType.WH1_1 else CropType.NONE
        mPhotoGetter = PhotoGetter(context, false,
                1,
                false,
                true,
                false,
                cropType,
                object : OnPhotoGetListener {
                    override fun onGrantSuccess() {

                    }

                    override fun onGrantFail() {

                    }

                    override fun onPath(path: String) {
                    }

                    override fun onPaths(paths: List<String>) {
                    }

                    override fun onCrop(path: String) {
                    }

                    // Only the uploaded URL and errors answer the page. The URL goes back as plain
                    // text, not wrapped in JSON, and any error goes back as an empty string.
                    override fun onUrl(url: String) {
                        callBack(url)
                    }

                    override fun onError(errorMsg: String) {
                        callBack("")
                    }

                })


    }

    override fun getLocation() {
        if (mLocationGetter != null) {
            mLocationGetter?.onDestroy()
        }
        mLocationGetter = null

        val context = context()
        mLocationGetter = LocationGetter(context, object : OnLocationListener {

            override fun onLocated(longitude: Double, latitude: Double) {
                var coordinate = ""
                try {
                    // Gives e.g. {"coordinate":"120.1,30.2"} for longitude 120.1 and latitude
                    // 30.2; an empty string is sent if building the JSON fails or the user
                    // cancels.
                    coordinate = JSONObject().put("coordinate", "" + longitude + "," + latitude).toString()
                } catch (e: Exception) {
                }
                callBack(coordinate)
            }

            override fun onCanceled(msg: String) {
                callBack("")
            }
        })
    }

    override fun openBonusSend() {
        BonusSendActivity.OpenNormal()
    }

    override fun openMain() {
        MainActivity.Open()
    }

    override fun openGoodsDetail(good_it: Int) {
        GoodsDetailActivity.Open(good_it)
    }

    override fun openBonusSendToFriend(member_id: Int, nick_name: String) {
        BonusSendActivity.OpenFromFriendPage(context(), member_id, nick_name)
    }

    override fun getCurStep() {
        var stepJson = ""
        try {
            // Replies e.g. {"now":3500}, or an empty string if the JSON cannot be built.
            stepJson = JSONObject().put("now", FunctorHelper.todayStep()).toString()
        } catch (e: JSONException) {
        }
        callBack(stepJson)
    }


    override fun startShake() {
        callHandler("start_shake", null, null)
    }

    override fun stopShake() {
        callHandler("stop_shake", null, null)
    }

    override fun sendReq(speed: String) {
        // Only one shake request runs at a time; handleProtocol or handleError matches its result
        // by this Call and clears it.
        if (null != mCallShake) {
            return
        }

        mCallShake = Requestor.Bonus.shake(speed)
    }

    override fun openBonusDetail(url: String) {
        BonusDetailActivity.Open(url)
    }

    override fun thiefBonus(member_id: String) {
        // Empty ids and a thiefBonus request already in flight are ignored. The spinner below
        // cannot be dismissed by the user and stays until the result or error handler closes it.
        if (TextUtils.isEmpty(member_id) || mCallThief != null) {
            return
        }

        mCallThief = Requestor.Bonus.thiefBonus(member_id)

        mProcess = ProgressDialog(context())
        mProcess?.apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage("请稍后,加载中...")
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun sharePage(shareModel: ShareModel) {
        mShareModel = shareModel
        // Without a share_type the user picks a channel in ShareDialog; otherwise ShareUtils
        // shares at once.
        mShareModel?.let { share ->
            if (TextUtils.isEmpty(share.share_type())) {
                showShareDialog()
            } else {
                ShareUtils.share(activity(), share, null)
            }
        }
    }

    override fun setShareParams(can_share: Boolean, shareModel: ShareModel) {
        // The model is stored so the toolbar menu's dialog shares it; the menu icon and click
        // handler are set only when can_share is true.
        mShareModel = shareModel
        val toolBar = mHelper.getView(R.id.toolbar) as ToolBarEx
        toolBar.setMenuDrawableVisible(can_share)
        if (can_share) {
            toolBar.setMenuDrawable(R.drawable.toolbar_share_icon_ex)
            toolBar.setMenuClickListener { showShareDialog() }
        }
    }

    override fun friendAdd(room_id: Int) {
        FriendActivity.openFriendAdd(activity(), 1, room_id)
    }

    override fun friendDel(room_id: Int) {
        FriendActivity.openFriendDel(activity(), 2, room_id)
    }

    override fun talkStick(talk_type: String, talk_id: Int, stick: Boolean) {
        post(OnStickEvent(talk_type, talk_id, stick))
    }

    override fun talkForbid(talk_type: String, talk_id: Int, forbid: Boolean) {
        post(OnForbidEvent(talk_type, talk_id, forbid))
    }

    override fun talkInfo(talk_type: String, talk_id: Int) {
        var isStick = false
        var isForbid = false
        for (session in AppApplication.getInstance().sessions()) {
            // Sessions are keyed as type|id, e.g. talk_type t and talk_id 12 give t|12. With no
            // match both flags stay false and the reply is
            // {"talk_info":{"stick":false,"forbid":false}}.
            if (TextUtils.equals(session.uniqueId(), talk_type + "|" + talk_id)) {
                // session存在
                isStick = session.stick
                isForbid = session.forbid
                break
            }
        }
        callBack("talk_info", "{\"stick\":" + isStick + ",\"forbid\":" + isForbid + "}")
    }

    override fun talkClear(talk_type: String, talk_id: Int) {
        post(OnClearEvent(talk_type, talk_id))
    }

    override fun talkQuit(talk_type: String, talk_id: Int) {
        post(OnQuitEvent(talk_type, talk_id))
        // A null type closes this screen without opening a chat.
        changeTalkTo(null, 0, null)
    }

    override fun talkCreate(talkType: String, talkId: Int, name: String, avatar: String) {
        post(OnCreateEvent(talkType, talkId, name, avatar))
        // The create event is posted before the chat screen opens and this screen closes.
        changeTalkTo(talkType, talkId, name)
    }

    override fun talkTo(talkType: String, talkId: Int, name: String) {
        changeTalkTo(talkType, talkId, name)
    }

    override fun talkManager(roomId: Int) {
        FriendActivity.openTalkManager(activity(), 3, roomId)
    }

    /**
     * One Shake result type serves both thiefBonus and shake requests. needHandle tells which Call
     * a result belongs to, and the thiefBonus call is checked first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RBonus.Shake) {
        if (ret.needHandle(mCallThief)) {
            // 偷取红包
            mCallThief = null
            mProcess?.dismiss()
            mProcess = null

            // A null or empty bonus list shows the failure dialog; otherwise the result's tips are
            // shown as success.
            if (ret.bonuses() == null || ret.bonuses().size == 0) {
                showDialog("偷取红包失败", "再试试吧,也许可以抢到呦!", "去试试")
            } else {
                val msg = ret.info().tips()
                showDialog("偷取红包成功", msg, "关闭")
            }
        } else if (ret.needHandle(mCallShake)) {
            // 摇一摇
            onShakeCallBack(ret.toJsonString())
            // Cleared after the result is passed to the page, so sendReq accepts the next request.
            mCallShake = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(error: RetTypes.Error) {
        if (error.needHandle(mCallThief)) {
            mCallThief = null
            mProcess?.dismiss()
            mProcess = null

            // A failed thiefBonus request is only toasted; a failed shake sends null data to the
            // page's onRecvResponse handler.
            ToastEx.show(error.errorMsg)
        } else if (error.needHandle(mCallShake)) {
            onShakeCallBack(null)
            mCallShake = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: OnSessionOpen) {
        // Every screen except MainActivity closes when a chat session opens.
        if (context() is MainActivity) {
        } else {
            finishPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: LoginStatus) {
        // Answers a pending getLoginState with {"login":true} or {"login":false}; with no pending
        // callback nothing is sent.
        callBack("login", ret.isLoginSuccess.toString())
    }


    /*********************************/
    /**********  私有方法   **********/
    /*********************************/
    fun initTitle(title: String?) {
        val toolBar = mHelper.getView(R.id.toolbar) as ToolBarEx
        // A null title falls back to a fixed app title.
        toolBar.title = title ?: "熊猫美妆"
    }

    private fun post(obj: Any) {
        EventBusUtil.post(obj)
    }

    private fun showShareDialog() {
        val dialog: ShareDialog = ShareDialog()
        dialog.init(mShareModel)
        dialog.show(activity())
    }

    private fun showDialog(title: String, content: String, buttonName: String) {
        FunctorHelper.createDialog(context(), title, content, buttonName, DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        })
    }

    private fun friendSel(friends: java.util.ArrayList<Int>?) {
        if (null != friends && friends.isNotEmpty()) {
            // The list's toString already reads as a JSON array, e.g. [3, 5] gives {"friends":[3,
            // 5]}; a null or empty list sends {"friends":null}.
            callBack("friends", friends.toString())
        } else {
            callBack("friends", null)
        }
    }

    private fun changeTalkTo(talkType: String?, talkId: Int, name: String?) {
        if (null != talkType) {
            ChatActivity.Companion.open(talkType, talkId, name ?: "熊猫美妆")
        }
        // The current screen always closes, whether or not a chat was opened.
        activity().finish()
    }

    private fun onShakeCallBack(data: String?) {
        // When the page acknowledges the response, startShake is called again, so shaking resumes
        // after each result or error.
        callHandler("onRecvResponse", data, object : CallBackFunction {
            override fun onCallBack(data: String?) {
                startShake()
            }
        })
    }


    /*********************************/
    /**********  data...   **********/
    /*********************************/
    private var mCallBack: CallBackFunction? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {

            1,
            2,
            3 -> {
                // Codes 1 to 3 all reply with the friend ids; a result that is not OK or has no
                // intent replies null.
                if (Activity.RESULT_OK == resultCode && intent != null) {
                    val friends = intent.getIntegerArrayListExtra("tag_friends_add")
                    friendSel(friends)
                } else {
                    friendSel(null)
                }
            }
        }

        // Every result, including codes 1 to 3, is also passed to the current location and photo
        // getters.
        mLocationGetter?.onActivityResult(requestCode, resultCode, intent)
        mPhotoGetter?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        // Unregistering first means no EventBus result reaches this object during or after
        // teardown.
        EventBusUtil.unregister(this)
        mLocationGetter?.onDestroy()
        mPhotoGetter?.onDestroy()
        mProcess?.dismiss()
        mProcess = null

        // The web view is emptied and detached from its parent before it is destroyed.
        mWebView.removeAllViews()
        val parent = mWebView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(mWebView)
        }
        mWebView.setTag(null)
        mWebView.clearHistory()
        mWebView.destroy()
    }
}
