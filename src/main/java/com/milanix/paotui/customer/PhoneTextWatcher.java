/*
 * Watches an edit field and shows a toast when the trimmed input equals a stored phone number,
 * such as the user typing that same number again.
 */
package com.milanix.paotui.customer;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.milanix.paotui.lib.util.Utility;

public class PhoneTextWatcher implements TextWatcher {
    String phoneNum;
    Context context;

    public PhoneTextWatcher(Context context, String phoneNum) {
        this.context = context;
        this.phoneNum = phoneNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Surrounding whitespace is trimmed before comparing, and no check runs when the stored
        // number is null or empty.
        String temp = edit.toString().trim();
        if (!TextUtils.isEmpty(phoneNum)) {
            if (temp.equals(phoneNum)) {
                if (context != null) {
                    Utility.toastGolbalMsg(context,
                            context.getResources().getString(R.string.same_num));
                }

            }
        }


    }

    /**
     * Clearing the context stops further toasts, even while the watcher stays attached.
     */
    public void Destory() {
        context = null;
    }
}
