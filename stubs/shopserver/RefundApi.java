// Part of the shop backend replacement (see ShopServer): order evaluations and goods returns.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Evaluations (member_evaluate, goods_common/comments) and goods returns (member_refund), from the
 * member's orders ({@link OrderApi}'s member data "orders") (shared/inventory/server.md §4.7).
 *
 * <p>State it keeps:
 * <ul>
 * <li>the catalogue's {@code evaluations}: the goods' comments (Comment objects: geval_id,
 * common_id, goods_id, member_id, nickname, member_avatar, content, addtime, scores, goods_name,
 * goods_spec, goods_image, images[]), the newest last; an evaluated order gets evaluation_state 1;</li>
 * <li>member data {@code refunds}: RefundModel.Info objects; the order goods' refund_id and
 * refund_state follow them.</li>
 * </ul>
 * A refund of a whole paid, unshipped order (member_refund/order_refund, vorder_refund; refund_type
 * 1, money only) locks the order at step 1 (seller "待审核").
 * A goods return goes: step 1 applied (seller "待审核"), step 2 the seller agrees ({@link #agree},
 * the merchant's step; seller "同意"), step 3 the buyer has sent the goods back with a shipping
 * number (member_refund/ship).
 */
public class RefundApi {
    /** The shortest comment an evaluation takes (as the app checks it). */
    public static final int MIN_COMMENT = 7;

    private final ShopServer s;
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger(1);

    private RefundApi(ShopServer s) {
        this.s = s;
    }

    static void install(final ShopServer s) {
        new RefundApi(s).register();
    }

    /** A new refund (goods return, type 2, or money only, type 1) of the order, waiting for the seller; in the member's list. */
    private static JsonObject refund(ShopServer.Member m, JsonObject order, int num, double amount, int type, String reason, String message) {
        JsonObject r = new JsonObject();
        int refundId = NEXT_ID.getAndIncrement();
        r.addProperty("refund_id", refundId);
        r.addProperty("refund_sn", String.format(Locale.ROOT, "R%d%04d", now(), refundId));
        r.add("order_id", order.get("order_id"));
        r.add("order_sn", order.get("order_sn"));
        r.addProperty("order_goods_type", "1");
        r.addProperty("goods_num", num);
        r.addProperty("refund_amount", amount);
        r.addProperty("refund_type", type);
        r.addProperty("refund_type_desc", type == 2 ? "退货" : "退款");
        r.addProperty("refund_step", 1);
        r.addProperty("add_time", now());
        r.addProperty("reason_info", reason);
        r.addProperty("buyer_message", message);
        r.addProperty("seller_state", "待审核");
        r.addProperty("seller_message", "");
        r.addProperty("admin_message", "");
        r.addProperty("refund_state", "处理中");
        r.addProperty("goods_state", "");
        r.addProperty("shipping_code", "");
        OrderApi.list(m, "refunds").add(r);
        return r;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject page(boolean hasmore, int total) {
        JsonObject p = new JsonObject();
        p.addProperty("hasmore", hasmore);
        p.addProperty("page_total", total);
        return p;
    }

    /** The member's order (or virtual order) whose key (order_id or order_sn) has the value. */
    private static JsonObject order(ShopServer.Member m, String key, String value) {
        for (String list : new String[] {"orders", "vorders"}) {
            for (JsonObject o : OrderApi.list(m, list)) {
                if (o.get(key).getAsString().equals(value)) return o;
            }
        }
        throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不存在");
    }

    private static JsonObject orderGoods(JsonObject order, int recId) {
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            if (e.getAsJsonObject().get("rec_id").getAsInt() == recId) return e.getAsJsonObject();
        }
        throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单商品不存在");
    }

    private static JsonObject refund(ShopServer.Member m, int refundId) {
        for (JsonObject r : OrderApi.list(m, "refunds")) {
            if (r.get("refund_id").getAsInt() == refundId) return r;
        }
        return null;
    }

    private JsonArray evaluations() {
        JsonElement e = s.catalogue().get("evaluations");
        if (e == null) {
            e = new JsonArray();
            s.catalogue().add("evaluations", e);
        }
        return e.getAsJsonArray();
    }

    /** Comments of a goods common, the newest first. */
    private List<JsonObject> comments(int commonId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : evaluations()) {
            if (e.getAsJsonObject().get("common_id").getAsInt() == commonId) out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    /**
     * The goods detail's comment part for a goods common: its common_info gets the comment count
     * (comments) and the mean score (comments_rate), datas gets the newest comment (comments).
     */
    public static void addComments(ShopServer s, JsonObject datas, int commonId) {
        List<JsonObject> all = new RefundApi(s).comments(commonId);
        double sum = 0;
        for (JsonObject c : all) sum += c.get("scores").getAsDouble();
        JsonObject common = datas.getAsJsonObject("common_info");
        common.addProperty("comments", all.size());
        common.addProperty("comments_rate", all.isEmpty() ? 0 : sum / all.size());
        JsonArray comments = new JsonArray();
        if (!all.isEmpty()) comments.add(all.get(0).deepCopy());
        datas.add("comments", comments);
    }

    /** The seller agrees to a goods return at step 1 (the merchant's step). False otherwise. */
    public static boolean agree(ShopServer.Member m, int refundId) {
        JsonObject r = refund(m, refundId);
        if (r == null || r.get("refund_step").getAsInt() != 1) return false;
        r.addProperty("refund_step", 2);
        r.addProperty("seller_state", "同意");
        r.addProperty("seller_message", "请将商品寄回");
        r.addProperty("refund_state", "待买家退货");
        return true;
    }

    /** RefundModel.Info of a stored refund, with its order's payment. */
    private static JsonObject refundView(ShopServer.Member m, JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject view = OrderApi.orderView(order(m, "order_id", r.get("order_id").getAsString()));
        JsonObject info = view.getAsJsonObject(view.has("order_info") ? "order_info" : "vorder_info");
        v.add("payment_desc", info.get("payment_desc"));
        return v;
    }

    private void register() {
        // ---- evaluations
        s.onMember("member_evaluate", "info", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject order = evaluable(session.member(), p.require("order_id"));
                JsonArray goods = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("order_goods")) {
                    JsonObject g = new JsonObject();
                    g.add("goods_id", e.getAsJsonObject().get("goods_id"));
                    g.add("goods_image", e.getAsJsonObject().get("goods_image"));
                    goods.add(g);
                }
                JsonObject d = new JsonObject();
                d.add("order_goods", goods);
                d.add("mobile_page", page(false, 1));
                return d;
            }
        });
        s.onMember("member_evaluate", "add", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                JsonObject order = evaluable(m, p.require("order_id"));
                JsonArray given;
                try {
                    String json = new String(Base64.getDecoder().decode(p.require("evaluation")), StandardCharsets.UTF_8);
                    given = JsonParser.parseString(json).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "参数格式错误: evaluation");
                }
                List<JsonObject> comments = new ArrayList<JsonObject>();
                for (JsonElement e : order.getAsJsonArray("order_goods")) {
                    JsonObject og = e.getAsJsonObject();
                    JsonObject ev = null;
                    for (JsonElement g : given) {
                        if (g.getAsJsonObject().get("goods_id").getAsInt() == og.get("goods_id").getAsInt()) ev = g.getAsJsonObject();
                    }
                    String text = ev == null || !ev.has("comment") ? "" : ev.get("comment").getAsString().trim();
                    if (text.length() < MIN_COMMENT) {
                        throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "每个商品都需要评价,不能少于" + MIN_COMMENT + "个字");
                    }
                    int score = ev.has("score") ? ev.get("score").getAsInt() : 5;
                    if (score < 1 || score > 5) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "评分错误");
                    JsonObject c = new JsonObject();
                    c.addProperty("geval_id", NEXT_ID.getAndIncrement());
                    c.add("common_id", og.get("goods_commonid"));
                    c.add("goods_id", og.get("goods_id"));
                    c.addProperty("member_id", m.id);
                    c.addProperty("nickname", "1".equals(p.get("anony")) ? "匿名用户" : m.str("member_nickname"));
                    c.addProperty("member_avatar", m.str("member_avatar"));
                    c.addProperty("content", text);
                    c.addProperty("addtime", now());
                    c.addProperty("scores", score);
                    c.addProperty("anonymous", p.get("anony", "0"));
                    c.add("goods_name", og.get("goods_name"));
                    c.add("goods_spec", og.get("goods_spec"));
                    c.add("goods_image", og.get("goods_image"));
                    c.add("images", ev.has("images") ? ev.get("images") : new JsonArray());
                    comments.add(c);
                }
                for (JsonObject c : comments) evaluations().add(c);
                order.addProperty("evaluation_state", 1);
                JsonObject d = new JsonObject();
                d.addProperty("act_type", "if_evaluation");
                d.add("order_id", order.get("order_id"));
                d.add("order", OrderApi.orderView(order));
                return d;
            }
        });
        s.on("goods_common", "comments", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                List<JsonObject> all = comments(p.getInt("goods_commonid", 0));
                int curpage = Math.max(1, p.getInt("curpage", 1));
                int size = Math.max(1, p.getInt("page", 10));
                JsonArray comments = new JsonArray();
                for (int i = (curpage - 1) * size; i < Math.min(all.size(), curpage * size); i++) {
                    comments.add(all.get(i).deepCopy());
                }
                JsonObject d = new JsonObject();
                d.add("comments", comments);
                d.add("mem_desc", new JsonArray());
                d.add("mobile_page", page(curpage * size < all.size(), (all.size() + size - 1) / size));
                return d;
            }
        });

        // ---- goods returns
        s.onMember("member_refund", "return_info", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject order = order(session.member(), "order_sn", p.require("order_sn"));
                int recId = p.getInt("rec_id", 0);
                returnable(order, orderGoods(order, recId));
                JsonObject d = new JsonObject();
                d.add("order", OrderApi.orderView(order));
                d.add("reason_list", ShopServer.arr(s.catalogue(), "refund_reasons"));
                d.addProperty("rec_id", recId);
                return d;
            }
        });
        s.onMember("member_refund", "goods_return", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                JsonObject order = order(m, "order_sn", p.require("order_sn"));
                JsonObject og = orderGoods(order, p.getInt("rec_id", 0));
                returnable(order, og);
                String reason = null;
                for (JsonElement e : ShopServer.arr(s.catalogue(), "refund_reasons")) {
                    if (e.getAsJsonObject().get("reason_id").getAsString().equals(p.get("reason_id"))) {
                        reason = e.getAsJsonObject().get("reason_info").getAsString();
                    }
                }
                if (reason == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择退货原因");
                int num = p.getInt("goods_num", 0);
                if (num < 1 || num > og.get("goods_num").getAsInt()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "退货数量错误");
                double amount = p.getDouble("refund_amount", 0);
                double most = Math.round(og.get("goods_price").getAsDouble() * num * 100) / 100.0;
                if (amount <= 0 || amount > most) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "退款金额错误");

                JsonObject r = refund(m, order, num, amount, 2, reason, p.get("buyer_message", ""));
                int refundId = r.get("refund_id").getAsInt();
                for (String k : new String[] {"rec_id", "goods_id", "goods_name", "goods_spec", "goods_image", "goods_price"}) {
                    r.add(k, og.get(k));
                }
                og.addProperty("refund_id", refundId);
                og.addProperty("refund_state", 1);
                og.addProperty("refund", 0);
                JsonObject d = new JsonObject();
                d.add("order", OrderApi.orderView(order));
                return d;
            }
        });
        for (final String op : new String[] {"order_refund", "vorder_refund"}) {
            s.onMember("member_refund", op, new ShopServer.Handler() {
                @Override
                public Object handle(ShopServer.Session session, ShopServer.Params p) {
                    ShopServer.Member m = session.member();
                    String sn = p.require("order_sn");
                    JsonObject order = null;
                    for (JsonObject o : OrderApi.list(m, op.equals("order_refund") ? "orders" : "vorders")) {
                        if (o.get("order_sn").getAsString().equals(sn)) order = o;
                    }
                    if (order == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单不存在");
                    if (!"20".equals(OrderApi.state(order))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单当前状态不能退款");
                    if (OrderApi.refunding(order)) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "该订单已申请退款");
                    int num = 0;
                    for (JsonElement e : order.getAsJsonArray("order_goods")) num += e.getAsJsonObject().get("goods_num").getAsInt();
                    JsonObject first = order.getAsJsonArray("order_goods").get(0).getAsJsonObject();

                    // what was paid: the cash and the pre-deposit
                    double paid = Math.round((order.get("pay_cash").getAsDouble() + order.get("user_pred").getAsDouble()) * 100) / 100.0;
                    JsonObject r = refund(m, order, num, paid, 1, "取消订单,全部退款", "");
                    int refundId = r.get("refund_id").getAsInt();
                    r.addProperty("rec_id", 0);
                    r.addProperty("goods_id", 0);
                    r.addProperty("goods_name", "订单商品全部退款");
                    r.addProperty("goods_spec", "");
                    r.add("goods_image", first.get("goods_image"));
                    r.add("goods_price", order.get("goods_amount"));
                    order.addProperty("refund_id", refundId);
                    JsonObject d = new JsonObject();
                    d.add("order", OrderApi.orderView(order));
                    return d;
                }
            });
        }
        s.onMember("member_refund", "list", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                List<JsonObject> all = new ArrayList<JsonObject>(OrderApi.list(m, "refunds"));
                java.util.Collections.reverse(all);
                int curpage = Math.max(1, p.getInt("curpage", 1));
                int size = Math.max(1, p.getInt("page", 10));
                JsonArray refunds = new JsonArray();
                for (int i = (curpage - 1) * size; i < Math.min(all.size(), curpage * size); i++) {
                    refunds.add(refundView(m, all.get(i)));
                }
                JsonObject d = new JsonObject();
                d.add("refunds", refunds);
                d.add("mobile_page", page(curpage * size < all.size(), (all.size() + size - 1) / size));
                return d;
            }
        });
        s.onMember("member_refund", "view", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                ShopServer.Member m = session.member();
                JsonObject r = refund(m, p.getInt("refund_id", 0));
                JsonObject d = new JsonObject();
                if (r == null) return d;
                d.add("refund", refundView(m, r));
                d.add("order", OrderApi.orderView(order(m, "order_id", r.get("order_id").getAsString())));
                d.add("return_address", ShopServer.obj(s.catalogue(), "refund_address"));
                return d;
            }
        });
        s.onMember("member_refund", "ship", new ShopServer.Handler() {
            @Override
            public Object handle(ShopServer.Session session, ShopServer.Params p) {
                JsonObject r = refund(session.member(), p.getInt("refund_id", 0));
                if (r == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "退货记录不存在");
                if (r.get("refund_step").getAsInt() != 2) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "商家尚未同意退货");
                String code = p.get("shipping_code", "").trim();
                if (code.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请输入物流单号");
                r.addProperty("shipping_code", code);
                r.addProperty("refund_step", 3);
                r.addProperty("refund_state", "待商家收货");
                return new JsonObject();
            }
        });
    }

    /** The member's order by id, received and not yet evaluated. */
    private static JsonObject evaluable(ShopServer.Member m, String orderId) {
        JsonObject order = order(m, "order_id", orderId);
        if (!"40".equals(OrderApi.state(order))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单未完成,不能评价");
        if (order.has("evaluation_state") && order.get("evaluation_state").getAsInt() == 1) {
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单已经评价过了");
        }
        return order;
    }

    /** Goods of shipped or received orders may go back, each once. */
    private static void returnable(JsonObject order, JsonObject og) {
        String state = OrderApi.state(order);
        if (!"30".equals(state) && !"40".equals(state)) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "订单当前状态不能退货");
        if (og.has("refund_id") && og.get("refund_id").getAsInt() > 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "该商品已申请退货");
    }
}
