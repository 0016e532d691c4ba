/*
 * Fills and queries a MultiStyleAdapter's data source with friend rows, optionally grouped under
 * letter headers. setData clears the list and inserts a fresh one, update refreshes one friend's
 * row, and getKeyIndex finds where a header sits. Positions returned by getKeyIndex are only valid
 * until the next setData.
 */
package com.bratatia.beautyshop.im.page.friend.meta

import com.prilevel.library.MultiStyleAdapter
import com.prilevel.library.MultiViewModel

class FriendRepository(private val mAdapter: MultiStyleAdapter<MultiViewModel>, private val needPrefix: Boolean) {
    fun setData(userList: List<Friend>) {
        mAdapter.dataSource.run {
            clear()

            val item = arrayListOf<MultiViewModel>()
            for (user in userList) {
                // A header goes before a friend only when its alpha differs from the row before
                // it, so input order decides the grouping: alphas A, A, B, A give header A, two
                // friends, header B, one friend, header A, one friend.
                if (needPrefix) {
                    val needAddHeader =
                        if (item.size == 0) {
                            true
                        } else {
                            item[item.size - 1].let {
                                if (it is FriendDisplayItem) {
                                    it.friend.alpha != user.alpha
                                } else {
                                    false
                                }
                            }
                        }
                    if (needAddHeader) {
                        item.add(SectionTitleDisplayItem(user.alpha))
                    }
                }
                item.add(FriendDisplayItem(user))
            }
            mAdapter.insertList(item)
        }
    }

    fun update(memberId: Int) {
        mAdapter.dataSource.run {
            // Does nothing when no row holds that member id.
            firstOrNull { it is FriendDisplayItem && it.friend.member_id == memberId }?.let {
                mAdapter.notifyItemChanged(indexOf(it))
            }
        }
    }

    fun getKeyIndex(key: String): Int {
        return if (mAdapter.dataSource.size == 0) {
            -1
        } else {
            var pos = 0
            for (model in mAdapter.dataSource) {
                if (model is SectionTitleDisplayItem && model.title == key) {
                    return pos
                }
                pos++
            }
            return -1
        }
    }
}
