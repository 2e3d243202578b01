/*
 * Indeterminate progress dialog whose default content is replaced by an inflated layout holding a
 * single text label. show() runs the superclass first and then swaps in a freshly inflated view,
 * which also refreshes the label reference that UpdateText writes to.
 */
package com.welvatia.recognition;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvatia.simpleapp.R;

public class SpeechProgressDialog extends ProgressDialog {
    Context context;
    String text;
    TextView mTextView = null;

    public SpeechProgressDialog(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
        InitView();
    }

    private void InitView() {
        setIndeterminate(true);
    }

    @Override
    public void show() {
        // Content is replaced after super.show(), and each call inflates a new view carrying the
        // current text.
        super.show();
        View mView = getView();
        setContentView(mView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.color_00ffffff);
        }
    }

    private View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_dialog, null); //加载布局
        mTextView = (TextView) v.findViewById(R.id.loading_text);
        mTextView.setText(text);
        return v;
    }

    /**
     * Stores the text for the next show; the visible label changes only once show() has inflated a
     * view.
     */
    public void UpdateText(String text) {
        this.text = text;
        if (mTextView != null) {
            if (TextUtils.isEmpty(this.text)) {
                this.text = "";
            }
            mTextView.setText(text);
        }
    }
}
