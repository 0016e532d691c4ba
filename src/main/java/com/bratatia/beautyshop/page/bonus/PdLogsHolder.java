package com.bratatia.beautyshop.page.bonus;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PdLog;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListMeta;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class PdLogsHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    public PdLogsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearText(R.id.title, R.id.sn, R.id.time, R.id.money);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        // Precondition: this holder is only bound by a BlockListFragment.BlockAdapter. The cast
        // sits outside the try, so any other adapter throws here.
        BlockListMeta blockListMeta = ((BlockListFragment.BlockAdapter) adapter).getRepository().getBlockMeta();
        SpecialBlock.ContentItem item = (SpecialBlock.ContentItem) data.getContentItem();
        String raw_data = item.showData();
        try {
            // showData carries an index into the block meta's pd logs as decimal text. Null or
            // non-numeric text lands in the catch, and the row is left unfilled. Failures are
            // shown only in debug mode.
            int index = Integer.parseInt(raw_data);
            PdLog log = blockListMeta.pdlog(index);
            if (log == null) {
                Macro.debugMode(() -> {
                    ToastEx.show("没找到相应的PdLogs" + index);
                });
                return;
            } else {
                initView(log);
            }
        } catch (Exception e) {
            Macro.debugMode(() -> {
                ToastEx.show("解析出问题:" + e.getMessage());
            });
            return;
        }
    }

    private void initView(PdLog data) {
        mHelper.setText(R.id.title, data.title());
        mHelper.setText(R.id.sn, data.sn());
        // The sn line is hidden when sn is null or empty.
        mHelper.setVisible(!TextUtils.isEmpty(data.sn()), R.id.sn);
        mHelper.setText(R.id.time, data.add_time());
        mHelper.setText(R.id.money, data.av_amount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_pd_logs;
    }
}
