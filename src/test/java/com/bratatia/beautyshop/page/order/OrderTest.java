package com.bratatia.beautyshop.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.OrderApi;
import shopserver.ShopServer;

/**
 * Checkout, pay (Alipay, WeChat and CMB end unpaid; a paying Alipay set by the test),
 * pay an unpaid order, the pay result, the order list and its actions (the logistics
 * page, virtual orders), the detail, the invoice title; a virtual goods' checkout.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderTest {

    @Test
    public void checkoutWithAnInvoiceCreatesTheOrderAndAlipayEndsUnpaid() {
        AppHost host = cart("13800080011", 2, 3);
        // a received red envelope of 10 and a pre-deposit of 50
        JsonObject envelope = new com.google.gson.Gson().fromJson("{remain_amount: 10, spend_over: false, expired: false}", JsonObject.class);
        OrderApi.list(member("13800080011"), "bonus_recv").add(envelope);
        member("13800080011").data.put("pred", 50.0);
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        assertEquals("王五", text(host, "id/tv_name"));
        // 149 + 69, less 10 of bonus, 50 of pre-deposit and 5 of the first room's shared fund
        assertTrue(text(host, "id/tv_pay_amount"), text(host, "id/tv_pay_amount").contains("153"));
        host.step("tap:id/iv_cash_check");
        assertTrue(text(host, "id/tv_pay_amount"), text(host, "id/tv_pay_amount").contains("203"));
        host.step("tap:id/iv_cash_check");

        host.step("tap:id/rl_invoice");
        host.step("tap:id/iv_check_title_company");
        // the back key goes through the same check as the toolbar's back
        host.step("back");
        assertEquals("发票内容为商品明细", ShadowToast.getTextOfLatestToast());
        assertEquals(InvoiceActivity.class, host.top().getClass());
        host.step("type:id/et_company_name=美丽公司");
        host.step("back");
        assertEquals("美丽公司", text(host, "id/tv_invoice_content"));
        // reopened, the screen starts from the invoice in use and hands it back
        host.step("tap:id/rl_invoice");
        host.step("tap:id/rl_back");
        assertEquals("美丽公司", text(host, "id/tv_invoice_content"));

        host.step("tap:id/pay_btn");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        List<JsonObject> orders = orders("13800080011");
        assertEquals(1, orders.size());
        assertEquals("10", orders.get(0).get("order_state").getAsString());
        assertEquals(153, orders.get(0).get("pay_cash").getAsDouble(), 0.001);
        assertEquals(0, (Double) member("13800080011").data.get("pred"), 0.001);
        assertEquals("订单" + orders.get(0).get("order_sn").getAsString(), OrderApi.list(member("13800080011"), "pdlogs").get(0).get("title").getAsString());
        assertEquals(0, envelope.get("remain_amount").getAsDouble(), 0.001);
        assertEquals("美丽公司", orders.get(0).getAsJsonObject("invoice_info").get("inv_title").getAsString());
        assertTrue(OrderApi.list(member("13800080011"), "cart").isEmpty());

        host.step("tap:id/bt_copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(orders.get(0).get("order_sn").getAsString()));
        // the online service stand-in has no chat screen; the phone service asks to call the shop
        host.step("tap:id/id_service_online");
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/id_service_bar");
        assertTrue(host.describe(), host.describe().contains("id/message: 400-000-0000"));
        host.step("tap:确定");
    }

    @Test
    public void weChatAndCmbEndUnpaidAlsoForAnOrderPaidAgain() {
        AppHost host = checkout("13800080012", 1);
        // paid in cash: the pre-deposit ticked would pay the whole order
        host.step("tap:id/iv_cash_check");
        host.step("tap:id/iv_wxpay_check");
        host.step("tap:id/pay_btn");
        assertEquals("请安装微信!", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderDetailActivity.class, host.top().getClass());

        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/rl_pre_pay");
        host.step("tap:id/btn_second");
        assertEquals(OrderPayActivity.class, host.top().getClass());
        host.step("tap:id/iv_cmbpay_check");
        host.step("tap:id/pay_btn");
        assertEquals(CmbPayActivity.class, host.top().getClass());
        JsonObject order = orders("13800080012").get(0);
        // the bank's page is posted the order to pay
        assertTrue(host.describe(), host.describe().contains("订单号:" + order.get("pay_sn").getAsString()));
        host.step("back");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertEquals("10", order.get("order_state").getAsString());
        assertEquals("cmbpay", order.get("payment_code").getAsString());
    }

    @Test
    public void aPaidOrderIsShippedReceivedAndAnUnpaidOneCancelledAndDeleted() {
        AppHost host = cart("13800080013", 1, 4);
        PayTask.PAID = true;
        try {
            // the newest first: goods 4 only
            host.step("tap:id/check");
            host.step("tap:id/confirm_info");
            host.step("tap:id/pay_btn");
        } finally {
            PayTask.PAID = false;
        }
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        JsonObject paid = orders("13800080013").get(0);
        assertEquals("20", paid.get("order_state").getAsString());
        assertTrue(host.describe().contains("氨基酸洁面乳 120g"));

        assertTrue(OrderApi.ship(member("13800080013"), paid.get("order_id").getAsInt()));
        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/rl_sent");
        host.step("tap:确认收货");
        host.step("tap:确定");
        assertEquals("40", paid.get("order_state").getAsString());

        host.step("back");
        host.step("tap:购物车");
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        host.step("tap:id/pay_btn");
        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/rl_pre_pay");
        host.step("tap:取消订单");
        host.step("tap:确定");
        JsonObject cancelled = orders("13800080013").get(1);
        assertEquals("0", cancelled.get("order_state").getAsString());
        host.step("back");
        host.step("tap:id/id_bill_all");
        host.step("tap:删除订单");
        host.step("tap:确定");
        assertEquals(1, orders("13800080013").size());
        assertFalse(host.describe().contains("已取消"));
    }

    /** A member with no address, at the confirmation of goods 2 from the cart. */
    private static AppHost checkoutWithoutAddress(String mobile) {
        AppHost host = AppHost.loggedIn(mobile);
        OrderApi.addToCart(HostRunner.server(), member(mobile), 2, 1);
        host.step("tap:购物车");
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        return host;
    }

    @Test
    public void withoutAnAddressTheCheckoutTakesOneAddedThere() {
        AppHost host = checkoutWithoutAddress("13800080014");
        host.step("tap:id/pay_btn");
        assertEquals("请选择地址!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("id/pay_btn").isEnabled());

        host.step("tap:id/rl_no_address_alert");
        host.step("type:id/et_rev_name=赵六");
        host.step("type:id/et_rev_mobile=13800080014");
        host.step("type:id/et_rev_address=长安街2号");
        host.step("tap:id/rl_area_bar");
        host.step("tap:id/bt_confirm");
        host.step("tap:保存");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertEquals("赵六", text(host, "id/tv_name"));
        assertEquals(1, OrderApi.list(member("13800080014"), "addresses").get(0).get("is_default").getAsInt());
    }

    @Test
    public void anAddressAddedAtTheCheckoutNotAsTheDefaultIsTakenThere() {
        AppHost host = checkoutWithoutAddress("13800080015");
        host.step("tap:id/rl_no_address_alert");
        // the box starts ticked, so one tap unticks it
        host.step("tap:id/default_container");
        assertFalse(host.find("id/iv_check_btn").isSelected());
        host.step("type:id/et_rev_name=孙八");
        host.step("type:id/et_rev_mobile=13800080015");
        host.step("type:id/et_rev_address=长安街4号");
        host.step("tap:id/rl_area_bar");
        host.step("tap:id/bt_confirm");
        host.step("tap:保存");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        assertEquals("孙八", text(host, "id/tv_name"));
    }

    @Test
    public void aShippedOrdersLogisticsPageShowsItsShipping() {
        AppHost host = AppHost.loggedIn("13800080016");
        JsonObject order = Orders.shipped(member("13800080016"), new int[] {2, 4}, new int[] {1, 1});
        host.step("tap:id/rl_sent");
        host.step("tap:查看物流");
        assertEquals(com.bratatia.beautyshop.page.other.WebActivity.class, host.top().getClass());
        String page = host.describe();
        assertTrue(page, page.contains("运单号:SF" + order.get("order_sn").getAsString()));
        assertTrue(page, page.contains("商品:丝绒哑光口红 #06 x1, 轻薄防晒乳 SPF50+ x1"));
    }

    @Test
    public void aVirtualGoodsIsBoughtForThePhoneAndRefundedAmongTheVirtualOrders() {
        AppHost host = AppHost.guest();
        for (String step : new String[] {"tap:护肤专题",
                "tap:水光焕肤护理体验券", "tap:id/tv_buy", "tap:id/button", "type:id/et_phone=13800080017", "tap:id/bt_next",
                "type:id/verifView={sms:13800080017}", "tap:id/btn_login", "tap:id/btn_cancel"}) {
            host.step(step);
        }
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        // no invoice for a virtual goods; one at its price, without freight
        assertNull(host.find("id/rl_invoice"));
        assertTrue(text(host, "id/tv_pay_amount"), text(host, "id/tv_pay_amount").contains("158"));
        // no pre-deposit is offered, as none is spent on it
        assertFalse(host.describe(), host.describe().contains("预存款抵扣"));
        host.step("tap:id/rl_no_address_alert");
        host.step("type:id/et_rev_name=钱七");
        host.step("type:id/et_rev_mobile=13800080018");
        host.step("type:id/et_rev_address=长安街3号");
        host.step("tap:id/rl_area_bar");
        host.step("tap:id/bt_confirm");
        host.step("tap:保存");
        PayTask.PAID = true;
        try {
            host.step("tap:id/pay_btn");
        } finally {
            PayTask.PAID = false;
        }
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        JsonObject vorder = OrderApi.list(member("13800080017"), "vorders").get(0);
        assertEquals("20", vorder.get("order_state").getAsString());
        assertEquals("13800080018", vorder.getAsJsonObject("reciver_info").get("phone").getAsString());
        assertTrue(orders("13800080017").isEmpty());

        // from the pay result back past the goods and the special to the main screen
        host.step("back");
        host.step("back");
        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/vorder_list");
        assertTrue(host.describe(), host.describe().contains("水光焕肤护理体验券"));
        host.step("tap:申请退款");
        host.step("tap:确定");
        assertTrue(host.describe(), host.describe().contains("退款中 | 共1件"));
        assertEquals(vorder.get("order_id").getAsInt(), OrderApi.list(member("13800080017"), "refunds").get(0).get("order_id").getAsInt());
    }

    /** Logged in with an address and the goods in the cart, all selected, at the order's confirmation. */
    private static AppHost checkout(String mobile, int... goods) {
        AppHost host = cart(mobile, goods);
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
        return host;
    }

    /** Logged in with an address and the goods in the cart, on the cart tab. */
    private static AppHost cart(String mobile, int... goods) {
        AppHost host = AppHost.loggedIn(mobile);
        Orders.address(member(mobile), mobile);
        for (int id : goods) OrderApi.addToCart(HostRunner.server(), member(mobile), id, 1);
        host.step("tap:购物车");
        return host;
    }

    private static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }

    private static List<JsonObject> orders(String mobile) {
        return OrderApi.list(member(mobile), "orders");
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
