package com.bratatia.beautyshop.im.page.session

/**
 * States of the session list load, plus changes of the list held in memory.
 */
interface OnFriendsListener {
    fun onLoading()
    fun onNormal(list: List<SessionModel>)
    fun onEmpty()
    fun onError()
    fun onDataSetChange()
}
