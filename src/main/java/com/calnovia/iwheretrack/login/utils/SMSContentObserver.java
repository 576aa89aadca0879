/*
 * Reacts to content change notifications. On each change other than one on the raw SMS table, it
 * reads the newest inbox message, pulls out the first six-digit run, and posts it to the handler
 * given at construction as a Message with what = 1. Passing that handler to super also makes
 * onChange run on the handler's thread.
 */
package com.calnovia.iwheretrack.login.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSContentObserver extends ContentObserver {

    private Context mContext;
    private String code;
    private Handler mHandler;

    public SMSContentObserver(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        //每当有新短信到来时，使用我们获取短消息的方法
        Log.i("Info", "================121212121" + uri.toString());
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        // Sorting by descending _id puts the most recently inserted message first, so moveToFirst
        // reads the newest one.
        Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "_id desc");
        if (c != null) {
            Log.i("Info", "==========size cursor=" + c.getCount());
            if (c.moveToFirst()) {
                c.getString(c.getColumnIndex("address"));
                String body = c.getString(c.getColumnIndex("body"));
                Log.i("info", "body=================> received");
                //用正则表达式匹配六位验证码
                Pattern pattern = Pattern.compile("(\\d{6})");
                Matcher matcher = pattern.matcher(body);

                // For a body "code 4829137 expires", the first six-digit run is "482913"; group(0)
                // is the whole match, which here is the same digits as the parenthesized group.
                if (matcher.find()) {
                    code = matcher.group(0);//返回第一个组,就是第一对括号所打的组
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = code;
                    Log.i("Info", "=========msg.obj sent");
                    mHandler.sendMessage(msg);
                }
            }
            c.close();
        }
    }
}
