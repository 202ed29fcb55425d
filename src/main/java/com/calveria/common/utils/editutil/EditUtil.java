package com.calveria.common.utils.editutil;

import android.widget.EditText;

/**
 * Input limits for amount fields.
 */
public class EditUtil {

    /**
     * Called from onTextChanged: cuts the text to at most nine integer digits and two decimals,
     * puts "0" before a leading point, and keeps the cursor at the end.
     */
    public static void nineDigitsAndKeepTwoDecimals(EditText editText, CharSequence s) {
        String text = s.toString();
        String result = text;
        int point = text.indexOf('.');
        if (point < 0) {
            if (text.length() > 9) {
                result = text.substring(0, 9);
            }
        } else {
            String integer = text.substring(0, point);
            String decimal = text.substring(point + 1);
            if (integer.length() == 0) {
                integer = "0";
            } else if (integer.length() > 9) {
                integer = integer.substring(0, 9);
            }
            if (decimal.length() > 2) {
                decimal = decimal.substring(0, 2);
            }
            result = integer + "." + decimal;
        }
        if (!result.equals(text)) {
            editText.setText(result);
            editText.setSelection(result.length());
        }
    }
}
