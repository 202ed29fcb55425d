/*
 * Input filter that rebuilds each insertion without blank characters, and returns null when there
 * were none so the insertion stands as typed.
 */
package com.calveria.common.utils.editutil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops spaces, tabs, line breaks and other blanks from typed or pasted text.
 */
public class NoBlankFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // isSpaceChar adds Unicode space separators such as the no-break space, which
            // isWhitespace leaves out.
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                changed = true;
            } else {
                sb.append(c);
            }
        }
        return changed ? sb.toString() : null;
    }
}
