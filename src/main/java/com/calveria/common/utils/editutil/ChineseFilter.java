/*
 * Input filter that removes characters from five CJK-related Unicode blocks from each insertion.
 * It tests one char at a time, so each UTF-16 unit is judged on its own.
 */
package com.calveria.common.utils.editutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops Chinese characters (CJK ideographs and CJK punctuation) from typed or pasted text.
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        // Only the inserted range from start to end is scanned; text already in dest is never
        // touched.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isChinese(c)) {
                changed = true;
            } else {
                sb.append(c);
            }
        }
        // Null tells the EditText to keep the insertion as typed, and a string replaces it.
        // Pasting "ab中c" returns "abc".
        return changed ? sb.toString() : null;
    }

    private static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }
}
