// Stand-in for the Anko layout DSL (org.jetbrains.anko), which no registry serves: only the helpers
// the app calls (an AnkoContext to build into, linearLayout/textView builders, lparams, dip, and the
// leftPadding/backgroundColorResource/textColor properties).
package org.jetbrains.anko

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Builds views outside any parent; the first view added becomes [view]. */
class AnkoContext private constructor(val ctx: Context) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (this.view != null) throw IllegalStateException("A view was already added to this AnkoContext")
        if (params != null) view.layoutParams = params
        this.view = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (this.view === view) this.view = null
    }

    companion object {
        fun create(ctx: Context): AnkoContext = AnkoContext(ctx)
    }
}

/** A LinearLayout whose children can set their LinearLayout.LayoutParams with [lparams]. */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = LinearLayout.LayoutParams(width, height)
        return this
    }
}

private val ViewManager.managerContext: Context
    get() = when (this) {
        is AnkoContext -> ctx
        is ViewGroup -> context
        else -> throw IllegalArgumentException("$this is not a supported ViewManager")
    }

private fun <T : View> ViewManager.add(view: T): T {
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        add(_LinearLayout(managerContext).apply(init))

fun ViewManager.textView(init: TextView.() -> Unit): TextView =
        add(TextView(managerContext).apply(init))

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

/** Write-only: the colour resource behind a background cannot be read back. */
var View.backgroundColorResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundColorResource is write-only")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
