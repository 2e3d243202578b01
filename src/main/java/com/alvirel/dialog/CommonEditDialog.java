/*
 * Text-entry dialog on CommonDialog that limits input to 60 characters over at most three lines.
 * It raises the soft keyboard once shown, and HideDialog waits 200 ms before hiding the keyboard
 * and dismissing. Both deferred steps go through one main-thread Handler.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

public class CommonEditDialog extends CommonDialog
{
    /**
     * Bound to the main looper so the posted keyboard tasks run on the UI thread that owns the
     * dialog's views.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public CommonEditDialog(@NonNull Context context)
    {
        super(context, 2);
        setCanCloseOnButton(false);
        dialog_edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        dialog_edit_text.setMaxLines(3);
        dialog_edit_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);   
    }


    @Override
    public void show()
    {
        // Posting instead of calling ShowKeyBoard directly lets the window created by super.show()
        // finish attaching before the keyboard is requested.
        super.show();
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ShowKeyBoard();
            }
        });
    }

    /**
     *  弹出键盘
     */
    private void ShowKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(dialog_edit_text, 0);
    }

    /**
     * 关闭Dialog 
     */
    public void HideDialog()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The keyboard is hidden before dismiss() because hideSoftInputFromWindow needs
                // the edit text's window token, which belongs to the window being removed.
                HideKeyboard();
                dismiss();
            }
        }, 200);
        
    }
    /**
     *  隐藏键盘
     */
    public void HideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog_edit_text.getWindowToken(), 0);
    }
}
