package com.bratatia.beautyshop.im.page.group.meta

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.bratatia.base.help.ViewHelper
import com.bratatia.beautyshop.im.page.friend.meta.Friend
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2
import com.prilevel.holder.H
import com.prilevel.library.MultiStyleAdapter

/**
 * The grid of the face-to-face group: one JoinedHolder per member found with the same code, then a
 * WaitingHolder cell for the ones still to come.
 */
class GroupJoinManager(private val activity: Activity,
                       private val recyclerViewId: Int,
                       private val helper: ViewHelper) {
    private val adapter = MultiStyleAdapter<SpecialBlock.DisplayItem>(activity)

    fun init() {
        val recyclerView: RecyclerView = helper.getView(recyclerViewId)
        recyclerView.layoutManager = GridLayoutManager(activity, SPAN_COUNT)
        recyclerView.addItemDecoration(DynamicItemDecoration2(activity))
        recyclerView.adapter = adapter
        adapter.setList(items(emptyList()))
    }

    /**
     * Called with every poll result, which is the whole list of members so far.
     */
    fun put(friends: List<Friend>) {
        adapter.setList(items(friends))
    }

    private fun items(friends: List<Friend>): List<SpecialBlock.DisplayItem> {
        val items = ArrayList<SpecialBlock.DisplayItem>()
        for (friend in friends) {
            val item = SpecialBlock.DisplayItem(H.id.JoinedHolder_com_bratatia_beautyshop_im_page_group_holder)
            item.addParam("friend", friend)
            items.add(item)
        }
        items.add(SpecialBlock.DisplayItem(H.id.WaitingHolder_com_bratatia_beautyshop_im_page_group_holder))
        return items
    }

    companion object {
        private const val SPAN_COUNT = 4
    }
}
