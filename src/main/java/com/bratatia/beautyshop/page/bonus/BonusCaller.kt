/*
 * Singleton that requests bonus data for a logged-in account and caches what arrives back over the
 * event bus. It notifies one stored listener per request type. callBonus fires a predeposit
 * request; its handler copies totals, rate and expire tip into fields, saves the bless message to
 * AppConfiger and calls the listener. callIndex keeps the returned Call, and the Index and Error
 * handlers act only when needHandle accepts that pending call, then clear it. The bonus holders
 * read the cached index and block through the public field and getters.
 */
package com.bratatia.beautyshop.page.bonus

import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.AppState
import com.bratatia.beautyshop.model.AppConfiger
import com.bratatia.beautyshop.model.SpecialBlock
import com.bratatia.beautyshop.page.block.BlockUtils
import com.bratatia.beautyshop.retype.RetTypes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call

object BonusCaller {

    init {
        EventBusUtil.register(this)
    }

    /**
     * The listener is replaced even when no account is logged in; then no request goes out, so it
     * gets no update and the cached values stay as they were.
     */
    fun callBonus(listener: OnUpdateListener?) {
        mPreListener = listener
        if (AppState.Account.hasLogined()) {
            Requestor.Bonus.predeposit()
        }
    }

    fun callIndex(listener: OnUpdateListener?) {
        mIndexListener = listener
        if (AppState.Account.hasLogined()) {
            mCallBonusIndex = Requestor.Bonus.index()
        }
    }

    private var mCallBonusIndex: Call<String>? = null

    /**
     * Priority 1 makes this run before default-priority subscribers to the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RBonus.Predeposit) {
        mBonusTotal = ret.bonus_total()
        mPredTotal = ret.pred_total()
        mExpireTip = ret.expire_tip()
        val list = ret.share_bonus_rate()
        // Only the first share_bonus_rate entry is used. A null or empty list leaves the previous
        // rate and share total unchanged.
        if (list != null && list.isNotEmpty()) {
            mRate = list[0].rate()
            mShareTotal = list[0].total()
        }
        val msg = ret.send_bless()
        AppConfiger.put("config_bonus_bless", msg)
        mPreListener?.update()
    }


    private var mRate = 0
    private var mBonusTotal = 0.0
    private var mPredTotal = 0.0
    private var mShareTotal = 0.0
    private var mExpireTip:String? = null
    private var mPreListener: OnUpdateListener? = null
    private var mIndexListener:OnUpdateListener? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.RBonus.Index) {
        if (ret.needHandle(mCallBonusIndex)) {
            mCallBonusIndex = null
            mIndex = ret
            mBonusBlocksTop = BlockUtils.transformBonusIndexToSpecialBlock(ret)
            mIndexListener?.update()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleError(error: RetTypes.Error) {
        // Errors are filtered against the same pending index call, so only a matching error clears
        // it and shows a toast.
        if (error.needHandle(mCallBonusIndex)) {
            mCallBonusIndex = null
            ToastEx.show(error.errorMsg)
        }
    }

    /**
     * Public and read directly by the bonus holders; it stays null until the first accepted index
     * response.
     */
    var mIndex: RetTypes.RBonus.Index? = null

    fun rate(): Int {
        return mRate
    }

    fun bonusTotal(): Double {
        return mBonusTotal
    }

    fun preTotal(): Double {
        return mPredTotal
    }

    fun shareTotal(): Double {
        return mShareTotal
    }
    fun expireTip():String? {
        return mExpireTip
    }

    private var mBonusBlocksTop: SpecialBlock? = null

    fun bonusBlockTop(): SpecialBlock? {
        return mBonusBlocksTop
    }

    /**
     * The init block runs only once for an object, so after this the singleton stays unregistered
     * for the rest of the process.
     */
    fun onDestroy() {
        EventBusUtil.unregister(this)
    }

    interface OnUpdateListener {
        fun update()
    }
}
