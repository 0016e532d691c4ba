/*
 * Callbacks through which EmojiLayout reports a tapped emoji or delete cell.
 */
package com.bratatia.beautyshop.im.emoji;

public interface OnOperationListener {
    void selectedEmoji(EmojiBean emojicon);

    void selectedBackSpace(EmojiBean back);
}
