/*
 * Drives the coupon and red-packet row of an order form. After inflation it binds its child views
 * to one shared click listener, and init supplies the activity and fragment that clicks,
 * statistics and dialogs use. Each cost pre-calculation is passed to updateCouponContent. The
 * result is stored in mCalcResult, which sets the coupon text, decides whether the red-packet
 * entry shows, and supplies the share URL when that entry is tapped. Tapping the coupon row opens
 * CouponActivity through the fragment for a result, and a successful WeChat or Moments share is
 * reported through the application's ShareSuccess call.
 */
package com.alvirel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.CouponActivity;
import com.alvirel.fragment.AddOrderBaseFragment;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.SharedContent;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import finals.XLinearLayout;
import finals.view.ShareDialog;

/**
 * @desc 订单优惠卷View
 */
public class AddOrderCouponView extends LinearLayout {
    /**
     * 优惠标题
     */
    private TextView coupon_title;
    /**
     * 优惠内容
     */
    private TextView mCouponContent;
    /**
     * Activity
     */
    private Activity mActivity;
    /**
     * 订单优惠界面布局
     */
    private XLinearLayout mCouponLayout;
    /**
     * Fragment
     */
    private AddOrderBaseFragment mFragment;
    /**
     * 订单专用分享显示红包
     */
    private View red_bag_layout;
    /**
     * 红包文字
     */
    private TextView red_bag_txt;
    /**
     * 计算结果Model
     */
    PreCalcCostResult mCalcResult;
    /**
     * ShareDialog
     */
    private ShareDialog mShareDialog;
    /**
     * 应用
     */
    private BaseApplication mApplication;

