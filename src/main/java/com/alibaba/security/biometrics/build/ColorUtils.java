/*
 * Parses a color string with Color.parseColor and falls back to the given default when the string
 * is null or empty or parsing throws.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色工具类
 *
 */
public final class ColorUtils {
    public static int parseColorOr(String input, int defColor) {
        if (TextUtils.isEmpty(input)) {

            return defColor;
        }

        try {
            return Color.parseColor(input);
        } catch (Exception e) {

            return defColor;
        }
    }
}
