/*
 * Declares what a bridged web page can ask of its native host; WebManager in this package
 * implements it with page navigation, photo and location pickers, chat, bonus and share actions.
 * It also declares the hooks the hosting screen must forward: activity results, back presses and
 * destroy. Replies go through one pending callback. setCallBack stores it and callBack delivers to
 * it, while callHandler calls a named page handler directly.
 */
package com.bratatia.beautyshop.page.other

import android.content.Context
import android.content.Intent

import com.bratatia.base.base.BaseActivity
import com.bratatia.base.webview.CallBackFunction
import com.bratatia.beautyshop.model.ShareModel

interface IWebFun {

    fun context(): Context

    fun activity(): BaseActivity

    /**
     * WebManager inserts data unquoted as the value of tag, so data must already be a JSON
     * literal.
     */
    fun callBack(tag: String, data: String?)

    fun callBack(data: String)

    fun getLoginState()

    fun finishPage()

    fun getPhoto(needCrop: Boolean)

    fun getLocation()


    fun openGoodsDetail(good_it: Int)

    fun openBonusSend()

    fun openBonusSendToFriend(member_id: Int, nick_name: String)

    fun openMain()

    fun openBonusDetail(url: String)

    fun thiefBonus(member_id: String)

    fun startShake()

    fun stopShake()

    fun getCurStep()

    fun sendReq(speed: String)


    fun talkInfo(talk_type: String, talk_id: Int)

    fun talkForbid(talk_type: String, talk_id: Int, forbid: Boolean)

    fun talkTo(talkType: String, talkId: Int, name: String)
    //创建群聊
    fun talkCreate(talkType: String, talkId: Int, name: String, avatar: String)

    fun talkQuit(talk_type: String, talk_id: Int)

    fun talkStick(talk_type: String, talk_id: Int, stick: Boolean)

    fun talkClear(talk_type: String, talk_id: Int)

    fun talkManager(roomId: Int)

    fun friendAdd(room_id: Int)

    fun friendDel(room_id: Int)

    fun refresh()

    fun sharePage(shareModel: ShareModel)

    fun setShareParams(can_share: Boolean, shareModel: ShareModel)


    fun callHandler(handlerName: String, data: String?, callBack: CallBackFunction?)

    fun onResourceReady()

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    fun setCallBack(callBack: CallBackFunction?)

    fun onBackPressed(): Boolean

    fun onDestroy()

}
