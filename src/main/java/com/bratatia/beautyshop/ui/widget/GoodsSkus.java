/*
 * Shows the spec title and one tappable chip per SKU of the current product. setData stores the
 * proxy and builds the chips; setSelect marks which goods_id is highlighted. A tap on an in-stock
 * chip posts an InnerPoster with that goods_id on the default EventBus. This class never changes
 * its own selection, so the highlight moves only when setSelect and then updateViews are called.
 */
package com.bratatia.beautyshop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.GoodsCommon;
import com.bratatia.beautyshop.model.InnerPoster;
import com.bratatia.beautyshop.ui.goods.ActProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsSkus extends RelativeLayout {
    private TextView mTitle;
    private AutoViewGroup mGroup;
    private ActProxy.GoodsDetailProxy mProxy;
    /**
     * This is the goods_id drawn as selected. It stays 0 until setSelect is called.
     */
    private int mSelGoodsid;

    public GoodsSkus(Context context) {
        this(context, null);
    }

    public GoodsSkus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsskus, this);

        mTitle = (TextView) findViewById(R.id.label);
        mGroup = (AutoViewGroup) findViewById(R.id.autoViewGroup);
    }

    /**
     * Storing the id does not redraw anything. Call it before setData, or call updateViews
     * afterwards.
     */
    public void setSelect(int select) {
        mSelGoodsid = select;
    }

    public void setData(final ActProxy.GoodsDetailProxy proxy) {
        mProxy = proxy;
        updateViews();
    }

    /**
     * Needs a proxy from setData first, because mProxy is used without a null check. Every chip is
     * rebuilt from scratch, and clearing the group first keeps repeated calls from duplicating
     * chips.
     */
    public void updateViews() {
        mGroup.removeAllViews();
        List<GoodsCommon.Sku> skus = mProxy.common_info().skus();

        mTitle.setText("选择" + mProxy.common_info().spec_name());

        for (int i = 0; i < skus.size(); i++) {
            RLGoodsInfo goodsInfo = new RLGoodsInfo(getContext());
            goodsInfo.getInfo().setText(skus.get(i).spv_name());
            // The tag carries the goods_id to the click listener, which reads it back as an
            // Integer in postSkuIdx.
            goodsInfo.getInfo().setTag(skus.get(i).goods_id());
            //库存
            if (mProxy.summary(skus.get(i).goods_id()).has_storage()) {
                // In-stock chips are highlighted when their goods_id equals mSelGoodsid and drawn
                // black on pickshap_2 otherwise.
                changeColor(goodsInfo.getInfo(), skus.get(i).goods_id() == mSelGoodsid);
            } else {
                // Out-of-stock chips get grey text but still receive a click listener; postSkuIdx
                // drops their taps through its stock check.
                goodsInfo.getInfo().setTextColor(getContext().getResources().getColor(R.color.primary_grey_text));
                goodsInfo.getInfo().setBackgroundResource(R.drawable.pickshap_2);
            }

            // tag 中保存的是该规格的 goods_id
            goodsInfo.getInfo().setOnClickListener(v -> {
               postSkuIdx(v.getTag());
            });
            mGroup.addView(goodsInfo);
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

    /**
     * Posts only when the id is non-null and the summary reports stock. The event key is
     * "goods_id" and the tapped id is the last argument.
     */
    private void postSkuIdx(Object obj) {
        Integer goods_id = (Integer) obj;
        if (goods_id != null && mProxy.summary(goods_id).has_storage() )
        {
            InnerPoster poster = new InnerPoster("goods_id", -1, -1, -1, -1, goods_id);
            EventBus.getDefault().post(poster);
        }
    }
}
