package com.bratatia.beautyshop.im.emoji;

/**
 * One cell of the emoji panel: the text it puts into the input (a Unicode emoji), or the delete
 * cell.
 */
public class EmojiBean {
    private final String value;

    public EmojiBean(String value) {
        this.value = value;
    }

    /**
     * Text shown in the cell and appended to the input.
     */
    public String getValue() {
        return value;
    }
}
