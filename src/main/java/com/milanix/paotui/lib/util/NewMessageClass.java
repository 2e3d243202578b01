/*
 * Receives incoming SMS broadcasts while it is registered at runtime, and joins the bodies of the
 * message parts into a single string. That string goes to an onMessageReceive callback. The caller
 * pairs RegisterReceiver and UnRegisterReceiver, and the isRegister flag keeps each of them from
 * running twice. The static getCode method extracts a four-character value that follows a colon in
 * a text.
 */
package com.milanix.paotui.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

public class NewMessageClass extends BroadcastReceiver {


    /**
     * The standard platform action for an incoming SMS. The second action is registered alongside
     * it, so either one triggers onReceive.
     */
    public static final String FILTER = "android.provider.Telephony.SMS_RECEIVED";

    public static final String OPPO_FILTER = "android.provider.OppoSpeechAssist.SMS_RECEIVED";

    /**
     * Guards registration, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    boolean isRegister = false;

    Context context;

    IntentFilter mFilter;

    onMessageReceive messageReceive;

    public NewMessageClass(Context context, onMessageReceive messageReceive) {
        this.context = context;
        this.isRegister = false;
        this.messageReceive = messageReceive;
    }

    public void RegisterReceiver() {
        if (!isRegister) {
            mFilter = new IntentFilter();
            mFilter.addAction(FILTER);
            mFilter.addAction(OPPO_FILTER);
            // The highest priority puts this receiver ahead of lower-priority receivers of an
            // ordered broadcast.
            mFilter.setPriority(Integer.MAX_VALUE);
            context.registerReceiver(this, mFilter);
            isRegister = true;
        }
    }

    public void UnRegisterReceiver() {
        if (isRegister) {
            context.unregisterReceiver(this);
            isRegister = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context != null && intent != null) {
            Bundle mBundle = intent.getExtras(); // 获取广播传的值
            if (mBundle == null) {
                Log.e("NewMessageClass", "mBundle 为 NULL");
                return;
            }
            Object[] smsObj = null;
            if (mBundle.containsKey("pdus")) {

                try {
                    smsObj = (Object[]) mBundle.get("pdus");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 解析每一行短信内容
                StringBuffer mBuffer = new StringBuffer();
                Log.i("NewMessageClass", "来短信了");

                // Each PDU is one part of a possibly multi-part message. Parts that fail to parse
                // are skipped, and the rest are appended in order.
                if (smsObj != null) {
                    for (int i = 0; i < smsObj.length; i++) {

                        SmsMessage message = null;
                        try {
                            message = SmsMessage.createFromPdu((byte[]) smsObj[i]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (message != null) {
                            try {
                                mBuffer.append(message
                                        .getDisplayMessageBody());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Log.e("NewMessageClass", "smsObj 为NULL");
                }

                // This is reached even when smsObj is null, in which case the callback receives an
                // empty string.
                if(messageReceive != null)
                {
                    messageReceive.ReceiveMessage(mBuffer.toString());
                }

            } else {
                Log.e("NewMessageClass", "没有PDUS");
            }
        } else {
            Log.e("NewMessageClass", "Context 或者 Intent 为NULL");
        }

    }

    public interface onMessageReceive
    {
        void ReceiveMessage(String text);
    }


    /**
     * Returns "" unless textString is non-empty and contains content. The ASCII colon is tried
     * before the full-width one.
     */
    public static String getCode(String textString,String content) {

        String code = "";
        if (!TextUtils.isEmpty(textString) && textString.contains(content)) {

            String split = "";

            if (textString.contains(":")) {
                split = ":";
            } else if (textString.contains("：")) {
                split = "：";
            }

            if (!TextUtils.isEmpty(split)) {

                // Only the piece between the first and second separator is considered, and it must
                // be exactly four characters. "Code:1234" gives "1234", "a:1234:b" gives "1234",
                // and "Code:12345" gives "".
                String[] tmpStrings = textString.split(split);
                if (tmpStrings != null && tmpStrings.length > 1) {
                    String resultsString = tmpStrings[1];
                    if (resultsString.length() == 4)
                        code = resultsString.substring(0, 4);
                }
            }

        }

        return code;
    }
}
