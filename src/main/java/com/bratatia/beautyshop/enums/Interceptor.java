/*
 * Names two string codes and maps a code string back to its constant.
 */
package com.bratatia.beautyshop.enums;

public enum Interceptor {
    TOKENTIMEOUT("tokentimeout"),
    TOKENFAILURE("tokenfailure");

    private final String value;

    Interceptor(final String text) {
        this.value = text;
    }

    public String getValue() {
        return value;
    }

    /**
     * Linear, case-sensitive match on the code string; unknown or null input returns null.
     */
    public static Interceptor getInterceptor(String output) {
        for (Interceptor it : Interceptor.values()) {
            if (it.getValue().equals(output)) {
                return it;
            }
        }

        return null;
    }
}
