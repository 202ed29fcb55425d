/*
 * Replaces the platform's masking with a wrapper around the text that reports the source's length
 * but returns the chosen mask character at every index.
 */
package com.calveria.common.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows each password character as the given mask character.
 */
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    private final char mMask;

    public CustomPasswordTransformationMethod(String mask) {
        // Only the first character of mask is used; an empty string throws here.
        mMask = mask.charAt(0);
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is made on each call and holds the live source, so its length follows
        // edits.
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {
            return mMask;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }
    }
}
