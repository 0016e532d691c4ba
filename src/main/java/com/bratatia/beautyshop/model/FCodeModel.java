/*
 * Holds one fcode record and formats it for display: a price-and-code line, the time left until
 * usable_time, a state label, and a share message with a link. The state field controls both
 * getStateType and showCopyBtn, and setState lets callers change it after loading.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;

public class FCodeModel {
    public static final int USEABLE = 0;
    public static final int USED = 1;
    public static final int EXPIRED = 2;
    public static final int LOCKED = 3;
    //usable 可用 used 已订单完成 expired 过期 locked 已锁定
    private int fcode_id;
    private int goods_id;
    private String fcode;
    private int state;
    private String key;
    private long usable_time;
    private boolean expired;
    private boolean used;

    public int fcode_id() {
        return fcode_id;
    }

    public int goods_id() {
        return goods_id;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public String price_fcode(String price) {
        // Three blank units from FunctorHelper.addBlank separate the colored price from the code.
        return FunctorHelper.priceColor(price) + FunctorHelper.addBlank(3) + fcode;
    }

    public String expiredTime() {
        return DateUtil.getRemainTime(usable_time, true, true);
    }

    public String getStateType() {
        // The USEABLE and LOCKED labels go through FunctorHelper coloring, while USED and EXPIRED
        // are plain strings. Any other state returns null after a message is passed to
        // Macro.debugMode.
        switch (state) {
            case USEABLE:
                return FunctorHelper.redText("可使用");
            case USED:
                return "已用完";
            case EXPIRED:
                return "已过期";
            case LOCKED:
                return FunctorHelper.blackText("已锁定");
            default:
                Macro.debugMode(() -> {
                    ToastEx.show("有新的类型:" + state());
                });
                return null;
        }
    }

    public boolean showCopyBtn() {
        // Example: state 3 (LOCKED) shows the copy button; state 1 or 2 does not.
        return state() == USEABLE || state() == LOCKED;
    }

    public String shareInfo(String title) {
        String ret = "复制这条信息，打开👉示例商城👈即可添加【"
                + title + "】对应的" + Macro.FCODE_TIP() + ",并购买该商品 "
                + getIp();
        return ret;
    }

    private String getIp() {
        // Example: fcode "A1" and key "k" give the schema host followed by
        // "/fcode/add?fcode=A1&key=k".
        return Macro.getSchemaHost() + "/fcode/add?fcode=" + fcode + "&key=" + key;
    }

}
