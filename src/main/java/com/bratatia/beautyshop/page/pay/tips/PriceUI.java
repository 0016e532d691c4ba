/*
 * Builds the price breakdown inside a LinearLayout. inflateView() collects the common rows into a
 * list: the goods amount, then each discount that applies. A BaseTip subclass chosen by page type
 * then appends its freight, tip and total rows, and each row is rendered as a GoodsPriceHolder
 * view in list order. The public TYPE_* constants select the page; the package-private PRICE_*
 * constants select the row style.
 */
package com.bratatia.beautyshop.page.pay.tips;

import android.widget.LinearLayout;

import com.bratatia.beautyshop.app.AppApplication;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.bratatia.beautyshop.model.PriceModel;
import com.prilevel.holder.H;

import java.util.ArrayList;
import java.util.List;

public class PriceUI {
    public static final String TYPE_CART = "type_cart";
    public static final String TYPE_PAY_CONFIRM = "type_pay_confirm";
    public static final String TYPE_PAY_ORDER = "type_pay_order";
    public static final String TYPE_ORDER = "type_order";
    static final String PRICE_CASH = "price_cash";
    static final String PRICE_ADD = "price_add";
    static final String PRICE_REDUCE = "price_reduce";
    static final String PRICE_CART_TIP = "price_cart_tip";

    /**
     * @param type    价格界面类型
     * @param layout  显示容器
     * @param model   价格模型
     * @param hasPred 是否有选中的 预付款
     */
    public static void inflateView(String type, LinearLayout layout, PriceModel model, boolean hasPred) {
        // A null model returns before clearing, so the layout keeps whatever rows it had.
        if (model == null) return;

        // Clearing first makes repeated calls replace the rows instead of adding to them.
        layout.removeAllViews();

        List<PriceDetail> list = new ArrayList<>();

        //商品金额
        list.add(new PriceDetail(PriceUI.PRICE_ADD, model.goods_amount_title(),
                PriceUtil.getPricePreFix(model.goods_amount())));

        //满减优惠
        if (model.show_full_discount()) {
            // Deduction rows share one format: a minus sign, one blank, then the prefixed price.
            list.add(new PriceDetail(PriceUI.PRICE_REDUCE, model.full_desc(),
                    "-" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(model.full_discount())));
        }

        //商品优惠
        if (model.show_opgoods_discount()) {
            list.add(new PriceDetail(PriceUI.PRICE_REDUCE, model.opgoods_desc(),
                    "-" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(model.opgoods_discount())));
        }

        //红包抵扣
        if (model.user_bonus() > 0) {
            list.add(new PriceDetail(PriceUI.PRICE_REDUCE, "红包抵扣",
                    "-" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(model.user_bonus())));
        }

        //共享基金抵扣
        if (model.show_room()) {
            list.add(new PriceDetail(PriceUI.PRICE_REDUCE, "共享基金抵扣",
                    "-" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(model.room_bonus())));
        }

        //预付款抵扣
        if (model.has_pred() && hasPred) {
            list.add(new PriceDetail(PriceUI.PRICE_REDUCE, AppApplication.getInstance().cash_title() + "抵扣",
                    "-" + FunctorHelper.addBlank(1) + PriceUtil.getPricePreFix(model.user_pred())));
        }

        BaseTip delegate = null;
        // An unknown type leaves delegate null, so only the common rows are shown.
        switch (type) {
            case TYPE_CART:
                delegate = new CartTip();
                break;
            case TYPE_PAY_CONFIRM:
                delegate = new PayConfirmTip();
                break;
            case TYPE_PAY_ORDER:
                delegate = new OrderPayTip();
                break;
            case TYPE_ORDER:
                delegate = new OrderDetailTip();
                break;
        }

        if (delegate != null) {
            delegate.parse(list, model);
        }

        //渲染view
        for (PriceDetail pr : list) {
            newItem(layout, pr);
        }
    }

    private static void newItem(LinearLayout layout, PriceDetail pr) {
        GoodsPriceHolder holder = H.createViewHolder(layout, H.id.GoodsPriceHolder_com_bratatia_beautyshop_page_pay_tips);
        holder.setActivityOrFragment(null, null);
        holder.initView(pr);
        // Rows are added in list order, so the common rows appear above the rows added by the page
        // variant.
        layout.addView(holder.getContentView());
    }
}
