package com.bratatia.beautyshop.im.page.session

interface OnSessionUIActionListener {
    fun onDataSetChange()
}
