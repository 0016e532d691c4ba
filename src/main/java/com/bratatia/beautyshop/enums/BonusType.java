/*
 * Lists two bonus kinds. Each has a numeric code from type() and a display text from content(),
 * and random() is true only for RANDOM.
 */
package com.bratatia.beautyshop.enums;

/**
 * 红包类型
 */
public enum BonusType {
    RANDOM(1, "拼手气红包"),
    AVG(2, "普通红包");

    private final int type;
    private final String content;

    BonusType(int _type, String _content) {
        type = _type;
        content = _content;
    }

    public int type() { return type; }
    public String content() { return content; }

    public boolean random() { return this == RANDOM; }
}
