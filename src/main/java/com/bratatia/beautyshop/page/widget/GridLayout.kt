/*
 * Arranges the visible children in a grid with a fixed column count and with row and column gaps,
 * all read from styled attributes. onMeasure splits the usable width evenly across the columns and
 * gives each row the height of the last visible child measured. onLayout relies on those measured
 * sizes and places visible children left to right, wrapping after every mColumn of them.
 */
package com.bratatia.beautyshop.page.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bratatia.beautyshop.R

class GridLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ViewGroup(context, attrs, defStyle) {

    /** 总共的列数 */ private val mColumn: Int
    /** 行间隔 */ private val rowSpace: Int
    /** 列间隔 */ private val columnSpace: Int

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyle, 0)
        // Defaults to -1 when the attribute is absent.
        mColumn = ta.getInt(0, -1)
        rowSpace = ta.getDimensionPixelSize(2, 0)
        columnSpace = ta.getDimensionPixelSize(1, 0)
        ta.recycle()
    }

    /**
     * Counts all children, GONE included; for example 7 children in 3 columns gives 7 / 3 + 1 = 3
     * rows.
     */
    private fun getRows() = when {
        // 如果child数组不足一列时，row为1
        childCount < mColumn -> 1
        // 如果是整数列
        childCount % mColumn == 0 -> childCount / mColumn
        else -> childCount / mColumn + 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        // Example: 1000px wide, no padding, 3 columns, gap 10 gives 980, so childWidth is 326 with
        // a remainder of 2.
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight - (mColumn - 1) * columnSpace
        val childWidth = width / mColumn
        var allWidth = width % mColumn // 余数
        // 行高取最后一个可见child的高度
        var childViewHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // 加余数的问题
            val size = if (allWidth > 0) childWidth + 1 else childWidth
            // The remainder is spent one pixel per visible child, so in that example the first two
            // visible children get 327.
            allWidth -= 1
            val params = child.layoutParams
            child.measure(
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, params.height))
            childViewHeight = child.measuredHeight
        }
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        childViewHeight * getRows() + rowSpace * (getRows() - 1) + paddingTop + paddingBottom,
                        MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var row = 0
        var current = 0
        var currentTop = paddingTop

        val visibleChilds = ArrayList<View>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            visibleChilds.add(child)
        }

        for (child in visibleChilds) {
            when {
                // The first visible child starts at the left and top padding.
                row == 0 -> {
                    row = 1
                    current = paddingLeft
                }
                // row counts children placed so far, so after each mColumn of them x resets and
                // the top moves down by this child's height plus rowSpace.
                row % mColumn == 0 -> {
                    current = paddingLeft
                    row += 1
                    currentTop += child.measuredHeight + rowSpace
                }
                else -> {
                    // Moves right by the previous visible child's width plus the column gap.
                    current += visibleChilds[row - 1].measuredWidth + columnSpace
                    row += 1
                }
            }
            child.layout(current, currentTop, current + child.measuredWidth,
                    currentTop + child.measuredHeight)
        }
    }
}
