/*
 * Reuses view ids as keys for View.setTag(int, Object), which requires resource ids.
 */
package com.calveria.plugin.feedback.constants;

import com.calveria.plugin.feedback.R;

public class Constants {

    public static final int TAG_COMMENT = R.id.comment;
    public static final int TAG_COMMENT_TEXT = R.id.commentArea;
}
