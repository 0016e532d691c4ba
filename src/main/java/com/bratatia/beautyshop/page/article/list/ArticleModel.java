/*
 * Holds one article's fields, filled from the server reply, with getters and a single mutator that
 * flips the like state.
 */
package com.bratatia.beautyshop.page.article.list;

public class ArticleModel {
    private boolean can_del;
    private String category;
    private int clicks;
    private int comment_num;
    private String desc;
    private String member_avatar;
    private String member_nickname;
    private long pubtime;
    private int special_id;
    private int support_num;
    private boolean supported;

    public long getPubTime() {
        return pubtime;
    }

    public int getSpecialId() {
        return special_id;
    }

    public String getAvatar() {
        return member_avatar;
    }

    public String getNickName() {
        return member_nickname;
    }

    public int getClicks() {
        return clicks;
    }

    public boolean canDel() {
        return can_del;
    }

    /**
     * Toggles the like flag and moves the count by one in the same direction, so two calls restore
     * both; e.g. supported false with support_num 5 becomes true with 6.
     */
    public void changeSupport() {
        if (supported) {
            supported = false;
            support_num --;
        } else {
            supported = true;
            support_num ++;
        }
    }

    public boolean getSupported() {
        return supported;
    }

    public int getSupportedNum() {
        return support_num;
    }

    public int getCommentNum() {
        return comment_num;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategory() {
        return category;
    }
}
