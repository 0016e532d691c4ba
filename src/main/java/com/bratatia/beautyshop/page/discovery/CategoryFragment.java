/*
 * Loads the category tree and shows it as a four-column grid in which each category header fills a
 * row and its sub-items follow one per cell. The request call is held in mCall from init until a
 * categories response or an Error for it arrives. The status layout switches between normal, empty
 * and error, and its retry re-enters init. Tapping a header or a sub-item opens the filtered block
 * list for that entry's title and hot_id.
 */
package com.bratatia.beautyshop.page.discovery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratatia.base.base.BaseFragment;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.CategoryBlock;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;
import com.bratatia.beautyshop.page.refs.decoration.DynamicItemDecoration2;
import com.bratatia.beautyshop.page.widget.StatusFrameLayout;
import com.bratatia.beautyshop.retype.RetTypes;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类导图
 */
public class CategoryFragment extends BaseFragment {
    private MultiStyleAdapter<SpecialBlock.DisplayItem> mAdapter;
    /**
     * Flattened display list built by transFormDatas: for each category, a header item followed by
     * its sub-items.
     */
    private List<SpecialBlock.DisplayItem> mItems = new ArrayList<>();
    private StatusFrameLayout mStatusLayout;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusLayout = (StatusFrameLayout) getRootView();
        // Retry calls init, which only starts a request when none is pending.
        mStatusLayout.setReTry(() -> init(null));
        mAdapter = new MultiStyleAdapter<>(this);
        mAdapter.setOnClickListener(new MultiStyleHolder.OnActionListener<SpecialBlock.DisplayItem>() {
            @Override
            public void onClick(View view, SpecialBlock.DisplayItem item, MultiStyleAdapter adapter, Object... args) {
                // These defaults are used when the first extra argument is neither kind of block,
                // and the list is then still opened with an empty title and hot_id 0.
                String title = "";
                int hot_id = 0;
                // The type of the first extra argument decides whether the tap came from a whole
                // category or from a single sub-item.
                if (args[0] instanceof CategoryBlock) {
                    CategoryBlock leaver0 = (CategoryBlock) args[0];
                    title = leaver0.name();
                    hot_id = leaver0.hot_id();
                } else if (args[0] instanceof CategoryBlock.SubItem) {
                    CategoryBlock.SubItem leaver1 = (CategoryBlock.SubItem) args[0];
                    title = leaver1.title();
                    hot_id = leaver1.hot_id();
                } else {
                    Macro.debugMode(() -> ToastEx.show("点击事件出现问题!"));
                }
                FilterBarBlockListActivity.Open(title, false, 0, hot_id, 0, null);
            }

            @Override
            public void onLongClick(View view, SpecialBlock.DisplayItem item, MultiStyleAdapter adapter, Object... args) {

            }
        });
        RecyclerView recyclerView = (RecyclerView) mHelper.getView(R.id.church_btn_ll);
        recyclerView.addItemDecoration(configItemDecoration());
        recyclerView.setLayoutManager(configLayoutManager());
        recyclerView.setAdapter(mAdapter);
        // Registered last, so responses delivered through the bus find the adapter already
        // attached.
        register_bus();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A pending call is kept in mCall, so a repeated init or retry does not start a second
        // request.
        if (mCall != null) return;
        mCall = Requestor.Search.category();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.RHome.CategoriesPage categories) {
        if (!categories.needHandle(mCall)) return;

        // NORMAL is set first and then replaced by EMPTY when there are no categories; the data
        // still counts as loaded.
        mStatusLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
        if (categories.items().size() == 0) {
            mStatusLayout.switchStatus(StatusFrameLayout.Status.EMPTY);
        }

        setDataLoaded(true);
        transFormDatas(categories.items());
        // Clearing mCall lets a later init or retry issue a new request.
        mCall = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle_protocol(RetTypes.Error error) {
        if (!error.needHandle(mCall)) return;
        // Before any data has loaded, the whole page shows the error state; after that, the loaded
        // list stays visible and only a toast shows the message.
        if (!getDataLoaded()) {
            mStatusLayout.switchStatus(StatusFrameLayout.Status.ERROR);
        } else {
            mStatusLayout.switchStatus(StatusFrameLayout.Status.NORMAL);
            ToastEx.show(error.getErrorMsg());
        }
        mCall = null;
    }

    private RecyclerView.LayoutManager configLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // category headers span the full row
                return mAdapter.getItemViewType(position) == H.id.HostImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks ? 4 : 1;
            }
        });
        return manager;
    }

    protected RecyclerView.ItemDecoration configItemDecoration() {
        return new DynamicItemDecoration2(getContext());
    }

    /**
     * Categories 转换
     */
    public void transFormDatas(List<CategoryBlock> categoryBlocks) {
        // Null or empty input returns without touching mItems or the adapter.
        if (categoryBlocks == null || categoryBlocks.isEmpty()) {
            return;
        }
        // Example: categories with three and two sub-items give 2 + 5 = 7 display items; each
        // sub-item carries its parent under LEAVER0 and itself under LEAVER1.
        for (CategoryBlock item : categoryBlocks) {
            SpecialBlock.DisplayItem dis = new SpecialBlock.DisplayItem(H.id.HostImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks);
            dis.addParam("LEAVER0", item);
            mItems.add(dis);
            for (CategoryBlock.SubItem subItem : item.items()) {
                // Item
                SpecialBlock.DisplayItem dis0 = new SpecialBlock.DisplayItem(H.id.SubImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks);
                dis0.addParam("LEAVER0", item);
                dis0.addParam("LEAVER1", subItem);
                mItems.add(dis0);
            }
        }
        mAdapter.setList(mItems);
    }

    @Override
    public void onDestroy() {
        // mAdapter is only set in initView, so it is checked for null before being released.
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        super.onDestroy();
    }

}
