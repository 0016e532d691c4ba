/*
 * Renders a draggable choice row that shows a title, with tags for editing by tapping the row and
 * for deleting by tapping the delete button. A full bind sets the text and the listeners. A bind
 * with a payload only replaces the text, so the listeners from the last full bind stay in place.
 * During a drag, the ItemTouchHelper callbacks scale the row up and back.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.base.exts.ListEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayChoiceItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;
import java.util.Map;

@Holder
public class ChoiceHolder extends ViewHolderWithHelper<DisplayChoiceItem> implements ItemTouchHelper {

    public ChoiceHolder(View itemView) {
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
    public void renderView(MultiStyleAdapter adapter, DisplayChoiceItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayChoiceItem> listener) {
        String title = data.getTitle();

        // Partial update: the first payload must be a Map, and its "title" entry replaces the
        // shown text. The early return skips resetting the click listeners.
        if (!ListEx.isEmpty(payloads)) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);
            String summary = (String) map.get("title");

            mHelper.setText(R.id.input_text, summary);
            return;
        }

        mHelper.setText(R.id.input_text, title);

        // The id is the item's hash code, captured when bound, so every tag sent from this row
        // identifies the same data object.
        final Integer id = data.hashCode();
        // A tap anywhere on the row sends "choice_edit"; only the delete button sends
        // "choice_delete".
        mHelper.setContentClick(v -> ArticlePostActivity.onHolderClick(listener, id, "choice_edit"));

        mHelper.setClick(R.id.delete, v -> ArticlePostActivity.onHolderClick(listener, id, "choice_delete"));

    }

    @Override
    public void onItemSelected() {
        // Enlarges the row by DRAG_SCALE (1.03, about 3%) while it is being dragged; onItemClear
        // sets it back to 1.
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }
}
