/*
 * Compact version of the spec picker. It shows a label, a row of SKU chips and a forward arrow,
 * and tolerates missing data. setData stores the proxy and builds the chips. A tap on an in-stock
 * chip, or on the whole row, runs postSkuIdx: it moves the selection to that goods_id, rebuilds
 * the chips and posts an InnerPoster on the default EventBus. Because the selection changes here,
 * the highlight follows taps without any outside call to setSelect.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.GoodsCommon;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.ui.goods.ActProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsSkusShort extends RelativeLayout {
    private TextView  mLabel;
    private AutoViewGroupShort mViewGroup;
    /**
     * This is the goods_id drawn as selected. Either setSelect or a successful tap changes it.
     */
    private int mSelGoodsid;
    private ActProxy.GoodsDetailProxy mProxy;

    public GoodsSkusShort(Context context) {
        this(context,null);
    }

    public GoodsSkusShort(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsSkusShort(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsskus_short,this );
        mLabel = (TextView)findViewById(R.id.label);
        mViewGroup = (AutoViewGroupShort)findViewById(R.id.autoViewGroup);
        ImageView ivForward = (ImageView)findViewById(R.id.iv_forward);
        final RelativeLayout rlClick = (RelativeLayout)findViewById(R.id.rl_click);
        // Tapping the row re-posts the current selection, which goes through the same stock check
        // as a chip tap.
        rlClick.setOnClickListener(v -> postSkuIdx(mSelGoodsid));
        mViewGroup.setImageView(ivForward);

    }

    public void setSelect(int select) {
        mSelGoodsid = select;
    }

    public void setData(ActProxy.GoodsDetailProxy proxy) {
        mProxy = proxy;
        updateViews();
    }

    /**
     * The group is always cleared first. A null common_info, or a null or empty SKU list, leaves
     * it empty and the label unchanged.
     */
    public void updateViews() {
        mViewGroup.removeAllViews();
        GoodsCommon.CommonInfo commonInfo = mProxy.common_info();
        if (commonInfo != null){
            List<GoodsCommon.Sku> skus = commonInfo.skus();
            if (skus == null || skus.size() == 0) {
                return;
            }
            mLabel.setText("选择" + commonInfo.spec_name());
            for (final GoodsCommon.Sku sku:skus){
                RLGoodsInfo goodsInfo = new RLGoodsInfo(getContext());
                goodsInfo.getInfo().setText(sku.spv_name());
                goodsInfo.getInfo().setTag(sku.goods_id());

                Goods.Summary summary = mProxy.summary(sku.goods_id());
                // A SKU whose summary is null gets no chip, so it cannot be seen or tapped.
                if (summary != null){
                    //库存
                    if (summary.has_storage()){
                        // In-stock chips are white on pickshap when selected and black on
                        // pickshap_2 otherwise. Out-of-stock chips are grey on pickshap_2 whatever
                        // the selection.
                        changeColor(goodsInfo.getInfo(), sku.goods_id() == mSelGoodsid);
                    } else {
                        goodsInfo.getInfo().setTextColor(getContext().getResources().getColor(R.color.primary_grey_text));
                        goodsInfo.getInfo().setBackgroundResource(R.drawable.pickshap_2);
                    }

                    goodsInfo.getInfo().setOnClickListener(v -> {
                        postSkuIdx(v.getTag());
                    });
                    mViewGroup.addView(goodsInfo);
                }
            }
        }

    }
    private void changeColor(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setTextColor(getContext().getResources().getColor(R.color.primary_white));
            tv.setBackgroundResource(R.drawable.pickshap);
        } else {
            tv.setTextColor(getContext().getResources().getColor(R.color.primary_black));
            tv.setBackgroundResource(R.drawable.pickshap_2);
        }
    }
    private void postSkuIdx(Object obj) {
        Integer goods_id = (Integer)obj;
        // Selection and redraw happen only after the stock check. Tapping an out-of-stock chip
        // therefore keeps the previous highlight, and no event is posted.
        Goods.Summary summary = goods_id == null ? null : mProxy.summary(goods_id);
        if (summary != null && summary.has_storage() )
        {
            // For example, with chip 10 selected and chip 11 in stock, tapping 11 sets mSelGoodsid
            // to 11. The rebuild then draws 11 white on pickshap and 10 black on pickshap_2, and
            // the event carries 11.
            mSelGoodsid = goods_id;
            updateViews();
            InnerPoster poster = new InnerPoster("goods_id", -1, -1, -1, -1, goods_id);
            EventBus.getDefault().post(poster);
        }
    }
}
