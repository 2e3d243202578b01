/*
 * Shows a share prompt over an order detail screen, sized from the screen width. The constructor
 * computes windowWidth, and InitWindow and initView size the window and the inner views from it.
 * InitData picks the texts from an OrderModel and updateView displays them; the share button asks
 * the activity to run getMoney(), and both buttons dismiss.
 */
package com.alvirel.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photoselector.util.CommonUtils;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.OrderModel;

public class RedPackForShowOrderDialog extends com.milanix.paotui.customer.dialog.BaseDialog implements
        android.view.View.OnClickListener {

    private int windowWidth;

    private View share_tv0_ll;
    private TextView share_tv0;
    private TextView share_tv1;
    private TextView shareView;
    private View closeView;
    private OrderDetailActivity mActivity;
    private BaseApplication app;

    public RedPackForShowOrderDialog(OrderDetailActivity context) {
        super(context, R.style.FDialog);
        this.windowWidth = 0;
        this.mActivity = context;
        this.app = (BaseApplication) this.mActivity.getApplicationContext();
        setContentView(R.layout.dialog_redpacket_showorder);
        // The window is about 81% of the screen width, so a 1080px screen gives 878px. It must be
        // computed before InitWindow and initView, which both read it.
        this.windowWidth = (int) (CommonUtils.getWidthPixels(this.mActivity) * 0.81329999999999991D);
        InitWindow();
        initView();
    }

    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = this.windowWidth;
            // -2 is the WRAP_CONTENT value, so the height follows the content.
            params.height = -2;
        }
    }

    private void initView() {
        this.share_tv0_ll = findViewById(R.id.share_tv0_ll);
        this.share_tv0 = (TextView) findViewById(R.id.share_tv0);
        this.share_tv1 = (TextView) findViewById(R.id.share_tv1);
        this.shareView = ((TextView) findViewById(R.id.share_btn));
        this.shareView.setOnClickListener(this);
        this.closeView = findViewById(R.id.close_view);
        this.closeView.setOnClickListener(this);

        // These casts rely on the layout placing share_tv0_ll in a FrameLayout and share_tv1 and
        // the share button in a LinearLayout.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) this.share_tv0_ll
                .getLayoutParams();

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) this.share_tv1
                .getLayoutParams();

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) this.shareView
                .getLayoutParams();

        // All three views get 70% of the window width. A 878px window gives 614px, which yields a
        // 143px top margin above the title block and 73px bottom margins under the note and the
        // button.
        int width = (int) (this.windowWidth * 0.7D);
        params1.width = width;
        params2.width = width;
        params3.width = width;

        params1.setMargins(0, (int) (0.23300000000000001D * width), 0, 0);
        params2.setMargins(0, 0, 0, (int) (width * 0.12D));

        params3.setMargins(0, 0, 0, (int) (width * 0.12D));
    }

    public void InitData(OrderModel model) {
        String tipsStr1 = model.getShowShareTitle();
        String tipsStr2 = model.getShowShareNote();
        OrderModel.ShareFreeButtonModel[] buttons = model.getShowShareButton();

        String btnStr = "晒单";

        // The first button with type 1 supplies the label; a null array or no such button keeps
        // the default text.
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].getButtonType() == 1) {
                    btnStr = buttons[i].getButtonTitle();
                    break;
                }
            }
        }
        updateView(tipsStr1, tipsStr2, btnStr);
    }

    public void updateView(String tipsStr1, String tipsStr2, String btnStr) {
        // An empty or null title hides the whole title block; the note and button texts are set in
        // every case.
        if (!TextUtils.isEmpty(tipsStr1)) {
            this.share_tv0.setText(tipsStr1);
            this.share_tv0_ll.setVisibility(View.VISIBLE);
        } else {
            this.share_tv0_ll.setVisibility(View.GONE);
        }
        this.share_tv1.setText(tipsStr2);
        this.shareView.setText(btnStr);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(this.closeView)) {

            dismiss();
        } else if (v.equals(this.shareView)) {

            this.mActivity.getMoney();
            dismiss();
        }
    }
}
