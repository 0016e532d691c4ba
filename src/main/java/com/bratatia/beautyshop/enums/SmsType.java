/*
 * Enumerates four SMS code purposes, each carrying the lowercase string that getValue returns.
 */
package com.bratatia.beautyshop.enums;

public enum SmsType {
    REGISTER("register"),//注册
    RESETPASS("resetpass"),//找回密码
    GETBONUS("getbonus"),//领取红包
    GETWXBIND("getwxbind");//微信绑定 获取验证码

    private final String value;

    SmsType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
