package com.bratatia.beautyshop.page.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import shopserver.OrderApi;
import shopserver.RefundApi;
import shopserver.ShopServer;

/**
 * A goods return is applied for from a shipped order's goods; the refund list shows it;
 * its state, and once the seller agrees, the return's shipping number. A paid order
 * refunded whole from the order list, then in the refund list.
 */
@RunWith(host.HostRunner.class)
public class RefundTest {

    @Test
    public void aReturnIsAppliedForListedAndShippedBack() {
        AppHost host = AppHost.loggedIn("13800090011");
        ShopServer.Member m = Orders.member("13800090011");
        Orders.shipped(m, new int[] {1, 4}, new int[] {2, 1});
        host.step("tap:id/rl_sent");
        host.step("tap:申请退货");
        assertEquals("198.0", text(host, "id/tv_content"));
        host.step("tap:id/rl_quit_bar");
        host.step("tap:商品质量问题");
        host.step("type:id/et_reason=面膜有破损");
        host.step("tap:id/bt_confirm");
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        // the order's goods can no longer be returned
        assertEquals(OrderTabsActivity.class, host.top().getClass());
        assertFalse(host.describe().contains("申请退货"));

        host.step("back");
        host.step("tap:id/rl_refund");
        assertTrue(host.describe(), host.describe().contains("玻尿酸补水面膜 10片装 | 10片装 | X2 | "));
        host.step("tap:处理中");
        assertEquals(RefundStateActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("待审核"));

        List<JsonObject> refunds = OrderApi.list(m, "refunds");
        assertEquals(198.0, refunds.get(0).get("refund_amount").getAsDouble(), 0.001);
        assertTrue(RefundApi.agree(m, refunds.get(0).get("refund_id").getAsInt()));
        host.step("back");
        host.step("tap:处理中");
        assertTrue(host.describe(), host.describe().contains("请将商品寄回"));
        host.step("tap:id/btn_confirm");
        assertEquals("请输入物流单号!", ShadowToast.getTextOfLatestToast());
        host.step("type:id/et_ship_num=SF1234567890");
        host.step("tap:id/btn_confirm");
        assertEquals(RefundListingActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.describe().contains("| 待商家收货 |"));
        assertEquals("SF1234567890", refunds.get(0).get("shipping_code").getAsString());
    }

    @Test
    public void aReturnWithoutReasonOrAboveThePriceIsRefused() {
        AppHost host = AppHost.loggedIn("13800090012");
        ShopServer.Member m = Orders.member("13800090012");
        Orders.shipped(m, new int[] {3}, new int[] {1});
        host.step("tap:id/rl_sent");
        host.step("tap:申请退货");
        host.step("tap:id/bt_confirm");
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/rl_quit_bar");
        host.step("tap:不想要了");
        // goods 3 costs 69
        host.step("type:id/tv_content=69.5");
        host.step("tap:id/bt_confirm");
        assertEquals("输入金额大于可退款金额!", ShadowToast.getTextOfLatestToast());
        assertTrue(OrderApi.list(m, "refunds").isEmpty());
        host.step("type:id/tv_content=50");
        host.step("tap:id/bt_confirm");
        assertEquals(50.0, OrderApi.list(m, "refunds").get(0).get("refund_amount").getAsDouble(), 0.001);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp")
    public void aPaidOrderIsRefundedWholeAndListed() {
        AppHost host = AppHost.loggedIn("13800080031");
        ShopServer.Member m = Orders.member("13800080031");
        JsonObject order = Orders.paid(m, new int[] {1, 3}, new int[] {1, 2});
        host.step("tap:id/rl_pre_send");
        host.step("tap:申请退款");
        host.step("tap:确定");
        // the order is locked while refunded, and can no longer be shipped
        assertTrue(host.describe(), host.describe().contains("退款中 | 共3件"));
        assertFalse(OrderApi.ship(m, order.get("order_id").getAsInt()));

        host.step("back");
        host.step("tap:id/rl_refund");
        // 99 + 2 x 69, what was paid
        assertTrue(host.describe(), host.describe().contains(order.get("order_sn").getAsString()));
        assertEquals(237.0, OrderApi.list(m, "refunds").get(0).get("refund_amount").getAsDouble(), 0.001);
        host.step("tap:处理中");
        assertTrue(host.describe(), host.describe().contains("退款详情"));
    }

    private static String text(AppHost host, String id) {
        return ((android.widget.TextView) host.find(id)).getText().toString();
    }
}
