package com.calveria.common.utils.editutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only what an identity card number holds: digits and the check letter X (either case).
 */
public class NoIDFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == 'X' || c == 'x') {
                sb.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? sb.toString() : null;
    }
}
