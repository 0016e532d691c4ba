package com.bratatia.beautyshop.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Describes one page of a tabbed pager: its title, the Fragment class for the page, and an
 * argument Bundle. The two-argument constructor supplies an empty Bundle so bundle() is non-null;
 * the three-argument one keeps whatever is passed, null included.
 */
public class TabViewPagerModel implements OnTabTitle {
    private String title;
    private Class<? extends Fragment> fragment_class;
    private Bundle bundle;

    public TabViewPagerModel(String title, Class fragment_class, Bundle bundle) {
        this.title = title;
        this.fragment_class = fragment_class;
        this.bundle = bundle;
    }

    public TabViewPagerModel(String title, Class fragment_class) {
        this.title = title;
        this.fragment_class = fragment_class;
        this.bundle = new Bundle();
    }

    @Override
    public String title() {
        return title;
    }

    public Class<? extends Fragment> fragment_class() {
        return fragment_class;
    }

    public Bundle bundle() {
        return bundle;
    }
}
