/*
 * Placeholder list item that shows a pulsing image while friends are awaited, and it binds no data
 * from its model.
 */
package com.bratatia.beautyshop.im.page.group.holder

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils

import com.bratatia.base.base.ViewHolderWithHelper
import com.bratatia.beautyshop.R
import com.bratatia.beautyshop.model.SpecialBlock
import com.prilevel.annotation.Holder
import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiStyleHolder

/**
 *  @功能：等待湿友展示
 */

@Holder
class WaitingHolder(itemView: View) : ViewHolderWithHelper<SpecialBlock.DisplayItem>(itemView) {
    /**
     * The animation starts from clearView because renderView is empty, and the cast throws unless
     * alpha_img defines an AlphaAnimation.
     */
    override fun clearView() {
        // 开启动画
        val anim = AnimationUtils.loadAnimation(context, R.anim.alpha_img) as AlphaAnimation
        mHelper.getView<View>(R.id.img).startAnimation(anim)
    }

    override fun getLayoutId(): Int = R.layout.holder_waiting

    override fun renderView(adapter: MultiStyleAdapter<*>?, model: SpecialBlock.DisplayItem?, playload: MutableList<Any>?, listener: MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>?) {
    }
}
