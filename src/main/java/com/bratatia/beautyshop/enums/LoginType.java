/*
 * Numbers the login kinds and maps a number back to its constant.
 */
package com.bratatia.beautyshop.enums;

public enum LoginType {
    LOGIN_NULL(-1),
    LOGIN_MOBILE(1),
    LOGIN_WX(2);

    private final int value;

    LoginType(final int number) {
        this.value = number;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any unmatched number, such as 0 or 5, maps to LOGIN_NULL rather than null.
     */
    public static LoginType getLoginType(int index) {
        for(LoginType typeTmp : LoginType.values()) {
            if( typeTmp.getValue() == index ) {
                return typeTmp;
            }
        }
        return LOGIN_NULL;
    }
}
