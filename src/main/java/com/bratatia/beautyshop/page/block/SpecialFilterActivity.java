/*
 * Registers the same filter-bar list screen under the /block/special route, inheriting layout and
 * fragment setup from FilterBarBlockListActivity; its redeclared fields hide the parent's.
 */
package com.bratatia.beautyshop.page.block;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/block/special")
public class SpecialFilterActivity extends FilterBarBlockListActivity {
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
}
