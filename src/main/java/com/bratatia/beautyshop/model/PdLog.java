/*
 * Holds one balance log entry and formats it for display: a signed amount with the 元 unit, a
 * formatted time, the title, and a serial number that is never null.
 */
package com.bratatia.beautyshop.model;

import android.text.TextUtils;

import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.PriceUtil;

public class PdLog {
    private String av_amount;
    private String title;
    private long add_time;
    private String sn;

    public String av_amount() {
        // The "+" is added only when the raw text has no minus sign. After that the parsed amount
        // is formatted by PriceUtil.
        return (positive() ? "+" : "") + PriceUtil.getPriceStr(Double.parseDouble(av_amount)) + "元";
    }

    private boolean positive() {
        // Empty or null text counts as positive.
        return TextUtils.isEmpty(av_amount) || !av_amount.contains("-");
    }

    public String add_time() {
        return DateUtil.formatTime1(add_time);
    }

    public String title() {
        return title;
    }

    public String sn() {
        return TextUtils.isEmpty(sn) ? "" : sn;
    }
}
