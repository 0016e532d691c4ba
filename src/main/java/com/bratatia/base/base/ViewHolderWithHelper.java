package com.bratatia.base.base;

import android.view.View;

import com.bratatia.base.help.ViewHelper;
import com.prilevel.library.MultiStyleHolder;

/**
 * A MultiStyleHolder with a ViewHelper on its item view. The helper looks views up only when
 * asked, so building a holder on a bare View (as the registry does) is fine.
 */
public abstract class ViewHolderWithHelper<T> extends MultiStyleHolder<T> {
    protected ViewHelper mHelper;

    public ViewHolderWithHelper(View itemView) {
        super(itemView);
        mHelper = new ViewHelper(itemView, itemView.getContext());
    }
}
