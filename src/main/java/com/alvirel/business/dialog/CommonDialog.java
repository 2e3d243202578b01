package com.alvirel.business.dialog;

import android.app.Dialog;
import android.content.Context;

import com.milanix.paotui.customer.R;

/**
 * Dialog that always uses the FDialog style.
 */
public class CommonDialog extends Dialog {

    /**
     * Using the default style which is
     * {@link R.style#FDialog}
     *
     * @param context
     */
    public CommonDialog(Context context) {
        super(context, R.style.FDialog);
    }
}
