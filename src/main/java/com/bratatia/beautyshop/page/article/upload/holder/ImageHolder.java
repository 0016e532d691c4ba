/*
 * Renders a draggable image row: a picture, a description, and a hint prefixed with a localized
 * label. A full bind picks the picture in this order: the local file, then the remote URL, then a
 * grey drawable. It sets three tags: "image_text" for the text, "image_edit" for the picture and
 * "image_delete" for the delete button. A bind with a payload applies only the non-null "path",
 * "desc" and "hint" entries. The listeners set by the last full bind remain.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.Util;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayImageItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.io.File;
import java.util.List;
import java.util.Map;

@Holder
public class ImageHolder extends ViewHolderWithHelper<DisplayImageItem> implements ItemTouchHelper {

    @Override
    public void onItemSelected() {
        // Scales the row up by DRAG_SCALE while it is being dragged; onItemClear resets it to 1.
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }

    public ImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_add_img;
    }

    @Override
    public void clearView() {
        mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayImageItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayImageItem> listener) {
        String imgDesc = getContext().getString(R.string.article_desc_img_text);
        // Partial update from the first payload's Map. "path" is always treated as a local file,
        // and only non-null entries are applied.
        if (payloads != null) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);

            String imgPath = (String) map.get("path");
            String summary = (String) map.get("desc");
            String title = (String) map.get("hint");

            if (imgPath != null) {
                // The payload path uses setImage, whereas the full bind below uses setNoPHImage.
                mHelper.setImage(R.id.img, new File(imgPath), 0.1f);
            }
            if (summary != null) {
                mHelper.setText(R.id.input_text, summary);
            }
            if (title != null) {
                mHelper.setTextViewHintNoHtml(R.id.input_text, imgDesc + title);
            }
        } else {
            String path = data.getFilePath();
            String summary = data.getDesc();
            String url = data.getRemotePath();
            String title = data.getHint();

            // A local file that exists is preferred. A URL starting with "http" comes next, and
            // the grey drawable is used when both fail.
            if (Util.isFileValid(path)) {
                mHelper.setNoPHImage(R.id.img, new File(path), 0.1f);
            } else if (Util.isUrlValid(url)) {
                mHelper.setNoPHImage(R.id.img, url, 0.1f);
            } else {
                mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
            }
            final Integer id = data.hashCode();
            mHelper.setText(R.id.input_text, summary);
            // The hint is the localized image label followed by the item's hint, set as plain text
            // rather than HTML.
            mHelper.setTextViewHintNoHtml(R.id.input_text, imgDesc + title);
            mHelper.setClick(R.id.input_text, v -> ArticlePostActivity.onHolderClick(listener, id, "image_text"));
            mHelper.setClick(R.id.img, v -> ArticlePostActivity.onHolderClick(listener, id, "image_edit"));
            mHelper.setClick(R.id.delete, v -> ArticlePostActivity.onHolderClick(listener, id, "image_delete"));
        }
    }

}
