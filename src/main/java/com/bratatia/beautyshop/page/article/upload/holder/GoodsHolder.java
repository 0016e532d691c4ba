/*
 * Renders a draggable product row: an image, a description, and a hint prefixed with a localized
 * label. A full bind loads everything and sets three tags: "goods_text" for the text, "goods_edit"
 * for the image and "goods_delete" for the delete button. A bind with a payload applies only the
 * non-null "image", "desc" and "hint" entries and keeps the earlier listeners. The tags reach
 * ArticlePostActivity through onItemClick.
 */
package com.bratatia.beautyshop.page.article.upload.holder;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.article.upload.Config;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayGoodsItem;
import com.bratatia.beautyshop.page.article.upload.other.ItemTouchHelper;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostActivity;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;
import java.util.Map;

@Holder
public class GoodsHolder extends ViewHolderWithHelper<DisplayGoodsItem> implements ItemTouchHelper {

    @Override
    public void onItemSelected() {
        // Scales the row up by DRAG_SCALE while it is being dragged; onItemClear restores normal
        // size.
        itemView.setScaleX(Config.DRAG_SCALE);
        itemView.setScaleY(Config.DRAG_SCALE);
    }

    @Override
    public void onItemClear() {
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }

    public GoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_article_add_goods;
    }

    @Override
    public void clearView() {
        // Resets the image to the grey drawable so a recycled row does not briefly show the
        // previous product's picture.
        mHelper.setImage(R.id.img, R.drawable.btn_solid_grey_r4);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, DisplayGoodsItem data, List<Object> payloads, MultiStyleHolder.OnActionListener<DisplayGoodsItem> listener) {
        // The localized label is read on every bind and is put in front of the hint in both paths.
        String goodsDesc = getContext().getString(R.string.article_desc_goods);
        // Partial update from the first payload's Map. Each entry is applied only when it is
        // non-null, so a payload can change just one field.
        if (payloads != null) {
            Map<String, Object> map = (Map<String, Object>) payloads.get(0);

            String imgPath = (String) map.get("image");
            String summary = (String) map.get("desc");
            String title = (String) map.get("hint");

            if (imgPath != null) {
                // The image string is passed straight to the loader. Unlike the image and video
                // rows, there is no local-file or URL check.
                mHelper.setNoPHImage(R.id.img, imgPath, 0.1f);
            }
            if (summary != null) {
                mHelper.setText(R.id.input_text, summary);
            }
            if (title != null) {
                mHelper.setTextViewHintNoHtml(R.id.input_text, goodsDesc + title);
            }
        } else {
            String imgPath = data.getImage();
            String summary = data.getDesc();
            String title = data.getHint();

            // The full bind always loads the image string, with no placeholder fallback of its
            // own.
            mHelper.setNoPHImage(R.id.img, imgPath, 0.1f);
            final Integer id = data.hashCode();
            mHelper.setText(R.id.input_text, summary);
            mHelper.setTextViewHintNoHtml(R.id.input_text, goodsDesc + title);
            mHelper.setClick(R.id.input_text, v -> onItemClick(listener, id, "goods_text"));
            mHelper.setClick(R.id.img, v -> onItemClick(listener, id, "goods_edit"));
            mHelper.setClick(R.id.delete, v -> onItemClick(listener, id, "goods_delete"));
        }

    }

    /**
     * The id arrives as an int, unboxed from the Integer captured at bind time, and the listener
     * type is raw. The call is then forwarded unchanged to ArticlePostActivity.onHolderClick.
     */
    private void onItemClick(MultiStyleHolder.OnActionListener listener, int id, String tag) {
        ArticlePostActivity.onHolderClick(listener, id, tag);
    }
}
