package com.bratatia.base.exts

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator

/**
 * Turns off the item animator's change animation, so rows updated in place (notifyItemChanged,
 * notifyDataSetChanged) don't cross-fade and flicker.
 */
fun RecyclerView.closeDefaultAnimator() {
    val animator = itemAnimator ?: return
    animator.changeDuration = 0
    if (animator is SimpleItemAnimator) {
        animator.supportsChangeAnimations = false
    }
}
