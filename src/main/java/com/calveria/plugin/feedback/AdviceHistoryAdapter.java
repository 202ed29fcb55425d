/*
 * Binds each feedback submission in the history list to one row: the submitter's avatar and name,
 * the category text, a friendly creation time, a status marker, the body through ContentArea and
 * the replies through CommentArea. The reply count is shown on the comment button and decides
 * which of the five comment slots show a top divider. The Callback given to the constructor goes
 * to the base adapter and also supplies the Context used for image taps.
 */
package com.calveria.plugin.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.AdviceReplyBean;
import com.calveria.common.bean.AdviceRequestBean;
import com.calveria.common.utils.ClickSmallImage;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.feedback.widgets.CommentArea;
import com.calveria.plugin.feedback.widgets.ContentArea;

import java.util.List;

public class AdviceHistoryAdapter extends BaseListAdapter<AdviceRequestBean> {

    private int mPxImageWidth;
    private Callback mCallback;
    /**
     * Five reply slots in the row layout; each has its own top divider, collected during binding.
     */
    private final int[] commentsId = new int[]{
            R.id.comment0,
            R.id.comment1,
            R.id.comment2,
            R.id.comment3,
            R.id.comment4,
    };

    public AdviceHistoryAdapter(Callback callback) {
        super(callback);

        mCallback = callback;
        // Thumbnail width in pixels is a third of the screen width less 102 dp; a 360 dp screen
        // gives dp2px(258) / 3.
        mPxImageWidth = UIUtils.dp2px(UIUtils.getWidthDp() - 31 * 2 - 17 * 2 - 6) / 3;
    }

    @Override
    protected int getLayoutId(int itemType, AdviceRequestBean data) {
        return R.layout.item_advice_history;
    }

    @Override
    protected void convert(ViewHolder holder, AdviceRequestBean data, int position) {

        View root = holder.getView(R.id.root);
        ImageView usericon = holder.getView(R.id.icon);
        TextView username = holder.getView(R.id.name);
        TextView time = holder.getView(R.id.time);
        TextView status = holder.getView(R.id.status);
        TextView type = holder.getView(R.id.type);
        // New ContentArea and CommentArea objects are built over the row's view on every bind;
        // thumbnails are sized by mPxImageWidth and a tap on one goes to ClickSmallImage.
        final ContentArea contentArea = new ContentArea(holder.getConvertView(), mOnClickRootItem, new ClickSmallImage(mCallback.getContext()), null, mPxImageWidth);
        TextView commentBtn = holder.getView(R.id.commentBtn);
        View commentContent = holder.getView(R.id.commentContent);
        CommentArea commentArea = new CommentArea(holder.getConvertView(), onClickComment, null);

        root.setOnClickListener(mOnClickRootItem);
        usericon.setOnClickListener(mOnClickUser);
        username.setOnClickListener(mOnClickUser);
        commentBtn.setOnClickListener(onClickCommentBtn);

        View[] commentDivider = new View[commentsId.length];
        for (int i = 0; i < commentsId.length; i++) {
            commentDivider[i] = holder.getView(commentsId[i]).findViewById(R.id.commentTopDivider);
        }

        List<AdviceReplyBean> replies = data.getReplylist();
        // No replies shows 0 and hides the reply block; otherwise the count is shown and the block
        // is visible.
        if (replies == null || replies.isEmpty()) {
            commentBtn.setText("0");
            commentContent.setVisibility(View.GONE);
        } else {
            commentBtn.setText(String.valueOf(replies.size()));
            commentContent.setVisibility(View.VISIBLE);
        }

        ImageLoadTool.loadImage(usericon, StringUtils.toString(data.getSubmiterHeadPic()));
        username.setText(StringUtils.toString(data.getSubmiterName()));
        type.setText(StringUtils.toString(data.getAdviceClassDesc()));
        // The marker shows only for status code "1081001"; INVISIBLE keeps its space so the row
        // layout does not shift.
        status.setVisibility("1081001".equals(data.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        contentArea.setData(data);
        time.setText(DateUtils.friendly_time(data.getCreateTime()));
        commentArea.displayContentData(data.getReplylist());

        // Slots before the last reply get a visible divider and the rest stay hidden: with 3
        // replies lastReplyIndex is 2, so slots 0 and 1 show one and slots 2 to 4 do not. With no
        // replies the index is -1 and all are hidden.
        int replyCount = data.getReplylist() == null ? 0 : data.getReplylist().size();
        int lastReplyIndex = replyCount - 1;
        for (int i = 0; i < commentsId.length; i++) {
            if (i < lastReplyIndex) {
                commentDivider[i].setVisibility(View.VISIBLE);
            } else {
                commentDivider[i].setVisibility(View.INVISIBLE);
            }
        }
        // With more replies than slots, the last slot's divider stays visible.
        if (commentsId.length < replyCount) {
            commentDivider[commentsId.length - 1].setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mOnClickRootItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener mOnClickUser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener onClickComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnClickListener onClickCommentBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
