/*
 * Price block of the goods detail page. bind fills the price, market price, stock and name. auth
 * writes the authorization badge and returns a blank count used to pad the front of the goods
 * name. groupDesc shows or hides the group row and sets its click.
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
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

public class GoodsPriceView extends RelativeLayout {
  private ViewHelper mHelper;

  public GoodsPriceView(Context context) {
    this(context, null);
  }

  public GoodsPriceView(Context context, AttributeSet attrs) {
    this(context, attrs,0);
  }

  public GoodsPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.widget_goodsprice,this);
    mHelper = new ViewHelper(this, getContext());
  }

  @SuppressLint("SetTextI18n")
  public void bind(GoodsDetailProxy proxy, int position) {
    Goods.Summary summary = proxy.summary(position);
    // A missing summary returns before any text is written, leaving the previous values on screen.
    if ( null == summary) {
      return;
    }
    mHelper.setText(R.id.unitPrice, proxy.goods_price_str(position));
    mHelper.setText(R.id.price_before, summary.marketPriceTip());
    mHelper.setText(R.id.storage, "库存: "+ summary.storage() + "件");
    int blankNum = auth(summary.getBrandAuthorDesc());
    mHelper.setText(R.id.goodsName, FunctorHelper.addBlank(blankNum) + summary.name() + summary.multiSpecBlank());

    groupDesc(summary);
  }

  private int auth(String desc) {
    if(TextUtils.isEmpty(desc)){
      mHelper.clearText(R.id.tmall_auth);
    } else {
       mHelper.setText(R.id.tmall_auth, desc);
    }
    // The blank count is (length + 3) * 2, so a 4-character description gives 14 blanks. An empty
    // or null description gives 0 and clears the badge.
    return TextUtils.isEmpty(desc) ? 0 : (desc.length()+3) *2;
  }

  private void groupDesc(Goods.Summary summary){
    if( summary.gap_show()){
      mHelper.setVisible(true, R.id.goods_detail_join_group);
      mHelper.setVisible(summary.hasGap(), R.id.join_group);
      mHelper.setText(R.id.group_desc,summary.gap_desc());
      // When gap_show is set but hasGap is false, the click is replaced by an empty handler, so a
      // handler from an earlier bind cannot fire.
      if (summary.hasGap())
        mHelper.setClick(R.id.goods_detail_join_group, v->{
          FunctorHelper.OpenByRouter(summary.earn_bonus());
        });
      else
        mHelper.setClick(R.id.goods_detail_join_group, v-> { });
    } else {
      mHelper.setVisible(false, R.id.goods_detail_join_group);
    }
  }
}
