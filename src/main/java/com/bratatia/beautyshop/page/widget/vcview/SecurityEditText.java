/*
 * An EditText that, while disabled, gives no input connection and reports that it is not a text
 * editor, so a soft keyboard cannot type into it. When a delete listener is set, backspace reaches
 * the listener instead of removing text. This holds both for DEL key events and for
 * single-character deletes from a soft keyboard.
 */
package com.bratatia.beautyshop.page.widget.vcview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class SecurityEditText extends AppCompatEditText {
    private OnDelKeyEventListener delKeyEventListener;

    public SecurityEditText(Context context) {
        super(context);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null means no input method can attach; otherwise super's connection is wrapped
        // so its key events pass through the override below.
        return isEnabled() ? new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true) : null;
    }


    @Override
    public boolean onCheckIsTextEditor() {
        return isEnabled() && super.onCheckIsTextEditor();
    }


    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the DOWN event is consumed; the matching UP still goes to the target. With no
            // listener set, DEL is passed on and text is deleted as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyEventListener != null) {
                    delKeyEventListener.onDeleteClick();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }

        // Single-character backspace from soft keyboards is turned into DEL key events
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Any other range, such as two characters or text after the cursor, goes to the target
            // unchanged. Because of the &&, the UP event is sent only if the DOWN returned true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
