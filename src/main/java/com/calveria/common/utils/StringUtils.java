/*
 * Conversions read obj.toString().trim(), so surrounding spaces are ignored. The checks match the
 * whole trimmed string against fixed patterns.
 */
package com.calveria.common.utils;

import java.util.regex.Pattern;

/**
 * String checks and lenient conversions; null and unparsable values give "" or 0.
 */
public class StringUtils {

    /**
     * Eleven digits with a leading 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * A local part of word characters, dots, plus or minus, then a domain with at least one
     * dot-separated part after the first.
     */
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmpty(Object obj) {
        // Blank text and the text "null" in any case, such as " NULL ", also count as empty.
        return obj == null || obj.toString().trim().length() == 0 || "null".equalsIgnoreCase(obj.toString().trim());
    }

    /**
     * Joins the text of the non-null parts.
     */
    public static String toString(Object... objs) {
        StringBuilder sb = new StringBuilder();
        if (objs != null) {
            for (Object obj : objs) {
                if (obj != null) {
                    sb.append(obj);
                }
            }
        }
        return sb.toString();
    }

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    public static int toInt(Object obj, int defValue) {
        try {
            // Integers parse directly. Otherwise the decimal parse truncates toward zero: "12.9"
            // gives 12 and "1e3" gives 1000. "3000000000" overflows int but casts to
            // Integer.MAX_VALUE.
            return Integer.parseInt(obj.toString().trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(obj.toString().trim());
            } catch (Exception e1) {
                return defValue;
            }
        }
    }

    public static long toLong(Object obj) {
        try {
            // The same two-step parse as toInt, with 0 as the fixed default.
            return Long.parseLong(obj.toString().trim());
        } catch (Exception e) {
            try {
                return (long) Double.parseDouble(obj.toString().trim());
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    public static float toFloat(Object obj) {
        try {
            return Float.parseFloat(obj.toString().trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double toDouble(Object obj, double defValue) {
        try {
            return Double.parseDouble(obj.toString().trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean isPhone(CharSequence phone) {
        return phone != null && PHONE.matcher(phone.toString().trim()).matches();
    }

    public static boolean isMail(CharSequence mail) {
        return mail != null && MAIL.matcher(mail.toString().trim()).matches();
    }
}
