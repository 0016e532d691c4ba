package com.bratatia.base.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

/**
 * Colour blending.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * The colour fraction of the way from from to to, per ARGB channel (0 gives from, 1 gives to).
     */
    public static int getDynamicColor(float fraction, int from, int to) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /**
     * Paints the view's background shape in this colour.
     */
    public static void setBackGroundColorFilter(View view, int color) {
        view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
