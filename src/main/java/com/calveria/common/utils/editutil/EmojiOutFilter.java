/*
 * Input filter that walks each insertion by code point and rebuilds it without the code points
 * that isEmoji accepts. A surrogate pair is read as one code point, so the pair is kept or dropped
 * whole.
 */
package com.calveria.common.utils.editutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (characters outside the basic plane, pictographic symbols, variation selectors and
 * the zero-width joiner) from typed or pasted text.
 */
public class EmojiOutFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else {
                sb.appendCodePoint(codePoint);
            }
            // Advancing by charCount steps over both halves of a surrogate pair.
            i += count;
        }
        return changed ? sb.toString() : null;
    }

    static boolean isEmoji(int codePoint) {
        // Every code point above the basic plane counts here, whatever its kind.
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return true;
        }
        if (codePoint == 0x200D || codePoint == 0x20E3 || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)) {
            return true;
        }
        if ((codePoint >= 0x2600 && codePoint <= 0x27BF) || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2190 && codePoint <= 0x21FF) || (codePoint >= 0x2300 && codePoint <= 0x23FF)) {
            return true;
        }
        // This catches other-symbol characters from 0x2000 up that the ranges above miss. Lower
        // ones, such as © (U+00A9), are kept.
        return Character.getType(codePoint) == Character.OTHER_SYMBOL && codePoint >= 0x2000;
    }
}
