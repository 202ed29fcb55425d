package com.calveria.common.widget.edit.utils;

/**
 * Checks on edit-field text.
 */
public class EditUtil {

    /**
     * True for a plain decimal number such as "12", "12.5" or "0.05" (no sign, no exponent).
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }
}
