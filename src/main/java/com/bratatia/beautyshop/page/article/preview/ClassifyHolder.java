/*
 * Renders one category label row in a list and forwards taps on the row to the adapter's action
 * listener. Each tap is tagged with a PartialClick type that UgcCategoryActivity matches to return
 * the chosen category.
 */
package com.bratatia.beautyshop.page.article.preview;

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
public class ClassifyHolder extends ViewHolderWithHelper<StringWrapper> {

    public ClassifyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_classify;
    }

    /**
     * Empties the label so a reused row does not keep an earlier item's text.
     */
    @Override
    public void clearView() {
        mHelper.clearText(R.id.label);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, StringWrapper data, List<Object> payloads, MultiStyleHolder.OnActionListener<StringWrapper> listener) {
        String str = data.getText();
        mHelper.setText(R.id.label, str);
        // The type string must equal the case checked in UgcCategoryActivity's click listener, or
        // taps are ignored there.
        mHelper.setContentClick(v -> BlockListFragment.onClickNoAdapter(listener, PartialClick.create("article_classify_suggest_words"), data));
    }
}
