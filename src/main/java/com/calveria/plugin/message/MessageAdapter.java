/*
 * Binds each message to a row of title, time, content and a pay button, deriving the title from
 * the message type and the time from the send time. A tap on the pay button is passed to the
 * MessageListener set on the adapter, if one is set.
 */
package com.calveria.plugin.message;

import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.MessageBean;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;

public class MessageAdapter extends BaseListAdapter<MessageBean> {

    public MessageAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean item, int position) {

        TextView title = holder.getView(R.id.title);
        TextView time = holder.getView(R.id.time);
        TextView content = holder.getView(R.id.content);
        TextView go2pay = holder.getView(R.id.go2pay);
        // the charge button is shown only for this message type
        go2pay.setVisibility("1019010".equals(item.getMessageType()) ? View.VISIBLE : View.GONE);
        // The listener field is read when the button is tapped, not when the row is bound, so a
        // listener set after binding still gets the tap; with none set the tap does nothing.
        go2pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goToCharge();
                }
            }
        });
        // The title comes from the message type through CalveriaUtils.getMessageText, not from a
        // text field of the message.
        title.setText(StringUtils.toString(CalveriaUtils.getMessageText(item.getMessageType())));
        content.setText(StringUtils.toString(item.getContent()));
        time.setText(DateUtils.friendly_time(item.getSendTime()));
    }

    /**
     * Set by the screen (MessageFragment opens the bills to pay).
     */
    MessageListener listener;

    /**
     * Only one listener is held; a later call replaces the earlier one for all rows.
     */
    public void setOnMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener{
        void goToCharge();
    }

    @Override
    protected int getLayoutId(int position, MessageBean item) {
        // Every row uses this one layout, whatever the position or item.
        return R.layout.item_message_center;
    }
}
