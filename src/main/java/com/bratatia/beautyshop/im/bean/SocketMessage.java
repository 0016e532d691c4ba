package com.bratatia.beautyshop.im.bean;

/**
 * Gson model of one websocket "message" frame, also the items of member_talk/msgs
 * (RetTypes.MessageListResult.msgs). Field names are the JSON keys.
 */
public class SocketMessage {
    /** "chatwo", "room" or "push" */
    public String act;
    /** "message", "create", "invited" or "changed" */
    public String op;
    public String msgtype;
    public int room;
    /** 1 command, 2 system, 3 new_friend */
    public int push;
    public RoomInfo room_info;
    public Content content;

    public static class RoomInfo {
        public int roomId;
        public String name;
        public String avatar;
        public int users;
    }

    public static class Content {
        public String type;
        public String content;
        public From from;
        public int msgid;
        /** unix seconds */
        public int send_time;
        public String seq;
        /** the room of a kick_room command */
        public int room;
    }

    public static class From {
        public int userid;
        public String avatar;
        public String nickname;
    }
}
