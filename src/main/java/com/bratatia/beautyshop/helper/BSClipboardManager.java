/*
 * Copies plain text to the system clipboard and confirms it with a toast.
 */
package com.bratatia.beautyshop.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.bratatia.beautyshop.R;
import com.bratatia.utils.ToastEx;

public class BSClipboardManager {

    /**
     * Holds the most recently copied clip; each call replaces it.
     */
    private static ClipData clipData;

    /**
     * Fetched on the first call and shared by all later calls.
     */
    private static ClipboardManager clipboardManager;


    /**
     * 复制文本到剪切板
     */
    public static void copyDataToClipboard(String content,Context context){
        // The service is fetched once, from the application context, and reused on every later
        // call.
        if (clipboardManager == null){
            clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // "text" is only the clip's label; the content is the copied string.
        clipData = ClipData.newPlainText("text", content);
        clipboardManager.setPrimaryClip(clipData);
        // The toast is shown after setPrimaryClip returns, using the order_copy_done string
        // resource.
        String title = context.getResources().getString(R.string.order_copy_done);
        ToastEx.show(title);
    }
}
