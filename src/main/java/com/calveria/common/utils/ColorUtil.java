/*
 * Linearly interpolates between two colour resources channel by channel, giving stepwise colour
 * changes driven by a rate from 0 to 1.
 */
package com.calveria.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour blending.
 */
public class ColorUtil {

    /**
     * The colour at rate (0..1) between the two colour resources, blended per ARGB channel.
     */
    public static int getNewColorByStartEndColor(Context context, float rate, int startColorRes, int endColorRes) {
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        // >>> keeps alpha unsigned: an opaque colour is a negative int, and >> would sign-extend
        // it.
        int a = blend(start >>> 24, end >>> 24, rate);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, rate);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, rate);
        int b = blend(start & 0xff, end & 0xff, rate);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float rate) {
        // Truncates toward zero: going from 0 to 255 at rate 0.5 gives 127.
        return (int) (from + (to - from) * rate);
    }
}
