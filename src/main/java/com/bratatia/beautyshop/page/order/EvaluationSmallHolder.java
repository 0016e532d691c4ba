/*
 * Binds one Comment to the small evaluation row: the avatar, nickname, formatted add time and
 * text. clearView empties the same four views that initView fills, so a reused row shows no stale
 * data. renderView does nothing, so the views are filled only when initView is called.
 */
package com.bratatia.beautyshop.page.order;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.model.Comment;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class EvaluationSmallHolder extends ViewHolderWithHelper<Comment> {

    public EvaluationSmallHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearImage(R.id.iv_head);
        mHelper.clearText(R.id.tv_name, R.id.tv_eval_time, R.id.tv_content);
    }

    public void initView(Comment item) {
        mHelper.setImage(R.id.iv_head, item.getMemberAvatar(), 0.5f);
        mHelper.setText(R.id.tv_name, item.getNickname());
        // The raw add time is shown only after formatting by DateUtil.formatTime4.
        mHelper.setText(R.id.tv_eval_time, DateUtil.formatTime4(item.getAddtime()));
        mHelper.setText(R.id.tv_content, item.getContent());
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, Comment item, List<Object> payloads, MultiStyleHolder.OnActionListener<Comment> listener) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_evaluation_small;
    }
}
