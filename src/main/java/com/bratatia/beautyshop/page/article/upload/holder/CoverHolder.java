/*
 * Renders the article cover row: an image, a description and a change button. A full bind picks
 * the image source in this order: the local file, then the remote URL, then a grey drawable. It
 * also wires the "image_text" and "image_edit" tags. A bind with a payload only swaps the image
 * and the text. Both kinds of bind end by choosing the colors, depending on whether the current
 * path is an existing generated cover file.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.graphics.Color;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Util;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayCoverItem;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.io.File;
import java.util.List;
import java.util.Map;

@Holder
public class CoverHolder extends ViewHolderWithHelper<DisplayCoverItem> {

    public CoverHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_cover;
    }

    @Override
    public void clearView() {
        mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayCoverItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayCoverItem> listener) {
        String path;
        // Partial update from the first payload's Map. "path" loads a new local image. A null
        // "path" falls back to the item's own file path, so the color choice below still has a
        // path to test.
        if (payloads != null) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);

            path = (String) map.get("path");
            String summary = (String) map.get("desc");

            if (path != null) {
                mHelper.setImage(R.id.img, new File(path));
            } else {
                path = data.getFilePath();
            }

            if (summary != null) {
                mHelper.setText(R.id.input_text, summary);
            }
        } else {
            path = data.getFilePath();
            String summary = data.getDesc();
            String url = data.getRemotePath();

            // A local file that exists wins over the URL. When neither is usable, the placeholder
            // drawable is shown.
            if (Util.isFileValid(path)) {
                mHelper.setNoPHImage(R.id.img, new File(path));
            } else if (Util.isUrlValid(url)) {
                mHelper.setNoPHImage(R.id.img, url);
            } else {
                mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
            }

            final Integer id = data.hashCode();
            mHelper.setText(R.id.input_text, summary);
            mHelper.setClick(R.id.input_text, v -> ArticlePostActivity.onHolderClick(listener, id, "image_text"));
            mHelper.setClick(R.id.btn_change, v -> ArticlePostActivity.onHolderClick(listener, id, "image_edit"));
        }
        // True only for an existing file whose path contains "article_cover". For example, an
        // existing ".../article_cover.png" makes it true, while a remote-only cover makes it false
        // because the local check fails.
        boolean isShowCover = Util.isFileValid(path) && path.contains("article_cover");
        int fontColor = Color.parseColor("#2b2b2b");

        // Cover mode shows the cover view and uses dark #2b2b2b text, plus a black button with
        // white text. Otherwise the cover view is hidden, the text is white and the button is
        // white with dark text.
        mHelper.setInVisible(!isShowCover, R.id.cover);
        mHelper.setTextColor(isShowCover ? fontColor : Color.WHITE, R.id.input_text);
        mHelper.setTextHintColor(isShowCover ? fontColor : Color.WHITE, R.id.input_text);
        mHelper.setTextColor(isShowCover ? Color.WHITE : fontColor, R.id.btn_change);
        mHelper.setBackGroundRes(isShowCover ? R.drawable.global_btn_black_selector : R.drawable.global_btn_white_selector, R.id.btn_change);
    }
}
