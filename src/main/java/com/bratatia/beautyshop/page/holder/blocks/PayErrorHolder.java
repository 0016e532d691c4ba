/*
 * Holds the pay-error layout. renderView binds nothing, and the countdown tip is written only when
 * a caller invokes initView with a cancel time.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class PayErrorHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public PayErrorHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {

    }

    /**
     * Before the cancel time, the tip shows the DateUtil.leftTime text followed by an auto-close
     * suffix. Once DateUtil.isExpire reports the time has passed, a fixed prompt to pay soon
     * replaces it.
     */
    public void initView(long timeCancel) {
        boolean expire = DateUtil.isExpire(timeCancel);

        {
            String timeTip = expire ? "请尽快完成支付..." :
                    DateUtil.leftTime(timeCancel) + "后自动关闭";

            mHelper.setText(R.id.pay_tip_second, timeTip);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_pay_error;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> mListActionListener) {
        // 不需要绑定view
    }
}
