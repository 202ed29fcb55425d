/*
 * Holds two strings and compares pairs by the content of both.
 */
package app.model;

import android.text.TextUtils;

public class StringPair {
    public String first;

    public String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public StringPair() {
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        // Also returns false for null, since instanceof fails on null.
        if (!(other instanceof StringPair)) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so two default-constructed pairs are equal.
        return TextUtils.equals(first, ((StringPair) other).first)
                && TextUtils.equals(second, ((StringPair) other).second);
    }
}
