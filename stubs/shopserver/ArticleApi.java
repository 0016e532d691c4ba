// Stands in for the shop's backend: the article (UGC) endpoints of the shop server replacement (server.md §4.10).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles are kept in the catalogue under "articles" (live: these endpoints change it). Each is
 * {special_id, member_id, desc (title), items (the rows the app sent), published, ispub (index of
 * the app's PUB_TYPES: 0 everyone, 1 friends, 2 only the author), category_id, pubtime (seconds),
 * clicks, comment_num, supporters [member ids], setting (as the app sent it)}. addex keeps a
 * draft, publishex makes it published (an envelope in its setting is paid from the member's
 * pre-deposit balance), and the lists show published ones newest first.
 */
final class ArticleApi {
    /** A list page holds this many; fewer means the end (ArticlePubListFragment.checkNoMore). */
    private static final int PAGE = 20;

    private ArticleApi() {
    }

    static void install(final ShopServer s) {
        // the article as the app composed it: content = {special_id, setting, items:[{type, ...}]}
        s.onMember("member_ugc", "addex", (session, params) -> {
            JsonObject content;
            try {
                content = new JsonParser().parse(params.require("content")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "文章内容格式错误");
            }
            JsonArray items = ShopServer.arr(content, "items");
            String title = "";
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                if ("cover".equals(str(item, "type"))) title = str(item, "desc");
                // every picture and video must be in the object storage already
                for (String key : new String[] {"remote_path", "remote_cover_path"}) {
                    if (item.has(key) && s.uploadedBytes(str(item, key)) == null) {
                        throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "文件未上传: " + str(item, key));
                    }
                }
            }
            if (title.isEmpty()) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请先添加标题!");
            if (items.size() < 2) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请先添加至少一个项目!");
            int id = content.has("special_id") ? content.get("special_id").getAsInt() : 0;
            JsonObject article = id > 0 ? find(s, id) : null;
            if (article == null || article.get("member_id").getAsInt() != session.memberId()) {
                article = new JsonObject();
                int max = 0;
                for (JsonElement e : articles(s)) max = Math.max(max, e.getAsJsonObject().get("special_id").getAsInt());
                article.addProperty("special_id", max + 1);
                article.addProperty("member_id", session.memberId());
                article.addProperty("published", false);
                article.addProperty("ispub", 0);
                article.addProperty("category_id", 0);
                article.addProperty("clicks", 0);
                article.addProperty("comment_num", 0);
                article.add("supporters", new JsonArray());
                articles(s).add(article);
            }
            article.addProperty("desc", title);
            article.add("items", items);
            JsonObject datas = new JsonObject();
            datas.add("special_id", article.get("special_id"));
            return datas;
        });
        s.onMember("member_ugc", "publishex", (session, params) -> {
            JsonObject article = own(s, session, params.getInt("special_id", 0));
            JsonObject setting;
            try {
                setting = new JsonParser().parse(params.require("setting")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "设置格式错误");
            }
            int ispub = setting.has("ispub") ? setting.get("ispub").getAsInt() : 0;
            if (ispub < 0 || ispub > 2) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "可见范围错误");
            int category = setting.has("category_id") ? setting.get("category_id").getAsInt() : 0;
            if (category != 0 && category(s, category) == null) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "分类不存在");
            }
            if (setting.has("bonus") && setting.get("bonus").getAsBoolean()) {
                double total = setting.has("total_amount") ? setting.get("total_amount").getAsDouble() : 0;
                double per = setting.has("per_amount") ? setting.get("per_amount").getAsDouble() : 0;
                if (per <= 0 || per > total) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "红包金额错误");
                // the article's envelope is paid from the pre-deposit balance
                BonusApi.payFromPred(s, session.member(), total, "文章红包" + article.get("special_id").getAsInt());
            }
            article.addProperty("published", true);
            article.addProperty("ispub", ispub);
            article.addProperty("category_id", category);
            article.addProperty("pubtime", System.currentTimeMillis() / 1000);
            article.add("setting", setting);
            return null;
        });
        // public: everyone's articles for everyone; guests may read them too
        s.on("member_ugc", "pub_list", (session, params) ->
                page(s, session, params, a -> a.get("ispub").getAsInt() == 0));
        // friends: what the member's friends (member data "friends", their member ids) show to
        // everyone or to friends
        s.onMember("member_ugc", "pri_list", (session, params) -> {
            Object friends = session.member().data.get("friends");
            return page(s, session, params, a -> a.get("ispub").getAsInt() <= 1 && friends instanceof java.util.Collection
                    && ((java.util.Collection<?>) friends).contains(a.get("member_id").getAsInt()));
        });
        s.onMember("member_ugc", "mine_list", (session, params) ->
                page(s, session, params, a -> a.get("member_id").getAsInt() == session.memberId()));
        // a like, or taking it back when the member liked it already
        s.onMember("member_ugc", "support", (session, params) -> {
            JsonObject article = find(s, params.getInt("special_id", 0));
            if (article == null || !article.get("published").getAsBoolean()) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "文章不存在");
            }
            JsonArray supporters = article.getAsJsonArray("supporters");
            JsonElement me = new com.google.gson.JsonPrimitive(session.memberId());
            if (!supporters.remove(me)) supporters.add(me);
            return null;
        });
        // an article's page (Macro.URL_SPECIAL), its details and its preview in the editor, by its id alone
        s.onPage("/wap/special.html", (session, params) -> {
            JsonObject a = find(s, params.getInt("special_id", 0));
            if (a == null) return null;
            ShopServer.Member author = s.member(a.get("member_id").getAsInt());
            String texts = "";
            for (JsonElement e : ShopServer.arr(a, "items")) {
                if ("text".equals(str(e.getAsJsonObject(), "type"))) texts += (texts.isEmpty() ? "" : " ") + str(e.getAsJsonObject(), "text");
            }
            java.util.Map<String, String> v = new java.util.HashMap<String, String>();
            v.put("desc", str(a, "desc"));
            v.put("author", author == null ? "" : author.str("member_nickname"));
            v.put("texts", texts);
            v.put("clicks", str(a, "clicks"));
            v.put("supports", String.valueOf(a.getAsJsonArray("supporters").size()));
            return WebApi.page("special.html", v);
        });
        s.onMember("member_ugc", "del", (session, params) -> {
            articles(s).remove(own(s, session, params.getInt("special_id", 0)));
            return null;
        });
        // goods to put in an article: the catalogue's goods whose name holds the keyword
        s.on("search", "search_goods", (session, params) -> {
            String keyword = params.get("keyword", "");
            int size = params.getInt("page", 10);
            int from = (params.getInt("curpage", 1) - 1) * size;
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (java.util.Map.Entry<String, JsonElement> e : ShopServer.obj(s.catalogue(), "goods").entrySet()) {
                JsonObject goods = e.getValue().getAsJsonObject();
                if (str(goods, "goods_name").contains(keyword)) found.add(goods);
            }
            JsonArray items = new JsonArray();
            JsonArray summary = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                JsonObject goods = found.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("show_type", "article_goods");
                item.addProperty("show_data", str(goods, "goods_id"));
                item.addProperty("image", str(goods, "goods_image_url"));
                item.addProperty("type", "goods");
                item.addProperty("data", str(goods, "goods_id"));
                item.addProperty("title", str(goods, "goods_name"));
                items.add(item);
                JsonObject named = goods.deepCopy();
                named.add("goods_mobile_name", goods.get("goods_name"));
                summary.add(named);
            }
            JsonObject datas = new JsonObject();
            JsonArray blocks = new JsonArray();
            if (items.size() > 0) blocks.add(block("home1", items));
            datas.add("special_list", blocks);
            datas.add("summary", summary);
            JsonObject mobilePage = new JsonObject();
            mobilePage.addProperty("page_total", (found.size() + size - 1) / size);
            mobilePage.addProperty("hasmore", from + size < found.size());
            datas.add("mobile_page", mobilePage);
            return datas;
        });
    }

    private interface Filter {
        boolean keep(JsonObject article);
    }

    /** A page of published articles after the one the app shows last (special_id; -1 from the top). */
    private static JsonObject page(ShopServer s, ShopServer.Session session, ShopServer.Params params, Filter filter) {
        int after = params.getInt("special_id", -1);
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonElement e : articles(s)) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("published").getAsBoolean() && filter.keep(a)
                    && (after <= 0 || a.get("special_id").getAsInt() < after)) {
                shown.add(a);
            }
        }
        shown.sort((a, b) -> b.get("special_id").getAsInt() - a.get("special_id").getAsInt());
        JsonArray blocks = new JsonArray();
        JsonArray ugcs = new JsonArray();
        for (JsonObject a : shown.subList(0, Math.min(PAGE, shown.size()))) {
            String id = a.get("special_id").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("show_type", "ugc");
            item.addProperty("show_data", id);
            item.addProperty("type", "none");
            item.addProperty("data", id);
            JsonArray items = new JsonArray();
            items.add(item);
            blocks.add(block("home1", items));
            ugcs.add(model(s, session, a));
        }
        JsonObject datas = new JsonObject();
        datas.add("special_list", blocks);
        datas.add("ugcs", ugcs);
        return datas;
    }

    /** ArticleModel as the lists show it. */
    private static JsonObject model(ShopServer s, ShopServer.Session session, JsonObject a) {
        ShopServer.Member author = s.member(a.get("member_id").getAsInt());
        JsonArray supporters = a.getAsJsonArray("supporters");
        JsonObject category = category(s, a.get("category_id").getAsInt());
        JsonObject m = new JsonObject();
        m.add("special_id", a.get("special_id"));
        m.add("desc", a.get("desc"));
        m.addProperty("category", category == null ? "" : str(category, "title"));
        m.add("clicks", a.get("clicks"));
        m.add("comment_num", a.get("comment_num"));
        m.add("pubtime", a.get("pubtime"));
        m.addProperty("member_nickname", author == null ? "" : author.str("member_nickname"));
        m.addProperty("member_avatar", author == null ? "" : author.str("member_avatar"));
        m.addProperty("support_num", supporters.size());
        m.addProperty("supported", supporters.contains(new com.google.gson.JsonPrimitive(session.memberId())));
        m.addProperty("can_del", a.get("member_id").getAsInt() == session.memberId());
        return m;
    }

    private static JsonObject block(String type, JsonArray items) {
        JsonObject block = new JsonObject();
        block.addProperty("item_type", type);
        block.addProperty("item_title", "");
        block.addProperty("scale", 1.0);
        block.add("items", items);
        return block;
    }

    static JsonArray articles(ShopServer s) {
        if (!s.catalogue().has("articles")) s.catalogue().add("articles", new JsonArray());
        return s.catalogue().getAsJsonArray("articles");
    }

    private static JsonObject find(ShopServer s, int id) {
        for (JsonElement e : articles(s)) {
            if (e.getAsJsonObject().get("special_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The member's own article, or an error. */
    private static JsonObject own(ShopServer s, ShopServer.Session session, int id) {
        JsonObject article = find(s, id);
        if (article == null || article.get("member_id").getAsInt() != session.memberId()) {
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "文章不存在");
        }
        return article;
    }

    private static JsonObject category(ShopServer s, int id) {
        for (JsonElement e : ShopServer.arr(ShopServer.obj(s.catalogue(), "app_config"), "ugc_categories")) {
            if (e.getAsJsonObject().get("category_id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
