/*
 * Renders the "add content" row of the article editor list. It takes its visibility from
 * ArticlePostAdapter.enableShowAdd and sends taps on its container to
 * ArticlePostActivity.onHolderClick with the tag "content_add" and the item's hash code as the id.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayAddItem;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostAdapter;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class AddHolder extends ViewHolderWithHelper<DisplayAddItem> {

    public AddHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_add;
    }

    @Override
    public void clearView() {

    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayAddItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayAddItem> listener) {
        // The cast requires this holder to be bound only by an ArticlePostAdapter; any other
        // adapter throws ClassCastException here.
        ArticlePostAdapter cast = (ArticlePostAdapter) adapter;

        boolean result = cast.enableShowAdd();
        // INVISIBLE rather than GONE, so the row keeps its space in the list while adding is
        // disabled.
        itemView.setVisibility(result ? View.VISIBLE : View.INVISIBLE);

        final Integer id = data.hashCode();
        mHelper.setClick(R.id.add_container, (v -> ArticlePostActivity.onHolderClick(listener, id, "content_add")));

    }
}
