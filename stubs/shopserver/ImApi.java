// Stands in for the shop backend's IM: the member_talk act/op endpoints and the IM websocket (login frame, messages acked by seq, room and push frames), in memory.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM of the shop server (shared/inventory/server.md §4.12, §5).
 *
 * <ul>
 * <li>member_talk/authon gives the websocket address and a token for the member; the socket
 * takes {@code {"act":"access","op":"login","token":..}} and answers code 200 for a known token.</li>
 * <li>A message frame from a logged-in socket gets the next msgid, is recorded, acked to the sender
 * by its seq and delivered to the peer (chatwo) or the other room members (room).</li>
 * <li>Friends: the members the catalogue's {@code im.friends} names are everyone's friends.</li>
 * <li>Talks: the chatwo peers one has messages with, one's rooms, and the catalogue's push
 * sessions ({@code im.pushes}); the unread count is the others' messages after the msg_id the app
 * sends for the talk in cmp_table.</li>
 * <li>Rooms come from create_room and from join_face (the members waiting with the same code; the
 * location stand-in puts everyone on one spot, so the code alone decides). The chat info page
 * posts room/invite, room/kick and room/manager with the friends the app picked for it (the page
 * has no member session, so it names the room only).</li>
 * </ul>
 * All state is guarded by the ShopServer's lock (the HTTP handlers hold it already).
 */
public class ImApi {
    private static final int PAGE = 20;
    private static final Map<ShopServer, ImApi> INSTANCES = Collections.synchronizedMap(new java.util.WeakHashMap<ShopServer, ImApi>());

    /** One recorded message. act "chatwo": from → to; "room": from in room. */
    public static class Msg {
        public int id;
        public String act;
        public int from;
        public int to;
        public int room;
        public String type;
        public String content;
        public long time;
        public String seq;
    }

    public static class Room {
        public int id;
        public String name;
        /** the room's manager: its first member, until the chat info page hands it on */
        public int owner;
        public final Set<Integer> members = new LinkedHashSet<Integer>();
    }

    private final ShopServer s;
    private final Gson gson = new Gson();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    /** face-to-face: code → waiting member ids; code → the room made for it */
    private final Map<String, Set<Integer>> facePools = new LinkedHashMap<String, Set<Integer>>();
    private final Map<String, Integer> faceRooms = new LinkedHashMap<String, Integer>();
    private final Map<WebSocket, Integer> sockets = new ConcurrentHashMap<WebSocket, Integer>();
    private int nextMsgId = 1;
    private int nextRoomId = 1;
    private Socket socket;

    private ImApi(ShopServer s) {
        this.s = s;
    }

    /** The IM of this server. */
    public static ImApi of(ShopServer s) {
        return INSTANCES.get(s);
    }

