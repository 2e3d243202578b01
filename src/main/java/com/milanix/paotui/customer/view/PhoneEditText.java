/*
 * Numeric-keyboard text field whose isPhone reports whether the trimmed text is 11 characters long
 * and accepted by FormatUtile.checkMobile; every constructor applies the same input type.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.milanix.paotui.lib.util.FormatUtile;

import finals.view.BaseEditText;

public class PhoneEditText extends BaseEditText {
    public PhoneEditText(Context context) {
        super(context);
        InitEdit();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitEdit();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitEdit();
    }

    private void InitEdit() {
        setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public boolean isPhone() {
        boolean result = false;
        String textString = getText().toString().trim();
        // Only the ends are trimmed, so "138 0013 8000" with inner spaces is 13 characters long
        // and fails before checkMobile runs.
        if (textString.length() == 11) {
            if (FormatUtile.checkMobile(textString)) {
                result = true;
            }
        }
        return result;
    }
}
