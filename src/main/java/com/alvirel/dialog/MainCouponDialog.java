/*
 * Shows a popup of coupons for the side-menu activity. UpdateData fills the custom list view,
 * builds a highlighted title and sizes the list frame to the number of entries. Tapping a usable
 * coupon either changes the activity's drawer or passes the coupon to the activity in an Intent,
 * then closes the popup; the confirm and close buttons only dismiss it.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.view.MainCouponListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class MainCouponDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    MainSlidMenuActivity mActivity;

    TextView tv_title;
    TextView tv_sub_title;
    View fl_coupon_list;
    MainCouponListView list_view;
    View to_use_coupon_bg;
    View btn_sure;
    View close;
    View ll_coupon_overdue_tip;
    View ll_new_coupon_tip;

    /**
     * The context must be a MainSlidMenuActivity, because the cast fails for any other Activity.
     * The layout is set before InitView so that its findViewById calls can resolve.
     */
    public MainCouponDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_main_coupon);
        this.mActivity = (MainSlidMenuActivity) context;
        InitWindows();
        InitView();
    }

    /**
     * Stretches the dialog to full screen width, lets its height follow the content, and lets a
     * touch outside close it.
     */
    private void InitWindows() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    private void InitView() {
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.ll_coupon_overdue_tip = findViewById(R.id.ll_coupon_overdue_tip);
        this.ll_new_coupon_tip = findViewById(R.id.ll_new_coupon_tip);
        this.tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);

        this.fl_coupon_list = findViewById(R.id.fl_coupon_list);
        this.list_view = (MainCouponListView) findViewById(R.id.list_view);
        this.list_view.setOnItemClickListener(this);

        this.to_use_coupon_bg = findViewById(R.id.to_use_coupon_bg);

        this.btn_sure = findViewById(R.id.btn_sure);
        this.btn_sure.setOnClickListener(this);
        this.close = findViewById(R.id.close);
        this.close.setOnClickListener(this);
    }

    /**
     * A null or empty list returns at once and leaves whatever the dialog showed before; otherwise
     * the list, the title and the frame height are refreshed in that order.
     */
    public void UpdateData(List<CouponList> couponList, int timeExtiredNum, int ListType) {
        if (couponList == null || couponList.size() == 0) {
            return;
        }
        this.list_view.UpdateList(couponList);
        UpdateTitle(couponList, timeExtiredNum, ListType);
        UpdateDialogHeight(couponList);
    }

    /**
     * Picks one of three fixed heights and backgrounds by entry count: 1 gives 200dp, 2 gives
     * 286dp, and any other size (3 or more, or 0 if called directly) gives 334dp and shows
     * to_use_coupon_bg, which the smaller cases hide.
     */
    public void UpdateDialogHeight(List<CouponList> couponList) {
        ViewGroup.LayoutParams params = this.fl_coupon_list.getLayoutParams();

        if (couponList.size() == 1) {
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.content_200dp);
            fl_coupon_list.setBackgroundResource(R.drawable.coupon_dialog_bg_center_small);
            to_use_coupon_bg.setVisibility(View.GONE);

        } else if (couponList.size() == 2) {
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.content_286dp);
            fl_coupon_list.setBackgroundResource(R.drawable.coupon_dialog_bg_center_short);
            to_use_coupon_bg.setVisibility(View.GONE);
        } else {
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.content_334dp);
            fl_coupon_list.setBackgroundResource(R.drawable.coupon_dialog_bg_center_high);
            to_use_coupon_bg.setVisibility(View.VISIBLE);
        }

        fl_coupon_list.setLayoutParams(params);
    }

    /**
     * Wraps the count in braces, uses the brace positions to find the span to highlight, then
     * strips the braces before styling.
     */
    public void UpdateTitle(List<CouponList> couponList, int timeExtiredNum, int ListType) {
        int num = 0;
        // Sums each coupon's getNum() as an integer; a value that does not parse is logged and
        // adds nothing.
        for (int i = 0; i < couponList.size(); i++) {
            try {
                num += Integer.parseInt(couponList.get(i).getNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String source;
        // ListType 1 builds the title from timeExtiredNum and shows the overdue tip; any other
        // value builds it from the summed count, shows the new-coupon tip and sets the subtitle.
        if (ListType == 1) {
            source = "您有{" + timeExtiredNum + "}张优惠券";

            ll_new_coupon_tip.setVisibility(View.GONE);
            ll_coupon_overdue_tip.setVisibility(View.VISIBLE);
        } else {
            ll_new_coupon_tip.setVisibility(View.VISIBLE);
            ll_coupon_overdue_tip.setVisibility(View.GONE);

            String subTitle1Str = "已放入账户，点击侧边栏【优惠券】查看\n优惠券可抵用在线支付时的订单金额";

            // The highlight runs from the opening bracket to one past the closing bracket, so both
            // brackets are coloured along with the text between them.
            int start = subTitle1Str.indexOf("【");
            int end = subTitle1Str.indexOf("】");
            int px = mContext.getResources().getDimensionPixelSize(R.dimen.content_13dp);
            Utility.changeTextStyle(mContext, tv_sub_title, subTitle1Str, start, end + 1, px, R.color.color_fff673, 0);

            source = "恭喜您获得 {" + num + "} 张优惠券";
        }
        // For example, timeExtiredNum 12 gives "您有{12}张优惠券" with start 2 and end 5; once both
        // braces are removed the digits sit at indices 2 and 3, so end - 1 (4) is just past them.
        int start = source.indexOf("{");
        int end = source.indexOf("}");
        int px = mContext.getResources().getDimensionPixelSize(R.dimen.content_25dp);
        Utility.changeTextStyle(mContext, tv_title, source.replace("{", "").replace("}", ""), start, end - 1, px, R.color.color_fff673, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btn_sure)) {
            dismiss();
        } else if (view.equals(close)) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before getLists() is indexed; the bounds
        // check drops any result outside the list, including 0 becoming -1.
        position -= 1;
        List<CouponList> list = list_view.getLists();
        if (position >= 0 && position < list.size()) {
            CouponList curretnItem = list.get(position);

            // Coupons with status 1, -1 or -2 are ignored and leave the dialog open; any other
            // status acts first and then dismisses.
            if (curretnItem.getCouponStatus() != 1 && curretnItem.getCouponStatus() != -1 && curretnItem.getCouponStatus() != -2) {
                int sendType = curretnItem.getSendType();

                if (sendType == -1) {
                    mActivity.isOpenSlidDrawer(false);
                } else {
                    next(curretnItem);
                }

                dismiss();
            }
        }
    }

    /**
     * Packs the coupon, its send type and its sub-type as extras and hands the Intent to the
     * activity; nothing is started here.
     */
    private void next(CouponList curretnItem) {
        Intent intent = new Intent();
        intent.putExtra("Coupon", curretnItem);
        intent.putExtra("SendType", curretnItem.getSendType());
        intent.putExtra("SubSendType", curretnItem.getSubSendType());
        mActivity.couponAndOthersAction(intent);
    }
}
