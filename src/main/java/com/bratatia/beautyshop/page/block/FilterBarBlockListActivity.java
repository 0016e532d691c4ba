/*
 * Screen reached through the /search/search route that hosts a single FilterBarBlockListFragment.
 * Open builds the route with six extras. init injects them into the annotated fields and passes
 * the intent's extras bundle to the fragment, which reads the same keys itself.
 */
package com.bratatia.beautyshop.page.block;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

@Route(path = "/search/search")
public class FilterBarBlockListActivity extends BaseActivity {

    @Autowired
    public String title;
    @Autowired
    public boolean isSpecial;
    @Autowired
    public int special_id;
    @Autowired
    public int brand_id;
    @Autowired
    public int hot_id;
    @Autowired
    public String keyword;

    /**
     * These keys must match the ones read by the Autowired injector and by
     * FilterBarBlockListFragment.initView, since the fragment receives this intent's extras as its
     * arguments.
     */
    public static void Open(String title, boolean isSpecial, int specialId, int hotId, int brandId, String keyword) {
        ARouter.getInstance()
                .build("/search/search")
                .withString("title", title)
                .withString("keyword", keyword)
                .withBoolean("isSpecial", isSpecial)
                .withInt("special_id", specialId)
                .withInt("hot_id", hotId)
                .withInt("brand_id", brandId)
                .navigation();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        FilterBarBlockListFragment frag = FilterBarBlockListFragment.newInstance(getIntent().getExtras());
        // The fragment is marked visible before the transaction that places it into R.id.root is
        // committed.
        frag.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.root, frag).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_wraper;
    }
}
