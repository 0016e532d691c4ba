/*
 * Renders one MultiString as a tappable text cell in a MultiStyleAdapter list, marking it selected
 * when its position in the adapter's data source equals the adapter's "pos" tag.
 */
package com.bratatia.beautyshop.page.widget.anchor;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class AnchorHolder extends ViewHolderWithHelper<MultiString> {
    public AnchorHolder(View view) {
        super(view);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, MultiString model, List<Object> payloads, MultiStyleHolder.OnActionListener<MultiString> listener) {
        // indexOf compares with equals, which MultiString does not override, so this is the
        // position of this exact instance; it is -1 if the model is not in the data source.
        int index = adapter.getDataSource().indexOf(model);
        mHelper.setText(R.id.text, model.getText());
        // The "pos" tag is shared state that PopupWindowManager sets to 0 at creation and rewrites
        // on every selection, so only the cell at that position renders as selected.
        boolean isSelected = index == ((int) adapter.getTag("pos"));

        mHelper.setSelect(R.id.text, isSelected);
        // The position captured at bind time goes to the click handler, so a tap reports the index
        // the cell had when it was last rendered.
        mHelper.setClick(R.id.text, v -> BlockListFragment.onClickNoAdapter(listener, index));
    }

    @Override
    public void clearView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.anchor_holder;
    }
}
