// Stands in for the shop backend's browsing and goods endpoints (search, brands, categories, sales, goods detail, favourites, share, cart add, bargains, F-codes); part of the ShopServer replacement.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static shopserver.ShopServer.CODE_BAD_PARAM;
import static shopserver.ShopServer.arr;
import static shopserver.ShopServer.error;
import static shopserver.ShopServer.obj;

/**
 * Per-member state (Member.data): "favorites" List of goods ids (newest first), "cart" List of
 * JsonObjects {cart_id, goods_id, goods_num, bl_id}, "bargains" List of JsonObjects
 * (BargainMineModel), "fcodes" List of JsonObjects (FCodeModel), "searches" List of keywords.
 */
public class ShopApi {
    private static final AtomicInteger NEXT_BARGAIN_ID = new AtomicInteger(1);

    static void install(final ShopServer s) {
        final JsonObject cat = s.catalogue();

        // ---- search / discovery
        s.on("search", "history", (session, params) -> {
            // the member's last keywords, else the catalogue's hot words, as a homewords block
            List<Object> words = new ArrayList<Object>();
            ShopServer.Member m = session.member();
            if (m != null && m.data.get("searches") != null) words.addAll(list(m, "searches"));
            for (JsonElement w : arr(cat, "hot_words")) if (!words.contains(w.getAsString())) words.add(w.getAsString());
            JsonArray items = new JsonArray();
            for (Object w : words) items.add(item("keyword", (String) w, "keyword", (String) w, (String) w));
            return blockMeta(block("homewords", "", items), new JsonArray());
        });
        s.on("search", "suggest_words", (session, params) -> {
            String word = params.get("keyword", "");
            JsonArray words = new JsonArray();
            for (JsonElement g : goodsList(cat)) {
                String name = g.getAsJsonObject().get("goods_name").getAsString();
                if (!word.isEmpty() && name.contains(word)) words.add(name);
            }
            JsonObject datas = new JsonObject();
            datas.add("words", words);
            return datas;
        });
        s.on("search", "index", (session, params) -> {
            String keyword = params.get("keyword", "");
            int brandId = params.getInt("brand_id", 0);
            int hotId = params.getInt("hot_id", 0);
            ShopServer.Member m = session.member();
            if (m != null && !keyword.isEmpty()) {
                List<Object> searches = list(m, "searches");
                searches.remove(keyword);
                searches.add(0, keyword);
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : goodsList(cat)) {
                JsonObject g = e.getAsJsonObject();
                if (!keyword.isEmpty() && !g.get("goods_name").getAsString().contains(keyword)
                        && !g.get("brand_name").getAsString().contains(keyword)) continue;
                if (brandId > 0 && num(g, "brand_id") != brandId) continue;
                if (hotId > 0 && num(g, "gc_id") != hotId) continue;
                found.add(g);
            }
            final String sort = params.get("sort", "click");
            final int order = "asc".equals(params.get("order")) ? 1 : -1;
            found.sort((a, b) -> order * Double.compare(
                    a.get("price".equals(sort) ? "goods_lowest_price" : "goods_salenum").getAsDouble(),
                    b.get("price".equals(sort) ? "goods_lowest_price" : "goods_salenum").getAsDouble()));
            return goodsPage(s, session, found, params.getInt("curpage", 1), "goods");
        });
        s.on("category", "index", (session, params) -> {
            JsonObject datas = new JsonObject();
            datas.add("items", arr(cat, "categories"));
            return datas;
        });
        s.on("brand", "home", (session, params) -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : arr(cat, "brands")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject it = item("image", "", "brand", b.get("brand_id").getAsString(), b.get("brand_name").getAsString());
                it.add("image", b.get("brand_pic"));
                items.add(it);
            }
            JsonObject block = block("home_type", "", items);
            block.addProperty("scale", 3);
            return blockMeta(block, new JsonArray());
        });

        // ---- time-limited and group-buy sales: started or not yet, by the clock
        s.on("activity", "acting", (session, params) -> sales(s, true));
        s.on("activity", "unstart", (session, params) -> sales(s, false));

        // ---- goods
        s.on("goods_common", "index", (session, params) -> {
            JsonObject goods = goods(cat, params.getInt("goods_id", 0));
            int commonId = num(goods, "goods_commonid");
            JsonObject common = obj(obj(cat, "goods_common"), String.valueOf(commonId)).deepCopy();
            common.addProperty("goods_commonid", commonId);
            common.addProperty("show_goods", num(goods, "goods_id"));
            common.addProperty("brand_id", num(goods, "brand_id"));
            common.add("brand_name", goods.get("brand_name"));
            JsonArray skus = new JsonArray();
            JsonArray summary = new JsonArray();
            for (JsonElement e : goodsList(cat)) {
                JsonObject g = e.getAsJsonObject();
                if (num(g, "goods_commonid") != commonId) continue;
                JsonObject sku = new JsonObject();
                sku.add("spv_name", g.get("goods_spec"));
                sku.add("goods_id", g.get("goods_id"));
                skus.add(sku);
                summary.add(summary(session, g));
            }
            // the bundles of the skus and the goods they and the combos name
            JsonArray bundling = new JsonArray();
            List<Integer> shown = new ArrayList<Integer>();
            for (JsonElement e : summary) shown.add(num(e.getAsJsonObject(), "goods_id"));
            for (JsonElement e : summary.deepCopy()) {
                List<Integer> more = new ArrayList<Integer>();
                for (JsonElement bl : arr(e.getAsJsonObject(), "bundles")) {
                    JsonObject b = obj(obj(cat, "bundling"), bl.getAsString());
                    bundling.add(b);
                    for (JsonElement it : arr(b, "goods")) more.add(num(it.getAsJsonObject(), "goods_id"));
                }
                for (JsonElement c : arr(e.getAsJsonObject(), "combos")) more.add(c.getAsInt());
                for (int id : more) {
                    if (!shown.contains(id)) {
                        shown.add(id);
                        summary.add(summary(session, goods(cat, id)));
                    }
                }
            }
            common.addProperty("have_spec", skus.size() > 1);
            common.add("skus", skus);
            if (!common.has("images")) {
                JsonArray images = new JsonArray();
                images.add(goods.get("goods_image_url"));
                common.add("images", images);
            }
            JsonObject datas = new JsonObject();
            datas.add("common_info", common);
            datas.add("summary", summary);
            datas.add("bundling", bundling);
            RefundApi.addComments(s, datas, commonId);
            return datas;
        });
        s.onMember("member_favorites", "add", (session, params) -> {
            int id = num(goods(cat, params.getInt("fav_id", 0)), "goods_id");
            List<Object> favorites = list(session.member(), "favorites");
            if (favorites.contains(id)) throw error(CODE_BAD_PARAM, "已经收藏过了");
            favorites.add(0, id);
            return null;
        });
        s.onMember("member_favorites", "del", (session, params) -> {
            if (!list(session.member(), "favorites").remove((Object) params.getInt("fav_id", 0))) {
                throw error(CODE_BAD_PARAM, "没有收藏该商品");
            }
            return null;
        });
        s.onMember("member_favorites", "index", (session, params) -> {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            for (Object id : list(session.member(), "favorites")) goods.add(goods(cat, (Integer) id));
            return goodsPage(s, session, goods, params.getInt("curpage", 1), "favorite");
        });
        s.on("mshop", "share", (session, params) -> {
            String type = params.require("type");
            String data = params.require("data");
            JsonObject share = new JsonObject();
            share.addProperty("share_type", type);
            if ("goods".equals(type)) {
                JsonObject g = goods(cat, Integer.parseInt(data));
                share.add("title", g.get("goods_name"));
                share.add("sub_title", g.get("goods_jingle"));
                share.add("img_url", g.get("goods_image_url"));
            } else {
                share.addProperty("title", "专题");
                share.addProperty("sub_title", "");
                share.addProperty("img_url", ShopServer.SERVER_TOKEN + "/data/upload/picture.png");
            }
            share.addProperty("url", ShopServer.SERVER_TOKEN + "/share/" + type + "?data=" + data);
            share.addProperty("path", "");
            return share;
        });

        // ---- cart add (the cart's own list and edit are the order area's)
        s.onMember("cart", "addex", (session, params) -> {
            int quantity = params.getInt("quantity", 1);
            if (quantity < 1) throw error(CODE_BAD_PARAM, "数量错误");
            List<Object> cart = list(session.member(), "cart");
            int blId = params.getInt("bl_id", 0);
            JsonObject g = blId > 0 ? null : goods(cat, params.getInt("goods_id", 0));
            JsonObject row = null;
            int nextId = 1;
            for (Object o : cart) {
                JsonObject c = (JsonObject) o;
                nextId = Math.max(nextId, num(c, "cart_id") + 1);
                if (blId > 0 ? num(c, "bl_id") == blId : num(c, "bl_id") == 0 && num(c, "goods_id") == num(g, "goods_id")) row = c;
            }
            int had = row == null ? 0 : num(row, "goods_num");
            if (g != null && had + quantity > num(g, "goods_storage")) throw error(CODE_BAD_PARAM, "库存不足");
            if (row == null) {
                row = new JsonObject();
                row.addProperty("cart_id", nextId);
                row.addProperty("goods_id", blId > 0 ? 0 : num(g, "goods_id"));
                row.addProperty("bl_id", blId);
                cart.add(row);
            }
            row.addProperty("goods_num", had + quantity);
            JsonArray rows = new JsonArray();
            rows.add(row.deepCopy());
            JsonArray summary = new JsonArray();
            JsonArray bundling = new JsonArray();
            if (g != null) summary.add(summary(session, g));
            else {
                JsonObject bl = obj(obj(cat, "bundling"), String.valueOf(blId));
                if (bl.size() == 0) throw error(CODE_BAD_PARAM, "套装不存在");
                bundling.add(bl);
                for (JsonElement it : arr(bl, "goods")) summary.add(summary(session, goods(cat, num(it.getAsJsonObject(), "goods_id"))));
            }
            int count = 0;
            for (Object o : cart) count += num((JsonObject) o, "goods_num");
            JsonObject datas = new JsonObject();
            datas.add("cart_list", rows);
            datas.add("summary", summary);
            datas.add("bundling", bundling);
            datas.addProperty("cart_count", count);
            return datas;
        });

        // ---- bargains
        s.onMember("bargain", "create", (session, params) -> {
            JsonObject g = goods(cat, params.getInt("goods_id", 0));
            List<Object> bargains = list(session.member(), "bargains");
            for (Object o : bargains) {
                JsonObject b = (JsonObject) o;
                if (num(b, "goods_id") == num(g, "goods_id") && !b.get("closed").getAsBoolean()) throw error(CODE_BAD_PARAM, "该商品的砍价已发起");
            }
            JsonObject b = new JsonObject();
            b.addProperty("bargain_id", NEXT_BARGAIN_ID.getAndIncrement());
            b.add("goods_id", g.get("goods_id"));
            b.addProperty("user_num", 0);
            b.addProperty("over_time", System.currentTimeMillis() / 1000 + 24 * 3600);
            b.addProperty("discount", 0);
            b.add("lowest_price", g.get("goods_lowest_price"));
            b.add("cur_price", g.get("goods_price"));
            b.add("storage", g.get("goods_storage"));
            b.addProperty("closed", false);
            bargains.add(0, b);
            JsonObject datas = new JsonObject();
            datas.add("bargain_id", b.get("bargain_id"));
            return datas;
        });
        // a bargain's page (Macro.URL_BARGAIN_OPEN), shared with friends: the web view sends no
        // session, and bargain ids are the server's own, so the bargain is looked up by its id alone
        s.onPage("/wap/bargain.html", (session, params) -> {
            for (ShopServer.Member m : s.members().values()) {
                for (Object o : list(m, "bargains")) {
                    JsonObject b = (JsonObject) o;
                    if (num(b, "bargain_id") != params.getInt("bargain_id", 0)) continue;
                    Map<String, String> v = new HashMap<String, String>();
                    v.put("goods_name", goods(cat, num(b, "goods_id")).get("goods_name").getAsString());
                    v.put("cur_price", b.get("cur_price").getAsString());
                    v.put("lowest_price", b.get("lowest_price").getAsString());
                    v.put("user_num", b.get("user_num").getAsString());
                    return WebApi.page("bargain.html", v);
                }
            }
            return null;
        });
        s.onMember("bargain", "mine_list", (session, params) -> {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            JsonArray details = new JsonArray();
            JsonArray items = new JsonArray();
            for (Object o : list(session.member(), "bargains")) {
                JsonObject b = (JsonObject) o;
                goods.add(goods(cat, num(b, "goods_id")));
                details.add(b);
                items.add(item("bargain_mine", b.get("bargain_id").getAsString(), "none", "", ""));
            }
            JsonObject datas = blockMeta(block("home_type", "", items), summaries(session, goods));
            datas.add("bargain_detail", details);
            return datas;
        });

        // ---- F-codes: a code of the catalogue's "fcodes", bound once to one member
        s.onMember("member_fcode", "add", (session, params) -> {
            String code = params.require("fcode").trim().toUpperCase(Locale.ROOT);
            JsonObject found = null;
            for (JsonElement e : arr(cat, "fcodes")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("fcode").getAsString().equals(code)
                        && (!params.has("key") || params.get("key").equals(f.get("key").getAsString()))) found = f;
            }
            if (found == null) throw error(CODE_BAD_PARAM, "F码不存在");
            if (found.has("member_id")) throw error(CODE_BAD_PARAM, "F码已被使用");
            found.addProperty("member_id", session.member().id);
            list(session.member(), "fcodes").add(0, found);
            return null;
        });
        s.onMember("member_fcode", "list", (session, params) -> {
            List<JsonObject> goods = new ArrayList<JsonObject>();
            JsonArray fcodes = new JsonArray();
            JsonArray items = new JsonArray();
            for (Object o : list(session.member(), "fcodes")) {
                JsonObject f = (JsonObject) o;
                goods.add(goods(cat, num(f, "goods_id")));
                fcodes.add(f);
                items.add(item("fcode", f.get("fcode_id").getAsString(), "goods", f.get("goods_id").getAsString(), ""));
            }
            JsonObject datas = blockMeta(block("home_type", "", items), summaries(session, goods));
            datas.add("fcodes", fcodes);
            return datas;
        });
    }

    // ---- helpers

    /** The goods of the catalogue with this id, or ApiError. */
    static JsonObject goods(JsonObject cat, int id) {
        JsonObject g = obj(obj(cat, "goods"), String.valueOf(id));
        if (g.size() == 0) throw error(CODE_BAD_PARAM, "商品不存在");
        return g;
    }

    private static List<JsonElement> goodsList(JsonObject cat) {
        List<JsonElement> out = new ArrayList<JsonElement>();
        for (java.util.Map.Entry<String, JsonElement> e : obj(cat, "goods").entrySet()) out.add(e.getValue());
        return out;
    }

    /** The goods summary as the session's member sees it: favored and the favourite count. */
    static JsonObject summary(ShopServer.Session session, JsonObject g) {
        JsonObject out = g.deepCopy();
        boolean favored = session.member() != null && list(session.member(), "favorites").contains(num(g, "goods_id"));
        out.addProperty("favored", favored);
        out.addProperty("goods_collect", num(g, "goods_collect") + (favored ? 1 : 0));
        return out;
    }

    private static JsonArray summaries(ShopServer.Session session, List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonObject g : goods) out.add(summary(session, g));
        return out;
    }

    /** One page (10 a page) of goods as a home_type block of showType items with their summaries. */
    private static JsonObject goodsPage(ShopServer s, ShopServer.Session session, List<JsonObject> goods, int curpage, String showType) {
        int from = Math.min(goods.size(), (Math.max(curpage, 1) - 1) * 10);
        List<JsonObject> page = goods.subList(from, Math.min(goods.size(), from + 10));
        JsonArray items = new JsonArray();
        for (JsonObject g : page) {
            String id = g.get("goods_id").getAsString();
            JsonObject it = item(showType, id, "goods", id, g.get("goods_name").getAsString());
            it.add("image", g.get("goods_image_url"));
            items.add(it);
        }
        JsonObject datas = blockMeta(block("home_type", "", items), summaries(session, page));
        JsonObject mobilePage = datas.getAsJsonObject("mobile_page");
        mobilePage.addProperty("page_total", Math.max(1, (goods.size() + 9) / 10));
        mobilePage.addProperty("hasmore", from + 10 < goods.size());
        return datas;
    }

    /** The catalogue's limit/groupbuy sales that have started (or not yet) by now, as blocks. */
    private static JsonObject sales(ShopServer s, boolean started) {
        JsonObject cat = s.catalogue();
        long now = System.currentTimeMillis() / 1000;
        JsonArray blocks = new JsonArray();
        JsonArray limitime = new JsonArray();
        JsonArray groupbuy = new JsonArray();
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (String kind : new String[] {"limitime", "groupbuy"}) {
            for (JsonElement e : arr(cat, kind)) {
                JsonObject act = e.getAsJsonObject().deepCopy();
                // times given relative to now (start_in / end_in seconds) become absolute
                act.addProperty("start_time", now + num(act, "start_in"));
                act.addProperty("end_time", now + num(act, "end_in"));
                if ((num(act, "start_in") <= 0) != started || num(act, "end_in") <= 0) continue;
                boolean limit = kind.equals("limitime");
                (limit ? limitime : groupbuy).add(act);
                JsonArray items = new JsonArray();
                for (JsonElement id : arr(act, "goods")) {
                    JsonObject g = goods(cat, id.getAsInt()).deepCopy();
                    g.addProperty("act_type", limit ? 2 : 1);
                    g.add("act_id", act.get(limit ? "xianshi_id" : "groupbuy_id"));
                    goods.add(g);
                    items.add(item("goods", id.getAsString(), "goods", id.getAsString(), g.get("goods_name").getAsString()));
                }
                blocks.add(block(limit ? "home_limit" : "home_group", act.get(limit ? "xianshi_id" : "groupbuy_id").getAsString(), items));
            }
        }
        JsonArray summary = new JsonArray();
        for (JsonObject g : goods) summary.add(g);
        JsonObject datas = blockMeta(null, summary);
        datas.add("special_list", blocks);
        datas.add("limitime", limitime);
        datas.add("groupbuy", groupbuy);
        return datas;
    }

    private static JsonObject blockMeta(JsonObject block, JsonArray summary) {
        JsonObject datas = new JsonObject();
        JsonArray blocks = new JsonArray();
        if (block != null && block.getAsJsonArray("items").size() > 0) blocks.add(block);
        datas.add("special_list", blocks);
        datas.add("summary", summary);
        JsonObject page = new JsonObject();
        page.addProperty("page_total", 1);
        page.addProperty("hasmore", false);
        datas.add("mobile_page", page);
        return datas;
    }

    private static JsonObject block(String type, String title, JsonArray items) {
        JsonObject b = new JsonObject();
        b.addProperty("item_type", type);
        b.addProperty("item_title", title);
        b.addProperty("scale", 1.0);
        b.add("items", items);
        return b;
    }

    private static JsonObject item(String showType, String showData, String type, String data, String title) {
        JsonObject it = new JsonObject();
        it.addProperty("show_type", showType);
        it.addProperty("show_data", showData);
        it.addProperty("type", type);
        it.addProperty("data", data);
        it.addProperty("title", title);
        return it;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(ShopServer.Member m, String key) {
        Object o = m.data.get(key);
        if (!(o instanceof List)) {
            o = new ArrayList<Object>();
            m.data.put(key, o);
        }
        return (List<Object>) o;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
