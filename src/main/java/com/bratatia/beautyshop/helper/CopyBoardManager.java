/*
 * Writes text to the system clipboard and shows a toast, and reads the clipboard looking for text
 * that contains "xmmz". On a match, getClipboardSchema returns a host and a name. It then
 * overwrites the clipboard with a single space, so a later call no longer finds that text. Every
 * other case returns null.
 */
package com.bratatia.beautyshop.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.app.AppApplication;

public class CopyBoardManager {

    public static void copyDataToClipboard(String str, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", str);
        clipboard.setPrimaryClip(clip);
        ToastEx.show(context.getResources().getString(R.string.order_copy_done));
    }

    public static String[] getClipboardSchema(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemAt(0) != null) {
            if (TextUtils.isEmpty(data.getItemAt(0).getText())) {
                return null;
            } else {
                String schema = data.getItemAt(0).getText().toString();
                if (TextUtils.isEmpty(schema)) {
                    return null;
                } else {
                    if (schema.contains("xmmz")) {
                        try {
                            // Text for which equalCopyInfo returns true is skipped, and the method
                            // returns null.
                            if (!AppApplication.getInstance().equalCopyInfo(schema)) {
                                // For "see 【Shop】 xmmz123", host is "xmmz123", taken from the
                                // first "xmmz" to the end. name is "【Shop】", taken from the first
                                // 【 through the last 】. If either bracket is missing, substring
                                // throws and the catch returns null.
                                String host = schema.substring(schema.indexOf("xmmz"), schema.length());
                                String name = schema.substring(schema.indexOf("【"), schema.lastIndexOf("】") + 1);
                                clipboard.setPrimaryClip(ClipData.newPlainText("text", " "));
                                return new String[]{host, name};
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }
}
