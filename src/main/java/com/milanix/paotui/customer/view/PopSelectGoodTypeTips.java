/*
 * Shows a drop-down tip popup whose single title line asks the user to pick a category, worded by
 * the send type given to the constructor. The constructor inflates the layout, sizes the window to
 * its content, makes it non-focusable and closable by outside touches on a transparent background,
 * then wires the title and close views and fills the text. showPopupWindow toggles the popup: it
 * shows under the anchor when hidden and the activity is not finishing, and otherwise dismisses
 * it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 选择物品提示
 *
 */
public class PopSelectGoodTypeTips extends BasePopWindow implements
        View.OnClickListener {
    private Activity mActivity;
    private TextView phone_relation_addr_title;
    private View phone_relation_addr_close;

    private View mContentView;

    /**
     * Picks the title wording in initContent; 0, 1, 3, 5 and any unlisted value share the goods
     * wording.
     */
    private int mSendType = 0;

    public PopSelectGoodTypeTips(Activity activity, int sendtype) {
        super(activity);
        mActivity = activity;
        mSendType = sendtype;
        mContentView = LayoutInflater.from(activity).inflate(
                R.layout.popwindow_goodtype_tips, null);
        // 设置弹出窗体的View
        setContentView(mContentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不获取焦点，点击外部可关闭
        setFocusable(false);
        setOutsideTouchable(true);
        // 刷新状态
        update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        phone_relation_addr_title = (TextView) mContentView
                .findViewById(R.id.phone_relation_addr_title);
        phone_relation_addr_close = mContentView
                .findViewById(R.id.phone_relation_addr_close);

        // The title also gets this listener, but onClick reacts only to the close view, so a tap
        // on the title does nothing.
        phone_relation_addr_title.setOnClickListener(this);
        phone_relation_addr_close.setOnClickListener(this);
        initContent();
    }

    private void initContent() {
        // For example, send type 4 gives the queueing wording, 8 or 10 the service wording, and 16
        // the repair wording.
        switch (mSendType) {
            case 0:
            case 1:
            case 3:
            case 5:
                phone_relation_addr_title.setText("选择您的物品类型，便于跑男提前准备携带工具");
                break;
            case 4:
                phone_relation_addr_title.setText("选择您的排队类型，便于跑男为您提供更好的服务");
                break;
            case 7:
                phone_relation_addr_title.setText("选择您的帮帮类型，便于跑男为您提供更好的服务");
                break;
            case 8:
            case 10:
                phone_relation_addr_title.setText("选择您的服务类型，便于跑男为您提供更好的服务");
                break;
            case 16:
                phone_relation_addr_title.setText("选择您的维修类型，便于跑男为您提供更好的服务");
                break;

            default:
                phone_relation_addr_title.setText("选择您的物品类型，便于跑男提前准备携带工具");
                break;
        }
    }


    public void showPopupWindow(View parent) {

        // A second call while the popup is showing closes it, and a finishing activity also leads
        // to dismiss instead of show.
        if (!isShowing() && !mActivity.isFinishing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, 0, 0);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(phone_relation_addr_close)) {
            this.dismiss();
        }
    }
}
