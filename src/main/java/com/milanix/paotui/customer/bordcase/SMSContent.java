package com.milanix.paotui.customer.bordcase;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 监听短信
 * @ClassName: SMSContent
 */
public class SMSContent extends ContentObserver {
    private Activity activity;
    private Handler mHandler;
    private String content = "";
    private Cursor cursor = null;

    public SMSContent(Handler handler, Activity activity, String session) {
        super(handler);
        this.activity = activity;
        this.mHandler = handler;
        if (!TextUtils.isEmpty(session)) {
            this.content = session;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            String[] projection = new String[]{"body"};
            cursor = activity.getContentResolver().query(
                    Uri.parse("content://sms/inbox"), projection,
                    "type = 1 and read = 0", null, "date DESC");
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String message = cursor.getString(cursor
                        .getColumnIndex("body"));
                // An empty or null session leaves content as "". Java's contains("") is always
                // true, so any unread message then matches.
                if (message != null && message.contains(content)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    String split = "";
                    // The ASCII colon is tried before the full-width one. split(...)[1] is the
                    // text between the first and second separator, so "Code:5678 valid" gives
                    // "5678".
                    if (message.contains(":")){
                        split = ":";
                    }else if (message.contains("：")){
                        split = "：";
                    }
                    if (!TextUtils.isEmpty(split)){
                        msg.obj = message.split(split)[1].substring(0,4);
                    }else {
                        msg.obj = "";
                    }
                    // TODO : 最好在这里过虑一下号码,
                    // 比如运营商的号码等...
                    if (!activity.isFinishing()) {
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure here, such as fewer than four characters after the separator, skips
            // sendMessage, so the handler gets nothing.
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
            }
            cursor = null;
        }
    }

}
