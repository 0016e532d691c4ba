/*
 * Hosts a single FavoriteListFragment under the route /mine/favorites, marked with the NEED_LOGIN
 * extras. Open navigates by the same path string, so both literals must change together.
 */
package com.bratatia.beautyshop.page.favourite.list;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.config.Constrains;

@Route(path = "/mine/favorites", extras = Constrains.NEED_LOGIN)
public class FavoriteListActivity extends BaseActivity{
    public static void Open(){
        ARouter.getInstance()
                .build("/mine/favorites")
                .navigation();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        FavoriteListFragment fragment = FavoriteListFragment.newInstance();
        // The hint is set by hand because the fragment sits directly in R.id.root rather than
        // inside a pager.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_wraper;
    }
}
