/*
 * Shows a bottom-anchored dialog with a title and a SafeView of transport names, then hands the
 * picked TransportModel back to the screen that opened it. The constructor sets the layout, sizes
 * the window and wires both buttons. A caller then passes the models to updateAdapter, which keeps
 * the list and sends their names to the SafeView in the same order. On confirm, the SafeView's
 * current position indexes back into that list. Either button closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class FgbTransportToolsDialog extends BaseDialog implements View.OnClickListener {

    SafeView mSafeView;
    String titleString;//标题

    TextView mTtitleTextView;
    /**
     * Starts empty and is replaced by updateAdapter; its order must match the names given to the
     * SafeView so a position maps to the right model.
     */
    List<TransportModel> mList;
    String[] noonStrings;
    /**
     * The opening context, later tested with instanceof to decide which host receives the chosen
     * tool.
     */
    Context mActivity;
    View sureView;
    View cancelView;

    public FgbTransportToolsDialog(Context context) {
        super(context, R.style.TimezoneDialog);
        mActivity = context;
        titleString = "选择配送工具";
        mList = new ArrayList<TransportModel>();
        // Must run before InitView, since findViewById searches this content view.
        this.setContentView(R.layout.dialog_addsafe);
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full width, content height and bottom gravity make the dialog sit along the bottom
            // edge.
            window.setGravity(Gravity.BOTTOM);

            window.setWindowAnimations(R.style.mystyle);
        }
    }

    private void InitView() {

        mTtitleTextView = (TextView) findViewById(R.id.title);
        mTtitleTextView.setText(titleString);
        mSafeView = (SafeView) findViewById(R.id.safe_view);
        sureView = findViewById(R.id.sure);
        cancelView = findViewById(R.id.cancel);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel skips this block and only reaches dismiss, so nothing is sent back.
        if (v.equals(sureView)) {
            if (mList != null) {
                // The SafeView position is used directly as an index, e.g. names {"bike","car"}
                // with position 1 select the car model.
                TransportModel model = mList.get(mSafeView.getCurrent());
                if (model != null) {
                    // Only these three host types get the result; any other context just closes
                    // the dialog.
                    if (mActivity instanceof AddInfoFragment) {
                        ((AddInfoFragment) mActivity).setToolInfo(model, true);
                    } else if (mActivity instanceof FgbQueueAddInfoActivity) {
                        ((FgbQueueAddInfoActivity) mActivity)
                                .setToolInfo(model, true);
                    } else if (mActivity instanceof OfficeSendAndGetInfoActivity) {
                        ((OfficeSendAndGetInfoActivity) mActivity)
                                .setToolInfo(model, true);
                    }
                }
            }

        }
        dismiss();
    }

    public void updateAdapter(List<TransportModel> list) {
        if (list != null && list.size() >= 0) {
            mList = list;
            // One name per model, in list order, so index i in both arrays refers to the same
            // transport.
            noonStrings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                TransportModel model = list.get(i);
                noonStrings[i] = model.getTransportName();
            }
            mSafeView.UpdateAdapter(noonStrings);
        } else {
            // A null list shows an error toast and leaves the previous list and names in place.
            Utility.toastGolbalMsg(mActivity, "数据有误");
        }
    }
}
