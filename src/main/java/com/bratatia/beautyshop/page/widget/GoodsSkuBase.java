/*
 * Shows one selectable chip per SKU of a goods item and reports which goods id was picked.
 * Subclasses inflate their layout and fill mTitle and mViewGroup in initView, which the
 * constructor calls, and decide in postGoodsId how the selection is sent. setData stores the proxy
 * and the selected id, then rebuilds the chips. setSelect only changes the id and recolours the
 * chips already in the group.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.Sku;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

import java.util.List;

public abstract class GoodsSkuBase extends RelativeLayout {

    protected TextView mTitle;
    protected ViewGroup mViewGroup;
    /**
     * Goods id of the selected SKU: changeColor compares each chip with it and postGoodsId sends
     * it.
     */
    protected int goodsId;
    protected GoodsDetailProxy mProxy;

    public GoodsSkuBase(Context context) {
        this(context, null);
    }

    public GoodsSkuBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSkuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any subclass constructor body, so initView must not rely on subclass
        // instance fields.
        initView();
    }

    protected abstract void initView();
    protected abstract void postGoodsId();

    @SuppressLint("SetTextI18n")
    private void initDatas() {
        // Old chips are cleared first, so on null info or an empty SKU list the group ends up
        // empty while the title keeps its previous text.
        mViewGroup.removeAllViews();
        Goods.CommonInfo common = mProxy.common_info();
        if (common == null) {
            return;
        }
        List<Sku> skus = common.skus();
        if (skus == null || skus.size() == 0) {
            return;
        }
        mTitle.setText(common.spec_name());
        for (int i = 0; i < skus.size(); i++) {
            SkuInfo skuInfo = new SkuInfo(getContext());
            Sku sku = skus.get(i);
            skuInfo.setText(sku.spv_name());
            skuInfo.setGoodsId(sku.goods_id());
            changeColor(skuInfo);
            // A click only records the chip's id and posts it; colours change only when setSelect
            // is called afterwards.
            skuInfo.setOnClickListener(() -> {
                goodsId = skuInfo.goodsId();
                postGoodsId();
            });
            mViewGroup.addView(skuInfo);
        }
    }

    /**
     * Three styles: the selected id gets white on the theme background; another SKU with storage
     * gets black on grey; one without gets grey text on grey. E.g. selected 12, chip 15 without
     * storage gives grey text.
     */
    private void changeColor(SkuInfo skuInfo) {
        int goodsId = skuInfo.goodsId();
        if(goodsId == this.goodsId){
            skuInfo.setTextColor(getContext().getResources().getColor(R.color.primary_white));
            skuInfo.setBackGroundRes(R.drawable.btn_solid_theme_r2);
        }else{
            if (mProxy.summary(goodsId).has_storage()){
                skuInfo.setTextColor(getContext().getResources().getColor(R.color.primary_black));
                skuInfo.setBackGroundRes(R.drawable.btn_solid_grey_r2);
            }else{
                skuInfo.setTextColor(getContext().getResources().getColor(R.color.primary_grey_text));
                skuInfo.setBackGroundRes(R.drawable.btn_solid_grey_r2);
            }
        }

    }

    public void setData(GoodsDetailProxy proxy, int goodsId) {
        this.mProxy = proxy;
        this.goodsId = goodsId;
        initDatas();
    }

    public void setSelect(int goodsId){
        this.goodsId = goodsId;
        refreshSkus();
    }

    private void refreshSkus() {
        int count = mViewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast relies on initDatas adding only SkuInfo children.
            SkuInfo skuInfo = (SkuInfo) mViewGroup.getChildAt(i);
            changeColor(skuInfo);
        }
    }
}
