/*
 * Renders one goods card inside a timed-sale block, in one of two modes picked by the adapter's
 * integer "TYPE" tag. renderView parses the content item's showData as a goods id and looks up the
 * goods summary in the repository's BlockListMeta. It stops early if parsing fails or no summary
 * exists. With a summary it fills the image, name, spec and prices and sets the card width by
 * repository type. setType then switches between a progress view with a buy button (TYPE 0) and a
 * limited-quantity label (any other TYPE). clearView resets the texts, the progress and the button
 * state that setType changes.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;
import android.view.ViewGroup;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.goods.GoodsDetailActivity;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

/**
 * 限时组团
 * 限时活动
 */
@Holder
public class LimitTimeHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public LimitTimeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        // for holder base
        mHelper.clearText(
                R.id.tv_name,
                R.id.tv_sku,
                R.id.tv_price_act,
                R.id.tv_price_before_act,
                R.id.tv_num,
                R.id.tv_num_right);

        // for specially
        {
            // clear click
            mHelper.getContentView().setOnClickListener(null);
        }
        {
            // clear Progress
            mHelper.clearProgress(R.id.pg_progress);
            // clear tag
            mHelper.setVisible(false, R.id.tv_progress_tips);

            mHelper.setSelect(false, R.id.tv_act_start);
            // Restores the button text because the sold-out branch of setType overwrites it, and a
            // reused holder would otherwise keep that text.
            mHelper.setText(R.id.tv_act_start, "马上抢");
        }
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem bean, List<Object> payloads,
                           final MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> onActionListener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) adapter).getRepository();
        BlockListMeta blockListMeta = repository.getBlockMeta();
        final SpecialBlock.ContentItem mItem = (SpecialBlock.ContentItem) bean.getContentItem();
        int goodsId;
        {
            // 校验传回来的
            String showData = mItem.showData();
            try {

                // Non-numeric or null showData throws here. For example, "123" gives goodsId 123,
                // while "12a" ends the render before anything is bound.
                goodsId = Integer.parseInt(showData);
            } catch (Exception e) {
                Macro.debugMode(() -> {
                    ToastEx.show("LimitTimeHolder的GoodsId不是Int类型!");
                });
                return;
            }
        }

        // Returning on a null summary also means this bind sets no click handler and no width.
        Goods.Summary summary = blockListMeta.summary(goodsId);

        if (summary == null) {
            return;
        }

        if (repository instanceof ContentListRepository) {
            mHelper.setWidth(0,
                    DeviceUtil.px2with(this.mContext, mItem.getWidth()));
        } else {
            mHelper.setWidth(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        {
            mHelper.setImage(R.id.iv_icon, summary.image_url());

            mHelper.setText(R.id.tv_name, summary.name());
            mHelper.setText(R.id.tv_sku, summary.spec());
            // The activity price string comes from the meta, looked up by goods id, rather than
            // from the summary.
            mHelper.setText(R.id.tv_price_act, blockListMeta.goods_price_str(goodsId));
            mHelper.setText(R.id.tv_price_before_act, summary.marketPriceTip());
        }

        {
            mHelper.setClick(0, (view) -> BlockListFragment.onClickItem(onActionListener, adapter, mItem));
        }
        {
            // The unboxing assumes the adapter carries an Integer under "TYPE"; only the value 0
            // selects the crowdsourcing layout.
            int property = (int) adapter.getTag("TYPE");
            boolean isCrowdsourcing = (property == 0); // 众筹的type是0
            setType(isCrowdsourcing, summary);
        }
    }

    // 0 众筹 1 限时购
    private void setType(boolean isCrowdSourcing, Goods.Summary summary) {
        {
            // Exactly one of the progress block and the right-hand quantity label is visible for a
            // given mode, both keyed off the same flag.
            mHelper.setVisible(isCrowdSourcing, R.id.progress_container);
        }
        {
            mHelper.setVisible(!isCrowdSourcing, R.id.tv_num_right);
        }

        if (isCrowdSourcing) {
            // 进度
            mHelper.setText(R.id.tv_num, "仅剩" + summary.storage() + "件");
            mHelper.setProgress(R.id.pg_progress, summary.progress());

            // The first runnable writes the storage and sale figures and the progress, separated
            // by '|', into the tips view; the second runnable hides that view.
            Macro.debugMode(() -> {
                        mHelper.setText(R.id.tv_progress_tips,
                                summary.storage() + summary.salenum() + "|"
                                        + summary.salenum() + "|"
                                        + summary.progress()
                        );
                    }, () ->
                            mHelper.setVisible(false, R.id.tv_progress_tips)
            );
            // With stock, the button is unselected and opens the goods detail page for the
            // summary's goods id. Without stock, it is selected and relabeled, and a tap only
            // shows a toast.
            if (summary.has_storage()) {
                mHelper.setSelect(false, R.id.tv_act_start);

                mHelper.setClick(R.id.tv_act_start, view -> GoodsDetailActivity.Open(summary.goods_id()));
            } else {
                mHelper.setSelect(true, R.id.tv_act_start);
                mHelper.setText(R.id.tv_act_start, "抢光了");
                mHelper.setClick(R.id.tv_act_start, view ->
                        ToastEx.show("您来晚了,已经抢光了~"));
            }
        } else {
            //限时购
            mHelper.setSelect(true, R.id.tv_act_start);
            // In this mode the buy button is hidden, and the quantity goes to tv_num_right, which
            // the visibility toggle above has made visible.
            mHelper.setVisible(false, R.id.tv_act_start);
            mHelper.setText(R.id.tv_num_right, "限量" + summary.storage() + "件");
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Only the icon image is released here; the texts and progress are reset in clearView.
        mHelper.clearImage(R.id.iv_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_limit_time;
    }
}
