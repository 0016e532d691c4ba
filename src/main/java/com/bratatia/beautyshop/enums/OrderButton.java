/*
 * Pairs order-action constants with their display labels and maps a label back to its constant.
 */
package com.bratatia.beautyshop.enums;

public enum OrderButton {
    PAY("立即付款"),
    CANCEL("取消订单"),
    WL("查看物流"),
    TK("申请退款"),
    JD("退款详情"),
    HH("申请换货"),
    COMM("评论");

    private final String value;

    OrderButton(final String text) {
        this.value = text;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the exact label text, so a label differing by even one character returns null.
     */
    public static OrderButton getOrderButton(String output) {
        for (OrderButton it : OrderButton.values()) {
            if (it.getValue().equals(output)) {
                return it;
            }
        }

        return null;
    }
}
