/*
 * Renders a draggable video row: a cover frame, a description, and a hint prefixed with a
 * localized label. A full bind picks the cover in this order: the local cover file, then the
 * remote cover URL, then a grey drawable. It sets three tags: "video_edit" for the image,
 * "video_delete" for the delete button and "video_text" for the text. A bind with a payload
 * updates the cover, text and hint from "cover_path", "desc" and "hint". During a drag, the row
 * scales up and back.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.text.TextUtils;
import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.Util;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVideoItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.io.File;
import java.util.List;
import java.util.Map;

@Holder
public class VideoHolder extends ViewHolderWithHelper<DisplayVideoItem> implements ItemTouchHelper {


    public VideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_add_video;
    }

    @Override
    public void clearView() {
        // Resets the cover to the grey drawable before reuse, so another video's frame is not left
        // showing.
        mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayVideoItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayVideoItem> listener) {
        String videoDesc = getContext().getString(R.string.article_desc_video);
        // Partial update from the first payload's Map. Unlike the other rows, entries are skipped
        // when they are empty strings as well as when they are null, so "" cannot clear the text
        // or the hint.
        if (payloads != null) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);

            String firstImgLocal = (String) map.get("cover_path");
            String summary = (String) map.get("desc");
            String title = (String) map.get("hint");

            if (!TextUtils.isEmpty(firstImgLocal)) {
                // The payload cover is always read as a local file and is not checked for
                // existence the way the full bind checks it.
                mHelper.setImage(R.id.img, new File(firstImgLocal), 0.1f);
            }
            if (!TextUtils.isEmpty(summary)) {
                mHelper.setText(R.id.input_text, summary);
            }
            if (!TextUtils.isEmpty(title)) {
                mHelper.setTextViewHintNoHtml(R.id.input_text, videoDesc + title);
            }
        } else {
            String path = data.getCoverPath();
            String summary = data.getDesc();
            String url = data.getRemoteCoverPath();
            String title = data.getHint();

            // Only the cover image paths are checked here, never the video file itself. A missing
            // local cover falls back to the remote cover URL, and then to the placeholder.
            if (Util.isFileValid(path)) {
                mHelper.setNoPHImage(R.id.img, new File(path), 0.1f);
            } else if (Util.isUrlValid(url)) {
                mHelper.setNoPHImage(R.id.img, url, 0.1f);
            } else {
                mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
            }
            final Integer id = data.hashCode();
            mHelper.setText(R.id.input_text, summary);
            mHelper.setTextViewHintNoHtml(R.id.input_text, videoDesc + title);
            mHelper.setClick(R.id.img, v -> ArticlePostActivity.onHolderClick(listener, id, "video_edit"));
            mHelper.setClick(R.id.delete, v -> ArticlePostActivity.onHolderClick(listener, id, "video_delete"));
            mHelper.setClick(R.id.input_text, v -> ArticlePostActivity.onHolderClick(listener, id, "video_text"));
        }
    }

    @Override
    public void onItemSelected() {
        // Scales the row up by DRAG_SCALE while it is being dragged; onItemClear returns it to
        // normal size.
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }
}
