/*
 * Binds up to five replies of a feedback row into fixed slots, and shows the total count when a
 * row has more. The constructor finds each slot's text view once and wires link clicks, taps and
 * the copy long-press. displayContentData then only sets text and visibility, so the same area can
 * be bound again when the row view is reused.
 */
package com.calveria.plugin.feedback.widgets;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.bean.AdviceReplyBean;
import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.feedback.R;
import com.calveria.plugin.feedback.constants.Constants;
import com.calveria.plugin.feedback.utils.DialogCopy;
import com.calveria.plugin.feedback.utils.Global;
import com.calveria.plugin.feedback.utils.LongClickLinkMovementMethod;

import java.util.List;

/**
 * The reply slots of one feedback row: up to five replies (comment0..comment4, each with its
 * text view "comment"); commentMore shows the total when there are more.
 */
public class CommentArea {

    /**
     * Slot order on screen; its length (5) is the largest number of replies shown.
     */
    private static final int[] SLOT_IDS = new int[]{
            R.id.comment0, R.id.comment1, R.id.comment2, R.id.comment3, R.id.comment4,
    };

    private final View[] slots = new View[SLOT_IDS.length];
    private final TextView[] texts = new TextView[SLOT_IDS.length];
    private final View commentMore;
    private final TextView commentMoreCount;
    private final Html.ImageGetter imageGetter;

    public CommentArea(View convertView, View.OnClickListener onClickComment, Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
        for (int i = 0; i < SLOT_IDS.length; i++) {
            slots[i] = convertView.findViewById(SLOT_IDS[i]);
            texts[i] = slots[i].findViewById(R.id.comment);
            texts[i].setMovementMethod(LongClickLinkMovementMethod.getInstance());
            texts[i].setOnClickListener(onClickComment);
            texts[i].setOnLongClickListener(DialogCopy.getInstance());
        }
        commentMore = convertView.findViewById(R.id.commentMore);
        commentMoreCount = convertView.findViewById(R.id.commentMoreCount);
    }

    public void displayContentData(List<AdviceReplyBean> replies) {
        // A null list counts as no replies, so every slot is hidden and commentMore is hidden too.
        int size = replies == null ? 0 : replies.size();
        for (int i = 0; i < SLOT_IDS.length; i++) {
            if (i < size) {
                AdviceReplyBean reply = replies.get(i);
                String text = StringUtils.toString(reply.getContent());
                // Keeps the reply text, without the sender name, under TAG_COMMENT_TEXT, apart
                // from the rendered line.
                texts[i].setTag(Constants.TAG_COMMENT_TEXT, text);
                // The name is HTML-escaped so it shows literally, while the reply text goes on as
                // HTML to the link and image rendering.
                texts[i].setText(Global.changeHyperlinkColor(
                        TextUtils.htmlEncode(StringUtils.toString(reply.getReplyName())) + "：" + text,
                        imageGetter, Global.tagHandler));
                slots[i].setVisibility(View.VISIBLE);
            } else {
                slots[i].setVisibility(View.GONE);
            }
        }
        // The count shows the full total, not the remainder: seven replies fill five slots and set
        // commentMoreCount to "7".
        if (size > SLOT_IDS.length) {
            commentMore.setVisibility(View.VISIBLE);
            commentMoreCount.setText(String.valueOf(size));
        } else {
            commentMore.setVisibility(View.GONE);
        }
    }
}
