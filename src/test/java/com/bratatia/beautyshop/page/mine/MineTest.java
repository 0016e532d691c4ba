package com.bratatia.beautyshop.page.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.page.address.AddressManagerActivity;
import com.bratatia.beautyshop.page.bonus.BargainMineActivity;
import com.bratatia.beautyshop.page.favourite.list.FavoriteListActivity;
import com.bratatia.beautyshop.page.fcode.FCodeListActivity;
import com.bratatia.beautyshop.page.order.OrderTabsActivity;
import com.bratatia.beautyshop.page.order.Orders;
import com.bratatia.beautyshop.page.order.RefundListingActivity;
import com.bratatia.beautyshop.page.scancode.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.HostRunner;
import shopserver.ShopServer;

/**
 * The "mine" tab shows the member, counts the orders by state from the server, and each
 * shortcut opens its screen; its customer service entry.
 */
@RunWith(HostRunner.class)
public class MineTest {

    @Test
    public void theMineTabCountsOrdersAndItsShortcutsOpenTheirScreens() {
        AppHost host = AppHost.loggedIn("13800000645");
        ShopServer.Member member = Orders.member("13800000645");
        Orders.shipped(member, new int[] {1}, new int[] {1});
        Orders.shipped(member, new int[] {2}, new int[] {1});
        Orders.received(member, new int[] {3}, new int[] {1});
        host.step("tap:设置");
        host.step("back");

        assertEquals("138****0645", ((TextView) host.find("id/tv_phone")).getText().toString());
        assertEquals("2", badge(host, "id/rl_sent").getText().toString());
        assertEquals("1", badge(host, "id/rl_evaluation").getText().toString());
        assertFalse(badge(host, "id/rl_pre_pay").isShown());

        Object[][] shortcuts = {
                {"id/rl_pre_pay", OrderTabsActivity.class}, {"id/rl_refund", RefundListingActivity.class},
                {"id/id_address_bar", AddressManagerActivity.class}, {"id/id_favority", FavoriteListActivity.class},
                {"id/id_fCode", FCodeListActivity.class}, {"id/id_bargain", BargainMineActivity.class},
                {"id/id_my_scan_code", QRActivity.class}, {"id/rl_user_setting_bar", PersonalActivity.class}};
        for (Object[] shortcut : shortcuts) {
            host.step("tap:" + shortcut[0]);
            assertEquals(shortcut[1], host.top().getClass());
            host.step("back");
        }
        host.step("tap:id/id_service_online");
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }

    private static TextView badge(AppHost host, String bill) {
        View item = host.find(bill);
        return item.findViewById(R.id.tv_num);
    }
}
