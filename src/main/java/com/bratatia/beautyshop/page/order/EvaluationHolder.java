/*
 * Renders one posted Comment as a read-only review row: avatar, nickname, formatted time, SKU,
 * text, an optional shop reply, star score, and a picture strip whose taps open a preview.
 * renderView hands everything to initView. clearView wipes the images and texts, so a recycled row
 * keeps nothing from its previous comment.
 */
package com.bratatia.beautyshop.page.order;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.page.widget.PicsView;
import com.bratatia.beautyshop.page.widget.RatingBarEx;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;
import com.yalantis.ucrop.UCropCenterUtil;

import java.util.ArrayList;
import java.util.List;

@Holder
public class EvaluationHolder extends ViewHolderWithHelper<Comment> {

    public EvaluationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        PicsView  piv= (PicsView) mHelper.getView(R.id.iv_pics);
        piv.clearImages();
        mHelper.clearImage(R.id.iv_head);
        
        mHelper.clearText(R.id.tv_name, R.id.tv_eval_time, R.id.tv_sku, R.id.tv_content, R.id.tv_reply);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_evaluation;
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, Comment bean, List<Object> payloads, MultiStyleHolder.OnActionListener<Comment> onActionListener) {
        initView(bean);
    }

    public void initView(Comment model){
        mHelper.setImage(R.id.iv_head, model.getMemberAvatar(),0.5f);
        mHelper.setText(R.id.tv_name, model.getNickname());
        mHelper.setText(R.id.tv_eval_time, DateUtil.formatTime5(model.getAddtime()));
        mHelper.setText(R.id.tv_sku, model.getGoodsSku());
        mHelper.setText(R.id.tv_content, model.getContent());
        String explain = model.getExplain();
        // Only a null explain hides the reply. An empty string still shows the row with the reply
        // label, two blanks from FunctorHelper.addBlank, and no text.
        if (explain == null){
            mHelper.setVisible(false, R.id.tv_reply);
        }else {
            mHelper.setVisible(true, R.id.tv_reply);
            mHelper.setText(R.id.tv_reply, "掌柜回复:" + FunctorHelper.addBlank(2) + explain);
        }
        RatingBarEx rbe = (RatingBarEx) mHelper.getView(R.id.rating_bar);
        rbe.setRate(model.getScores(),false);
        PicsView  piv= (PicsView) mHelper.getView(R.id.iv_pics);
        final ArrayList<String> pics = model.getImages();
        // A null or empty image list hides the picture strip. Otherwise each tap passes its index
        // to photoPreView, which opens on the same pics list.
        if (pics != null && !pics.isEmpty()){
            mHelper.setVisible(true, R.id.iv_pics);
            piv.bindImages(pics, false, position -> {
                UCropCenterUtil.photoPreView(mContext, pics, false, position);
            });
        }else {
            mHelper.setVisible(false, R.id.iv_pics);
        }
    }
}
