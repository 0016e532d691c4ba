/*
 * Renders a block as a nested horizontal RecyclerView. The first bind creates a
 * ContentListRepository over the parent's BlockListRepository and a child BlockAdapter on it,
 * shares the parent adapter's child view pool and attaches snapping. Every bind sets the row
 * height from the block's scale, reapplies the layout manager and spacing, and pushes the block
 * into the child repository. Layout manager, spacing, decoration and snapping are overridable
 * hooks, which the grid subclass replaces.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.util.DeviceUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.block.BlockListRepository;
import com.bratatia.beautyshop.page.block.BlockUtils;
import com.bratatia.beautyshop.page.refs.decoration.DividerItemDecoration;
import com.bratatia.beautyshop.page.refs.proxy.ContentListRepository;
import com.bratatia.beautyshop.page.widget.list.LeftSnapHelper;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class GalleryHolder extends ViewHolderWithHelper<SpecialBlock.DisplayItem> {
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Package-private, like mItemDecoration, so subclasses in this package can reconfigure the
     * same list and decoration.
     */
    RecyclerView mRecyclerView;
    private ContentListRepository mRepository;
    DividerItemDecoration mItemDecoration;
    /**
     * Guards the one-time setup so rebinding a recycled holder reuses its adapter, repository and
     * snap helper instead of building new ones.
     */
    private boolean mInited;

    public GalleryHolder(View view) {
        super(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderView(MultiStyleAdapter parentAdapter, SpecialBlock.DisplayItem data, List<Object> metas, MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem> listener) {
        BlockListRepository repository = ((BlockListFragment.BlockAdapter) parentAdapter).getRepository();
        SpecialBlock block = (SpecialBlock) data.getBlock();

        mHelper.setHeight(0, DeviceUtil.scale2px(mContext, block.scale()));
        if (!mInited) {
            mRepository = new ContentListRepository(repository);
            BlockListFragment.BlockAdapter adapter;
            // The child adapter is built from the hosting activity when there is one, otherwise
            // from the fragment.
            if (mActivity != null) {
                adapter = new BlockListFragment.BlockAdapter(mActivity, mRepository);
            } else {
                adapter = new BlockListFragment.BlockAdapter(mFragment, mRepository);
            }
            adapter.setOnClickListener(listener);
            mRecyclerView = (RecyclerView) mHelper.getView(R.id.recycler_view);
            // Sharing the parent's child pool lets nested lists in different rows reuse each
            // other's item views.
            mRecyclerView.setRecycledViewPool(parentAdapter.getChildRecycledViewPool());
            mRecyclerView.setAdapter(adapter);
            configSnap();

            mInited = true;
        }

        // Runs on every bind, after setup, so a subclass can return a manager configured for the
        // current block.
        mRecyclerView.setLayoutManager(configLayoutManager());
        calculateSpace(block);
        // Data is pushed last, after layout manager and decoration are in place.
        mRepository.setDatas(block);
    }

    protected void configSnap() {
        new LeftSnapHelper().attachToRecyclerView(mRecyclerView);
    }

    // 该方法配置布局管理器
    protected LinearLayoutManager configLayoutManager() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        return mLinearLayoutManager;
    }

    // 该方法配置分割线间距和padding
    protected void calculateSpace(SpecialBlock block) {
        int dividerWidth = (int) mHelper.getContext().getResources().getDimension(R.dimen.main_scan_padding);
        // Padding on each side is half the divider: a 20px dimension gives 20px spacing and 10px
        // left and right padding.
        int padding = dividerWidth / 2;

        configItemDecoration(dividerWidth, padding, block);
    }

    void configItemDecoration(int spacing, int padding, SpecialBlock block) {
        BlockUtils.setBlockBackGround(block, mHelper, R.id.image_bg);

        if (mItemDecoration == null) {
            mItemDecoration = new DividerItemDecoration(getContext(), 0);
        } else {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration.setSpace(spacing, 0);
        // The decoration's span count is the block's item count.
        mItemDecoration.setSpanCount(block.items().size());
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // mRecyclerView is still null if the holder is recycled before its first bind.
        if (mRecyclerView != null) {
            RecyclerView.RecycledViewPool recycledViewPool = mRecyclerView.getRecycledViewPool();
            if (recycledViewPool != null) {
                // Clears the pool the child list uses, which after setup is the one obtained from
                // the parent adapter.
                recycledViewPool.clear();
            }
        }
        mHelper.clearImage(R.id.image_bg);
    }

    @Override
    public void clearView() {
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_scroll_horizontal;
    }
}
