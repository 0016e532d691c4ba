/*
 * Runs a join flow that needs a location first: once LocationGetter reports coordinates, the code
 * view is set up, and a finished code starts a PollRequestor with the coordinates and code. The
 * first friends result animates the page into its second step and builds the GroupJoinManager, and
 * later results are passed on to it. The commit button sends a join request, and its JoinFace or
 * Error event, handled on the EventBus main thread, either opens the chat or shows the error.
 * Going back sends a leave request once step two is reached.
 */
package com.bratatia.beautyshop.im.page.group

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.DeviceUtil
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.im.page.chat.ChatActivity
import com.bratatia.beautyshop.im.page.friend.meta.Friend
import com.bratatia.beautyshop.im.page.group.meta.GroupJoinManager
import com.bratatia.beautyshop.page.widget.vcview.VerificationCodeView
import com.bratatia.beautyshop.retype.RetTypes

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

@Route(path = "/group/create")
class GroupCreateActivity: BaseActivity() {
    /**
     * These stay null until onLocated runs, and findFace, joinFace and leaveFace do nothing unless
     * both are set.
     */
    private var mLongitude: Double? = null
    private var mLatitude: Double? = null

    /**
     * Pending join call; the bus handlers react only to events matched against it, then clear it.
     */
    private var mCallFaceJoin: Call<String>? = null
    private var mCode: String = ""
    private var mPollRequestor: PollRequestor? = null
    private var mLocationGetter: LocationGetter? = null

    /**
     * Becomes true on the first friends result; until then, join and leave requests are skipped.
     */
    var mStepTwo = false
    /**
     * Assigned only in startJoinPage, so any use before the first friends result would throw.
     */
    private lateinit var mManager: GroupJoinManager

    override fun getLayoutId(): Int = R.layout.layout_group_create

    override fun init(savedInstanceState: Bundle?) {
        register_bus()
        mLocationGetter = LocationGetter(this, object : OnLocationListener{
            override fun onCanceled(msg: String) {
                ToastEx.show("请先授权gps位置权限!")
                // Without a location the flow cannot go on, so the screen closes.
                finish()
            }

            override fun onLocated(longitude: Double, latitude: Double) {
                mLongitude = longitude
                mLatitude = latitude
                initView()
            }
        })
    }

    private fun initView() {
        val verifyView = mHelper.getView(R.id.group_id) as VerificationCodeView
        verifyView.setBgMutable(true)
        verifyView.needFocus()
        verifyView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(s: String) {
                mCode = s

                verifyView.isEnabled = false
                findFace()
            }
        })
    }

    private fun findFace() {
        mLongitude?.let { lon ->
            mLatitude?.let { lat ->
                mPollRequestor = PollRequestor(lon, lat, mCode, object : OnFriendsListener {
                    override fun onFriends(friends: List<Friend>) {
                        // On the first result, animatePage must run before put, because it is what
                        // creates mManager.
                        if (!mStepTwo) {
                            animatePage()
                        }
                        mStepTwo = true
                        mManager.put(friends)
                    }

                    override fun onFail(errorMsg: String) {
                        ToastEx.show(errorMsg)
                    }
                })
                mPollRequestor?.request()
            }
        }
    }

    private fun joinFace() {
        if (!mStepTwo) {
            return
        }

        mLongitude?.let { lon ->
            mLatitude?.let { lat ->
                mCallFaceJoin = Requestor.im.joinFace(lon, lat, mCode)
            }
        }
    }

    private fun leaveFace() {
        if (!mStepTwo) {
            return
        }
        mLongitude?.let { lon ->
            mLatitude?.let { lat ->
                Requestor.im.leaveFace(lon, lat, mCode)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.JoinFace) {
        if (ret.needHandle(mCallFaceJoin)) {
            mCallFaceJoin = null
            ret.result().run {
                // When the result has no name, the talk id is shown after 群聊; open also finishes
                // this screen.
                open(talkType(), talkId(), name() ?: "群聊(${talkId()})")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(ret: RetTypes.Error) {
        if (ret.needHandle(mCallFaceJoin)) {
            mCallFaceJoin = null
            ToastEx.show(ret.errorMsg)
        }
    }

    fun animatePage() {
        startAnimation()

        startJoinPage()
    }

    private fun startAnimation() {
        val anim = AnimationUtils.loadAnimation(this@GroupCreateActivity, R.anim.alpha_trans)
        findViewById<TextView>(R.id.create_tip)!!.startAnimation(anim)

        // Moves group_id by tipY + 5dp − 55dp − groupIdY, which puts its top 50dp above the tip:
        // at density 3, with the tip at 800px and group_id at 400px, that is 800 + 15 − 165 − 400
        // = 250px down.
        getGroupIdYOffset().let { trans(getTipYOffSet() + DeviceUtil.dp2px(this@GroupCreateActivity, 5F) - DeviceUtil.dp2px(this@GroupCreateActivity, 55F) - it, findViewById<VerificationCodeView>(R.id.group_id)!!) }
        findViewById<VerificationCodeView>(R.id.group_id)!!.layoutParams.width = DeviceUtil.dp2px(this@GroupCreateActivity, 150F)
        // Fades the tip out and the joined layout in, each over 500 ms, through the View.alpha
        // extension below.
        findViewById<TextView>(R.id.create_tip)!!.alpha(0F)
        findViewById<RelativeLayout>(R.id.joined_layout)!!.alpha(1F)
    }

    private fun getTipYOffSet() : Float {
        val location = IntArray(2)
        val tip: View = mHelper.getView(R.id.tip)
        tip.getLocationOnScreen(location)
        return 1.0f * location[1]
    }

    private fun getGroupIdYOffset() : Float {
        val location = IntArray(2)
        val groupId: View = mHelper.getView(R.id.group_id)
        groupId.getLocationOnScreen(location)
        return 1.0f * location[1]
    }

    private fun startJoinPage() {
        mManager = GroupJoinManager(this, R.id.recycler_view, mHelper)
        mManager.init()

        // The commit handler is registered only here, after the first friends result.
        mHelper.setClick(R.id.btn_commit, {joinFace() })
    }

    fun open(talkType: String, talkId: Int, name: String) {
        ChatActivity.open(talkType, talkId, name)
        finish()
    }

    private fun trans(yTrans: Float, view: View) {
        view.animate().translationY(yTrans).start()
    }

    private fun View.alpha(alpha: Float) {
        animate().alpha(alpha).setDuration(500).start()
    }

    override fun onBackPressed() {
        // Sends the leave request before the activity finishes; leaveFace skips it if step two was
        // never reached.
        leaveFace()
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to LocationGetter after the base handling.
        mLocationGetter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Both helpers are told of destruction before the base class tears down.
        mPollRequestor?.onDestroy()
        mLocationGetter?.onDestroy()
        super.onDestroy()
    }

    companion object {
        fun open() {
            // Uses the same router path as the @Route annotation on this class.
            FunctorHelper.OpenByRouter("/group/create")
        }
    }
}
