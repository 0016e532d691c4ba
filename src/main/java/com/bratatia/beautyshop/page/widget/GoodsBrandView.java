/*
 * Brand strip on the goods detail page. bind fills a country image, the country name followed by
 * "品牌", and a brand tip from the shared common info, all through the ViewHelper created at
 * construction. Clicks on brand_layout are forwarded to an OnBrandClickListener.
 */
package com.bratatia.beautyshop.page.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bratatia.base.help.ViewHelper;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

public class GoodsBrandView extends RelativeLayout {

  private ViewHelper mHelper;

  public GoodsBrandView(Context context) {
    this(context, null);
  }

  public GoodsBrandView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoodsBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_detail_brand_info, this);
    mHelper = new ViewHelper(this, getContext());
  }

  public interface OnBrandClickListener{
    void onClick();
  }

  /**
   * Each call installs a new handler on brand_layout that captures the given listener.
   */
  public void setOnBrandClickListener(OnBrandClickListener onBrandClickListener) {
    mHelper.setClick(R.id.brand_layout, v->{
      onBrandClickListener.onClick();
    });
  }

  @SuppressLint("SetTextI18n")
  public void bind(GoodsDetailProxy proxy, int position) {
    // bind expects the proxy to return a summary for this position and a common info, since both
    // are dereferenced without checks.
    Goods.Summary summary = proxy.summary(position);
    mHelper.setNoPHImage(R.id.icon_country, summary.brandCountryImg());
    mHelper.setText(R.id.brand_country , summary.brand_country()+"品牌");

    Goods.CommonInfo commonInfo = proxy.common_info();
    mHelper.setText(R.id.brand_tip, commonInfo.brand_tip());
  }
}
