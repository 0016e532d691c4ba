/*
 * Opens the Unicorn customer-service chat screen. Each of the three public entry points attaches a
 * different card: none, a goods card or an order card. Each one builds an optional ProductDetail
 * and passes it to the private Open. Open wraps the card in a ConsultSource whose source URL is
 * the host URL and whose session options let the user close the session or leave the queue. If
 * building a card throws, the chat still opens, just without a card.
 */
package com.bratatia.beautyshop.page.unicorn;

import android.content.Context;

import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.helper.PriceUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class UnicornService {
    /**
     * The only place the chat activity is launched. A null detail opens a plain chat with no card.
     */
    private static void Open(Context context, ProductDetail detail) {
        ConsultSource consultSource = new ConsultSource(Macro.host_url(),
                getMessage("熊猫美妆主页"), getMessage(null));
        consultSource.sessionLifeCycleOptions = lifeCycleOptions();
        consultSource.productDetail = detail;
        Unicorn.openServiceActivity(context, "在线客服", consultSource);
    }

    public static void OpenForNormal(Context context) {
        Open(context, null);
    }

    public static void OpenForGoodsDetail(Context context, int id, String title, double price, String picture, String spec) {
        ProductDetail productDetail = null;
        try {
            ProductDetail.Builder builder = new ProductDetail.Builder();
            String desc = "规格：" + spec;
            // The goods link is the host plus a fixed shop path ending in the id. For example, id
            // 42 ends in "goods_id=42".
            String url2 = Macro.host_url() + "/shop/index.php?act=goods&op=index&goods_id=" + id;
            // The price is concatenated as a raw double, so 99 becomes "99.0" followed by the
            // currency suffix.
            builder.setTitle(title).setDesc(desc).setPicture(picture).setNote(price + "元").setUrl(url2);
            productDetail = builder.create();
        } catch (Exception e) {
        }
        Open(context, productDetail);
    }

    public static void OpenForOrderDetail(Context context, String orderSn, double sum_price, double payamount) {
        ProductDetail productDetail = null;
        try {
            ProductDetail.Builder builder = new ProductDetail.Builder();
            // The title shows sum_price as a raw double, while the note formats payamount through
            // PriceUtil, so the two amounts can look different.
            String title = "订单信息-金额：￥" + sum_price;
            String desc = "订单号：" + orderSn;
            String note = "实际付款金额：" + PriceUtil.getPricePreFix(payamount);
            builder.setTitle(title).setDesc(desc).setNote(note);
            productDetail = builder.create();
        } catch (Exception e) {
        }
        Open(context, productDetail);
    }

    private static SessionLifeCycleOptions lifeCycleOptions() {
        SessionLifeCycleOptions lifeCycle = new SessionLifeCycleOptions()
                .setCanCloseSession(true)
                .setCanQuitQueue(true)
                .setQuitQueuePrompt("会话结束");
        return lifeCycle;
    }

    private static String getMessage(String input) {
        // Maps null to an empty string and passes any other value through unchanged.
        return input == null ? "" : input;
    }
}
