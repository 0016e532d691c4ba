package com.bratatia.beautyshop.page.article.upload.other;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import com.prilevel.holder.H;

/**
 * Asks what to add to the article; the listener gets the view type id of the chosen row type.
 */
public class AddAlert {
    private static final String[] LABELS = {"图片", "文字", "视频", "商品", "投票", "问答"};
    private static final int[] VIEW_TYPES = {
            H.id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder,
            H.id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder,
            H.id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder,
            H.id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder,
            H.id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder,
            H.id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder};

    private OnAddClickListener mListener;

    public interface OnAddClickListener {
        void onClick(int layoutId);
    }

    public AddAlert setClickListener(OnAddClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("添加内容")
                .setItems(LABELS, (dialog, which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onClick(VIEW_TYPES[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
