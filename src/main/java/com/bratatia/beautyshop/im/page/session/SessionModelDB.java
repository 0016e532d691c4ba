/*
 * Holds one chat session row: the owning user, the talk type and talk id, the latest message id,
 * text and time, the avatar and name, and four state flags. The full constructor takes userId from
 * the current member id and builds the composite key id. The no-arg constructor and setters leave
 * id to be set directly. areContentsTheSame compares every field, so a change in any one counts as
 * a difference.
 */
package com.bratatia.beautyshop.im.page.session;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.FunctorHelper;

public class SessionModelDB {
    // 用户id|单聊或群聊|用户或群id
    private String id;
    private int userId;
    private String talkType;

    private int talkId;
    private long time;
    private int messageId;

    private String avatar;

    private String name;

    private String message;
    private boolean showDot;
    private boolean forbid;
    private boolean stick;
    private boolean deleted;

    public SessionModelDB() {

    }

    /**
     * Integer.parseInt throws NumberFormatException if the member id is null or not numeric. For
     * example, member 42, talkType "room" and id 7 give the key "42|room|7".
     */
    public SessionModelDB(String talkType, int id, long time, int messageId, String avatar, String name, String message, boolean showDot, boolean forbid, boolean stick, boolean deleted) {
        this.userId = Integer.parseInt(FunctorHelper.getMemberId());
        // The key is built only here, so calling setUserId, setTalkType or setTalkId later leaves
        // it unchanged.
        this.id = this.userId + "|" + talkType + "|" + id;
        this.talkType = talkType;
        this.talkId = id;
        this.time = time;
        this.messageId = messageId;
        this.avatar = avatar;
        this.name = name;
        this.message = message;
        this.showDot = showDot;
        this.forbid = forbid;
        this.stick = stick;
        this.deleted = deleted;
    }


    /**
     * Compares all thirteen fields. other must be non-null, and strings go through
     * TextUtils.equals, which counts two nulls as equal.
     */
    public boolean areContentsTheSame(SessionModelDB other) {
        return textEqu(this.id, other.id) &&
                this.userId == other.userId &&
                textEqu(this.talkType, other.talkType) &&
                this.talkId == other.talkId &&
                this.time == other.time &&
                this.messageId == other.messageId &&
                textEqu(this.avatar, other.avatar) &&
                textEqu(this.name, other.name) &&
                textEqu(this.message, other.message) &&
                this.showDot == other.showDot &&
                this.forbid == other.forbid &&
                this.stick == other.stick &&
                this.deleted == other.deleted;
    }

    private boolean textEqu(String left, String right) {
        return TextUtils.equals(left, right);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public int getTalkId() {
        return talkId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public boolean getForbid() {
        return this.forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean getStick() {
        return this.stick;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean getDeleted() {
        return this.deleted;
    }
}
