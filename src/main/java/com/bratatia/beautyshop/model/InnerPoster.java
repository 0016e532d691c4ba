/*
 * Carries data between parts of the app in one of three shapes: a cart or goods item event, a
 * protocol type with string parameters, or a protocol type with a payment result. Each constructor
 * fills only its own fields; the rest keep their defaults of null or 0. The string constants name
 * the item event types.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.business.ProtocolType;

import java.util.HashMap;

public class InnerPoster {
    private String type;

    private int position;

    private int goodId;

    private int goodCommonId;

    private int cardId;

    private int num;

    private int goods_id;

    /**
     * Set only by the protocol constructors; null for item events.
     */
    private ProtocolType protocolType;

    private HashMap<String,String> params;

    private PayModel.PayResult payResult;

    public String type() {
        return type;
    }

    public int position() {
        return position;
    }

    public int goodId() {
        return goodId;
    }

    public int goodCommonId() {
        return goodCommonId;
    }

    public int cardId() {
        return cardId;
    }

    public int number() {
        return num;
    }

    public int goods_id() {
        return goods_id;
    }

    /**
     * Leaves protocolType, params and payResult null.
     */
    public InnerPoster(String type, int position, int goodId, int cardId, int num,int goods_id) {
        this.type = type;
        this.position = position;
        this.goodId = goodId;
        this.cardId = cardId;
        this.num = num;
        this.goods_id =goods_id;
    }
    public ProtocolType protocolType(){
        return protocolType;
    }

    public HashMap<String,String> params(){
        return params;
    }

    public PayModel.PayResult payResult(){
        return payResult;
    }

    /**
     * Stores the given map itself.
     */
    public InnerPoster(ProtocolType type,HashMap<String,String> mParams){
        protocolType = type;
        params =mParams;
    }
    /**
     * Item fields stay 0 or null.
     */
    public InnerPoster(ProtocolType type, PayModel.PayResult mPayResult){
        protocolType = type;
        payResult = mPayResult;
    }
    /**
     * Type strings for the item constructor's type argument.
     */
    public static final String GOODS_COMM= "goods_detail";
    public static final String CART_NUMBER = "number";
    public static final String CART_SELECT ="select";
    public static final String GOOGSSKUPOSITION = "goods_id";
}
