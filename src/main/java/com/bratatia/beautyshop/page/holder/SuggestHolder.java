/*
 * Shows one search suggestion: the wrapper's text fills the label, and a tap anywhere on the row
 * sends a "search_word" partial click carrying that text to the listener through
 * BlockListFragment.onClickNoAdapter.
 */
package com.bratatia.beautyshop.page.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class SuggestHolder extends ViewHolderWithHelper<StringWrapper> {
    public SuggestHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the label is reset; the row click is replaced on the next render.
     */
    @Override
    public void clearView() {
        mHelper.clearText(R.id.label);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, StringWrapper dataItem, List<Object> payload, MultiStyleHolder.OnActionListener<StringWrapper> listener) {
        // Read once, so the label and the click payload are the same string.
        final String text = dataItem.getText();
        mHelper.setText(R.id.label, text);
        mHelper.setContentClick(v -> BlockListFragment.onClickNoAdapter(listener, PartialClick.create("search_word"), text));
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_suggest;
    }
}
