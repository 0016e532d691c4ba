package com.bratatia.beautyshop.page.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.order.Orders;
import com.bratatia.beautyshop.page.order.PayConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.google.gson.JsonObject;

import host.AppHost;
import host.HostRunner;
import shopserver.OrderApi;
import shopserver.ShopServer;

/**
 * The cart tab lists the member's cart, changes numbers and deletes through the server,
 * shows the server's total of the selection and checks out.
 */
@RunWith(HostRunner.class)
public class CartTest {

    @Test
    public void theCartListsChangesDeletesAndChecksOut() {
        AppHost host = AppHost.loggedIn("13800080001");
        ShopServer.Member member = member("13800080001");
        OrderApi.addToCart(HostRunner.server(), member, 1, 1);
        OrderApi.addToCart(HostRunner.server(), member, 3, 2);
        host.step("tap:购物车");
        // the newest first: one more of goods 3
        assertTrue(host.describe(), host.describe().contains("氨基酸洁面乳 120g"));
        host.step("tap:id/addBtn");
        assertEquals(3, num(member, 3));

        host.step("tap:id/sel_all_cover");
        assertEquals("结算( 2 )", text(host, "id/confirm_info"));
        assertTrue(text(host, "id/cash_amount"), text(host, "id/cash_amount").contains("306"));

        host.step("press:氨基酸洁面乳 120g");
        host.step("tap:确定");
        assertEquals(0, num(member, 3));
        assertFalse(host.describe().contains("氨基酸洁面乳 120g"));
        assertTrue(host.describe().contains("玻尿酸补水面膜 10片装"));

        host.step("tap:id/confirm_info");
        assertEquals(PayConfirmActivity.class, host.top().getClass());
    }

    @Test
    public void nothingSelectedAndTooManyAreRefused() {
        AppHost host = AppHost.loggedIn("13800080002");
        ShopServer.Member member = member("13800080002");
        OrderApi.addToCart(HostRunner.server(), member, 4, 60);
        host.step("tap:购物车");
        host.step("tap:id/confirm_info");
        assertEquals("未选中任何商品!", ShadowToast.getTextOfLatestToast());

        // goods 4 has 60 in stock
        host.step("tap:id/addBtn");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(60, num(member, 4));
    }

    @Test
    public void aBundleFromTheGoodsDetailIsOrderedAsItsGoodsAtTheBundlePrice() {
        AppHost host = AppHost.loggedIn("13800080003");
        Orders.address(member("13800080003"), "13800080003");
        host.step("tap:首页");
        host.step("tap:护肤专题");
        host.step("tap:玻尿酸补水面膜 10片装");
        host.step("tap:id/tv_addcart_recommand");
        host.step("tap:id/rl_cart_num");
        host.step("tap:id/sel_all_cover");
        host.step("tap:id/confirm_info");
        // the confirmation lists the bundle's goods, their goods amount the bundle's price
        assertTrue(host.describe(), host.describe().contains("氨基酸洁面乳 120g") && host.describe().contains("id/amount: ¥149"));
        host.step("tap:id/pay_btn");
        JsonObject order = OrderApi.list(member("13800080003"), "orders").get(0);
        assertEquals(149, order.get("goods_amount").getAsDouble(), 0.001);
        JsonObject cleanser = order.getAsJsonArray("order_goods").get(1).getAsJsonObject();
        assertEquals(3, cleanser.get("goods_id").getAsInt());
        assertEquals(60, cleanser.get("goods_price").getAsDouble(), 0.001);
        assertTrue(OrderApi.list(member("13800080003"), "cart").isEmpty());
    }

    @Test
    public void selectAllWithEveryGoodsTickedUnselectsThem() {
        AppHost host = AppHost.loggedIn("13800080004");
        ShopServer.Member member = member("13800080004");
        OrderApi.addToCart(HostRunner.server(), member, 3, 1);
        host.step("tap:购物车");
        // the goods ticked by hand: all are selected
        host.step("tap:id/check");
        assertEquals("结算( 1 )", text(host, "id/confirm_info"));
        assertTrue(host.find("id/sel_all").isSelected());

        host.step("tap:id/sel_all_cover");
        assertEquals("结算", text(host, "id/confirm_info"));
        assertTrue(text(host, "id/cash_amount"), text(host, "id/cash_amount").endsWith("¥0"));
        assertFalse(host.find("id/sel_all").isSelected());
    }

    static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }

    private static int num(ShopServer.Member member, int goodsId) {
        List<JsonObject> cart = OrderApi.list(member, "cart");
        for (JsonObject item : cart) {
            if (item.get("goods_id").getAsInt() == goodsId) return item.get("goods_num").getAsInt();
        }
        return 0;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