    static void install(final ShopServer s) {
        final ImApi im = new ImApi(s);
        INSTANCES.put(s, im);
        s.onMember("member_talk", "authon", (session, params) -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("addr", im.address());
            datas.addProperty("token", im.token(session.member().id));
            return datas;
        });
        s.onMember("member_talk", "friends", (session, params) -> {
            JsonObject datas = new JsonObject();
            datas.add("mem_desc", im.friends(session.member().id));
            return datas;
        });
        s.onMember("member_talk", "room_users", (session, params) -> {
            Room room = im.room(params.getInt("room_id", 0), session.member().id);
            JsonArray list = new JsonArray();
            for (int id : room.members) list.add(im.friend(s.member(id)));
            JsonObject datas = new JsonObject();
            datas.add("mem_desc", list);
            return datas;
        });
        s.onMember("member_talk", "create_room", (session, params) -> {
            Set<Integer> ids = new LinkedHashSet<Integer>();
            ids.add(session.member().id);
            for (int id : params.getIntList("invitees")) {
                if (s.member(id) == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "没有这个好友");
                ids.add(id);
            }
            if (ids.size() < 2) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择好友");
            Room room = im.createRoom(ids);
            JsonObject datas = new JsonObject();
            datas.addProperty("room_id", room.id);
            datas.addProperty("room_name", room.name);
            return datas;
        });
        // a room's step donation page (Macro.URL_STEP_INFO), by its room_id alone as the web view sends no session
        s.onPage("/wap/step_info.html", (session, params) -> {
            Room room = im.rooms.get(params.getInt("room_id", 0));
            if (room == null) return null;
            java.util.Map<String, String> v = new java.util.HashMap<String, String>();
            v.put("name", room.name);
            v.put("members", String.valueOf(room.members.size()));
            return WebApi.page("step_info.html", v);
        });
        // the chat info page (wap/chat_info.html) posts the friends the app picked for its room
        s.on("room", "invite", (session, params) -> {
            Room room = im.pageRoom(params);
            int added = 0;
            for (int id : params.getIntList("friends")) {
                if (s.member(id) != null && room.members.add(id)) added++;
            }
            if (added == 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "所选好友已在群中");
            im.pushRoom(room, "invited");
            im.pushRoom(room, "changed");
            return tip("已邀请" + added + "位好友,群成员" + room.members.size() + "人");
        });
        s.on("room", "kick", (session, params) -> {
            Room room = im.pageRoom(params);
            List<Integer> ids = params.getIntList("friends");
            if (ids.contains(room.owner)) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "不能移除群主");
            int removed = 0;
            for (int id : ids) {
                if (room.members.remove(id)) {
                    removed++;
                    im.kick(room, id);
                }
            }
            if (removed == 0) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "所选成员不在群中");
            im.pushRoom(room, "changed");
            return tip("已移除" + removed + "位成员,群成员" + room.members.size() + "人");
        });
        s.on("room", "manager", (session, params) -> {
            Room room = im.pageRoom(params);
            List<Integer> ids = params.getIntList("friends");
            if (ids.size() != 1 || !room.members.contains(ids.get(0))) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请选择一位群成员");
            room.owner = ids.get(0);
            return tip("群主已转让给" + name(s.member(room.owner)));
        });
        s.onMember("member_talk", "find_face", (session, params) -> {
            String code = faceCode(params);
            Set<Integer> pool = im.facePools.get(code);
            if (pool == null) {
                pool = new LinkedHashSet<Integer>();
                im.facePools.put(code, pool);
            }
            pool.add(session.member().id);
            JsonArray list = new JsonArray();
            for (int id : pool) list.add(im.friend(s.member(id)));
            JsonObject datas = new JsonObject();
            datas.add("members", list);
            return datas;
        });
        s.onMember("member_talk", "join_face", (session, params) -> {
            String code = faceCode(params);
            int me = session.member().id;
            Set<Integer> pool = im.facePools.get(code);
            if (pool == null || !pool.contains(me)) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请先输入相同的数字");
            Integer roomId = im.faceRooms.get(code);
            Room room;
            if (roomId == null) {
                if (pool.size() < 2) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "还没有其他人加入,请稍候");
                room = im.createRoom(pool);
                im.faceRooms.put(code, room.id);
            } else {
                room = im.rooms.get(roomId);
                if (room.members.add(me)) im.pushRoom(room, "invited");
            }
            pool.remove(me);
            JsonObject result = new JsonObject();
            result.addProperty("name", room.name);
            result.addProperty("room", room.id);
            JsonObject datas = new JsonObject();
            datas.add("result", result);
            return datas;
        });
        s.onMember("member_talk", "leave_face", (session, params) -> {
            Set<Integer> pool = im.facePools.get(faceCode(params));
            if (pool != null) pool.remove(session.member().id);
            return null;
        });
        s.onMember("member_talk", "talks", (session, params) -> im.talks(session.member().id, params.get("cmp_table")));
        s.onMember("member_talk", "msgs", (session, params) -> {
            int me = session.member().id;
            boolean isRoom = "room".equals(params.get("type"));
            int id = params.getInt(isRoom ? "room" : "user", 0);
            if (isRoom) im.room(id, me);
            int cursor = params.getInt("msgid", 0);
            JsonArray list = new JsonArray();
            for (int i = im.msgs.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                Msg m = im.msgs.get(i);
                if ((cursor == 0 || m.id < cursor) && im.inTalk(m, me, isRoom ? "room" : "chatwo", id)) {
                    list.add(im.frame(m));
                }
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("users", isRoom ? im.rooms.get(id).members.size() : 2);
            datas.add("msgs", list);
            return datas;
        });
    }

    private static String faceCode(ShopServer.Params params) {
        String code = params.require("code");
        if (!code.matches("\\d{4}")) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "请输入4位数字");
        return code;
    }

    // ---- state ------------------------------------------------------------------------------

    /** A token for the member's socket login (the same for each of its authon calls). */
    public synchronized String token(int memberId) {
        for (Map.Entry<String, Integer> e : tokens.entrySet()) {
            if (e.getValue() == memberId) return e.getKey();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, memberId);
        return token;
    }

    /** The messages recorded so far, oldest first. */
    public List<Msg> messages() {
        synchronized (s) {
            return new ArrayList<Msg>(msgs);
        }
    }

    public Map<Integer, Room> rooms() {
        synchronized (s) {
            return new LinkedHashMap<Integer, Room>(rooms);
        }
    }

    /** The member's friends: the members the catalogue's im.friends names, but the member itself. */
    private JsonArray friends(int me) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : ShopServer.arr(ShopServer.obj(s.catalogue(), "im"), "friends")) {
            ShopServer.Member m = s.member(e.getAsInt());
            if (m != null && m.id != me) list.add(friend(m));
        }
        Collections.sort(list, (a, b) -> a.get("alpha").getAsString().compareTo(b.get("alpha").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    private static String name(ShopServer.Member m) {
        return m.str("member_nickname").isEmpty() ? m.str("member_mobile") : m.str("member_nickname");
    }

    /** im Friend: the index letter is the profile's "alpha", else the name's first letter. */
    private JsonObject friend(ShopServer.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", m.id);
        o.addProperty("is_man", m.profile.has("member_sex") && m.profile.get("member_sex").getAsInt() == 1);
        o.addProperty("nickname", name(m));
        o.addProperty("avatar", m.str("member_avatar"));
        o.addProperty("available_bonus", 0);
        o.addProperty("discount_self", 0);
        o.addProperty("member_index", "");
        o.addProperty("enmember_id", String.valueOf(m.id));
        String alpha = m.str("alpha");
        if (alpha.isEmpty()) alpha = name(m).substring(0, 1).toUpperCase(java.util.Locale.ROOT);
        o.addProperty("alpha", alpha);
        return o;
    }

    private JsonObject memberDesc(ShopServer.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("member_id", m.id);
        o.addProperty("nickname", name(m));
        o.addProperty("is_man", m.profile.has("member_sex") && m.profile.get("member_sex").getAsInt() == 1);
        o.addProperty("avatar", m.str("member_avatar"));
        o.addProperty("subscribed", false);
        o.addProperty("member_index", "");
        o.addProperty("available_bonus", 0);
        o.addProperty("discount_self", 0);
        return o;
    }

    /** The name of a talk: the member's (chatwo) or the room's; empty when there is none. */
    public String talkName(String type, int id) {
        synchronized (s) {
            if ("room".equals(type)) return rooms.containsKey(id) ? rooms.get(id).name : "";
            return s.member(id) == null ? "" : name(s.member(id));
        }
    }

    private static JsonObject tip(String tip) {
        JsonObject datas = new JsonObject();
        datas.addProperty("tip", tip);
        return datas;
    }

    /** The room of the chat info page's request. */
    private Room pageRoom(ShopServer.Params params) {
        Room room = "room".equals(params.get("talk_type")) ? rooms.get(params.getInt("room_id", 0)) : null;
        if (room == null) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "群聊不存在");
        return room;
    }

    /** The kick_room command to a member taken out of the room. */
    private void kick(Room room, int memberId) {
        JsonObject content = new JsonObject();
        content.addProperty("type", "kick_room");
        content.addProperty("room", room.id);
        content.addProperty("content", "");
        content.addProperty("msgid", 0);
        content.addProperty("send_time", System.currentTimeMillis() / 1000);
        JsonObject frame = new JsonObject();
        frame.addProperty("msgtype", "message");
        frame.addProperty("act", "push");
        frame.addProperty("op", "message");
        frame.addProperty("push", 1);
        frame.add("content", content);
        sendTo(memberId, frame.toString());
    }

    /** The room, which the member must be in. */
    private Room room(int id, int me) {
        Room room = rooms.get(id);
        if (room == null || !room.members.contains(me)) throw ShopServer.error(ShopServer.CODE_BAD_PARAM, "群聊不存在");
        return room;
    }

    /** A room of these members, named after the first three; they get its create frame. */
    private Room createRoom(Set<Integer> ids) {
        Room room = new Room();
        room.id = nextRoomId++;
        room.members.addAll(ids);
        room.owner = ids.iterator().next();
        StringBuilder name = new StringBuilder();
        for (int id : ids) {
            if (name.length() > 0) name.append("、");
            name.append(name(s.member(id)));
            if (name.length() > 12) break;
        }
        room.name = name.toString();
        rooms.put(room.id, room);
        pushRoom(room, "create");
        return room;
    }

    private JsonObject roomInfo(Room room) {
        JsonObject info = new JsonObject();
        info.addProperty("roomId", room.id);
        info.addProperty("name", room.name);
        info.addProperty("avatar", "");
        info.addProperty("users", room.members.size());
        return info;
    }

    /** A room frame without content (create / invited) to every member's socket. */
    private void pushRoom(Room room, String op) {
        JsonObject frame = new JsonObject();
        frame.addProperty("msgtype", "message");
        frame.addProperty("act", "room");
        frame.addProperty("op", op);
        frame.addProperty("room", room.id);
        frame.add("room_info", roomInfo(room));
        for (int id : room.members) sendTo(id, frame.toString());
    }

    private boolean inTalk(Msg m, int me, String type, int id) {
        if (!m.act.equals(type)) return false;
        if (type.equals("room")) return m.room == id;
        return m.from == me && m.to == id || m.from == id && m.to == me;
    }

    /** The websocket frame of a recorded message (also the items of member_talk/msgs). */
    private JsonObject frame(Msg m) {
        ShopServer.Member from = s.member(m.from);
        JsonObject fromObj = new JsonObject();
        fromObj.addProperty("userid", m.from);
        fromObj.addProperty("avatar", from == null ? "" : from.str("member_avatar"));
        fromObj.addProperty("nickname", from == null ? "" : name(from));
        JsonObject content = new JsonObject();
        content.addProperty("type", m.type);
        content.addProperty("content", m.content);
        content.add("from", fromObj);
        content.addProperty("msgid", m.id);
        content.addProperty("send_time", m.time);
        content.addProperty("seq", m.seq);
        JsonObject frame = new JsonObject();
        frame.addProperty("msgtype", "message");
        frame.addProperty("act", m.act);
        frame.addProperty("op", "message");
        if (m.act.equals("room")) {
            frame.addProperty("room", m.room);
            frame.add("room_info", roomInfo(rooms.get(m.room)));
        }
        frame.add("content", content);
        return frame;
    }

    /** member_talk/talks: every talk of the member with its last message and unread count. */
    private JsonObject talks(int me, String cmpTable) {
        Map<String, Integer> known = new LinkedHashMap<String, Integer>();
        if (cmpTable != null && !cmpTable.isEmpty()) {
            String json = new String(Base64.getMimeDecoder().decode(cmpTable), StandardCharsets.UTF_8);
            for (JsonElement e : gson.fromJson(json, JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                known.put(o.get("talk_type").getAsString() + "|" + o.get("talk_id").getAsInt(), o.get("msg_id").getAsInt());
            }
        }
        // talk key → [last msg id, unread]
        Map<String, int[]> talks = new LinkedHashMap<String, int[]>();
        for (Room room : rooms.values()) {
            if (room.members.contains(me)) talks.put("room|" + room.id, new int[2]);
        }
        Set<Integer> members = new LinkedHashSet<Integer>();
        JsonArray messages = new JsonArray();
        for (Msg m : msgs) {
            String key;
            if (m.act.equals("room")) {
                if (!rooms.get(m.room).members.contains(me)) continue;
                key = "room|" + m.room;
            } else if (m.from == me || m.to == me) {
                key = "chatwo|" + (m.from == me ? m.to : m.from);
                members.add(m.from == me ? m.to : m.from);
            } else {
                continue;
            }
            int[] t = talks.get(key);
            if (t == null) {
                t = new int[2];
                talks.put(key, t);
            }
            t[0] = m.id;
            Integer seen = known.get(key);
            if (m.from != me && (seen == null || m.id > seen)) t[1]++;
        }
        JsonArray talkList = new JsonArray();
        JsonArray roomDescs = new JsonArray();
        for (Map.Entry<String, int[]> e : talks.entrySet()) {
            String[] key = e.getKey().split("\\|");
            JsonObject talk = new JsonObject();
            talk.addProperty("talk_type", key[0]);
            talk.addProperty("talk_id", Integer.parseInt(key[1]));
            talk.addProperty("msg_id", e.getValue()[0]);
            talk.addProperty("count", e.getValue()[1]);
            talkList.add(talk);
            if (e.getValue()[0] > 0) {
                Msg last = msgs.get(e.getValue()[0] - 1);
                JsonObject o = new JsonObject();
                o.addProperty("msg_id", last.id);
                o.addProperty("add_time", last.time);
                o.addProperty("content", last.content);
                o.addProperty("type", last.type);
                o.addProperty("member_id", last.from);
                messages.add(o);
                members.add(last.from);
            }
            if (key[0].equals("room")) {
                Room room = rooms.get(Integer.parseInt(key[1]));
                JsonObject desc = new JsonObject();
                desc.addProperty("room_id", room.id);
                desc.addProperty("name", room.name);
                desc.addProperty("avatar", "");
                desc.addProperty("shared_bonus", 0);
                desc.addProperty("level", 0);
                desc.addProperty("rank", 0);
                desc.addProperty("steps_count", 0);
                roomDescs.add(desc);
            }
        }
        JsonArray pushes = ShopServer.arr(ShopServer.obj(s.catalogue(), "im"), "pushes");
        for (JsonElement p : pushes) {
            JsonObject talk = new JsonObject();
            talk.addProperty("talk_type", "push");
            talk.addProperty("talk_id", p.getAsJsonObject().get("pushid").getAsInt());
            talk.addProperty("msg_id", 0);
            talk.addProperty("count", 0);
            talkList.add(talk);
        }
        JsonArray memberDescs = new JsonArray();
        for (int id : members) {
            if (s.member(id) != null) memberDescs.add(memberDesc(s.member(id)));
        }
        JsonObject datas = new JsonObject();
        datas.add("talk_list", talkList);
        datas.add("messages", messages);
        datas.add("room_descs", roomDescs);
        datas.add("push_descs", pushes.deepCopy());
        datas.add("members", memberDescs);
        return datas;
    }

    // ---- websocket ----------------------------------------------------------------------------

    /** ws://127.0.0.1:PORT/im of this server's socket, started on first use. */
    public synchronized String address() {
        if (socket == null) {
            socket = new Socket();
            socket.start();
            try {
                if (!socket.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("IM socket did not start");
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        return "ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getPort() + "/im";
    }

    /**
     * A message from a member, as its socket sends it: recorded with the next msgid and delivered
     * to the peer or the room's other members, and back to the sender. Returns it, or null when it
     * may not be sent.
     */
    public Msg message(int from, JsonObject frame) {
        synchronized (s) {
            Msg m = new Msg();
            m.act = "room".equals(str(frame, "act")) ? "room" : "chatwo";
            m.from = from;
            m.type = str(frame, "type");
            m.content = str(frame, "content");
            m.seq = str(frame, "seq");
            m.time = System.currentTimeMillis() / 1000;
            List<Integer> to = new ArrayList<Integer>();
            if (m.act.equals("room")) {
                m.room = frame.has("room") ? frame.get("room").getAsInt() : 0;
                Room room = rooms.get(m.room);
                if (room == null || !room.members.contains(from)) return null;
                for (int id : room.members) if (id != from) to.add(id);
            } else {
                m.to = frame.has("to") ? frame.get("to").getAsInt() : 0;
                if (s.member(m.to) == null) return null;
                to.add(m.to);
            }
            m.id = nextMsgId++;
            msgs.add(m);
            String text = frame(m).toString();
            for (int id : to) sendTo(id, text);
            // the sender's sockets get it back too (the app puts its own message in the open chat's session)
            sendTo(from, text);
            return m;
        }
    }

    /** Closes the member's sockets from the server's side, as when the server goes away a while. */
    public void drop(int memberId) {
        for (Map.Entry<WebSocket, Integer> e : sockets.entrySet()) {
            if (e.getValue() == memberId) e.getKey().close();
        }
    }

    private void sendTo(int memberId, String text) {
        text = text.replace(ShopServer.SERVER_TOKEN, s.url());
        for (Map.Entry<WebSocket, Integer> e : sockets.entrySet()) {
            if (e.getValue() == memberId && e.getKey().isOpen()) {
                e.getKey().send(text);
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Socket() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            sockets.remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject frame;
            try {
                frame = gson.fromJson(message, JsonObject.class);
            } catch (RuntimeException e) {
                return;
            }
            if (frame == null) return;
            s.log("IM <- " + message);
            if ("access".equals(str(frame, "act")) && "login".equals(str(frame, "op"))) {
                Integer member = tokens.get(String.valueOf(str(frame, "token")));
                JsonObject reply = reply("login");
                reply.addProperty("code", member == null ? ShopServer.CODE_UNLOGIN : ShopServer.CODE_OK);
                if (member == null) sockets.remove(conn);
                else sockets.put(conn, member);
                conn.send(reply.toString());
                return;
            }
            Integer from = sockets.get(conn);
            if (from == null || !"message".equals(str(frame, "op"))) return;
            Msg m = message(from, frame);
            // a message to no one gets no ack: the app's timeout marks it failed
            if (m == null) return;
            JsonObject reply = reply("message");
            reply.addProperty("code", ShopServer.CODE_OK);
            reply.getAsJsonObject("data").addProperty("seq", m.seq);
            reply.getAsJsonObject("data").addProperty("msgid", m.id);
            conn.send(reply.toString());
        }

        private JsonObject reply(String op) {
            JsonObject data = new JsonObject();
            data.addProperty("op", op);
            JsonObject reply = new JsonObject();
            reply.addProperty("msgtype", "reply");
            reply.add("data", data);
            return reply;
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn != null) sockets.remove(conn);
        }
    }
}
