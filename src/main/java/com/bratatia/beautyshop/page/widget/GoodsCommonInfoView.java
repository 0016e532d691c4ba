/*
 * Header of the add-to-cart dialog, showing the selected SKU's image, price, market price, stock
 * line, chosen spec, gift tips and an activity note. setData reads everything from a
 * GoodsDetailProxy keyed by goods_id and wires the cancel button to dismiss the passed
 * AddCartDialog. getIvIcon exposes the image view's current drawable. Only a Context constructor
 * exists, so the view is built in code.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.base.image.ImageUtil;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.Sku;
import com.bratatia.beautyshop.page.cart.AddCartDialog;
import com.bratatia.beautyshop.page.holder.GoodsHolder;
import com.bratatia.beautyshop.page.refs.proxy.GoodsDetailProxy;

import java.util.List;

public class GoodsCommonInfoView extends RelativeLayout {

  private ImageView mViewGoodsIcon, mViewCancel;
  private TextView mViewGoodsPrice, mViewStorage, mViewSkuSelected, mViewActTips;
  private LineationTextView mViewPriceBefore;
  private GoodsHolder.GiftContainer mConGift;
  public GoodsCommonInfoView(Context context) {
    super(context);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.widget_goods_common_info, this);
    mViewGoodsIcon = findViewById(R.id.goodsIcon);
    mViewCancel = findViewById(R.id.cancel_button);
    mViewGoodsPrice = findViewById(R.id.unitPrice);
    mViewPriceBefore = findViewById(R.id.price_before);
    mViewStorage = findViewById(R.id.storage_sale_num);
    mViewSkuSelected = findViewById(R.id.sku_selected);
    mViewActTips = findViewById(R.id.goodsAct);
    LinearLayout linearLayout = findViewById(R.id.rl_gift_tips);
    // The gift container is created here and appended into rl_gift_tips, which the layout provides
    // only as a host.
    mConGift = new GoodsHolder.GiftContainer(getContext());
    linearLayout.addView(mConGift);
  }

  public void setData(int goods_id, GoodsDetailProxy goodsDetailProxy, AddCartDialog dialog) {
    // The cancel click is wired before the summary check, so the dialog can still be closed when
    // the lookup fails.
    mViewCancel.setOnClickListener(v ->{
      dialog.dismiss();
    });
    Goods.Summary summary = goodsDetailProxy.summary(goods_id);
    if (summary == null) {
      // Shows one of two toast messages through Macro.debugMode, then returns without touching the
      // other views.
      Macro.debugMode(()->{
        ToastEx.show("goods为查询到!");
      },()->{
        ToastEx.show("数据有误!");
      });
      return;
    }

    ImageUtil.setImage(mViewGoodsIcon.getContext(), null, null, mViewGoodsIcon, summary.image_url(), 0.033333335f);
    mViewGoodsPrice.setText(goodsDetailProxy.goods_price_str(summary.goods_id()));
    mViewPriceBefore.setText(summary.marketPriceTip());
    mViewStorage.setText(summary.multiOtherInfo());

    // The spec line is hidden when there are no SKUs. Otherwise it shows the name of the first SKU
    // whose goods_id matches; if none matches, it becomes visible but keeps its old text.
    List<Sku> skuList = goodsDetailProxy.common_info().skus();
    if (skuList == null || skuList.isEmpty()) {
      mViewSkuSelected.setVisibility(GONE);
    } else {
      mViewSkuSelected.setVisibility(VISIBLE);
      for (Sku sku : skuList) {
        if (sku.goods_id() == goods_id) {
          mViewSkuSelected.setText("已选择: \"" + sku.spv_name() + "\"");
          break;
        }
      }
    }
    mConGift.bind(goodsDetailProxy,goods_id,1);
    switch (summary.act_type()) {
      case 1: {
        // A limit of 0 drops the limit clause; an upper_limit of 3 appends ",限购" with a bold black
        // 3 and "件". A missing group-buy record breaks out without touching mViewActTips, so its
        // visibility and text stay as before.
        int limit_num = 0;
        Goods.Groupbuy groupbuy = goodsDetailProxy.groupbuy(summary.act_id());
        if (null!=groupbuy) {
          limit_num = groupbuy.upper_limit();
        } else {
          break;
        }
        mViewActTips.setVisibility(VISIBLE);
        mViewActTips.setText(Html.fromHtml("该规格参与"
            + boldAndBlack("抢购特价")
            + "活动"
            + (limit_num == 0 ? "" : (",限购" + boldAndBlack("" + limit_num) + "件"))));
        break;
      }
      case 2: {
        mViewActTips.setVisibility(VISIBLE);
        mViewActTips.setText(Html.fromHtml("该规格参与" + boldAndBlack("限时特价")+"活动"));
        break;
      }
      default: {
        mViewActTips.setVisibility(GONE);
        break;
      }
    }
  }


  /**
   * Wraps the text in black, then bold markup from FunctorHelper; the result is HTML meant for
   * Html.fromHtml.
   */
  private String boldAndBlack(String str) {
    return FunctorHelper.boldStyle(FunctorHelper.blackText(str));
  }

  /**
   * Returns whatever drawable the icon view holds at call time, null if none has been set.
   */
  public Drawable getIvIcon() {
    return mViewGoodsIcon.getDrawable();
  }
}
