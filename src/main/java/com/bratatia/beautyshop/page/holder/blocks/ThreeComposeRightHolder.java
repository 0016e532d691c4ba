/*
 * Right-arranged variant of the three-item row holder: it inherits all binding from
 * BaseThreeComposeHolder and supplies only its own layout resource.
 */
package com.bratatia.beautyshop.page.holder.blocks;

import android.view.View;

import com.bratatia.beautyshop.R;
import com.prilevel.annotation.Holder;

/**
 * 3 Composed in one row right
 */

@Holder
public class ThreeComposeRightHolder extends BaseThreeComposeHolder {
    public ThreeComposeRightHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_three_compose_right;
    }
}
