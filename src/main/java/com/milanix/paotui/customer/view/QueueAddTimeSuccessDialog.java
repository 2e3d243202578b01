/*
 * A full-width dialog reporting that added time succeeded. The "check details" view asks
 * OrderDetailActivity to open the add-time details for the type given through setType, and the
 * other button only closes. Every click dismisses the dialog, and touching outside cancels it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;

/**
 * 加时成功
 */
public class QueueAddTimeSuccessDialog extends Dialog implements android.view.View.OnClickListener {


    Activity mContext;
    BaseApplication mApp;
    TextView check_details;
    View i_know;

    public QueueAddTimeSuccessDialog(Activity context) {
        super(context, R.style.FDialog);
        mContext = context;
        // Requires the application object to be a BaseApplication; any other class fails the cast
        // here.
        mApp = (BaseApplication) mContext.getApplication();
        setContentView(R.layout.dialog_queue_addtime_success);
        InitWindow();
        initView();
    }

    private void initView() {
        check_details = (TextView) findViewById(R.id.check_details);
        check_details.setOnClickListener(this);

        i_know = findViewById(R.id.i_know);
        i_know.setOnClickListener(this);

        title_tv = (TextView) findViewById(R.id.title_tv);
    }

    private void InitWindow() {
        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(mLayoutParams);
        }
        setCanceledOnTouchOutside(true);
    }
    TextView title_tv;
    /**
     * Stays 0 unless setType is called before the details view is tapped.
     */
    private int Type;
    public void setType(int type) {
        Type=type;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(check_details)) {
            if (mContext instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mContext).openQueueAddTimeDetails(Type);
            }

        } else if (view.equals(i_know)) {

        }
        // Runs for every click, including the details view after it has asked the host to open
        // details.
        dismiss();
    }

    /**
     * Takes a String, so it is an overload alongside Dialog.setTitle(CharSequence), not an
     * override; a String argument resolves here and sets the layout's text view rather than the
     * window title.
     */
    public void setTitle(String title) {
        title_tv.setText(title);
    }
}
