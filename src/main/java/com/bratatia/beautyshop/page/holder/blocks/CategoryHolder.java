/*
 * Binds the two category rows: a host row for a top-level CategoryBlock with a "more" button, and
 * a sub row for each CategoryBlock.SubItem shown as an image. Each holder reads its model from a
 * DisplayItem param, "LEAVER0" for the host and "LEAVER1" for a sub item, and returns early when
 * the param is absent. Both open FilterBarBlockListActivity with the title or name and the hot_id.
 * clearView resets the title text and the tap listener, and onViewRecycled drops the loaded image.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

public class CategoryHolder {

    @Holder
    public static class SubImageHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

        public SubImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.tv_title);
            mHelper.clearClick(R.id.iv_img);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
            // A missing param leaves the row unbound.
            CategoryBlock.SubItem block = (CategoryBlock.SubItem) item.getParam("LEAVER1");
            if (null == block) {
                return;
            }

            mHelper.setText(R.id.tv_title, block.title());
            mHelper.setImage(R.id.iv_img, block.imgurl());
            // Tapping the image opens the filtered list for this sub category with its title and
            // hot_id; the remaining arguments are fixed.
            mHelper.setClick(R.id.iv_img, v -> FilterBarBlockListActivity.Open(block.title(), false, 0, block.hot_id(), 0, null));
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            mHelper.clearImage(R.id.iv_img);
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_category_sub;
        }
    }

    @Holder
    public static class HostImageHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {

        public HostImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void clearView() {
            mHelper.clearText(R.id.tv_title);
            mHelper.clearClick(R.id.btn_more);
        }

        @Override
        public void renderView(MultiStyleAdapter adapter, SpecialBlock.DisplayItem item, List<Object> payloads, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
            CategoryBlock categoryBlock = (CategoryBlock) item.getParam("LEAVER0");
            if (null == categoryBlock) {
                return;
            }

            // The height of view id 0 is set from the fixed scale 2.182 through
            // DeviceUtil.scale2px before the content is bound.
            mHelper.setHeight(0, DeviceUtil.scale2px(mContext, 2.182));
            mHelper.setText(R.id.tv_title, categoryBlock.name());
            mHelper.setImage(R.id.iv_img, categoryBlock.imgurl());
            // In the host row only btn_more opens the list; the image gets no listener.
            mHelper.setClick(R.id.btn_more, v -> FilterBarBlockListActivity.Open(categoryBlock.name(), false, 0, categoryBlock.hot_id(), 0, null));
        }

        @Override
        public void onViewRecycled() {
            super.onViewRecycled();
            mHelper.clearImage(R.id.iv_img);
        }

        @Override
        public int getLayoutId() {
            return R.layout.holder_category_host;
        }
    }
}
