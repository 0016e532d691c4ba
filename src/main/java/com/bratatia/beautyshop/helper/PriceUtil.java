package com.bratatia.beautyshop.helper;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * The amount without trailing zeros: 3.0 gives "3", 19.90 gives "19.9".
     */
    public static String getPriceStr(double price) {
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String getPricePreFix(double price) {
        return "¥" + getPriceStr(price);
    }
}
