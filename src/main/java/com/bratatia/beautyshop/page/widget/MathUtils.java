/*
 * Static helpers that compare rectangle aspect ratios to two decimal places.
 */
package com.bratatia.beautyshop.page.widget;

import android.graphics.RectF;

public final class MathUtils {
    /**
     * Rounds rather than truncates, via Math.round: 1.777 with precision 2 becomes 177.7, rounds
     * to 178 and returns 1.78.
     */
    protected static float truncate(float number, int precision) {
        float numberMultipliedByPrecision = number * (float)Math.pow(10.0D, (double)precision);
        float fractionalPart = Math.round(numberMultipliedByPrecision);
        return fractionalPart / (float)Math.pow(10.0D, (double)precision);
    }

    /**
     * Both ratios are rounded first, so 1.776 and 1.781 both become 1.78, differ by 0 and count as
     * the same ratio.
     */
    protected static boolean haveSameAspectRatio(RectF rectF1, RectF rectF2) {
         float aspectRatio1 = MathUtils.truncate(MathUtils.getRectRatio(rectF1), 2);
         float aspectRatio2 = MathUtils.truncate(MathUtils.getRectRatio(rectF2), 2);
         return Math.abs(aspectRatio1 - aspectRatio2) <= 0.01f;
    }

    protected static float getRectRatio(RectF rectF) {
        return rectF.width() / rectF.height();
    }

}
