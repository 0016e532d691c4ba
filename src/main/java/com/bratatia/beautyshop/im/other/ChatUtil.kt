package com.bratatia.beautyshop.im.other

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.im.bean.Message
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel
import com.bratatia.beautyshop.page.other.WebActivity
import com.bumptech.glide.Glide
import com.prilevel.library.MultiStyleAdapter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Rows closer than this (seconds) to the row before them show no time label.
 */
private const val TIME_GAP = 5 * 60

/**
 * Shows the time label of a chat row when it is the first row or more than five minutes after
 * the row before it, and hides it otherwise. Today's times read "HH:mm", older ones
 * "yyyy-MM-dd HH:mm".
 */
fun showTime(tv: TextView, msg: Message, adapter: MultiStyleAdapter<*>, vm: ChatItemViewModel) {
    val data = adapter.dataSource
    val index = data.indexOfFirst { it === vm }
    val previous = if (index > 0) data[index - 1] as? ChatItemViewModel else null
    if (previous == null || msg.addTime - previous.model.addTime > TIME_GAP) {
        tv.visibility = View.VISIBLE
        tv.text = formatChatTime(msg.addTime)
    } else {
        tv.visibility = View.GONE
    }
}

@JvmName("showTimeOn")
fun TextView.showTime(msg: Message, adapter: MultiStyleAdapter<*>, vm: ChatItemViewModel) {
    showTime(this, msg, adapter, vm)
}

private fun formatChatTime(seconds: Int): String {
    val date = Date(seconds * 1000L)
    val now = Calendar.getInstance()
    val then = Calendar.getInstance()
    then.time = date
    val sameDay = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
            && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    val pattern = if (sameDay) "HH:mm" else "yyyy-MM-dd HH:mm"
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

/**
 * Opens the chat info page of a user.
 */
fun openUserDetail(nickname: String?, userId: Int) {
    WebActivity.Open(nickname ?: "", Macro.URL_CHAT_INFO("chatwo", userId))
}

/**
 * Full-screen gallery of the chat's pictures, opened at the given message. A tap closes it.
 */
fun preView(context: Context, adapter: MultiStyleAdapter<*>, msg: Message) {
    val pictures = adapter.dataSource
            .mapNotNull { (it as? ChatItemViewModel)?.model }
            .filter { it.type == "image" }
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    val pager = ViewPager(context)
    pager.adapter = object : PagerAdapter() {
        override fun getCount() = pictures.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            val picture = pictures[position]
            val local = picture.localFile
            if (local != null && File(local).exists()) {
                Glide.with(container.context).load(File(local)).into(image)
            } else {
                Glide.with(container.context).load(picture.remoteUrl).into(image)
            }
            image.setOnClickListener { dialog.dismiss() }
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
    pager.currentItem = Math.max(0, pictures.indexOfFirst { it === msg })
    dialog.setContentView(pager)
    dialog.show()
}

/**
 * Size in pixels of a picture's thumbnail in the chat: the longer side 140dp, the shorter one in
 * proportion but at least 60dp; a picture of unknown size gets a 120dp square.
 */
fun getThumbImageSize(width: Int, height: Int): IntArray {
    val density = Resources.getSystem().displayMetrics.density
    val max = (140 * density).toInt()
    val min = (60 * density).toInt()
    if (width <= 0 || height <= 0) {
        val side = (120 * density).toInt()
        return intArrayOf(side, side)
    }
    return if (width >= height) {
        intArrayOf(max, Math.max(min, max * height / width))
    } else {
        intArrayOf(Math.max(min, max * width / height), max)
    }
}
