package com.bratatia.beautyshop.page.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratatia.beautyshop.page.order.PayConfirmActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * Goods detail with its SKU switch and web page, favourites (login-gated, then listed in
 * the mine tab), share, add to cart through AddCartDialog or a bundle, buy now.
 */
@RunWith(HostRunner.class)
public class GoodsTest {

    private static AppHost openGoods() {
        return openGoods(new PrintStream(new ByteArrayOutputStream(), true));
    }

    private static AppHost openGoods(PrintStream log) {
        AppHost host = AppHost.guest(log);
        host.step("tap:护肤专题");
        host.step("tap:玻尿酸补水面膜 10片装");
        assertEquals(GoodsDetailActivity.class, host.top().getClass());
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static void login(AppHost host, String mobile) {
        host.step("type:id/et_phone=" + mobile);
        host.step("tap:id/bt_next");
        host.step("type:id/verifView=" + HostRunner.server().smsCode(mobile));
        host.step("tap:id/btn_login");
        host.step("tap:id/btn_cancel");
    }

    private static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }

    @Test
    public void detailShowsTheGoodsAndASkuTapSwitchesToTheOtherGoods() {
        AppHost host = openGoods();
        assertEquals("¥99", text(host, "id/unitPrice"));
        assertTrue(text(host, "id/sku").contains("10片装"));
        // the detail's web page, from the server, about this goods
        assertTrue(host.describe(), host.describe().contains("web page: 商品详情") && host.describe().contains("web text: 规格：10片装"));

        host.step("tap:id/tv_addcart");
        host.step("tap:20片装");
        assertEquals("¥179", text(host, "id/unitPrice"));
        assertEquals("库存: 3件", text(host, "id/storage"));
    }

    @Test
    public void favouriteAsksForLoginThenAddsAndRemovesOnTheServer() {
        AppHost host = openGoods();
        host.step("tap:id/rl_favourite");
        login(host, "13870000001");
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, member("13870000001").count("favorites"));

        host.step("tap:id/rl_favourite");
        assertEquals("取消收藏!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, member("13870000001").count("favorites"));
        host.step("tap:id/rl_favourite");

        host.step("back");
        host.step("back");
        host.step("tap:我的");
        host.step("tap:id/id_favority");
        // one favourite (a picture) between the list's header and footer; it opens the goods
        assertTrue(host.describe(), host.describe().contains("list id/recycleView: 3 rows"));
        host.step("tap:id/goods_img");
        assertEquals(GoodsDetailActivity.class, host.top().getClass());
    }

    @Test
    public void shareOpensTheDialogAndWechatAnswersAsNotInstalled() {
        AppHost host = openGoods();
        host.step("tap:id/iv_menu");
        host.step("tap:id/shareWx");
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast());
        // from the goods: the customer service stand-in has no chat screen
        host.step("tap:客服");
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCartRefusesNoNumberThenAddsTheChosenSkuAndShowsTheBadge() {
        AppHost host = openGoods();
        host.step("tap:id/rl_favourite");
        login(host, "13870000002");
        host.step("tap:id/tv_addcart");
        host.step("tap:20片装");
        host.step("type:id/editText=0");
        host.step("tap:id/button");
        assertEquals("数量错误,请重新选择!", ShadowToast.getTextOfLatestToast());

        host.step("type:id/editText=2");
        host.step("tap:id/button");
        @SuppressWarnings("unchecked")
        List<Object> cart = (List<Object>) member("13870000002").data.get("cart");
        JsonObject row = (JsonObject) cart.get(0);
        assertEquals(5, row.get("goods_id").getAsInt());
        assertEquals(2, row.get("goods_num").getAsInt());
        assertEquals("2", text(host, "id/tv_cart_number_icon"));

        // the dialog opened again starts from one
        host.step("tap:id/tv_buy");
        assertEquals("1", text(host, "id/editText"));
    }

    @Test
    public void aBundleGoesToTheCartWhichListsIt() {
        AppHost host = openGoods();
        host.step("tap:id/rl_favourite");
        login(host, "13870000004");
        // the bundle's add (this goods with the cleanser) comes before the recommended combo's
        host.step("tap:id/tv_addcart_recommand");
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        host.step("tap:id/rl_cart_num");
        String cart = host.describe();
        assertTrue(cart, cart.contains("row: 补水洁面套装") && cart.contains("玻尿酸补水面膜 10片装 | ¥129 | 10片装 | x1 | ¥89"));
    }

    @Test
    public void buyNowOpensTheOrderConfirmation() {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        AppHost host = openGoods(new PrintStream(log, true));
        host.step("tap:id/tv_buy");
        host.step("tap:id/button");
        login(host, "13870000003");
        assertTrue(log.toString().contains("[host] open " + PayConfirmActivity.class.getName()));
    }
}
