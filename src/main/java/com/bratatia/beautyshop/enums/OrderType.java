/*
 * Lists order-status filters with their numeric codes and display names; constants resolve back
 * from a code.
 */
package com.bratatia.beautyshop.enums;

import java.io.Serializable;

public enum OrderType implements Serializable {
    ORDER_ALL(-1,"全部"),
    ORDER_PRE_PAY(10,"待付款"),
    ORDER_PRE_SEND(20,"待发货"),
    ORDER_SENT(30,"待收货"),
    ORDER_RECEIVED(40,"已收货");

    private int value;
    private String name;

    private OrderType(int value,String name) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return value;
    }

    public String get_name(){
        return name;
    }

    /**
     * Returns a fixed 5, the count of constants declared above; it does not read values().
     */
    public static int size() {
        return 5;
    }

    /**
     * Code -1 resolves to ORDER_ALL; any code not declared, such as 15, returns null.
     */
    public static OrderType getOrderType(int index) {
        for(OrderType typeTmp : OrderType.values()) {
            if( typeTmp.value() == index ) {
                return typeTmp;
            }
        }
        return null;
    }
}
