/*
 * Binds one Evaluate to an editable review row: goods image, a comment field that writes straight
 * back into the Evaluate, an ImageUploadView for photos, and a star rating. Photo and star taps
 * are not handled here; they are forwarded through BlockListFragment.onClickNoAdapter to the
 * adapter's listener, which in EvaluateActivity ends in its onClick. The stored goods id lets
 * EvaluateActivity find this row when picker results or upload states come back.
 */
package com.bratatia.beautyshop.page.order;

import android.view.View;

import com.bratatia.base.base.ViewHolderWithHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Evaluate;
import com.bratatia.beautyshop.model.PartialClick;
import com.bratatia.beautyshop.page.block.BlockListFragment;
import com.bratatia.beautyshop.page.refs.proxy.EvaluateProxy;
import com.bratatia.beautyshop.page.widget.RatingBarEx;
import com.bratatia.beautyshop.upload.widget.ImageUploadView;
import com.prilevel.annotation.Holder;
import com.prilevel.library.MultiStyleAdapter;
import com.prilevel.library.MultiStyleHolder;

import java.util.List;

@Holder
public class EvaluateHolder extends ViewHolderWithHelper<Evaluate> {
    public EvaluateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void clearView() {
        mHelper.clearImage(R.id.iv_goods_pic);
        // The text listener is removed before the field is cleared, because while attached it
        // writes every change into the Evaluate bound last.
        mHelper.clearTextChangeListener(R.id.evaluation_content);
        mHelper.setEditText(R.id.evaluation_content, null);
        mHelper.clearEditFocus(R.id.evaluation_content);
        RatingBarEx rbe = (RatingBarEx) mHelper.getView(R.id.rating_bar);
        rbe.setRate(0);
    }

    @Override
    public void renderView(MultiStyleAdapter adapter, Evaluate data, List<Object> payloads,
                           MultiStyleHolder.OnActionListener<Evaluate> onActionListener) {
        EvaluateProxy proxy = ((EvaluateActivity.Adapter) adapter).getProxy();
        mGoodsId = data.goods_id();
        mHelper.setImage(R.id.iv_goods_pic, data.goods_image());
        // The saved comment is set before the new listener is attached, so loading it does not go
        // through that listener.
        mHelper.setEditText(R.id.evaluation_content, data.comment());
        MultiStyleHolder.OnActionListener<Evaluate> listener = onActionListener;
        mHelper.setTextChangeListener(R.id.evaluation_content, null, s -> {
            data.setComment(s.toString());
        });

        ImageUploadView imageUploadView = (ImageUploadView) mHelper.getView(R.id.evaluation_pics);
        imageUploadView.setClickListener(new MultiStyleHolder.OnActionListener<ImageUploadView.ImageModel>() {
            @Override
            public void onClick(View view, ImageUploadView.ImageModel model, MultiStyleAdapter adapter1,
                                Object... objects) {
                BlockListFragment.onClickNoAdapter(listener, objects);
            }

            @Override
            public void onLongClick(View view, ImageUploadView.ImageModel model, MultiStyleAdapter adapter1,
                                    Object... objects) {

            }
        });
        imageUploadView.setPrimaryKey(mGoodsId);
        imageUploadView.setUploader(proxy.getUploader());
        imageUploadView.setDatas(data.getDisplayImages());

        RatingBarEx rbe = (RatingBarEx) mHelper.getView(R.id.rating_bar);
        rbe.setRate(data.score());
        // Sends arguments in the order EvaluateActivity.onClick reads for "evaluate_star": goods
        // id first, then rate.
        rbe.setClick(rate -> {
            BlockListFragment.onClickNoAdapter(listener, PartialClick.create
                    ("evaluate_star"), mGoodsId, rate);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.holder_evaluate;
    }

    /**
     * Goods id from the last renderView; it is 0 until the row is first bound.
     */
    int goodsId() {
        return mGoodsId;
    }

    private int mGoodsId;

    /**
     * Returns the same ImageUploadView that renderView configured, so the activity can add images
     * or update upload states.
     */
    ImageUploadView uploadView() {
        ImageUploadView imageUploadView = (ImageUploadView) mHelper.getView(R.id.evaluation_pics);
        return imageUploadView;
    }
}
