package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ListEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVoteItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;
import java.util.Map;

/**
 * Draggable row showing a vote title, with edit and delete actions. It has the shape of the
 * choice row and uses its layout.
 */
@Holder
public class VoteHolder extends ViewHolderWithHelper<DisplayVoteItem> implements ItemTouchHelper {

    public VoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_choice;
    }

    @Override
    public void clearView() {
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayVoteItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayVoteItem> listener) {
        // A partial update only replaces the title; the click handlers of the last full bind stay.
        if (!ListEx.isEmpty(payloads)) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);
            mHelper.setText(R.id.input_text, (String) map.get("title"));
            return;
        }

        mHelper.setText(R.id.input_text, data.getTitle());

        // The item's hashCode is the id the activity uses to find the item.
        final Integer id = data.hashCode();
        mHelper.setContentClick(v -> ArticlePostActivity.onHolderClick(listener, id, "vote_edit"));
        mHelper.setClick(R.id.delete, v -> ArticlePostActivity.onHolderClick(listener, id, "vote_delete"));
    }

    @Override
    public void onItemSelected() {
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }
}
