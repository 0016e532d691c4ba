/*
 * Detail-page rows for the selected spec, the brand and the F-code or op-goods notes. bind first
 * hides the op-goods and F-code layouts, then fills the spec text and shows or hides the brand
 * row. It then lets FunctorHelper reset at most one of the two special layouts. BLANK_NUM pads
 * each label with five blanks before the black value text.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.block.FilterBarBlockListActivity;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

public class GoodsOtherTipView extends RelativeLayout{
  private ViewHelper mHelper;
  private final int BLANK_NUM = 5;
  public GoodsOtherTipView(Context context) {
    this(context, null);
  }

  public GoodsOtherTipView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoodsOtherTipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_other_tip,this);
    mHelper = new ViewHelper(this, getContext());
  }

  public interface OnSkuLabelClickListener{
    void onClick();
  }

  /**
   * This overloads View.setOnClickListener with a different parameter type, so it attaches only to
   * the sku label, not to the whole view.
   */
  public void setOnClickListener(OnSkuLabelClickListener onSkuLabelClickListener) {
    mHelper.setClick(R.id.sku, v->{
      onSkuLabelClickListener.onClick();
    });
  }

  @SuppressLint("SetTextI18n")
  public void bind( GoodsDetailProxy proxy, int position) {
    // Hiding both layouts first means rebinding to goods with neither flag leaves them hidden.
    // When both flags are set, only the F-code branch runs.
    mHelper.setVisible(false, R.id.layout_op_goods, R.id.layout_fcode_tips);
    //sku
    Goods.Summary summary = proxy.summary(position);
    if( summary.has_storage()) {
      // has_storage decides the label: "已选" plus padding and the black spec text, otherwise "未选择".
      mHelper.setText(R.id.sku , "已选" + FunctorHelper.addBlank(BLANK_NUM) + FunctorHelper.blackText( summary.spec()));
    } else {
      mHelper.setText(R.id.sku , "未选择");
    }

    //品牌
    String brandName = proxy.brandName();
    if(TextUtils.isEmpty(brandName)) {
      mHelper.setVisible(false, R.id.layout_brand);
    } else {
      mHelper.setVisible(true, R.id.layout_brand);
      int brandId = proxy.brandId();
      mHelper.setText(R.id.brand_name , "品牌" + FunctorHelper.addBlank(BLANK_NUM) + FunctorHelper.blackText( proxy.brandName()));
      // The click opens FilterBarBlockListActivity with the brand name and id read during this
      // bind.
      mHelper.setClick(R.id.brand_name, v-> FilterBarBlockListActivity.Open(brandName,false, 0,0,brandId,null));
    }

    //fcode-op
    boolean fcode =  summary.is_fcode();
    boolean op_goods =  summary.is_opgoods();
    if (fcode){
      FunctorHelper.resetFCode(mHelper,summary);
    }else if(op_goods){
      FunctorHelper.resetOpGoods(mHelper, summary);
    }
  }
}
