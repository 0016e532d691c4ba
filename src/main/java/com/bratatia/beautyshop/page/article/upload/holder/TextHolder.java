/*
 * Renders a draggable text block row with a hint prefixed by a localized label. A full bind sets
 * the text and the hint, plus two tags: "text_edit" for tapping the text and "text_delete" for the
 * delete button. A bind with a payload applies only the non-null "text" and "hint" entries and
 * keeps the earlier listeners. clearView empties the text so a recycled row starts blank.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayTextItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;
import java.util.Map;

@Holder
public class TextHolder extends ViewHolderWithHelper<DisplayTextItem> implements ItemTouchHelper {

    public TextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_add_text;
    }

    @Override
    public void clearView() {
        mHelper.clearText(R.id.input_text);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayTextItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayTextItem> listener) {
        String textDesc = getContext().getString(R.string.article_desc_text);
        // Partial update from the first payload's Map. A null "text" or "hint" entry leaves that
        // part of the view unchanged.
        if (payloads != null) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);

            String summary = (String) map.get("text");
            String title = (String) map.get("hint");

            if (summary != null) {
                mHelper.setText(R.id.input_text, summary);
            }
            if (title != null) {
                mHelper.setTextViewHintNoHtml(R.id.input_text, textDesc + title);
            }
        } else {
            String title = data.getHint();

            // The full bind always overwrites the text with the item's current value, even if the
            // view still holds older text.
            mHelper.setText(R.id.input_text, data.getText());
            mHelper.setTextViewHintNoHtml(R.id.input_text, textDesc + title);

            final Integer id = data.hashCode();
            // Tapping the text does not edit it in place. It sends "text_edit" with the item's
            // hash-code id to ArticlePostActivity.onHolderClick.
            mHelper.setClick(R.id.input_text, v -> ArticlePostActivity.onHolderClick(listener, id, "text_edit"));
            mHelper.setClick(R.id.delete, v -> ArticlePostActivity.onHolderClick(listener, id, "text_delete"));
        }

    }

    @Override
    public void onItemSelected() {
        // Scales the row up by DRAG_SCALE while it is being dragged; onItemClear sets the scale
        // back to 1.
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }
}
