package com.bratatia.beautyshop.page.order;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import host.HostRunner;
import shopserver.OrderApi;
import shopserver.ShopServer;

/**
 * Orders that the evaluation and refund jobs start from, made through the shop server's own
 * endpoints as the member (address, checkout, the payment channel's notice), the merchant's
 * shipping and the member's receiving.
 */
public class Orders {
    public static ShopServer.Member member(String mobile) {
        return HostRunner.server().findMember("member_mobile", mobile);
    }

    /** Plants the member's default address (王五, 长安街1号, Beijing), its phone the given one. */
    public static void address(ShopServer.Member m, String phone) {
        JsonObject address = new JsonObject();
        address.addProperty("address_id", 9000);
        address.addProperty("true_name", "王五");
        address.addProperty("mob_phone", phone);
        address.addProperty("city_id", 36);
        address.addProperty("area_id", 37);
        address.addProperty("area_info", "北京市\t北京市\t东城区");
        address.addProperty("address", "长安街1号");
        address.addProperty("is_default", 1);
        OrderApi.list(m, "addresses").add(address);
    }

    /** A shipped order (state "30") of the member with num[i] of goods[i]; its stored object. */
    public static JsonObject shipped(ShopServer.Member m, int[] goods, int[] num) {
        JsonObject order = paid(m, goods, num);
        OrderApi.ship(m, order.get("order_id").getAsInt());
        return order;
    }

    /** A paid order (state "20") of the member with num[i] of goods[i]; its stored object. */
    public static JsonObject paid(ShopServer.Member m, int[] goods, int[] num) {
        String session = HostRunner.server().openSession(m.id);
        String cartIds = "";
        for (int i = 0; i < goods.length; i++) {
            cartIds += (i == 0 ? "" : ",") + OrderApi.addToCart(HostRunner.server(), m, goods[i], num[i]).get("cart_id").getAsInt();
        }
        JsonObject address = call(session, "act=member_address&op=address_add&true_name=" + enc("张三") + "&mob_phone="
                + m.str("member_mobile") + "&city_id=291&area_id=3060&area_info=" + enc("广东 深圳市 南山区") + "&address=" + enc("科技园1号"));
        JsonObject pay = call(session, "act=member_buy&op=step_second&ifcart=1&cart_id=" + cartIds + "&payment=alipay&address_id="
                + address.get("address_id").getAsInt());
        call(session, "act=payment&op=notify&out_trade_no=" + pay.get("pay_sn").getAsString());
        return OrderApi.list(m, "orders").get(OrderApi.list(m, "orders").size() - 1);
    }

    /** A received order (state "40"), as {@link #shipped} then received by the member. */
    public static JsonObject received(ShopServer.Member m, int[] goods, int[] num) {
        JsonObject order = shipped(m, goods, num);
        call(HostRunner.server().openSession(m.id), "act=member_order&op=change_state&act_type=if_receive&order_id=" + order.get("order_id").getAsInt());
        return order;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request to the server as the session; its datas (the code must be 200). */
    private static JsonObject call(String session, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(HostRunner.server().url() + "/").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", ShopServer.SESSION_COOKIE + "=" + session);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(all.next()).getAsJsonObject();
                if (reply.get("code").getAsInt() != ShopServer.CODE_OK) throw new IllegalStateException(form + " -> " + reply);
                return reply.getAsJsonObject("datas");
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
