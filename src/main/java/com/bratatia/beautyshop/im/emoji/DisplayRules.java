package com.bratatia.beautyshop.im.emoji;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji offered by the chat input, as plain Unicode text, and the editing rules that go with
 * them.
 */
public final class DisplayRules {
    /** Cells per panel page (7 columns x 4 rows); the last cell of each page is delete. */
    private static final int PAGE_SIZE = 28;

    private static final EmojiBean DELETE = new EmojiBean("\u232B");

    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60E, 0x1F60D, 0x1F618, 0x1F617, 0x1F619, 0x1F61A, 0x1F642, 0x1F917, 0x1F914, 0x1F610,
            0x1F611, 0x1F636, 0x1F644, 0x1F60F, 0x1F623, 0x1F625, 0x1F62E, 0x1F910, 0x1F62F, 0x1F62A,
            0x1F62B, 0x1F634, 0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612, 0x1F613, 0x1F614, 0x1F615,
            0x1F643, 0x1F632, 0x1F641, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624, 0x1F622, 0x1F62D, 0x1F626,
            0x1F627, 0x1F628, 0x1F629, 0x1F62C, 0x1F630, 0x1F631, 0x1F633, 0x1F635, 0x1F621, 0x1F620,
            0x1F637, 0x1F912, 0x1F915, 0x1F607, 0x1F913, 0x1F608, 0x1F47B, 0x1F480, 0x1F4A9, 0x1F648,
            0x1F649, 0x1F64A, 0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F, 0x1F4AA, 0x270C, 0x1F44B,
            0x2764, 0x1F494, 0x1F339, 0x1F940, 0x1F381, 0x1F382, 0x1F389, 0x2615, 0x1F37A, 0x1F48B,
    };

    private static List<EmojiBean> sAll;

    private DisplayRules() {
    }

    /**
     * All panel cells in order: each page holds 27 emoji followed by the delete cell.
     */
    public static List<EmojiBean> getAllByType() {
        if (sAll == null) {
            List<EmojiBean> all = new ArrayList<>();
            for (int i = 0; i < CODE_POINTS.length; i++) {
                all.add(new EmojiBean(new String(Character.toChars(CODE_POINTS[i]))));
                if (all.size() % PAGE_SIZE == PAGE_SIZE - 1) {
                    all.add(DELETE);
                }
            }
            if (all.size() % PAGE_SIZE != 0) {
                all.add(DELETE);
            }
            sAll = Collections.unmodifiableList(all);
        }
        return sAll;
    }

    public static boolean isDeleteEmojicon(EmojiBean bean) {
        return bean == DELETE;
    }

    /**
     * Deletes the selection, or else the one character before the cursor; an emoji made of a
     * surrogate pair goes as one character.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text);
        int end = Selection.getSelectionEnd(text);
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        int before = Character.offsetByCodePoints(text, start, -1);
        text.delete(before, start);
    }
}
