/*
 * Hosts a fragment chosen at runtime. The ActionName extra names a class whose static
 * newInstance(Bundle) is called by reflection with all the intent extras, and the Fragment it
 * returns replaces the root container. Any failure, such as a missing extra, an unknown class, a
 * missing method or a result that is not a Fragment, throws a RuntimeException naming the class.
 */
package com.bratatia.beautyshop.page.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.beautyshop.R;

import java.lang.reflect.Method;

public class ActionsActivity extends BaseActivity {
    /**
     * Intent extra key whose value must be a fully qualified class name.
     */
    public static final String ActionName = "ActionName";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_wraper;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        String name = getIntent().getStringExtra(ActionName);
        try {
            Class<?> cls = Class.forName(name);
            Method mt = cls.getMethod("newInstance", Bundle.class);
            Fragment frag = (Fragment) mt.invoke(null, args);
            frag.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.root, frag).commit();
        } catch (Exception e) {
            throw new RuntimeException("找不到" + name);
        }
    }
}
