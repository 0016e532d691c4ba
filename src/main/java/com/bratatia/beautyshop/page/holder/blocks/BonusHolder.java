/*
 * Renders one bonus card from a content item. renderView sets the width and the whole-card click,
 * then uses the show type to look up either a sent bonus ("bonus_type") or a received bonus
 * ("bonus") in the block meta by show data. Only shareable bonuses get a send action on btn_send.
 * When a model is found, the divider is offset and setData fills the card; an unknown show type or
 * missing bonus ends rendering with a debug-only toast. Both kinds are read through
 * BonusModel.IBonusModel, and the concrete type only chooses the used-up image.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.bonus.BonusSendActivity;
import com.bratatia.beautyshop.page.bonus.ShareDialog;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class BonusHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public BonusHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_bonus_ex;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        BlockListRepository blockListRepository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        SpecialBlock.ContentItem contentItem = item.getContentItem();
        // Without a content item nothing is bound, not even the width.
        if (contentItem == null) {
            return;
        }
        if (blockListRepository instanceof ContentListRepository) {
            mHelper.setWidth(0, DeviceUtil.px2with(mContext, contentItem.getWidth()));
        } else {
            mHelper.setWidth(0, -1);
        }
        String showType = contentItem.showType();
        String showData = contentItem.showData();
        // The card is clickable only when show data is non-empty. Passing null otherwise drops a
        // click left from an earlier binding of this recycled view.
        if (!TextUtils.isEmpty(showData)) {
            mHelper.setContentClick(v -> BlockListFragment.onClickItem(listener, adapter, contentItem));
        } else {
            mHelper.setContentClick(null);
        }
        BonusModel.IBonusModel bonusModel = null;
        // showType must be non-null, since a switch on a null String throws NullPointerException.
        // Any other value leaves bonusModel null and ends in the not-found path below.
        switch (showType) {
            case "bonus_type": {
                bonusModel = blockListRepository.getBlockMeta().bonuses_sent(showData);
                if (bonusModel != null && bonusModel.can_share()) {
                    // bonusModel is reassigned, so it is not effectively final. The lambda needs
                    // this final copy.
                    BonusModel.IBonusModel sentModel = bonusModel;
                    mHelper.setClick(R.id.btn_send, v -> {
                        ShareDialog dialog = new ShareDialog();
                        dialog.init(sentModel.type_sn());
                        // The cast requires the holder's context to be a BaseActivity.
                        dialog.show((BaseActivity) mHelper.getContext());
                    });
                }
            }
            break;
            case "bonus": {
                bonusModel = blockListRepository.getBlockMeta().bonuses_received(showData);
                if (bonusModel != null && bonusModel.can_share()) {
                    BonusModel.IBonusModel receivedModel = bonusModel;
                    mHelper.setClick(R.id.btn_send, v -> {
                        // A received bonus opens the send screen with its remaining amount and
                        // bonus serial.
                        BonusSendActivity.OpenFromBonusHolder(mContext, receivedModel.remain_amount(), receivedModel.bonus_sn());
                    });
                }
            }
            break;
        }
        if (bonusModel == null) {
            Macro.debugMode(() -> ToastEx.show("红包没找到!" + showData));
            return;
        }
        // The divider margin is set before the data fields are filled.
        changeUI();
        setData(bonusModel);
    }

    private void setData(BonusModel.IBonusModel bonusModel) {

        mHelper.setVisible(bonusModel.random(), R.id.tv_icon_tips);
        mHelper.setText(R.id.tv_name, bonusModel.title());
        mHelper.setText(R.id.grap_num, bonusModel.grap_num());
        // Remaining time is built from expire_time and show_delta_time, with false as the third
        // flag.
        mHelper.setText(R.id.bonus_time, DateUtil.getRemainTime(bonusModel.expire_time(),bonusModel.show_delta_time(),false));
        // Shows the yuan sign through smallerFont, followed by the remaining amount formatted by
        // PriceUtil.
        mHelper.setText(R.id.bonus_amount, FunctorHelper.smallerFont("¥", 1) +
                PriceUtil.getPriceStr(bonusModel.remain_amount()));
        mHelper.setVisible(bonusModel.can_share(),R.id.btn_send);
        changeColorFul(bonusModel.color_ful());
        // State 3 shows the used stamp: used_all for a sent bonus, used for a received one. State
        // 4 shows out_of_date, and every other state hides the stamp.
        switch (bonusModel.bonus_state()) {
            case 3: {
                mHelper.setVisible(true, R.id.iv_expire);
                mHelper.setImage(R.id.iv_expire, bonusModel instanceof BonusModel.BonusSent ?
                        R.drawable.used_all :
                        R.drawable.used);
                break;
            }
            case 4: {
                mHelper.setVisible(true, R.id.iv_expire);
                mHelper.setImage(R.id.iv_expire, R.drawable.out_of_date);
                break;
            }
            default: {
                mHelper.setVisible(false, R.id.iv_expire);
            }
        }
    }

    /**
     * The colorful flag sets the selected state of bg. It also picks primary_black or
     * bonus_holder_unsel for the name, grab count and amount texts.
     */
    private void changeColorFul(boolean color_ful) {
        mHelper.setSelect(color_ful, R.id.bg);
        if (color_ful) {
            mHelper.setTextResourceColor(R.color.primary_black, R.id.tv_name, R.id.grap_num, R.id.bonus_amount);
        } else {
            mHelper.setTextResourceColor(R.color.bonus_holder_unsel, R.id.tv_name, R.id.grap_num, R.id.bonus_amount);
        }
    }

    private void changeUI() {
        // The left margin is 32% of the screen width; for example, 1080 px gives 345.6, which the
        // cast truncates to 345.
        double width = DeviceUtil.getScreenWidth(getContext()) * 0.32;
        View divider = mHelper.getView(R.id.divider);
        margin(divider, (int) width, 0, 0, 0);
    }

    private void margin(View view, int left, int top, int right, int bottom) {
        // Only margin-capable layout params are changed, and requestLayout makes the new margin
        // take effect. Other params leave the divider as it is.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Override
    public void clearView() {

    }


}
