/*
 * Asks the user to reply to a new message. When the listener reports which == 1, it either opens
 * the feedback chat or starts DaemonService, depending on the type stored by setChatID.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.content.Intent;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.service.DaemonService;

public class NewMessageDialog extends CommonDialog {
    int type = 0;

    public NewMessageDialog(Context context) {
        super(context, 0);

        setSureButtonText("回复");
        setCancelButtonText("取消");
        setCommonContent("您有新消息");

        CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {
                if (which == 1) {
                    gotoFeedback();
                }
            }
        };

        setOnCommonDialogClickListener(dialogClickListener);
    }

    String chatID = "0";

    String orderID = "";

    /**
     * If this is never called, gotoFeedback uses chatID "0", an empty orderID and type 0.
     */
    public void setChatID(String chatID, String orderID, int type) {
        this.chatID = chatID;
        this.orderID = orderID;
        this.type = type;
    }

    private void gotoFeedback() {
        // Type 0 resets the unread count for chatID to 0 and then opens the chat screen; type 1
        // starts the service with Type 28 and the order ID; other types do nothing.
        if (type == 0) {
            mApp.getBaseUserConfig().putPidUnReadCount(chatID, 0);
            Intent intent = new Intent(getContext(), FeedbackChatNewActivity.class);
            intent.putExtra("ChatId", chatID);
            intent.putExtra("OrderId", orderID);
            getContext().startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(getContext(), DaemonService.class);
            intent.putExtra("Type", 28);
            intent.putExtra("OrderId", orderID);
            getContext().startService(intent);
        }
    }
}
