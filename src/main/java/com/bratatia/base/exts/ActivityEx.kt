/*
 * Extension helpers that open or close the on-screen keyboard for an activity through the system
 * input method service.
 */
package com.bratatia.base.exts

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun Activity.showSoftInputView(et: EditText) {
    val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED)
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun Activity.hideSoftInputView() {
    // Without a focused view there is no window token to hide from, so nothing happens.
    if (this.window.currentFocus != null) {
        val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(this.window.currentFocus!!.windowToken, 0)
    }
}
