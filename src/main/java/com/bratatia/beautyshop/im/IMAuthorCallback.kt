/*
 * Handles the IM authorization reply. On success it stores the returned address and token as
 * preferences and binds IMConnector to them. Errors are only logged.
 */
package com.bratatia.beautyshop.im

import com.bratatia.base.help.AndroidKit
import com.bratatia.beautyshop.business.Http
import com.bratatia.beautyshop.helper.LogUtil
import com.bratatia.beautyshop.retype.RetTypes

class IMAuthorCallback : Http.HttpCallBack<RetTypes.IMAuthor> {

    override fun onSuccess(t: RetTypes.IMAuthor) {
        val addr = t.addr
        val token = t.token
        //当authot发生错误的时候不需要再进行连接了
        if (addr == null || token == null) {
            LogUtil.printLog("IMManager", "http_author error addr || token null")
            return
        }
        AndroidKit.setPreference("im_address", addr)
        AndroidKit.setPreference("im_token", token)
        IMConnector.bind(addr, token)

    }

    override fun onError(t: RetTypes.Error?) {
        LogUtil.printLog("IMManager", "http_author error ${t?.errorMsg}")
    }

}
