// Part of the shop backend replacement (see ShopServer): cart, checkout, pay, orders, invoices and addresses.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cart, checkout (member_buy), orders (member_order / member_vorder), invoice titles and the
 * address book, from per-member state (shared/inventory/server.md §4.5–4.8).
 *
 * <p>Member data it keeps (Lists of JsonObjects):
 * <ul>
 * <li>{@code cart}: {cart_id, goods_id (the sku the app sends), goods_num, bl_id}</li>
 * <li>{@code orders}: one object per order: order_id, order_sn, pay_sn, order_state ("10" unpaid,
 * "20" paid, "30" shipped, "40" received, "0" cancelled), add_time, payment_code, payment_time,
 * finnshed_time, cancel_time (unpaid until then), goods_amount, freight, user_bonus, user_pred,
 * pay_cash, order_amount, evaluation_state (0; issue of evaluation sets 1), order_goods[] (rec_id,
 * goods_id, goods_name, goods_price, goods_num, goods_image, ...), reciver_info, invoice_info.
 * A shipped order has shipping_time, express_name and shipping_code; one being refunded whole has
 * refund_id (RefundApi). {@link #orderView} makes the app's OrderModel.Order of it.
 * An order paid in part by a room's shared fund has room_id and room_bonus.</li>
 * <li>{@code vorders}: virtual orders (goods with is_virtual 1, bought one at a time for a phone),
 * the same objects with vorder true and no freight; a paid phone top-up is done at once and returns
 * red envelopes (BonusApi.topUp).</li>
 * <li>{@code addresses}: AddressModel objects; {@code invoices}: {inv_id, inv_title, inv_content}.</li>
 * </ul>
 * A checkout may deduct the pre-deposit and the received red envelopes that BonusApi keeps.
 * A merchant's step is {@link #ship}; a paid notice from the payment channel is {@code payment/notify}.
 */
public class OrderApi {
    /** Orders are free of freight from this goods amount on; below it the freight is {@link #FREIGHT}. */
    public static final double FREE_FREIGHT_FROM = 99;
    public static final double FREIGHT = 10;
    /** An unpaid order is cancelled this many seconds after it was placed. */
    public static final long PAY_SECONDS = 30 * 60;
    public static final int MAX_ADDRESSES = 10;
    /** The carrier of shipped orders. */
    public static final String EXPRESS_NAME = "顺丰速运";

    private final ShopServer s;
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(1);

    private OrderApi(ShopServer s) {
        this.s = s;
    }

    static void install(final ShopServer s) {
        new OrderApi(s).register();
    }

    // ---- state helpers --------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static List<JsonObject> list(ShopServer.Member m, String key) {
        Object o = m.data.get(key);
        if (!(o instanceof List)) {
            o = new ArrayList<JsonObject>();
            m.data.put(key, o);
        }
        return (List<JsonObject>) o;
    }

    private static JsonObject byId(List<JsonObject> list, String key, int id) {
        for (JsonObject o : list) {
            if (o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private JsonObject goods(int goodsId) {
        JsonElement g = ShopServer.obj(s.catalogue(), "goods").get(String.valueOf(goodsId));
        return g == null ? null : g.getAsJsonObject();
    }

    /** Goods.Summary of the goods: its name as goods_mobile_name and its price as bonus_price, when the catalogue has none. */
    private static JsonObject summary(JsonObject goods) {
        JsonObject s = goods.deepCopy();
        if (!s.has("goods_mobile_name")) s.add("goods_mobile_name", goods.get("goods_name"));
        if (!s.has("bonus_price")) s.addProperty("bonus_price", price(goods));
        return s;
    }

    private static double price(JsonObject goods) {
        double p = goods.has("goods_promotion_price") ? goods.get("goods_promotion_price").getAsDouble() : 0;
        return p > 0 ? p : goods.get("goods_price").getAsDouble();
    }

    private static JsonObject result() {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        return o;
    }

    private static JsonObject page(boolean hasmore, int total) {
        JsonObject p = new JsonObject();
        p.addProperty("hasmore", hasmore);
        p.addProperty("page_total", total);
        return p;
    }

    // ---- orders ---------------------------------------------------------------------------

    /** Moves a paid order on to shipped, as the merchant does. False when it is not paid or is being refunded. */
    public static boolean ship(ShopServer.Member m, int orderId) {
        JsonObject order = byId(list(m, "orders"), "order_id", orderId);
        if (order == null || !"20".equals(state(order)) || refunding(order)) return false;
        order.addProperty("order_state", "30");
        order.addProperty("shipping_time", now());
        order.addProperty("express_name", EXPRESS_NAME);
        order.addProperty("shipping_code", "SF" + order.get("order_sn").getAsString());
        return true;
    }

    /** A refund of the whole order was applied for (RefundApi's member_refund/order_refund). */
    static boolean refunding(JsonObject order) {
        return order.has("refund_id") && order.get("refund_id").getAsInt() > 0;
    }

    static String state(JsonObject order) {
        return order.get("order_state").getAsString();
    }

    /** Unpaid orders past their cancel_time are cancelled (and their goods go back to stock). */
    private void expire(ShopServer.Member m) {
        for (String key : new String[] {"orders", "vorders"}) {
            for (JsonObject order : list(m, key)) {
                if ("10".equals(state(order)) && order.get("cancel_time").getAsLong() <= now()) {
                    cancel(order);
                }
            }
        }
    }

    private void cancel(JsonObject order) {
        order.addProperty("order_state", "0");
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            JsonObject g = goods(e.getAsJsonObject().get("goods_id").getAsInt());
            if (g != null) {
                g.addProperty("goods_storage", g.get("goods_storage").getAsInt() + e.getAsJsonObject().get("goods_num").getAsInt());
            }
        }
    }

    private static void pay(JsonObject order, String payment) {
        order.addProperty("order_state", "20");
        order.addProperty("payment_code", payment);
        order.addProperty("payment_time", now());
    }

    private static String paymentDesc(String code) {
        if ("alipay".equals(code)) return "支付宝";
        if ("wxpay".equals(code)) return "微信支付";
        if ("cmbpay".equals(code)) return "招商银行一网通";
        if ("predeposit".equals(code)) return "余额支付";
        return "在线支付";
    }

    private static JsonObject action(String action, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("title", title);
        return o;
    }

    /** The app's OrderModel.Order of a stored order ({@code vorder_*} keys for a virtual order). */
    public static JsonObject orderView(JsonObject order) {
        String state = state(order);
        boolean virtual = order.has("vorder") && order.get("vorder").getAsBoolean();
        JsonObject info = new JsonObject();
        for (String k : new String[] {"order_id", "order_sn", "pay_sn", "add_time", "payment_time", "finnshed_time",
                "order_amount", "goods_amount", "freight", "shipping_fee", "user_bonus", "user_pred", "room_bonus", "pay_cash", "cancel_time"}) {
            if (order.has(k)) info.add(k, order.get(k));
        }
        // the part a room's shared fund paid is shown with the order's prices
        info.addProperty("show_room", order.has("room_bonus") && order.get("room_bonus").getAsDouble() > 0);
        info.addProperty("order_state", Integer.parseInt(state));
        info.addProperty("payment_desc", paymentDesc(order.has("payment_code") ? order.get("payment_code").getAsString() : ""));
        JsonArray actions = new JsonArray();
        String desc;
        boolean evaluated = order.has("evaluation_state") && order.get("evaluation_state").getAsInt() == 1;
        if ("10".equals(state)) {
            desc = "待付款";
            actions.add(action("if_cancel", "取消订单"));
            actions.add(action("if_payment", "去付款"));
        } else if ("20".equals(state) && refunding(order)) {
            desc = "退款中";
            actions.add(action("if_lock", "退款中"));
        } else if ("20".equals(state)) {
            desc = virtual ? "待使用" : "待发货";
            actions.add(action("if_refund_cancel", "申请退款"));
        } else if ("30".equals(state)) {
            desc = "待收货";
            actions.add(action("if_deliver", "查看物流"));
            actions.add(action("if_receive", "确认收货"));
        } else if ("40".equals(state)) {
            desc = "已完成";
            actions.add(action("if_delete", "删除订单"));
            if (!evaluated) actions.add(action("if_evaluation", "评价"));
        } else {
            desc = "已取消";
            actions.add(action("if_delete", "删除订单"));
        }
        info.addProperty("state_desc", desc);
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (!g.has("refund")) g.addProperty("refund", "30".equals(state) || "40".equals(state) ? 1 : 0);
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        o.add(virtual ? "vorder_info" : "order_info", info);
        o.add("actions", actions);
        o.add(virtual ? "vorder_goods" : "order_goods", goods);
        o.add("reciver_info", order.get("reciver_info"));
        // without an invoice title the detail still shows its invoice part ("不需要发票", the order number)
        JsonObject invoice = new JsonObject();
        invoice.addProperty("inv_id", 0);
        invoice.addProperty("inv_title", "");
        invoice.addProperty("inv_content", "");
        o.add("invoice_info", order.has("invoice_info") ? order.get("invoice_info") : invoice);
        return o;
    }

    private String nextSn() {
        return String.format(Locale.ROOT, "%d%04d", now(), NEXT_ID.getAndIncrement());
    }

    /** PaySecond for orders of one pay_sn: paid at once when nothing is left to pay. */
    private JsonObject paySecond(List<JsonObject> orders, String payment) {
        double cash = 0;
        for (JsonObject o : orders) cash += o.get("pay_cash").getAsDouble();
        String paySn = orders.get(0).get("pay_sn").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("pay_sn", paySn);
        d.addProperty("payment", payment);
        if (cash <= 0) {
            for (JsonObject o : orders) pay(o, "predeposit");
            d.addProperty("need_pay", false);
            d.addProperty("tips", "支付成功");
            return d;
        }
        d.addProperty("need_pay", true);
        d.addProperty("tips", "");
        JsonObject param = new JsonObject();
        String amount = String.format(Locale.ROOT, "%.2f", cash);
        if ("alipay".equals(payment)) {
            // the order string for the Alipay client; its notify_url (url-encoded) is where the
            // payment channel reports the payment
            param.addProperty("data", "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no=" + paySn
                    + "&total_amount=" + amount + "&subject=beautyshop&notify_url=" + ShopServer.SERVER_TOKEN
                    + "%2F%3Fact%3Dpayment%26op%3Dnotify");
        } else if ("wxpay".equals(payment)) {
            JsonObject data = new JsonObject();
            data.addProperty("appid", "wx0000000000000000");
            data.addProperty("partnerid", "1900000109");
            data.addProperty("prepayid", "wx" + paySn);
            data.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            data.addProperty("timestamp", String.valueOf(now()));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", Integer.toHexString((paySn + amount).hashCode()).toUpperCase(Locale.ROOT));
            param.add("data", data);
        } else if ("cmbpay".equals(payment)) {
            param.addProperty("req_url", ShopServer.SERVER_TOKEN + "/wap/cmb_pay.html");
            param.addProperty("data", "jsonRequestData={\"orderNo\":\"" + paySn + "\",\"amount\":\"" + amount + "\"}");
        } else {
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "不支持的支付方式");
        }
        d.add("param", param);
        return d;
    }

    private List<JsonObject> ordersOfPaySn(ShopServer.Member m, String key, String paySn) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list(m, key)) {
            if (o.get("pay_sn").getAsString().equals(paySn)) out.add(o);
        }
        if (out.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不存在");
        return out;
    }

    private static JsonArray paytypes() {
        JsonArray a = new JsonArray();
        String[][] types = {{"alipay", "支付宝"}, {"wxpay", "微信支付"}, {"cmbpay", "招商银行一网通"}};
        for (String[] t : types) {
            JsonObject o = new JsonObject();
            o.addProperty("payment", t[0]);
            o.addProperty("desc", t[1]);
            a.add(o);
        }
        return a;
    }

    /** Adds num of the goods to the member's cart (merged with the same goods); the cart item. */
    public static JsonObject addToCart(ShopServer s, ShopServer.Member m, int goodsId, int num) {
        JsonElement ge = ShopServer.obj(s.catalogue(), "goods").get(String.valueOf(goodsId));
        if (ge == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "商品不存在");
        List<JsonObject> cart = list(m, "cart");
        JsonObject item = null;
        for (JsonObject c : cart) {
            if (c.get("goods_id").getAsInt() == goodsId) item = c;
        }
        int total = num + (item == null ? 0 : item.get("goods_num").getAsInt());
        if (num <= 0 || total > ge.getAsJsonObject().get("goods_storage").getAsInt()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "库存不足");
        if (item == null) {
            item = new JsonObject();
            item.addProperty("cart_id", NEXT_ID.getAndIncrement());
            item.addProperty("goods_id", goodsId);
            item.addProperty("bl_id", 0);
            cart.add(item);
        }
        item.addProperty("goods_num", total);
        return item;
    }

    // ---- cart -----------------------------------------------------------------------------

    /** The cart badge: how many goods the cart holds, as cart/addex counts them. */
    private int cartCount(ShopServer.Member m) {
        int count = 0;
        if (m != null) for (JsonObject c : list(m, "cart")) count += c.get("goods_num").getAsInt();
        return count;
    }

    /** Cart items with their goods summaries, as ListCart. */
    private JsonObject cartMeta(ShopServer.Member m, List<JsonObject> items) {
        JsonObject d = new JsonObject();
        JsonArray carts = new JsonArray();
        JsonArray summary = new JsonArray();
        JsonArray bundling = new JsonArray();
        for (JsonObject c : items) {
            carts.add(c.deepCopy());
            JsonObject g = goods(c.get("goods_id").getAsInt());
            if (g != null) summary.add(summary(g));
            // a bundle's row: the bundle and the summaries of its goods
            JsonObject bl = ShopServer.obj(ShopServer.obj(s.catalogue(), "bundling"), c.get("bl_id").getAsString());
            if (bl.size() > 0) bundling.add(bl);
            for (JsonElement it : ShopServer.arr(bl, "goods")) summary.add(summary(goods(it.getAsJsonObject().get("goods_id").getAsInt())));
        }
        d.add("cart_list", carts);
        d.add("summary", summary);
        d.add("bundling", bundling);
        d.add("free_info", new JsonArray());
        d.addProperty("cart_count", cartCount(m));
        return d;
    }

    /** The selected carts of ids (all must be the member's). */
    private List<JsonObject> carts(ShopServer.Member m, List<Integer> ids) {
        if (ids.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择商品");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int id : ids) {
            JsonObject c = byId(list(m, "cart"), "cart_id", id);
            if (c == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "购物车商品不存在");
            out.add(c);
        }
        return out;
    }

    /** [{goods_id, num, bl_id}] of a cart row: its goods, or each goods of its bundle (bl_id > 0). */
    private List<int[]> rowItems(JsonObject cart) {
        List<int[]> out = new ArrayList<int[]>();
        int num = cart.get("goods_num").getAsInt();
        int blId = cart.get("bl_id").getAsInt();
        if (blId <= 0) {
            out.add(new int[] {cart.get("goods_id").getAsInt(), num, 0});
            return out;
        }
        JsonArray goods = ShopServer.arr(bundling(blId), "goods");
        if (goods.size() == 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "套装不存在");
        for (JsonElement e : goods) out.add(new int[] {e.getAsJsonObject().get("goods_id").getAsInt(), num, blId});
        return out;
    }

    private JsonObject bundling(int blId) {
        return ShopServer.obj(ShopServer.obj(s.catalogue(), "bundling"), String.valueOf(blId));
    }

    /** The price of an item: a bundle's goods at its bl_goods_price. */
    private double unitPrice(int[] item) {
        for (JsonElement e : ShopServer.arr(bundling(item[2]), "goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == item[0]) return e.getAsJsonObject().get("bl_goods_price").getAsDouble();
        }
        return price(goods(item[0]));
    }

    /** [{goods_id, num, bl_id}] of a buy: the carts (ifcart=1) or "goodsId|num". */
    private List<int[]> buyItems(ShopServer.Member m, ShopServer.Params p) {
        List<int[]> out = new ArrayList<int[]>();
        if ("1".equals(p.get("ifcart"))) {
            for (JsonObject c : carts(m, p.getIntList("cart_id"))) {
                out.addAll(rowItems(c));
            }
        } else {
            String[] gn = p.require("cart_id").split("\\|");
            try {
                out.add(new int[] {Integer.parseInt(gn[0].trim()), Integer.parseInt(gn[1].trim()), 0});
            } catch (RuntimeException e) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "参数格式错误: cart_id");
            }
        }
        for (int[] item : out) {
            JsonObject g = goods(item[0]);
            if (g == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "商品不存在");
            if (item[1] <= 0 || item[1] > g.get("goods_storage").getAsInt()) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, g.get("goods_name").getAsString() + " 库存不足");
            }
        }
        return out;
    }

    private double goodsAmount(List<int[]> items) {
        double sum = 0;
        for (int[] item : items) sum += unitPrice(item) * item[1];
        return money(sum);
    }

    /** What a room's shared fund pays of one order at most (the catalogue's bonus.room_deduct). */
    private double roomDeduct() {
        JsonElement d = ShopServer.obj(s.catalogue(), "bonus").get("room_deduct");
        return d == null ? 0 : d.getAsDouble();
    }

    static double freight(double goodsAmount) {
        return goodsAmount >= FREE_FREIGHT_FROM ? 0 : FREIGHT;
    }

    private static JsonObject defaultAddress(ShopServer.Member m) {
        List<JsonObject> addresses = list(m, "addresses");
        for (JsonObject a : addresses) {
            if (a.get("is_default").getAsInt() == 1) return a;
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    /** Recommended goods (those not in the member's cart) as a BlockMeta page. */
    private JsonObject recommendations(ShopServer.Member m, String title, int curpage) {
        JsonObject d = new JsonObject();
        JsonArray blocks = new JsonArray();
        JsonArray summary = new JsonArray();
        if (curpage <= 1) {
            JsonArray items = new JsonArray();
            for (java.util.Map.Entry<String, JsonElement> e : ShopServer.obj(s.catalogue(), "goods").entrySet()) {
                boolean inCart = false;
                if (m != null) {
                    for (JsonObject c : list(m, "cart")) inCart |= c.get("goods_id").getAsString().equals(e.getKey());
                }
                if (inCart) continue;
                JsonObject item = new JsonObject();
                item.addProperty("show_type", "goods");
                item.addProperty("show_data", e.getKey());
                item.addProperty("type", "goods");
                item.addProperty("data", e.getKey());
                item.addProperty("title", e.getValue().getAsJsonObject().get("goods_name").getAsString());
                items.add(item);
                summary.add(summary(e.getValue().getAsJsonObject()));
            }
            JsonObject block = new JsonObject();
            block.addProperty("item_type", "home_goods");
            block.addProperty("item_title", title);
            block.addProperty("scale", 1.0);
            block.add("items", items);
            blocks.add(block);
        }
        d.add("special_list", blocks);
        d.add("summary", summary);
        d.add("mobile_page", page(false, 1));
        return d;
    }

    // ---- address --------------------------------------------------------------------------

    private static JsonObject addressFields(ShopServer.Params p, JsonObject into) {
        String name = p.get("true_name", "").trim();
        String mobile = p.get("mob_phone", "").trim();
        String area = p.get("area_info", "").trim();
        String detail = p.get("address", "").trim();
        if (name.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请填写收货人");
        if (!mobile.matches("1\\d{10}")) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "手机号码格式不正确");
        if (area.isEmpty() || p.getInt("city_id", 0) <= 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择所在地区");
        if (detail.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请填写详细地址");
        into.addProperty("true_name", name);
        into.addProperty("mob_phone", mobile);
        into.addProperty("city_id", p.getInt("city_id", 0));
        into.addProperty("area_id", p.getInt("area_id", 0));
        into.addProperty("area_info", area);
        into.addProperty("address", detail);
        return into;
    }

    private static JsonObject address(ShopServer.Member m, ShopServer.Params p) {
        JsonObject a = byId(list(m, "addresses"), "address_id", p.getInt("address_id", 0));
        if (a == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "地址不存在");
        return a;
    }

    static boolean virtual(JsonObject goods) {
        return goods.has("is_virtual") && goods.get("is_virtual").getAsInt() == 1;
    }

    /** A new unpaid order of the items (their stock lowered), less bonus and pred; without receiver. */
    private JsonObject newOrder(ShopServer.Member m, List<int[]> items, String payment, double freight, double bonus, double pred) {
        double amount = goodsAmount(items);
        JsonObject order = new JsonObject();
        int orderId = NEXT_ID.getAndIncrement();
        order.addProperty("order_id", orderId);
        order.addProperty("order_sn", nextSn());
        order.addProperty("pay_sn", nextSn());
        order.addProperty("order_state", "10");
        order.addProperty("add_time", now());
        order.addProperty("cancel_time", now() + PAY_SECONDS);
        order.addProperty("payment_code", payment);
        order.addProperty("payment_time", 0);
        order.addProperty("finnshed_time", 0);
        order.addProperty("goods_amount", amount);
        order.addProperty("freight", freight);
        order.addProperty("shipping_fee", freight);
        order.addProperty("user_bonus", bonus);
        order.addProperty("user_pred", pred);
        order.addProperty("order_amount", money(amount + freight));
        order.addProperty("pay_cash", money(amount + freight - bonus - pred));
        order.addProperty("evaluation_state", 0);
        JsonArray orderGoods = new JsonArray();
        for (int[] item : items) {
            JsonObject g = goods(item[0]);
            g.addProperty("goods_storage", g.get("goods_storage").getAsInt() - item[1]);
            JsonObject og = new JsonObject();
            og.addProperty("rec_id", NEXT_ID.getAndIncrement());
            og.addProperty("order_id", orderId);
            og.addProperty("goods_id", item[0]);
            og.add("goods_commonid", g.get("goods_commonid"));
            og.add("goods_name", g.get("goods_name"));
            og.addProperty("goods_price", unitPrice(item));
            og.addProperty("goods_num", item[1]);
            og.add("goods_image", g.get("goods_image_url"));
            og.addProperty("goods_type", 1);
            og.addProperty("buyer_id", m.id);
            og.addProperty("goods_spec", g.has("goods_spec") ? g.get("goods_spec").getAsString() : "");
            og.addProperty("refund_id", 0);
            og.addProperty("refund_state", 0);
            orderGoods.add(og);
        }
        order.add("order_goods", orderGoods);
        return order;
    }

    // ---- endpoints ------------------------------------------------------------------------

    private void register() {
        // 4.5 cart: guests have an empty cart (the cart tab asks without a login)
        s.on("cart", "list", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                int minest = p.getInt("minest_cartid", 0);
                List<JsonObject> items = new ArrayList<JsonObject>();
                if (m != null) {
                    for (JsonObject c : list(m, "cart")) {
                        if (minest <= 0 || c.get("cart_id").getAsInt() < minest) items.add(c);
                    }
                }
                // newest first, all in one page
                java.util.Collections.reverse(items);
                JsonObject d = cartMeta(m, items);
                d.add("mobile_page", page(false, 1));
                return d;
            }
        });
        s.onMember("cart", "edit", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                JsonObject c = carts(m, p.getIntList("cart_id")).get(0);
                int num = p.getInt("quantity", 0);
                if (num < 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "数量不正确");
                if (num == 0) {
                    list(m, "cart").remove(c);
                } else {
                    JsonObject row = c.deepCopy();
                    row.addProperty("goods_num", num);
                    for (int[] item : rowItems(row)) {
                        if (num > goods(item[0]).get("goods_storage").getAsInt()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "库存不足");
                    }
                    c.addProperty("goods_num", num);
                }
                JsonObject d = new JsonObject();
                d.add("cart_id", c.get("cart_id"));
                d.addProperty("goods_num", num);
                d.addProperty("cart_count", cartCount(m));
                return d;
            }
        });
        s.onMember("member_buy", "calc_cash", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                double amount = goodsAmount(buyItems(session.member(), p));
                JsonObject info = new JsonObject();
                info.addProperty("goods_amount", amount);
                info.addProperty("pay_car_pred", amount);
                double gap = money(FREE_FREIGHT_FROM - amount);
                info.addProperty("discount_desc", gap > 0 ? "再买" + String.format(Locale.ROOT, "%.2f", gap) + "元包邮" : "已包邮");
                JsonObject d = new JsonObject();
                d.add("payinfo", info);
                return d;
            }
        });
        s.on("member_bonus", "match_goodsex", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                return recommendations(session.member(), "为你推荐", p.getInt("curpage", 1));
            }
        });

        // 4.6 checkout / pay
        s.onMember("member_buy", "step_first", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                List<int[]> items = buyItems(m, p);
                // a virtual goods is bought alone, one at a time, without freight or bonus (member_buy/step_vsecond)
                boolean virtual = false;
                for (int[] item : items) virtual |= virtual(goods(item[0]));
                if (virtual && "1".equals(p.get("ifcart"))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "虚拟商品请单独购买");
                if (virtual) items.get(0)[1] = 1;
                double amount = goodsAmount(items);
                JsonObject info = new JsonObject();
                info.addProperty("goods_amount", amount);
                info.addProperty("freight", virtual ? 0 : freight(amount));
                info.addProperty("shipping_fee", virtual ? 0 : freight(amount));
                info.addProperty("user_bonus", virtual ? 0 : Math.min(BonusApi.envelopes(s, m), amount));
                info.addProperty("usable_pred", BonusApi.envelopes(s, m) > 0);
                // the member's rooms' shared funds pay up to the catalogue's bonus.room_deduct
                List<JsonObject> rooms = BonusApi.rooms(s, m);
                info.addProperty("room_bonus", virtual || rooms.isEmpty() ? 0 : Math.min(roomDeduct(), amount));
                // the pre-deposit pays at most what the other deductions leave
                double due = amount + info.get("freight").getAsDouble() - info.get("user_bonus").getAsDouble() - info.get("room_bonus").getAsDouble();
                info.addProperty("user_pred", virtual ? 0 : Math.max(0, Math.min(BonusApi.pred(s, m), money(due))));
                info.addProperty("show_room", !virtual && !rooms.isEmpty());
                info.addProperty("freight_hash", String.format(Locale.ROOT, "%.2f", amount));
                info.addProperty("vat_hash", "");
                info.addProperty("offpay_hash", "");
                info.addProperty("offpay_hash_batch", "");
                JsonObject d = new JsonObject();
                d.add("payinfo", info);
                d.add("paytype", paytypes());
                JsonObject address = defaultAddress(m);
                if (address != null) d.add("address", address);
                JsonArray goodsList = new JsonArray();
                JsonArray summary = new JsonArray();
                JsonArray bundling = new JsonArray();
                for (int[] item : items) {
                    summary.add(summary(goods(item[0])));
                    // a bundle is one row of goods_list, with its bundling
                    if (item[2] > 0 && bundling.contains(bundling(item[2]))) continue;
                    if (item[2] > 0) bundling.add(bundling(item[2]));
                    JsonObject g = new JsonObject();
                    g.addProperty("goods_id", item[2] > 0 ? 0 : item[0]);
                    g.addProperty("num", item[1]);
                    g.addProperty("is_bl", item[2] > 0);
                    g.addProperty("bl_id", item[2]);
                    goodsList.add(g);
                }
                d.add("goods_list", goodsList);
                d.add("summary", summary);
                d.add("bundling", bundling);
                JsonArray roomList = new JsonArray();
                for (JsonObject r : rooms) roomList.add(r.deepCopy());
                d.add("rooms", roomList);
                if (virtual) {
                    // the phone its codes go to: the address's mobile, else the member's
                    JsonObject vpay = new JsonObject();
                    vpay.addProperty("goods_amount", amount);
                    vpay.addProperty("consignee", address != null ? address.get("mob_phone").getAsString() : m.str("member_mobile"));
                    d.add("vpayinfo", vpay);
                }
                return d;
            }
        });
        s.onMember("member_buy", "change_addrex", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                // freight_hash carries the goods amount of this checkout
                double amount = p.getDouble("freight_hash", -1);
                if (amount < 0 || p.getInt("city_id", 0) <= 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "地址不在配送范围");
                JsonObject d = new JsonObject();
                d.addProperty("freight", freight(amount));
                d.addProperty("offpay_hash", "");
                d.addProperty("offpay_hash_batch", "");
                return d;
            }
        });
        s.onMember("member_buy", "step_second", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                String payment = p.require("payment");
                List<int[]> items = buyItems(m, p);
                JsonObject address = byId(list(m, "addresses"), "address_id", p.getInt("address_id", 0));
                if (address == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择收货地址");
                JsonObject invoice = null;
                if (p.getInt("invoice_id", 0) > 0) {
                    invoice = byId(list(m, "invoices"), "inv_id", p.getInt("invoice_id", 0));
                    if (invoice == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "发票不存在");
                }
                double amount = goodsAmount(items);
                double freight = freight(amount);
                double bonus = "1".equals(p.get("usebonus")) ? Math.min(BonusApi.envelopes(s, m), amount) : 0;
                double rest = money(amount + freight - bonus);
                double room = 0;
                if (p.getInt("room_id", 0) > 0) {
                    // the chosen room's shared fund pays its part, and the pre-deposit at most what that leaves (step_first)
                    JsonObject r = byId(BonusApi.rooms(s, m), "room_id", p.getInt("room_id", 0));
                    if (r == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "群不存在");
                    room = money(Math.min(Math.min(roomDeduct(), r.get("shared_bonus").getAsDouble()), rest));
                    r.addProperty("shared_bonus", money(r.get("shared_bonus").getAsDouble() - room));
                }
                double pred = "1".equals(p.get("usepred")) ? Math.min(BonusApi.pred(s, m), money(rest - room)) : 0;

                JsonObject order = newOrder(m, items, payment, freight, bonus, pred);
                BonusApi.spendEnvelopes(s, m, bonus);
                if (pred > 0) BonusApi.payFromPred(s, m, pred, "订单" + order.get("order_sn").getAsString());
                order.addProperty("room_bonus", room);
                order.addProperty("room_id", p.getInt("room_id", 0));
                order.addProperty("pay_cash", money(rest - pred - room));
                JsonObject receiver = new JsonObject();
                receiver.add("reciver_name", address.get("true_name"));
                receiver.add("phone", address.get("mob_phone"));
                receiver.addProperty("address", address.get("area_info").getAsString() + " " + address.get("address").getAsString());
                order.add("reciver_info", receiver);
                if (invoice != null) order.add("invoice_info", invoice.deepCopy());
                if ("1".equals(p.get("ifcart"))) list(m, "cart").removeAll(carts(m, p.getIntList("cart_id")));
                list(m, "orders").add(order);
                return paySecond(java.util.Collections.singletonList(order), payment);
            }
        });
        s.onMember("member_buy", "step_vsecond", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                // one virtual goods (cart_id "goodsId|1"), its codes sent to buyer_phone; no freight, bonus or invoice
                ShopServer.Member m = session.member();
                String payment = p.require("payment");
                String phone = p.get("buyer_phone", "").trim();
                if (!phone.matches("1\\d{10}")) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请填写正确的手机号码");
                List<int[]> items = buyItems(m, p);
                if (items.get(0)[1] != 1 || !virtual(goods(items.get(0)[0]))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "不是虚拟商品");
                JsonObject order = newOrder(m, items, payment, 0, 0, 0);
                order.addProperty("vorder", true);
                JsonObject receiver = new JsonObject();
                receiver.addProperty("reciver_name", m.str("member_nickname"));
                receiver.addProperty("phone", phone);
                receiver.addProperty("address", "");
                order.add("reciver_info", receiver);
                list(m, "vorders").add(order);
                return paySecond(java.util.Collections.singletonList(order), payment);
            }
        });
        s.onMember("member_buy", "pay_confirm", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                return recommendations(session.member(), "", p.getInt("curpage", 1));
            }
        });
        s.on("payment", "notify", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                // the payment channel's notice (server to server): the orders of out_trade_no are paid
                String paySn = p.require("out_trade_no");
                boolean found = false;
                for (ShopServer.Member m : s.members().values()) {
                    for (String key : new String[] {"orders", "vorders"}) {
                        for (JsonObject o : list(m, key)) {
                            if (o.get("pay_sn").getAsString().equals(paySn) && "10".equals(state(o))) {
                                pay(o, o.get("payment_code").getAsString());
                                if (key.equals("vorders") && BonusApi.isTopUp(s, o)) {
                                    // a paid phone top-up is done at once, and returns red envelopes to send
                                    o.addProperty("order_state", "40");
                                    o.addProperty("finnshed_time", now());
                                    BonusApi.topUp(s, m, o.get("goods_amount").getAsDouble(), o.getAsJsonObject("reciver_info").get("phone").getAsString());
                                }
                                found = true;
                            }
                        }
                    }
                }
                if (!found) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不存在");
                return result();
            }
        });
        // the logistics page (Macro.URL_WLADDRESS) of a shipped order; the web view sends no
        // session, and order ids are the server's own, so the order is looked up by its id alone
        s.onPage("/wap/logistics.html", new ShopServer.Page() {
            @Override
            public String text(ShopServer.Session session, ShopServer.Params p) {
                for (ShopServer.Member m : s.members().values()) {
                    JsonObject order = byId(list(m, "orders"), "order_id", p.getInt("order_id", 0));
                    if (order == null || !order.has("shipping_code")) continue;
                    java.util.Map<String, String> v = new java.util.HashMap<String, String>();
                    v.put("state_desc", orderView(order).getAsJsonObject("order_info").get("state_desc").getAsString());
                    v.put("express_name", order.get("express_name").getAsString());
                    v.put("shipping_code", order.get("shipping_code").getAsString());
                    v.put("order_sn", order.get("order_sn").getAsString());
                    String goods = "";
                    for (JsonElement e : order.getAsJsonArray("order_goods")) {
                        goods += (goods.isEmpty() ? "" : ", ") + e.getAsJsonObject().get("goods_name").getAsString() + " x" + e.getAsJsonObject().get("goods_num").getAsInt();
                    }
                    v.put("goods", goods);
                    JsonObject receiver = order.getAsJsonObject("reciver_info");
                    v.put("reciver_name", receiver.get("reciver_name").getAsString());
                    v.put("reciver_phone", receiver.get("phone").getAsString());
                    v.put("reciver_address", receiver.get("address").getAsString());
                    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
                    v.put("shipped", f.format(new java.util.Date(order.get("shipping_time").getAsLong() * 1000)) + " 商家已发货, " + EXPRESS_NAME + "已揽收");
                    long done = order.get("finnshed_time").getAsLong();
                    v.put("received", done > 0 ? f.format(new java.util.Date(done * 1000)) + " 已签收" : "");
                    return WebApi.page("logistics.html", v);
                }
                return null;
            }
        });

        // 4.7 orders (member_vorder: the virtual orders, member data "vorders")
        for (final String act : new String[] {"member_order", "member_vorder"}) {
            final String key = act.equals("member_order") ? "orders" : "vorders";
            s.onMember(act, "list", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    ShopServer.Member m = session.member();
                    expire(m);
                    String stateType = p.get("state_type", "");
                    String[][] states = {{"state_new", "10"}, {"state_pay", "20"}, {"state_send", "30"}, {"state_success", "40"}};
                    String want = null;
                    for (String[] st : states) {
                        if (st[0].equals(stateType)) want = st[1];
                    }
                    List<JsonObject> all = new ArrayList<JsonObject>();
                    for (JsonObject o : list(m, key)) {
                        if (want == null || want.equals(state(o))) all.add(0, o);
                    }
                    int curpage = Math.max(1, p.getInt("curpage", 1));
                    int size = Math.max(1, p.getInt("page", 10));
                    JsonArray orders = new JsonArray();
                    for (int i = (curpage - 1) * size; i < Math.min(all.size(), curpage * size); i++) {
                        orders.add(orderView(all.get(i)));
                    }
                    JsonObject d = new JsonObject();
                    d.add(key, orders);
                    d.add("mobile_page", page(curpage * size < all.size(), (all.size() + size - 1) / size));
                    return d;
                }
            });
            s.onMember(act, "info", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    expire(session.member());
                    JsonObject d = new JsonObject();
                    d.add("order", orderView(ordersOfPaySn(session.member(), key, p.require("pay_sn")).get(0)));
                    return d;
                }
            });
            s.onMember(act, "change_state", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    ShopServer.Member m = session.member();
                    expire(m);
                    String type = p.require("act_type");
                    JsonObject order = byId(list(m, key), "order_id", p.getInt("order_id", 0));
                    if (order == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不存在");
                    String state = state(order);
                    if ("if_cancel".equals(type) && "10".equals(state)) {
                        cancel(order);
                    } else if ("if_delete".equals(type) && ("0".equals(state) || "40".equals(state))) {
                        list(m, key).remove(order);
                    } else if ("if_receive".equals(type) && "30".equals(state)) {
                        order.addProperty("order_state", "40");
                        order.addProperty("finnshed_time", now());
                    } else {
                        throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单当前状态不能进行此操作");
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("act_type", type);
                    d.add("order_id", order.get("order_id"));
                    if (!"if_delete".equals(type)) d.add("order", orderView(order));
                    return d;
                }
            });
            s.onMember(act, "pay_info", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    expire(session.member());
                    JsonObject d = new JsonObject();
                    d.add("order", orderView(ordersOfPaySn(session.member(), key, p.require("pay_sn")).get(0)));
                    d.add("paytype", paytypes());
                    return d;
                }
            });
            s.onMember(act, "pay", new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    expire(session.member());
                    List<JsonObject> orders = ordersOfPaySn(session.member(), key, p.require("pay_sn"));
                    for (JsonObject o : orders) {
                        if (!"10".equals(state(o))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不是待付款状态");
                        o.addProperty("payment_code", p.require("payment"));
                    }
                    return paySecond(orders, p.require("payment"));
                }
            });
        }

        // invoices
        s.onMember("member_invoice", "invoice_list", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonArray a = new JsonArray();
                for (JsonObject i : list(session.member(), "invoices")) a.add(i.deepCopy());
                JsonObject d = new JsonObject();
                d.add("invoice_list", a);
                return d;
            }
        });
        s.onMember("member_invoice", "invoice_add", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                String title = "person".equals(p.get("inv_title_select")) ? "个人" : p.get("inv_title", "").trim();
                if (title.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请填写发票抬头");
                JsonObject i = new JsonObject();
                i.addProperty("inv_id", NEXT_ID.getAndIncrement());
                i.addProperty("inv_title", title);
                i.addProperty("inv_content", p.get("inv_content", "化妆品"));
                list(session.member(), "invoices").add(i);
                return result();
            }
        });
        s.onMember("member_invoice", "invoice_edit", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject i = byId(list(session.member(), "invoices"), "inv_id", p.getInt("inv_id", 0));
                if (i == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "发票不存在");
                String title = p.get("inv_title", "").trim();
                if (title.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请填写发票抬头");
                i.addProperty("inv_title", title);
                return result();
            }
        });

        // 4.8 address book
        s.onMember("member_address", "address_list", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonArray a = new JsonArray();
                for (JsonObject o : list(session.member(), "addresses")) a.add(o.deepCopy());
                JsonObject d = new JsonObject();
                d.add("address_list", a);
                d.add("mobile_page", page(false, 1));
                return d;
            }
        });
        s.onMember("member_address", "address_info", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject a = address(session.member(), p).deepCopy();
                a.add("address_info", a.deepCopy());
                return a;
            }
        });
        s.onMember("member_address", "address_add", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                List<JsonObject> addresses = list(session.member(), "addresses");
                if (addresses.size() >= MAX_ADDRESSES) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "最多保存" + MAX_ADDRESSES + "个地址");
                JsonObject a = addressFields(p, new JsonObject());
                a.addProperty("address_id", NEXT_ID.getAndIncrement());
                a.addProperty("dlyp_id", 0);
                a.addProperty("is_default", addresses.isEmpty() ? 1 : 0);
                addresses.add(a);
                JsonObject d = new JsonObject();
                d.add("address_id", a.get("address_id"));
                return d;
            }
        });
        s.onMember("member_address", "address_edit", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                addressFields(p, address(session.member(), p));
                return result();
            }
        });
        s.onMember("member_address", "address_del", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                List<JsonObject> addresses = list(session.member(), "addresses");
                JsonObject a = address(session.member(), p);
                addresses.remove(a);
                if (a.get("is_default").getAsInt() == 1 && !addresses.isEmpty()) {
                    addresses.get(0).addProperty("is_default", 1);
                }
                return result();
            }
        });
        s.onMember("member_address", "set_default", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject a = address(session.member(), p);
                for (JsonObject o : list(session.member(), "addresses")) o.addProperty("is_default", 0);
                a.addProperty("is_default", 1);
                return result();
            }
        });
    }
}
