/*
 * Binds one flash-sale code row in a block list: the content item's data string is parsed as a
 * code id, then resolved to an FCodeModel and its goods summary through the adapter's
 * BlockListMeta. The row click, texts, image and copy button are set only when both lookups
 * succeed. A missing lookup or any exception ends rendering with a toast that Macro.debugMode
 * limits to debug runs. The code's state number, read once per bind, drives both the copy button's
 * behaviour and the colours chosen in changeColor.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.CopyBoardManager;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.FCodeModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

/*
 * 抢购类型
 */
@Holder
public class FCodeHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

    public FCodeHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearClick(0, R.id.btn_copy);
        mHelper.clearText(R.id.key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> metas,
            MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {

        // The cast assumes this holder is only hosted by a BlockAdapter, whose repository holds
        // the lookup metadata.
        BlockListFragment.BlockAdapter blockAdapter = (BlockListFragment.BlockAdapter) adapter;
        BlockListMeta meta = blockAdapter.getRepository().getBlockMeta();

        final SpecialBlock.ContentItem contentItem = (SpecialBlock.ContentItem) data.getContentItem();
        if (null != contentItem) {
            try {
                // Integer.parseInt throws NumberFormatException on a non-numeric string; the catch
                // below turns that, and any other failure, into a debug toast.
                final int fcode_id = Integer.parseInt(contentItem.showData());
                final FCodeModel model = meta.fcode(fcode_id);
                if (null != model) {
                    final int goods_id = model.goods_id();
                    final Goods.Summary summary = meta.summary(model.goods_id());
                    if (null != summary) {
                        mHelper.setClick(0, v -> { BlockListFragment.onClickItem(listener, adapter, contentItem); });

                        initView(model, summary, meta);
                    } else {
                        Macro.debugMode(() -> ToastEx.show("没有查到Summary:" + goods_id));
                    }
                } else {
                    Macro.debugMode(() -> ToastEx.show("没有查到FCodeModel:" + fcode_id));
                }
            } catch (Exception e) {
                Macro.debugMode(() -> ToastEx.show("FCodeHolder存在异常:" + e.getMessage()));
            }
        }
    }

    /**
     * Fills image, name, code text, expiry and state label first, then wires the copy button and
     * applies colours last, so changeColor can override the expiry visibility set here.
     */
    private void initView(FCodeModel model, Goods.Summary summary, BlockListMeta meta) {
        int state = model.state();

        boolean showCopyBtn = model.showCopyBtn();
        mHelper.setImage(R.id.image, summary.image_url(), 0.1f);
        mHelper.setText(R.id.name, summary.name());
        mHelper.setText(R.id.key, model.price_fcode(meta.goods_price_str(model.goods_id())));
        mHelper.setText(R.id.expire_time, model.expiredTime());
        mHelper.setInVisible(true, R.id.expire_time);
        mHelper.setText(R.id.state, model.getStateType());
        mHelper.setInVisible(showCopyBtn, R.id.btn_copy);


        if (showCopyBtn) {
            // The listener captures state, model and summary as they were at bind time, so a state
            // change takes effect only after the row is rebound.
            mHelper.setClick(R.id.btn_copy, v -> {
                // 3: 锁定状态
                if (state == 3) {
                    ToastEx.show(String.format("该%s处于锁定状态,不能复制", Macro.FCODE_TIP()));
                } else { // 激活状态/过期状态
                    // The share text is put on the clipboard and also stored on the application
                    // instance.
                    String copyInfo = model.shareInfo(summary.name());
                    CopyBoardManager.copyDataToClipboard(copyInfo, mContext);
                    AppApplication.getInstance().setCopyInfo(copyInfo);
                }
            });
        }

        changeColor(state);

    }


    /**
     * Example: states 1 and 2 only set the grey label background; 3 also deselects the copy button
     * and turns off the expiry time that initView switched on; any other value, such as 0, selects
     * the copy button and uses the red background.
     */
    private void changeColor(int state) {
        switch (state) {
            case 1:
            case 2:
                mHelper.setBackGroundRes(R.drawable.btn_solid_grey_background_r12_fcode, R.id.state);
                break;

            case 3:
                mHelper.setSelect(false, R.id.btn_copy);
                mHelper.setInVisible(false, R.id.expire_time);
                mHelper.setBackGroundRes(R.drawable.btn_solid_grey_r12_fcode, R.id.state);
                break;

            default:
                mHelper.setSelect(true, R.id.btn_copy);
                mHelper.setBackGroundRes(R.drawable.btn_solid_red_r12_fcode, R.id.state);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_fcode_ex;
    }

}