    /**
     * The application is looked up once here; shareOrderCallback skips the server report when this
     * lookup returned null.
     */
    public AddOrderCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mApplication = Utility.getBaseApplication(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // One listener serves both the red-packet entry and the coupon row, telling them apart by
        // which view was clicked.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(red_bag_layout)) {
                    if (mCalcResult != null) {
                        //领红包分享
                        if (mCalcResult.getIsShowSendCoupon() == 1) {
                            // Only IsShowSendCoupon values 1 and 2 log a statistic, each with its
                            // own event code; any other value skips logging but still falls
                            // through to showShareDialog below.
                            Utility.statistics(mActivity, mFragment.getClass().getSimpleName(), "toShareDialog", "0085");
                        } else if (mCalcResult.getIsShowSendCoupon() == 2) {//发红包
                            Utility.statistics(mActivity, mFragment.getClass().getSimpleName(), "toShareDialog", "0088");
                        }
                        showShareDialog(mCalcResult.getShareSendCouponUrl(), mCalcResult.getIsShowSendCoupon());
                    } else {
                        // Reached when no cost result has arrived yet or the last update passed
                        // null.
                        Utility.toastGolbalMsg(mActivity, "未获取到分享信息");
                    }
                } else if (v.equals(mCouponLayout)) {
                    openCouponActivity();
                }
            }
        };
        coupon_title = (TextView) findViewById(R.id.coupon_title);
        mCouponContent = (TextView) findViewById(R.id.coupon_content);
        mCouponLayout = (XLinearLayout) findViewById(R.id.coupon_layout);
        red_bag_layout = findViewById(R.id.red_bag_layout);
        red_bag_layout.setOnClickListener(onClickListener);
        red_bag_txt = (TextView) findViewById(R.id.red_bag_txt);
        // The coupon row is null-checked so a layout without it still inflates, leaving only the
        // red-packet entry clickable.
        if (mCouponLayout != null) {
            mCouponLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * @desc 重置优惠卷
     */
    public void init(Activity activity, AddOrderBaseFragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
        if (this.mFragment != null) {
            this.mFragment.setSpecialTxt(coupon_title, "优", "惠");
        }
        // Resets to the same placeholder text and hidden red-packet entry that updateCouponContent
        // produces for a null result.
        setCouponContent("请完善订单信息");
        hideSendCouponView();
    }

    /**
     * @return NotUseCoupon 返回是否使用优惠卷结果
     * @desc 更新优惠卷信息
     */
    public boolean updateCouponContent(PreCalcCostResult calcResult, boolean NotUseCoupon) {
        // The result is stored even when null, because the red-packet click and showSendCouponView
        // read this field rather than a parameter.
        this.mCalcResult = calcResult;
        if (calcResult != null) {
            double priceOff = 0;
            // A null or non-numeric TotalPriceOff throws here and is swallowed, leaving priceOff
            // at 0 so only the idle-time discount can count.
            try {
                priceOff = Double.parseDouble(calcResult.getTotalPriceOff());
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuffer priceOffBuffer = new StringBuffer();
            // Any discount clears the flag. For example, TotalPriceOff "5" with no idle discount
            // gives "已优惠5.0元", since priceOff is a double.
            if (priceOff > 0 || calcResult.getIdleTimePriceOff() > 0) {
                NotUseCoupon = false;
                if (calcResult.getIdleTimePriceOff() > 0) {
                    priceOffBuffer.append("闲时优惠");
                    priceOffBuffer.append(calcResult.getIdleTimePriceOff());
                    priceOffBuffer.append("元");
                }
                if (priceOff > 0d) {
                    // The separator is added only when the idle-time segment was written first, so
                    // a single discount has no leading comma.
                    if (priceOffBuffer.toString().contains("闲时优惠")) {
                        priceOffBuffer.append(", ");
                    }
                    priceOffBuffer.append("已优惠");
                    priceOffBuffer.append(priceOff);
                    priceOffBuffer.append("元");
                }
            } else {
                // A true flag with no discount shows the not-used text once and returns false. If
                // the caller feeds that value back, the next discount-free update shows the
                // no-coupon text and may reveal the red packet.
                if (NotUseCoupon) {
                    NotUseCoupon = false;
                    priceOffBuffer.append("未使用优惠券");
                    hideSendCouponView();
                } else {
                    priceOffBuffer.append("暂无可用优惠券");
                    showSendCouponView();
                }
            }
            setCouponContent(priceOffBuffer.toString());
        } else {
            setCouponContent("请完善订单信息");
            hideSendCouponView();
        }
        // When calcResult was null, the caller's flag is returned unchanged.
        return NotUseCoupon;
    }

    /**
     * @desc 显示优惠红包
     */
    private void showSendCouponView() {
        // Value 1 shows the entry labelled 领红包, value 2 shows it labelled 发红包, and any other value
        // or a missing result hides it.
        if (mCalcResult != null) {
            if (mCalcResult.getIsShowSendCoupon() == 1) {
                if (red_bag_layout != null) {
                    red_bag_layout.setVisibility(View.VISIBLE);
                }
                if (red_bag_txt != null) {
                    red_bag_txt.setText("领红包");
                }
            } else if (mCalcResult.getIsShowSendCoupon() == 2) {
                if (red_bag_layout != null) {
                    red_bag_layout.setVisibility(View.VISIBLE);
                }
                if (red_bag_txt != null) {
                    red_bag_txt.setText("发红包");
                }
            } else {
                hideSendCouponView();
            }
        } else {
            hideSendCouponView();
        }
    }

    /**
     * @desc 隐藏优惠红包
     */
    private void hideSendCouponView() {
        if (red_bag_layout != null) {
            red_bag_layout.setVisibility(View.GONE);
        }
    }

    /**
     * @desc 显示分享Dialog
     */
    private void showShareDialog(String shareUrl, final int redBagType) {
        // Any earlier dialog is dismissed first, so at most one share dialog is open.
        hideShareDialog();
        String[] strs = null;
        // A null URL throws inside this try and leaves strs null, which ends at the error toast
        // below.
        try {
            strs = shareUrl.split("\\|");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At least four '|'-separated fields are required. For example, "A|B|C|D" gives dialog
        // title A, share title B, content C and link D, and any fifth field is ignored.
        if (strs != null && strs.length > 3) {
            FAuthUtil shareUtil = new FAuthUtil(mActivity, null);
            mShareDialog = new ShareDialog(mActivity, shareUtil);
            SharedContent content = new SharedContent();
            String dialogTitle = strs[0];
            String shareTitle = strs[1];// 分享标题
            String shareContent = strs[2];// 分享内容
            String shareLink = strs[3];// 分享链接
            content.setShareTitle(shareTitle);
            content.setShareContent(shareContent);
            content.setShareLink(shareLink);
            content.setShareImage("");
            mShareDialog.setContent(content);
            mShareDialog.setShareDialogTitle(dialogTitle);
            mShareDialog.setRedBagType(redBagType);
            mShareDialog.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Utility.toastGolbalMsg(mActivity, "分享成功");
                    // The first argument of shareOrderCallback is 1 for WeChat and 2 for Moments,
                    // and the second is 4 for red-packet type 1 and 5 for type 2. Shares to other
                    // platforms only show the toast.
                    if (redBagType == 1) {//领红包
                        if (share_media == SHARE_MEDIA.WEIXIN) {//分享到微信
                            shareOrderCallback(1, 4);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到朋友圈
                            shareOrderCallback(2, 4);
                        }
                    } else if (redBagType == 2) {
                        if (share_media == SHARE_MEDIA.WEIXIN) {//分享到微信
                            shareOrderCallback(1, 5);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享到朋友圈
                            shareOrderCallback(2, 5);
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Utility.toastGolbalMsg(mActivity, "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Utility.toastGolbalMsg(mActivity, "分享取消");
                }
            });
            mShareDialog.show();
        } else {
            Utility.toastGolbalMsg(mActivity, "分享内容异常");
        }
    }

    /**
     * @desc 分享成功回调
     */
    private void shareOrderCallback(int shareType, int redBagType) {
        //通知服务端分享成功
        if (mApplication != null) {
            mApplication.getBaseAppFunction().ShareSuccess("0", shareType, redBagType, "");
        }
    }

    /**
     * @desc 隐藏Dialog
     */
    private void hideShareDialog() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        // The field is cleared after dismissing, so a later call does not dismiss the same dialog
        // twice.
        mShareDialog = null;
    }

    /**
     * @desc 设置优惠内容
     */
    private void setCouponContent(String couponContent) {
        if (mCouponContent != null) {
            mCouponContent.setText(couponContent);
        }
    }

    /**
     * @desc 打开优惠详情
     */
    public void openCouponActivity() {
        // Without init this does nothing. The extras come from the fragment's own mCostResult, not
        // from mCalcResult kept here.
        if (mFragment != null && mActivity != null) {
            if (mFragment.mCostResult != null) {
                Utility.statistics(this.mActivity, PriceDetailActivity.class.getSimpleName(),
                        CouponActivity.class.getSimpleName(), "ToCoupon");
                Intent intent = new Intent(mActivity, CouponActivity.class);
                intent.putExtra("CouponLimit", mFragment.mCostResult.getCouponLimit());
                intent.putExtra("Token", mFragment.mCostResult.getPriceToken());
                intent.putExtra("CouponID", mFragment.mCostResult.getCouponID());
                // The activity is started through the fragment, so the fragment's result handling
                // receives request code 2.
                mFragment.startActivityForResult(intent, 2);
            } else {
                Utility.toastGolbalMsg(mActivity, "请完善订单信息");
            }
        }
    }

    /**
     * The host calls this on teardown so an open share dialog is dismissed with the view.
     */
    public void onDestroy() {
        hideShareDialog();
    }

}
