/*
 * Custom RongCloud message content, registered by ImCore under the tag "iwhere", carrying a single
 * string. encode and the byte[] constructor convert it to and from UTF-8 bytes; writeToParcel, the
 * Parcel constructor and CREATOR move it across Android Parcels.
 */
package com.calnovia.ryim.message;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

/**
 * 推送消息
 */
@MessageTag(value = "iwhere", flag= MessageTag.NONE)
public class PushMessage extends MessageContent {

    private String msgString;

    @Override
    public byte[] encode() {
        byte[] res;
        try {
            res = TextUtils.isEmpty(msgString) ? new byte[0] : msgString.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            res = null;
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //这里可继续增加你消息的属性
        ParcelUtils.writeToParcel(dest, getMsg());

    }


    /**
     * 从 Parcel 中构造消息实例
     */
    public static final Creator<PushMessage> CREATOR =new Creator<PushMessage>(){

        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    public PushMessage(byte[] data){

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        msgString = jsonStr;
    }

    public PushMessage(Parcel in){
        setMsgString(ParcelUtils.readFromParcel(in));

        // 为在writeToParcel注入的属性赋值
    }

    public PushMessage(){

    }

    public String getMsg() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }
}
