/*
 * Asks yes or no about calling the customer service line, and dials the number given to setHotline
 * when the user confirms.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.lib.util.Utility;

public class HotLineDialog extends CommonDialog {

    /**
     * Null until setHotline is called; it must be set before the user confirms.
     */
    private String hotline;

    public HotLineDialog(Context context) {
        super(context, 0);
        setCommonTitle("提示");
        setCommonContent("是否拨打客服电话");
        setSureButtonText("是");
        setCancelButtonText("否");
        onCommonDialogClickListener mListener = new onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog mDialog, int which) {
                // which 0 only dismisses; any other value dials the hotline without dismissing
                // here.
                if (which == 0)
                    mDialog.dismiss();
                else
                    Utility.CallPhone(mContext, hotline);
            }
        };
        this.setOnCommonDialogClickListener(mListener);
    }

    public void setHotline(String hotline) {
        this.hotline = hotline;
    }
}
