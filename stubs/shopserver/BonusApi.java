// Stands in for the shop backend's red envelope ("bonus"), pre-deposit, room and follow endpoints (shared/inventory/server.md §4.9, §4.11), on ShopServer's state.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Per member (Member.data): "pred" (pre-deposit balance, from catalogue bonus.pred_total),
 * "bonus_recv" (BonusReceived objects), "bonus_sent" (BonusSent objects), "pdlogs" (newest
 * first), "rooms" (RoomDesc objects of the member's rooms, from catalogue bonus.mine_rooms),
 * "follows" (ids of the members this one follows), "shakes" (shakes that paid), "stolen" (ids
 * stolen from), "contacts" (the last uploaded contact list).
 */
final class BonusApi {
    private static int sNextSn = 1;

    private BonusApi() {
    }

    static void install(final ShopServer s) {
        s.onMember("member_bonus", "predepositex", (session, p) -> {
            ShopServer.Member m = session.member();
            JsonObject cfg = cfg(s);
            JsonObject d = new JsonObject();
            d.addProperty("bonus_total", usableTotal(m));
            d.addProperty("pred_total", pred(s, m));
            d.addProperty("expire_tip", str(cfg, "expire_tip"));
            d.addProperty("send_bless", str(cfg, "send_bless"));
            JsonArray rates = new JsonArray();
            JsonObject rate = new JsonObject();
            rate.addProperty("rate", cfg.has("rate") ? cfg.get("rate").getAsInt() : 100);
            // what can be sent: the pre-deposit balance
            rate.addProperty("total", pred(s, m));
            rates.add(rate);
            d.add("share_bonus_rate", rates);
            return d;
        });
        s.onMember("member_bonus", "index", (session, p) -> {
            JsonObject cfg = cfg(s);
            JsonObject d = new JsonObject();
            for (String k : new String[] {"daliy_bonus", "invite_friend", "donate_steps", "shake_bonus"}) {
                d.addProperty(k, str(cfg, k));
            }
            List<JsonObject> mine = rooms(s, session.member());
            d.add("mine_room", array(mine));
            d.add("other_room", array(otherRooms(s, 3)));
            d.addProperty("convert_ratio", cfg.has("convert_ratio") ? cfg.get("convert_ratio").getAsInt() : 1);
            d.addProperty("show_joinroom", mine.isEmpty());
            return d;
        });
        s.onMember("member_bonus", "other_rooms", (session, p) -> {
            JsonObject d = new JsonObject();
            d.add("other_room", array(otherRooms(s, Integer.MAX_VALUE)));
            d.add("mine_room", new JsonArray());
            d.add("mobile_page", page(false));
            return d;
        });
        s.onMember("member_bonus", "mine_rooms", (session, p) -> {
            JsonObject d = new JsonObject();
            d.add("mine_room", p.getInt("curpage", 1) > 1 ? new JsonArray() : array(rooms(s, session.member())));
            d.add("other_room", new JsonArray());
            d.add("mobile_page", page(false));
            return d;
        });
        ShopServer.Handler make = (session, p) -> make(s, session.member(), p);
        s.onMember("member_bonus", "make", make);
        s.onMember("member_bonus", "makeby_bonus", make);
        s.onMember("member_bonus", "send_listex", (session, p) -> {
            JsonObject d = blocks("bonus_type", "type_sn", list(session.member(), "bonus_sent"), p);
            d.add("typeinfos", array(list(session.member(), "bonus_sent")));
            return d;
        });
        s.onMember("member_bonus", "recv_listex", (session, p) -> {
            String state = p.get("query_state", "usable");
            List<JsonObject> shown = new ArrayList<JsonObject>();
            for (JsonObject b : list(session.member(), "bonus_recv")) {
                boolean used = b.get("spend_over").getAsBoolean();
                boolean expired = b.get("expired").getAsBoolean();
                if ("usable".equals(state) && !used && !expired || "used".equals(state) && used
                        || "expired".equals(state) && expired) {
                    shown.add(b);
                }
            }
            JsonObject d = blocks("bonus", "bonus_sn", shown, p);
            d.add("bonuses", array(shown));
            return d;
        });
        s.onMember("member_bonus", "pdlog", (session, p) -> {
            JsonObject d = new JsonObject();
            d.add("pd_logs", p.getInt("curpage", 1) > 1 ? new JsonArray() : array(list(session.member(), "pdlogs")));
            d.add("mobile_page", page(false));
            return d;
        });
        // an envelope's pages (its detail_url and open_url); the web view sends no session, and
        // envelope numbers are the server's own, so the envelope is looked up by its number alone
        ShopServer.Page envelope = (session, p) -> {
            String name = p.path().substring("/wap/".length());
            for (ShopServer.Member m : s.members().values()) {
                java.util.Map<String, String> v = new java.util.HashMap<String, String>();
                for (JsonObject b : held(m, "bonus_sent")) {
                    if (!b.get("type_sn").getAsString().equals(p.get("type_sn", ""))) continue;
                    v.put("title", b.get("type_bless").getAsString());
                    v.put("sn", p.get("type_sn"));
                    v.put("amount", money(b.get("total_amount").getAsDouble()));
                    v.put("sub_title", share(b).get("sub_title").getAsString());
                    v.put("state", "已领取" + b.get("binded_num").getAsInt() + "/" + b.get("total_num").getAsInt()
                            + ", 还剩¥" + money(b.get("remain_amount").getAsDouble()));
                    return WebApi.page(name, v);
                }
                for (JsonObject b : held(m, "bonus_recv")) {
                    if (!name.equals("bonus_detail.html") || !b.get("bonus_sn").getAsString().equals(p.get("bonus_sn", ""))) continue;
                    v.put("title", b.get("title").getAsString());
                    v.put("sn", p.get("bonus_sn"));
                    v.put("amount", money(b.get("bonus_value").getAsDouble()));
                    v.put("state", b.get("expired").getAsBoolean() ? "已过期" : b.get("spend_over").getAsBoolean() ? "已用完"
                            : "可用余额¥" + money(b.get("remain_amount").getAsDouble()));
                    return WebApi.page(name, v);
                }
            }
            return null;
        };
        s.onPage("/wap/bonus_detail.html", envelope);
        s.onPage("/wap/bonus.html", envelope);
        // the bonus tab's and the send page's questions, from the catalogue's bonus settings
        s.onPage("/wap/shared_bonus_questions.html", (session, p) -> WebApi.page("shared_bonus_questions.html",
                java.util.Collections.singletonMap("room_deduct", money(cfg(s).get("room_deduct").getAsDouble()))));
        s.onPage("/wap/bonus_questions.html", (session, p) -> WebApi.page("bonus_questions.html",
                java.util.Collections.singletonMap("expire_tip", str(cfg(s), "expire_tip"))));
        s.onMember("member_bonus", "share", (session, p) -> {
            String sn = p.require("type_sn");
            for (JsonObject b : list(session.member(), "bonus_sent")) {
                if (sn.equals(b.get("type_sn").getAsString())) {
                    JsonObject d = share(b);
                    d.addProperty("type_sn", sn);
                    return d;
                }
            }
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "红包不存在");
        });
        s.onMember("member_bonus", "shake", (session, p) -> {
            // a shake strong enough pays one envelope from the catalogue's list, while any are left
            ShopServer.Member m = session.member();
            JsonObject cfg = cfg(s);
            JsonArray values = ShopServer.arr(cfg, "shake_values");
            int paid = m.data.containsKey("shakes") ? (Integer) m.data.get("shakes") : 0;
            JsonArray bonuses = new JsonArray();
            String tips;
            if (p.getDouble("strength", 0) < (cfg.has("shake_strength") ? cfg.get("shake_strength").getAsDouble() : 10)) {
                tips = "再用力一点!";
            } else if (paid >= values.size()) {
                tips = "今天的红包已经摇完了,明天再来吧";
            } else {
                double value = values.get(paid).getAsDouble();
                m.data.put("shakes", paid + 1);
                JsonObject got = receive(m, "摇一摇红包", value);
                bonuses.add(bonuses(got, "摇一摇红包"));
                tips = "摇到" + money(value) + "元红包";
            }
            return shakeReply(bonuses, tips, m);
        });
        s.onMember("member_bonus", "thief", (session, p) -> {
            // takes a part of a friend's usable envelopes, once per friend
            ShopServer.Member m = session.member();
            ShopServer.Member friend = s.member(p.getInt("enmember_id", 0));
            if (friend == null || friend.id == m.id) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "好友不存在");
            }
            Set<Integer> stolen = ids(m, "stolen");
            JsonArray bonuses = new JsonArray();
            String tips = "没有可偷的红包";
            for (JsonObject b : received(s, friend)) {
                double remain = b.get("remain_amount").getAsDouble();
                if (stolen.contains(friend.id) || remain <= 0 || b.get("spend_over").getAsBoolean()) continue;
                double take = Math.round(remain * 10) / 100.0;
                if (take <= 0) continue;
                b.addProperty("remain_amount", remain - take);
                b.addProperty("bonus_value", b.get("bonus_value").getAsDouble() - take);
                stolen.add(friend.id);
                String name = friend.str("member_nickname").isEmpty() ? friend.str("member_mobile") : friend.str("member_nickname");
                bonuses.add(bonuses(receive(m, "偷到" + name + "的红包", take), name));
                tips = "从" + name + "那里偷到" + money(take) + "元红包";
                break;
            }
            return shakeReply(bonuses, tips, m);
        });
        s.onMember("member_info", "upcontacts", (session, p) -> {
            session.member().data.put("contacts", p.get("contact_list", ""));
            return null;
        });

        // 4.11 follows: subscriber = whom I follow, follower = my fans, kins = both ways
        s.onMember("member_relation", "subscriber", (session, p) -> relation(s, session.member(), "subscribers", p));
        s.onMember("member_relation", "follower", (session, p) -> relation(s, session.member(), "followers", p));
        s.onMember("member_relation", "kins", (session, p) -> relation(s, session.member(), "kins", p));
        s.onMember("member_relation", "subscribe", (session, p) -> {
            ShopServer.Member other = s.member(p.getInt("userid", 0));
            if (other == null || other.id == session.memberId()) {
                throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "用户不存在");
            }
            follows(s, session.member()).add(other.id);
            return null;
        });
        s.onMember("member_relation", "unsubscribe", (session, p) -> {
            follows(s, session.member()).remove(p.getInt("userid", 0));
            return null;
        });
    }

    // ---- envelopes ------------------------------------------------------------------------

    private static Object make(ShopServer s, ShopServer.Member m, ShopServer.Params p) {
        int num = p.getInt("total_num", 0);
        boolean equal = p.getInt("send_type", 1) == 2;
        double amount = equal ? p.getDouble("fixed_money", 0) * num : p.getDouble("total_amount", 0);
        amount = Math.round(amount * 100) / 100.0;
        if (num < 1 || amount <= 0) {
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "红包金额和个数不能为0");
        }
        if (amount / num < 0.01) {
            throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "单个红包金额不能小于0.01");
        }
        String bonusSn = p.get("bonus_sn");
        if (bonusSn != null) {
            // sending on a received envelope: its remainder pays
            JsonObject from = null;
            for (JsonObject b : list(m, "bonus_recv")) {
                if (bonusSn.equals(b.get("bonus_sn").getAsString())) from = b;
            }
            if (from == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "红包不存在");
            double remain = from.get("remain_amount").getAsDouble();
            if (amount > remain + 1e-9) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "红包余额不足");
            from.addProperty("remain_amount", Math.round((remain - amount) * 100) / 100.0);
            from.addProperty("spend_over", remain - amount < 0.005);
        } else {
            double pred = pred(s, m);
            if (amount > pred + 1e-9) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "余额不足");
            m.data.put("pred", Math.round((pred - amount) * 100) / 100.0);
        }
        JsonObject sent = sent(p.get("type_bless", ""), amount, num, equal ? 2 : 1, bonusSn != null ? 2 : 1, p.getInt("bonus_rate", 0));
        String typeSn = sent.get("type_sn").getAsString();
        if (p.get("toids") != null) sent.addProperty("toids", p.get("toids"));
        list(m, "bonus_sent").add(0, sent);
        if (bonusSn == null) pdlog(m, "发红包" + typeSn, -amount);
        JsonObject d = share(sent);
        JsonObject type = new JsonObject();
        type.addProperty("type_sn", typeSn);
        type.addProperty("money", amount);
        d.add("type_sn", type);
        return d;
    }

    /** Whether the order is of the phone top-up goods (the catalogue's bonus.topup.goods_id). */
    static boolean isTopUp(ShopServer s, JsonObject order) {
        int goodsId = order.getAsJsonArray("order_goods").get(0).getAsJsonObject().get("goods_id").getAsInt();
        return goodsId == ShopServer.obj(cfg(s), "topup").get("goods_id").getAsInt();
    }

    /**
     * A paid phone top-up returns red envelopes (the catalogue's bonus.topup: rate of the amount,
     * count of envelopes) for the member to send; member_bonus/topup shows them once.
     */
    static void topUp(ShopServer s, ShopServer.Member m, double paid, String phone) {
        JsonObject cfg = ShopServer.obj(cfg(s), "topup");
        int num = cfg.has("count") ? cfg.get("count").getAsInt() : 1;
        double amount = Math.round(paid * (cfg.has("rate") ? cfg.get("rate").getAsDouble() : 0.1) * 100) / 100.0;
        JsonObject sent = sent("话费充值返红包", amount, num, 1, 3, 100);
        String typeSn = sent.get("type_sn").getAsString();
        list(m, "bonus_sent").add(0, sent);
        JsonObject pending = new JsonObject();
        pending.addProperty("count", num);
        pending.addProperty("total_amount", amount);
        pending.addProperty("title", "为" + phone + "充值成功,送你" + num + "个红包");
        pending.addProperty("avatar", ShopServer.SERVER_TOKEN + ShopServer.UPLOAD_ROOT + "picture.png");
        pending.addProperty("detail_url", sent.get("detail_url").getAsString());
        pending.addProperty("type_sn", typeSn);
        pending.addProperty("sub_title", "分享给好友一起领");
        pending.addProperty("btn_title", "查看红包");
        pending.addProperty("btn_type", "detail");
        pending.addProperty("min_path", "");
        m.data.put("topup", pending);
    }

    /** A new sent envelope (BonusSent) of amount in num parts, with its own type_sn and pages, open for 7 days. */
    private static JsonObject sent(String bless, double amount, int num, int sendType, int makeType, int bonusRate) {
        String typeSn = "T" + String.format(Locale.ROOT, "%06d", sNextSn++);
        long now = System.currentTimeMillis() / 1000;
        JsonObject sent = new JsonObject();
        sent.addProperty("type_sn", typeSn);
        sent.addProperty("remain_amount", amount);
        sent.addProperty("total_amount", amount);
        sent.addProperty("title", bless);
        sent.addProperty("is_end", false);
        sent.addProperty("binded_over", false);
        sent.addProperty("send_start_date", now);
        sent.addProperty("send_end_date", now + 7 * 86400);
        sent.addProperty("bonus_rate", bonusRate);
        sent.addProperty("send_type", sendType);
        sent.addProperty("make_type", makeType);
        sent.addProperty("can_share", true);
        sent.addProperty("type_bless", bless);
        sent.addProperty("open_url", ShopServer.SERVER_TOKEN + "/wap/bonus.html?type_sn=" + typeSn);
        sent.addProperty("detail_url", ShopServer.SERVER_TOKEN + "/wap/bonus_detail.html?type_sn=" + typeSn);
        sent.addProperty("total_num", num);
        sent.addProperty("binded_num", 0);
        return sent;
    }

    private static JsonObject share(JsonObject sent) {
        JsonObject d = new JsonObject();
        d.addProperty("title", sent.get("type_bless").getAsString());
        d.addProperty("sub_title", "发了" + money(sent.get("total_amount").getAsDouble()) + "元红包,快来抢");
        d.addProperty("img_url", ShopServer.SERVER_TOKEN + ShopServer.UPLOAD_ROOT + "picture.png");
        d.addProperty("url", sent.get("open_url").getAsString());
        d.addProperty("path", "");
        return d;
    }

    /** A received envelope of the given value, usable at once. */
    private static JsonObject receive(ShopServer.Member m, String title, double value) {
        String sn = "B" + String.format(Locale.ROOT, "%06d", sNextSn++);
        long now = System.currentTimeMillis() / 1000;
        JsonObject b = new JsonObject();
        b.addProperty("rand_type", true);
        b.addProperty("type_sn", "");
        b.addProperty("remain_amount", value);
        b.addProperty("title", title);
        b.addProperty("usable_time", now + 7 * 86400);
        b.addProperty("get_time", now);
        b.addProperty("bonus_rate", 100);
        b.addProperty("url", "");
        b.addProperty("bonus_sn", sn);
        b.addProperty("spend_over", false);
        b.addProperty("expired", false);
        b.addProperty("bonus_value", value);
        b.addProperty("show_type", 1);
        b.addProperty("detail_url", ShopServer.SERVER_TOKEN + "/wap/bonus_detail.html?bonus_sn=" + sn);
        b.addProperty("total_num", 1);
        b.addProperty("binded_num", 1);
        b.addProperty("can_share", true);
        b.addProperty("share_end", false);
        list(m, "bonus_recv").add(0, b);
        return b;
    }

    private static JsonObject bonuses(JsonObject got, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("direction", "in");
        o.addProperty("is_man", false);
        o.addProperty("avatar", ShopServer.SERVER_TOKEN + ShopServer.UPLOAD_ROOT + "picture.png");
        o.addProperty("bonus_value", got.get("bonus_value").getAsDouble());
        o.addProperty("url", got.get("detail_url").getAsString());
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject shakeReply(JsonArray bonuses, String tips, ShopServer.Member m) {
        JsonObject info = new JsonObject();
        info.addProperty("tips", tips);
        info.addProperty("count", list(m, "bonus_recv").size());
        info.addProperty("money", usableTotal(m));
        JsonObject d = new JsonObject();
        d.add("bonuses", bonuses);
        d.add("info", info);
        return d;
    }

    private static double usableTotal(ShopServer.Member m) {
        return usableTotal(list(m, "bonus_recv"));
    }

    private static double usableTotal(List<JsonObject> received) {
        double total = 0;
        for (JsonObject b : received) {
            if (!b.get("spend_over").getAsBoolean() && !b.get("expired").getAsBoolean()) {
                total += b.get("remain_amount").getAsDouble();
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** Pays from the member's pre-deposit balance (an article's envelope, a checkout's part), logged in pdlogs. */
    static void payFromPred(ShopServer s, ShopServer.Member m, double amount, String title) {
        double pred = pred(s, m);
        if (amount > pred + 1e-9) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "余额不足");
        m.data.put("pred", Math.round((pred - amount) * 100) / 100.0);
        pdlog(m, title, -amount);
    }

    /** The member's pre-deposit balance, which a checkout (OrderApi) may also spend. */
    static double pred(ShopServer s, ShopServer.Member m) {
        if (!m.data.containsKey("pred")) {
            JsonObject cfg = cfg(s);
            double start = cfg.has("pred_total") ? cfg.get("pred_total").getAsDouble() : 0;
            m.data.put("pred", start);
            if (start > 0) pdlog(m, "充值", start);
        }
        return (Double) m.data.get("pred");
    }

    /** The usable total of the member's received envelopes, which a checkout may spend. */
    static double envelopes(ShopServer s, ShopServer.Member m) {
        return usableTotal(received(s, m));
    }

    /** A checkout's part paid from the usable received envelopes, taken off their remain_amount in turn. */
    static void spendEnvelopes(ShopServer s, ShopServer.Member m, double amount) {
        for (JsonObject b : received(s, m)) {
            if (amount < 0.005 || b.get("spend_over").getAsBoolean() || b.get("expired").getAsBoolean()) continue;
            double remain = b.get("remain_amount").getAsDouble();
            double take = Math.min(remain, amount);
            b.addProperty("remain_amount", Math.round((remain - take) * 100) / 100.0);
            b.addProperty("spend_over", remain - take < 0.005);
            amount -= take;
        }
    }

    private static void pdlog(ShopServer.Member m, String title, double amount) {
        JsonObject log = new JsonObject();
        log.addProperty("av_amount", (amount >= 0 ? "+" : "-") + money(Math.abs(amount)));
        log.addProperty("title", title);
        log.addProperty("add_time", System.currentTimeMillis() / 1000);
        log.addProperty("sn", "P" + String.format(Locale.ROOT, "%06d", sNextSn++));
        list(m, "pdlogs").add(0, log);
    }

    // ---- rooms ----------------------------------------------------------------------------

    /** The member's rooms: the catalogue's bonus.mine_rooms on first use, then as changed. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> rooms(ShopServer s, ShopServer.Member m) {
        if (!m.data.containsKey("rooms")) {
            List<JsonObject> rooms = new ArrayList<JsonObject>();
            for (JsonElement e : ShopServer.arr(cfg(s), "mine_rooms")) rooms.add(e.getAsJsonObject().deepCopy());
            m.data.put("rooms", rooms);
        }
        return (List<JsonObject>) m.data.get("rooms");
    }

    /** The catalogue's other rooms ranked by steps, at most max of them. */
    private static List<JsonObject> otherRooms(ShopServer s, int max) {
        List<JsonObject> rooms = new ArrayList<JsonObject>();
        for (JsonElement e : ShopServer.arr(cfg(s), "other_rooms")) rooms.add(e.getAsJsonObject().deepCopy());
        rooms.sort((a, b) -> b.get("steps_count").getAsInt() - a.get("steps_count").getAsInt());
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = 0; i < rooms.size() && i < max; i++) {
            rooms.get(i).addProperty("rank", i + 1);
            out.add(rooms.get(i));
        }
        return out;
    }

    // ---- follows --------------------------------------------------------------------------

    /** Whom the member follows; a new member is followed by the catalogue's bonus.fans. */
    private static Set<Integer> follows(ShopServer s, ShopServer.Member m) {
        if (!m.data.containsKey("follows")) {
            m.data.put("follows", new LinkedHashSet<Integer>());
            for (JsonElement e : ShopServer.arr(cfg(s), "fans")) {
                ShopServer.Member fan = s.member(e.getAsInt());
                if (fan != null && fan.id != m.id) follows(s, fan).add(m.id);
            }
        }
        return ids(m, "follows");
    }

    private static JsonObject relation(ShopServer s, ShopServer.Member m, String key, ShopServer.Params p) {
        Set<Integer> mine = follows(s, m);
        List<Integer> ids = new ArrayList<Integer>();
        for (ShopServer.Member other : s.members().values()) {
            if (other.id == m.id) continue;
            boolean fan = follows(s, other).contains(m.id);
            boolean followed = mine.contains(other.id);
            if ("subscribers".equals(key) ? followed : "followers".equals(key) ? fan : fan && followed) {
                ids.add(other.id);
            }
        }
        JsonArray list = new JsonArray();
        JsonArray desc = new JsonArray();
        if (p.getInt("curpage", 1) <= 1) {
            for (int id : ids) {
                ShopServer.Member other = s.member(id);
                int fans = 0;
                for (ShopServer.Member x : s.members().values()) {
                    if (x.id != id && follows(s, x).contains(id)) fans++;
                }
                JsonObject info = new JsonObject();
                info.addProperty("member_id", id);
                info.addProperty("fans_count", fans);
                info.addProperty("subscribed", mine.contains(id));
                list.add(info);
                JsonObject d = new JsonObject();
                d.addProperty("member_id", id);
                d.addProperty("nickname", other.str("member_nickname").isEmpty() ? other.str("member_mobile") : other.str("member_nickname"));
                d.addProperty("is_man", other.profile.has("member_sex") && other.profile.get("member_sex").getAsInt() == 1);
                d.addProperty("avatar", other.str("member_avatar"));
                d.addProperty("subscribed", mine.contains(id));
                d.addProperty("member_index", "");
                d.addProperty("available_bonus", usableTotal(received(s, other)));
                d.addProperty("discount_self", 0);
                desc.add(d);
            }
        }
        JsonObject d = new JsonObject();
        d.add(key, list);
        d.addProperty("count", ids.size());
        d.add("mem_desc", desc);
        d.add("mobile_page", page(false));
        return d;
    }

    // ---- helpers --------------------------------------------------------------------------

    private static JsonObject cfg(ShopServer s) {
        return ShopServer.obj(s.catalogue(), "bonus");
    }

    /** The member's received envelopes; a catalogue member starts with those of bonus.received. */
    private static List<JsonObject> received(ShopServer s, ShopServer.Member m) {
        if (!m.data.containsKey("bonus_recv")) {
            for (JsonElement v : ShopServer.arr(ShopServer.obj(cfg(s), "received"), String.valueOf(m.id))) {
                receive(m, "红包", v.getAsDouble());
            }
        }
        return list(m, "bonus_recv");
    }

    /** The member's list under key as it is, without starting one (a page only looks). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> held(ShopServer.Member m, String key) {
        Object o = m.data.get(key);
        return o == null ? new ArrayList<JsonObject>() : (List<JsonObject>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(ShopServer.Member m, String key) {
        Object o = m.data.get(key);
        if (o == null) {
            o = new ArrayList<JsonObject>();
            m.data.put(key, o);
        }
        return (List<JsonObject>) o;
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> ids(ShopServer.Member m, String key) {
        Object o = m.data.get(key);
        if (o == null) {
            o = new LinkedHashSet<Integer>();
            m.data.put(key, o);
        }
        return (Set<Integer>) o;
    }

    /** A BlockMeta page: one home1 block whose items show each object by its key (page 1 only). */
    private static JsonObject blocks(String showType, String key, List<JsonObject> objects, ShopServer.Params p) {
        JsonArray items = new JsonArray();
        if (p.getInt("curpage", 1) <= 1) {
            for (JsonObject o : objects) {
                JsonObject item = new JsonObject();
                item.addProperty("show_type", showType);
                item.addProperty("show_data", o.get(key).getAsString());
                item.addProperty("type", showType);
                item.addProperty("data", o.get(key).getAsString());
                items.add(item);
            }
        }
        JsonArray list = new JsonArray();
        if (items.size() > 0) {
            JsonObject block = new JsonObject();
            block.addProperty("item_type", "home1");
            block.add("items", items);
            list.add(block);
        }
        JsonObject d = new JsonObject();
        d.add("special_list", list);
        d.add("mobile_page", page(false));
        return d;
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objects) a.add(o);
        return a;
    }

    private static JsonObject page(boolean more) {
        JsonObject page = new JsonObject();
        page.addProperty("page_total", 1);
        page.addProperty("hasmore", more);
        return page;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
