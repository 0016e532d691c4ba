/*
 * A block-list page for one special. The id passed through putArgs is read at creation and used to
 * page that special's search request, and a refresh-home event reloads the list from scratch.
 */
package com.bratatia.beautyshop.page.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bratatia.beautyshop.business.Requestor;
import com.bratatia.beautyshop.business.UIEvent;
import com.bratatia.beautyshop.page.block.BlockListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HomeFragment extends BlockListFragment {
    private int mSpecialId;

    public static Bundle putArgs(int special_id) {
        Bundle res = new Bundle();
        res.putInt("SpecialId", special_id);
        return res;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments mSpecialId stays 0. It is read before super.onCreate so it is already
        // set when the base class's creation steps run.
        if(getArguments() != null){
            mSpecialId = getArguments().getInt("SpecialId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Call configApi(int page, int pageSize) {
        return Requestor.Search.special(mSpecialId, page, pageSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUIEvent(UIEvent.RefreshHomePage event) {
        init(null);
    }

    @Override
    protected boolean needSpecialTabManager() {
        return true;
    }
}
