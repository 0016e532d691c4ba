/*
 * Turns account results posted on EventBus into app-wide login state. Each login-type reply goes
 * through login(), which marks contacts for upload and then applies the model. A logged-in model
 * refreshes the cart and main page, sets the login state, records the member id and saves user
 * info before starting IM. Otherwise the state is cleared, IM is stopped and the id is reset to 0.
 * The single OnLoginListener is told about each id change, along with the previous id.
 */
package com.bratatia.beautyshop.model

import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.business.UIEvent
import com.bratatia.beautyshop.helper.AppState
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.im.IMManager
import com.bratatia.beautyshop.page.login.AccountActivity
import com.bratatia.beautyshop.page.unicorn.UnicornUtil
import com.bratatia.beautyshop.retype.RetTypes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginManager {
    private var listener: OnLoginListener? = null

    init {
        EventBusUtil.register(this)
    }

    fun setListener(listener: OnLoginListener) {
        this.listener = listener
    }

    /**
     * Priority 1 delivers these handlers before priority-0 subscribers of the same event on the
     * main thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.LoginStatus) {
        login(ret)
    }

    //手机登录
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.PhoneLogin) {
        login(ret)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.WxLogin) {
        login(ret)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.WxBindPhone) {
        login(ret)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.SkipModel) {
        login(ret)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.Logout) {

    }

    //处理错误
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleError(ret: UIEvent.UnLogin) {
        // The server ended the session: its login status logs this app out too.
        Requestor.Account.loginStatus()
        val context = AppApplication.getContext()
        AccountActivity.OpenExpireLogin(context)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RAccount.UserInfo) {
        FunctorHelper.saveUserPreference(ret)
    }

    private fun login(ret: RetTypes.RAccount.BaseLoginModel) {
        FunctorHelper.setNeedUploadContacts(true)
        setLoginModel(ret)
    }

    private fun setLoginModel(loginModel: RetTypes.RAccount.BaseLoginModel) {
        if (loginModel.logined()) {
            FunctorHelper.postRefreshCartAndMainPage()

            // The state is set before memberIdChange, so the listener runs after AppState already
            // holds it.
            setLoginState(true)
            memberIdChange(loginModel.member_id())
            FunctorHelper.saveUserPreference(loginModel.user_info())

            IMManager.onLogin() //启动im相关
        } else {
            setLoginState(false)
            IMManager.onLogout() //结束im相关
            memberIdChange(0)
        }
    }

    //改变账号id
    private fun memberIdChange(curMemberId: Int) {
        // Read before overwriting so the listener gets the old id: switching from 42 to 57 calls
        // login(42), and logging out from 42 calls logout(42).
        val preMemberId = FunctorHelper.getMemberId().toInt()
        FunctorHelper.setMemberId(curMemberId)

        // Zero means logged out, so a logged-in model whose member_id is 0 still triggers logout.
        if (curMemberId != 0) {
            listener?.login(preMemberId)
        } else {
            listener?.logout(preMemberId)
        }
    }

    //设置登录状态
    private fun setLoginState(login: Boolean) {
        AppState.Account.setLogin(login)
        UnicornUtil.setLoginInfo()
    }

    fun onDestroy() {
        EventBusUtil.unregister(this)
    }
}
