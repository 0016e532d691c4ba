/*
 * Configures BlockListFragment to page through the favourited goods list under a fixed title.
 */
package com.bratatia.beautyshop.page.favourite.list;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.page.block.BlockListFragment;

import retrofit2.Call;

public class FavoriteListFragment extends BlockListFragment {
    public static FavoriteListFragment newInstance(){
        return new FavoriteListFragment();
    }

    @Override
    protected Call configApi(int page, int step) {
        // Only page is passed on; step is ignored, so page size is whatever
        // Requestor.Favority.goodsList uses.
        return Requestor.Favority.goodsList(page);
    }

    @Override
    protected boolean needTrackInUserVisibleHint() {
        return false;
    }

    @Override
    protected String title() {
        return "我的收藏";
    }
}
