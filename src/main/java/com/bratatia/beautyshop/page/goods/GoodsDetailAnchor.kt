/*
 * Links a three-tab TabLayout to sections of a NestedScrollView in both directions. Selecting a
 * tab scrolls until its anchor view (goods, evaluation or detail) reaches the top of the scroll
 * content. Scrolling by hand moves the tab indicator to the section covering the current scrollY.
 * The anchors are looked up once at construction. The tabs are added in the same order that
 * scrollTabPos and manualScrolling map their positions.
 */
package com.bratatia.beautyshop.page.goods

import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.view.View
import com.bratatia.base.help.ViewHelper
import com.bratatia.beautyshop.R

class GoodsDetailAnchor(private val tabViewLayout: TabLayout, private val helper: ViewHelper) {
    private var nestedView: NestedScrollView = helper.getView(R.id.nested_view) as NestedScrollView
    private var goodsTag: View = helper.getView(R.id.goods_tag)
    private var evaluateTag: View = helper.getView(R.id.evaluate_tag)
    private var detailTag: View = helper.getView(R.id.load_more_tag)

    init {
        val tabGoods = tabViewLayout.newTab()
        val tabEval = tabViewLayout.newTab()
        val tabWeb = tabViewLayout.newTab()

        tabGoods.text = "商品"
        tabEval.text = "评价"
        tabWeb.text = "详情"
        tabViewLayout.addTab(tabGoods)
        tabViewLayout.addTab(tabEval)
        tabViewLayout.addTab(tabWeb)

        tabViewLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    scrollTabPos(tab.position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // This fires for every scroll change, including the ones caused by scroll(), so the
        // indicator follows programmatic scrolls too.
        nestedView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int -> manualScrolling() }

    }

    private fun manualScrolling() {
        val scrolling = nestedView.scrollY
        val evalBegin = evaluateTag.top
        val evalEnd = detailTag.top
        when {
            scrolling < evalBegin -> tabSel(0)
            // With evalBegin 800 and evalEnd 1500, scrollY 0–799 picks tab 0, 800–1499 tab 1, and
            // 1500 and above tab 2. Every scroll position matches one branch.
            scrolling in evalBegin..evalEnd - 1 -> tabSel(1)
            scrolling >= evalEnd  -> tabSel(2)
        }
    }

    private fun tabSel(tabPos: Int) {
        // setScrollPosition moves only the indicator and does not select the tab. Because of that,
        // onTabSelected does not fire and a manual scroll cannot start another scroll.
        tabViewLayout.setScrollPosition(tabPos, 0.0f, true)
    }

    private fun scrollTabPos(pos: Int) {
        when (pos) {
            0 -> scroll(goodsTag)
            1 -> scroll(evaluateTag)
            2 -> scroll(detailTag)
        }
    }

    private fun scroll(view: View) {
        // The offset is measured inside the runnable, 10 ms later, from the scrollY at that
        // moment. For example, an anchor top of 1200 with scrollY 300 gives scrollBy(0, 900).
        helper.postDelay(Runnable {
            nestedView.scrollBy(0, yOffset(view))
        }, 10)

    }

    /**
     * The result is negative when the anchor lies above the current scroll position, so the scroll
     * goes upward.
     */
    private fun yOffset(view: View): Int {
        val scrollY = nestedView.scrollY
        val top = view.top
        return top-scrollY
    }
}
