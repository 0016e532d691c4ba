/*
 * A screen with three tappable rows: ll_info opens QRActivity, rl_face opens GroupCreateActivity
 * and rl_scan opens ScanCodeActivity. It joins the event bus during init, so an OnCloseEvent
 * posted elsewhere closes it.
 */
package com.bratatia.beautyshop.im.page.addFriend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bratatia.base.base.BaseActivity
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.im.event.OnCloseEvent
import com.bratatia.beautyshop.im.page.group.GroupCreateActivity
import com.bratatia.beautyshop.page.scancode.QRActivity
import com.bratatia.beautyshop.page.scancode.ScanCodeActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddFriendActivity: BaseActivity(){

    companion object {
        /**
         * Takes no extras, so callers only need a Context to open this screen.
         */
        fun open(context: Context) {
            val intent = Intent(context, AddFriendActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_add_friend

    override fun init(savedInstanceState: Bundle?) {

        // Called before the click handlers are set, so that onBusEvent below can receive events
        // while the screen is open.
        register_bus()

        mHelper.setClick(R.id.ll_info, View.OnClickListener {
          QRActivity.Open()
        })

        mHelper.setClick(R.id.rl_face, View.OnClickListener {
            GroupCreateActivity.open()
        })

        mHelper.setClick(R.id.rl_scan, View.OnClickListener {
            ScanCodeActivity.Open()
        })

    }

    /**
     * EventBus delivers this on the main thread whatever thread posted the event, so finish() runs
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: OnCloseEvent) {
        finish()
    }
}
