/*
 * Read-only message record of four strings that Android's Parcelable writes and rebuilds through
 * CREATOR in one fixed order.
 */
package com.calveria.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of the message center or a pushed notice; topic tells which page it opens.
 */
public class MessageBean implements Parcelable {
    private String messageType;
    private String content;
    private String sendTime;
    private String topic;

    public String getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * The only constructor takes a Parcel and must read messageType, content, sendTime, topic in
     * the same order writeToParcel writes them, or values land in the wrong fields.
     */
    protected MessageBean(Parcel in) {
        messageType = in.readString();
        content = in.readString();
        sendTime = in.readString();
        topic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageType);
        dest.writeString(content);
        dest.writeString(sendTime);
        dest.writeString(topic);
    }

    @Override
    public int describeContents() {
        // 0, because no field carries a file descriptor.
        return 0;
    }

    /**
     * Android finds this public static CREATOR by name when unparcelling a MessageBean or an array
     * of them.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
