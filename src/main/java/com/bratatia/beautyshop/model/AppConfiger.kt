/*
 * Caches server app configuration for the whole process. call() sends the config request, and the
 * reply arrives as an EventBus event. handleProtocol copies that reply into a string map and also
 * saves it as JSON in a preference. The category getters never read the event directly; they
 * rebuild titles and ids lazily from the saved JSON, so they reflect the last stored config, which
 * may come from an earlier run. Readers use get(key, default), which returns the default for
 * missing or empty values.
 */
package com.bratatia.beautyshop.model

import android.text.TextUtils
import com.google.gson.Gson
import com.bratatia.base.help.AndroidKit
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.retype.RetTypes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AppConfiger {
    private val mConfigs = HashMap<String, String>()
    private val mCategoryTitle = ArrayList<String>()
    private val mCategoryIds = HashMap<String, Int>()

    /**
     * Runs once, on first access to the object; after onDestroy unregisters it, nothing registers
     * it again.
     */
    init {
        EventBusUtil.register(this)
    }

    fun call() {
        Requestor.system.config()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.System.AppConfig) {
        ret.config()?.also {
            put(CONFIG_TIP_INDEX, it.tip_index() ?: "")
            put(CONFIG_TIP_LOGIN, it.tip_login() ?: "")
            put(CONFIG_SALE_MOBILE, it.sale_mobile() ?: "")
            put(CONFIG_TIP_CANCEL_ORDER, it.cancel_order_tip() ?: "")
            put(CONFIG_CART_UNLOGIN_TIP, it.cart_unlogin_tip() ?: "")
            put(CONFIG_TIP_REFUND_MONEY, it.refund_money_tip() ?: "")
            put(CONFIG_NO_MORE_TIP, it.no_more_tip() ?: "")
            put(CONFIG_MARKET_PRICE_TIP, it.market_price_tip() ?: "")
            put(CONFIG_MARKET_PRICE_ALL_TIP, it.market_price_all_tip() ?: "")
            put(CONFIG_FCODE_TIP, it.fcode_tip() ?: "")
            // Non-string fields are stored as their toString text, so readers must parse them
            // back.
            put(CONFIG_FORCE_CHOSE_ROOM, it.force_chose_room().toString())
            put(CONFIG_SHARE_MINI_WX, it.share_mini_wx().toString())
            put(CONFIG_MARKET_PRICE_SHOW_LINE, it.market_price_show_line().toString())

            AndroidKit.setPreference("tag_app_config", Gson().toJson(it))
        }
    }

    private fun checkConfig() {
        // Reloads only while either collection is empty, so a saved config without categories is
        // read again on every getter call.
        if (mCategoryIds.isEmpty() || mCategoryTitle.isEmpty()) {
            val config = AndroidKit.getStringPreference("tag_app_config", null)
            if (!TextUtils.isEmpty(config)) {
                val appConfig = Gson().fromJson<AppConfigModel>(config, AppConfigModel::class.java)
                appConfig.ugc_categories()?.apply { sortCategory(this) }

            }
        }
    }

    private fun sortCategory(category: List<ArticleCategory>) {
        mCategoryIds.clear()
        mCategoryTitle.clear()
        for (c in category) {
            val title = c.title()
            val categoryId = c.category_id()
            // Server order is kept; a repeated title appears twice in the list but maps to the id
            // seen last.
            mCategoryIds[title] = categoryId
            mCategoryTitle.add(title)
        }
    }

    fun getCategoryTitle(): List<String> {
        checkConfig()
        return mCategoryTitle
    }

    fun getCategoryId(title: String): Int {
        checkConfig()
        return mCategoryIds[title] ?: -1
    }

    fun put(key: String, value: String) {
        mConfigs[key] = value
    }

    operator fun get(key: String, defaultValue: String): String {
        val value = mConfigs[key]
        return if (!TextUtils.isEmpty(value)) {
            value!!
        } else {
            defaultValue
        }
    }

    fun onDestroy() {
        mConfigs.clear()
        mCategoryIds.clear()
        mCategoryTitle.clear()
        EventBusUtil.unregister(this)
    }
}
