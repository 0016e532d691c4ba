/*
 * Holder for the left-arranged three-item row: all binding comes from BaseThreeComposeHolder, and
 * only the layout resource differs.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.beautyshop.R;
import com.prilevel.annotation.Holder;

/**
 * 3 Composed in one row left
 */

@Holder
public class ThreeComposeLeftHolder extends BaseThreeComposeHolder {
    public ThreeComposeLeftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_three_compose_left;
    }
}
