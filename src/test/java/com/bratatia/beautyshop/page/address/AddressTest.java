package com.bratatia.beautyshop.page.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;
import host.HostRunner;
import shopserver.OrderApi;

/**
 * The address book of "我的" adds an address with the area wheel (areas from the
 * server's table), refuses a wrong mobile, sets a default, edits and deletes.
 */
@RunWith(HostRunner.class)
public class AddressTest {

    @Test
    public void addEditSetDefaultAndDelete() {
        AppHost host = AppHost.loggedIn("13800080021");
        List<JsonObject> book = OrderApi.list(HostRunner.server().findMember("member_mobile", "13800080021"), "addresses");
        host.step("tap:我的");
        host.step("tap:id/id_address_bar");
        assertEquals(AddressManagerActivity.class, host.top().getClass());

        add(host, "张三", "1380008002");
        host.step("tap:保存");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        host.step("type:id/et_rev_mobile=13800080021");
        host.step("tap:保存");
        assertEquals(AddressManagerActivity.class, host.top().getClass());
        assertEquals(1, book.size());
        assertEquals("北京市\t北京市\t东城区", book.get(0).get("area_info").getAsString());
        assertEquals(1, book.get(0).get("is_default").getAsInt());

        // a second one, made the default
        add(host, "李四", "13800080022");
        host.step("tap:id/default_container");
        host.step("tap:保存");
        assertEquals(2, book.size());
        assertEquals(0, book.get(0).get("is_default").getAsInt());
        assertEquals(1, book.get(1).get("is_default").getAsInt());
        assertTrue(host.describe().contains("李四"));

        host.step("tap:张三");
        host.step("type:id/et_rev_name=张三丰");
        host.step("tap:保存");
        assertEquals("张三丰", book.get(0).get("true_name").getAsString());
        assertTrue(host.describe().contains("张三丰"));

        host.step("press:李四");
        host.step("tap:确定");
        assertEquals(1, book.size());
        assertEquals(1, book.get(0).get("is_default").getAsInt());
        assertFalse(host.describe().contains("李四"));
    }

    private static void add(AppHost host, String name, String mobile) {
        host.step("tap:id/btn_add_address");
        assertEquals(AddressEditActivity.class, host.top().getClass());
        host.step("type:id/et_rev_name=" + name);
        host.step("type:id/et_rev_mobile=" + mobile);
        host.step("type:id/et_rev_address=长安街1号");
        host.step("tap:id/rl_area_bar");
        host.step("tap:id/bt_confirm");
    }
}
