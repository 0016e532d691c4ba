/*
 * Holds the recorded meta and the adapter for a block list page, and turns network results into
 * adapter items. Each append or set call first records the meta in the shared BlockListMeta. It
 * then passes the meta's special_list, this repository and the adapter to
 * BlockUtils.transFormDisplayItems. init must run before any method that touches mAdapter.
 * Lookups, updates and removals all work on the adapter's data source. A separate list collects
 * the tab pairs that callers register with addRealTab.
 */
package com.bratatia.beautyshop.page.block;

import android.text.TextUtils;
import android.util.Pair;

import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.TabModel;
import com.bratatia.beautyshop.retype.BaseMeta;
import com.bratatia.beautyshop.retype.BlockMeta;
import com.prilevel.holder.H;
import com.prilevel.library.MultiStyleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlockListRepository {
    //data
    private BlockListMeta mMeta = new BlockListMeta();
    /**
     * Filled only through addRealTab; nothing in this class clears it.
     */
    private List<Pair<Integer, String>> mRealTabs = new ArrayList<>();
    //view
    private MultiStyleAdapter<SpecialBlock.DisplayItem> mAdapter;


    /****************
     * apis
     *****************/

    public void appendData(BlockMeta meta) {
        // A null or empty special_list is ignored entirely: the meta is not recorded and the
        // adapter is not touched.
        boolean isEmpty = meta.special_list() == null || meta.special_list().size() == 0;
        if (isEmpty) {
            return;
        }
        appendMeta(meta);
        // -1 is passed as the tab position, as in setDatas; the boolean that setDatas passes as
        // true stays false on both append paths.
        BlockUtils.transFormDisplayItems(-1, false,
                this, meta.special_list(), mAdapter, true);
    }

    /**
     * Unlike the untabbed overload, this one has no empty check, so the meta is recorded and its
     * special_list forwarded even when empty.
     */
    public void appendData(int tabPos, BlockMeta meta) {
        appendMeta(meta);
        BlockUtils.transFormDisplayItems(tabPos, false,
                this, meta.special_list(), mAdapter, true);
    }

    /**
     * Clearing the recorded meta first leaves only this meta behind; animator goes in the last
     * argument slot, where both appendData overloads pass true.
     */
    public void setDatas(BlockMeta meta, boolean animator) {
        setMeta(meta);
        BlockUtils.transFormDisplayItems(-1, true,
                this, meta.special_list(), mAdapter, animator);
    }

    /**
     * Resets the accumulated meta so it holds just this one.
     */
    public void setMeta(BaseMeta meta) {
        mMeta.clear();
        appendMeta(meta);
    }

    public void appendMeta(BaseMeta meta) {
        mMeta.add(meta);
    }

    /**
     * Replaces the adapter's whole list.
     */
    public void setDisplayItems(List<SpecialBlock.DisplayItem> displayItems) {
        mAdapter.setList(displayItems);
    }

    public BlockListMeta getBlockMeta() {
        return mMeta;
    }

    /****************
     * init views
     *****************/

    public void init(BlockListFragment.BlockAdapter adapter) {
        mAdapter = adapter;
    }

    /****************
     * onDestroy
     *****************/
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
    }

    public void updateOne(String uniqueCode, Object payloads) {
        // Updates only the first item whose unique code matches; getUniqueCode must not return
        // null, or the equals call throws.
        List<SpecialBlock.DisplayItem> displayItems = mAdapter.getDataSource();
        for (SpecialBlock.DisplayItem displayItem : displayItems) {
            if (displayItem.getUniqueCode().equals(uniqueCode)) {
                // The position comes from indexOf because the for-each loop keeps no counter.
                int index = displayItems.indexOf(displayItem);
                mAdapter.updateOneStraight(index, payloads);
                break;
            }
        }
    }

    /*
     * 删除 specialId 对应的 item (view type 10063)，
     * 紧随其后的 10082 item 一起删除
     */
    public void removeBySpecialId(String specialId) {
        // Null or empty ids are ignored.
        if (TextUtils.isEmpty(specialId)) {
            return;
        }
        List<SpecialBlock.DisplayItem> displayItems = mAdapter.getDataSource();
        int size = displayItems.size();
        for (int i = 0; i < size; i++) {
            SpecialBlock.DisplayItem displayItem = displayItems.get(i);
            // Only article-holder rows are compared; their content item is cast to
            // SpecialBlock.ContentItem and its showData is matched against the id.
            if (displayItem.getViewTypeId() == H.id.ArticleHolder_com_bratatia_beautyshop_page_holder_blocks) {
                if (specialId.equals(((SpecialBlock.ContentItem) displayItem.getContentItem()).showData())) {
                    //还需判断之后item是否需要一起删除
                    boolean needRemoveTag = false;
                    // Example: a match at i = 3 with a divider-holder row at 4 gives removeList(3,
                    // 2), dropping both rows; a match in the last row removes one item.
                    if (i + 1 < size && displayItems.get(i + 1).getViewTypeId()
                            == H.id.DividerVerticalHolder_com_bratatia_beautyshop_page_holder_blocks) {
                        needRemoveTag = true;
                    }
                    mAdapter.removeList(i, 1 + (needRemoveTag ? 1 : 0));
                    // Only the first match is removed.
                    break;
                }
            }
        }
    }


    /****************
     * getters
     *****************/

    public List<SpecialBlock.DisplayItem> getDataSource() {
        return mAdapter.getDataSource();
    }

    public List<TabModel> getTabs() {
        return mMeta.tabs();
    }


    public void addRealTab(Pair<Integer, String> pair) {
        mRealTabs.add(pair);
    }

    public List<Pair<Integer, String>> getRealTabs() {
        return mRealTabs;
    }
}
