package com.bratatia.base.util;

import java.nio.charset.Charset;

/**
 * Base64 of text.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static final class Base64 {
        private Base64() {
        }

        /**
         * The Base64 of the text's UTF-8 bytes, on one line.
         */
        public static String encode(String text) {
            return android.util.Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), android.util.Base64.NO_WRAP);
        }
    }
}
