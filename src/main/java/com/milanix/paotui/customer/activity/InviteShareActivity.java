/*
 * Shows an invitation screen whose share options, background and rule link come from one server
 * request started in onCreate. The activity owns the network request, the image loader, the auth
 * helper used for sharing and a QR dialog built on first use, while the nested view model holds
 * the view references and applies data to them. A successful response flows through
 * UpdateInviteData into the view model. A tapped panel item comes back through onItemClick to
 * onItemClicked, which either shares through the auth helper or opens the QR dialog. onDestroy
 * releases each owned object before calling the superclass.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alvirel.util.FImageLoader;
import com.alvirel.util.FImageLoader.BitmapLoadCallBack;
import com.alvirel.view.InviteRewardView;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetRecommendInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread.FRequestCallBack;
import com.milanix.paotui.customer.dialog.InviteShareQRDialog;
import com.milanix.paotui.customer.view.InviteSharePanel;
import com.milanix.paotui.customer.view.InviteSharePanel.InviteSharePanelItem;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.head.AppBar.onHeadViewClickListener;
import finals.view.CenterCropImage;

import java.util.ArrayList;
import java.util.List;

public class InviteShareActivity extends BaseActivity {
    InviteShareViewModel mShareViewModel;
    FAuthUtil mAuthUtil;
    FImageLoader fImageLoader;
    NetConnectionGetRecommendInfo netConnectionGetRecommendInfo;
    String backgroundString;
    InviteShareQRDialog mInviteShareQRDialog;
    private String InvitationRulePageUrl;
    /**
     * Read from the launching intent; only the value 1 makes onItemClicked report a click event,
     * and a missing extra gives 0.
     */
    private int umeng_statistics = 0;
    /**
     * Starts empty and is replaced by the list from the server; onItemClicked indexes it by the
     * clicked position, so it must be the same list handed to the panel.
     */
    List<InviteSharePanelItem> panelItems = new ArrayList<InviteSharePanelItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share);
        umeng_statistics = getIntent().getIntExtra("umeng_statistics", 0);
        // InitView must run before UpdateTitle, since InitView is what looks up the app bar and
        // the other views the view model later touches.
        mShareViewModel = new InviteShareViewModel(this);
        mShareViewModel.InitView(savedInstanceState);
        mShareViewModel.UpdateTitle("邀请有奖");
        mAuthUtil = new FAuthUtil(this, null);
        mAuthUtil.InitData();
        fImageLoader = new FImageLoader(this);
        fImageLoader.setBitmapConfig();
        // The request starts last, after the loader and auth helper exist, because the success
        // callback uses the loader and later clicks use the auth helper.
        GetRecommendInfo();
    }

    /**
     * The request's callbacks are bound to this activity: a failure shows the response code's
     * message as a toast, and a cancellation does nothing.
     */
    private void GetRecommendInfo() {
        netConnectionGetRecommendInfo = new NetConnectionGetRecommendInfo(
                this, new FRequestCallBack() {
            @Override
            public void onFailure(Object connection, ResponseCode mCode) {
                Utility.toastGolbalMsg(InviteShareActivity.this, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, ResponseCode mCode) {
                // Acts only when the callback belongs to the request currently stored; once
                // StopGetRecommendInfo has cleared the field, a late callback no longer matches
                // and is ignored.
                if (connection == netConnectionGetRecommendInfo) {
                    // Kept on the activity so startInviteRule can open the rule page later; the
                    // same value also decides whether the rule button is visible.
                    InvitationRulePageUrl = netConnectionGetRecommendInfo.getInvitationRulePageUrl();
                    UpdateInviteData(netConnectionGetRecommendInfo.getPanelItems(), netConnectionGetRecommendInfo.getBackgroundString(), netConnectionGetRecommendInfo.getBackgroundColor(), netConnectionGetRecommendInfo.getInvitationRulePageUrl());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        netConnectionGetRecommendInfo.PostData("0");
    }

    /**
     * Stops the running request and clears the field, which also makes any later success callback
     * fail the identity check in onSuccess.
     */
    private void StopGetRecommendInfo() {
        if (netConnectionGetRecommendInfo != null) {
            netConnectionGetRecommendInfo.StopThread();
            netConnectionGetRecommendInfo = null;
        }
    }

    private void UpdateInviteData(List<InviteSharePanelItem> panelItems, String backgroundString,
                                  String backfroundColor, String InvitationRulePageUrl) {
        // Stored before the panel is refreshed, so a click on any newly shown item finds its entry
        // at the same position.
        this.panelItems = panelItems;
        mShareViewModel.UpdatePanel(panelItems, fImageLoader);
        mShareViewModel.UpdateBackground(backgroundString, backfroundColor, fImageLoader);
        mShareViewModel.UpdateRuleEnter(InvitationRulePageUrl);
    }


    @Override
    protected void onDestroy() {
        if (mAuthUtil != null) {
            mAuthUtil.onDestory();
            mAuthUtil = null;
        }
        // Dismissed while the activity is still alive; the field is cleared either way, so a later
        // showQRDialog would build a new dialog.
        if (mInviteShareQRDialog != null) {
            mInviteShareQRDialog.dismiss();
        }
        mInviteShareQRDialog = null;
        StopGetRecommendInfo();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        if(mShareViewModel!=null){
            mShareViewModel.onDestroy();
        }
        super.onDestroy();


    }

    /**
     * Holds the screen's view references and turns data into view state; it is created with the
     * activity, filled by InitView, and forwards panel clicks back to the activity.
     */
    public static class InviteShareViewModel implements AdapterView.OnItemClickListener {
        AppBar mAppBar;
        InviteSharePanel mInviteSharePanel;
        CenterCropImage backgroundView;
        InviteShareActivity mActivity;
        InviteRewardView invite_reward_view;
        View btn_invite_rule;
        ScrollView scroll_view;
        View root_view;

        public InviteShareViewModel(InviteShareActivity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Loads the image URL into the background view when a loader is given, or falls back to a
         * bundled drawable when the URL is empty; the root color is applied whether or not there
         * is a loader.
         */
        public void UpdateBackground(String string, String backgroundColor, FImageLoader fImageLoader) {
            if (fImageLoader != null) {
                if (!TextUtils.isEmpty(string)) {
                    if (fImageLoader != null) {
                        fImageLoader.display(backgroundView, string, new BitmapLoadCallBack() {

                            @Override
                            public void onLoadStarted(View container, String uri) {

                            }

                            @Override
                            public void onLoadCompleted(View container,
                                                        String uri, Bitmap bitmap) {
                                if (bitmap != null) {
                                    try {
                                        // The ratio is height over width, so a 1080 by 1920 bitmap
                                        // gives 1920 / 1080 ≈ 1.78, letting the center-crop view
                                        // size itself to the image's shape before the bitmap is
                                        // set.
                                        float ratio = ((float) bitmap.getHeight())
                                                / bitmap.getWidth();
                                        backgroundView.setRatio(ratio);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    backgroundView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadFailed(View container, String uri,
                                                     Drawable drawable) {

                            }
                        });
                    }

                } else {
                    // This sets the view's background, not its image, so the view holds no bitmap
                    // in this case.
                    backgroundView
                            .setBackgroundResource(R.drawable.new_invite_bg);
                }
            }
            // An empty color falls back to white; a string that Color.parseColor can't read
            // throws, is printed, and leaves the root background as it was.
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    root_view
                            .setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    root_view
                            .setBackgroundColor(Color.parseColor("#ffffff"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void UpdateTitle(String string) {
            mAppBar.setTitle(string);
        }

        /**
         * The panel update is skipped if the panel view was not found.
         */
        public void UpdatePanel(List<InviteSharePanelItem> panelItems, FImageLoader fImageLoader) {
            if (mInviteSharePanel != null) {
                mInviteSharePanel.UpdatePanel(panelItems, fImageLoader);
            }
        }

        /**
         * The rule entry is shown only when a URL is present, matching startInviteRule, which does
         * nothing for an empty URL.
         */
        public void UpdateRuleEnter(String InvitationRulePageUrl) {
            if (TextUtils.isEmpty(InvitationRulePageUrl)) {
                btn_invite_rule.setVisibility(View.GONE);
            } else {
                btn_invite_rule.setVisibility(View.VISIBLE);
            }
        }

        public void InitView(Bundle savedInstanceState) {
            mAppBar = (AppBar) mActivity.findViewById(R.id.app_bar);
            onHeadViewClickListener listener = new onHeadViewClickListener() {

                @Override
                public void onHeadViewClicked(int flag_mark, View view) {
                    // Only flag 0 is handled; it finishes the activity, and other flags are
                    // ignored.
                    switch (flag_mark) {
                        case 0:// 返回
                            if (mActivity != null) {
                                mActivity.finish();
                            } else {
                                Log.i("Finals", "mActivity== NULL");
                            }
                            break;
                    }
                }
            };
            mAppBar.setOnHeadViewClickListener(listener);
            scroll_view = (ScrollView) mActivity.findViewById(R.id.scroll_view);
            root_view = mActivity.findViewById(R.id.root_view);
            mInviteSharePanel = (InviteSharePanel) mActivity.findViewById(R.id.invite_share_panel);
            mInviteSharePanel.setOnItemClickListener(this);
            backgroundView = (CenterCropImage) mActivity.findViewById(R.id.bg);
            invite_reward_view = (InviteRewardView) mActivity.findViewById(R.id.invite_reward_view);
            invite_reward_view.setParentScroll(scroll_view);
            InviteRewardView.GetInfoCallBack mCallBack = new InviteRewardView.GetInfoCallBack() {

                @Override
                public void startAnim() {
                    // isFirst limits the bounce to the first time the reward view asks for it,
                    // posted with an 800 ms delay.
                    if (isFirst) {
                        invite_reward_view.postDelayed(mAnimRunnable, 800);
                        isFirst = false;
                    }
                }
            };
            invite_reward_view.setCallBack(mCallBack);
            btn_invite_rule = mActivity.findViewById(R.id.btn_invite_rule);
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.equals(btn_invite_rule)) {
                        mActivity.startInviteRule();
                    }
                }
            };
            btn_invite_rule.setOnClickListener(clickListener);
        }

        /**
         * Shared by the start callback and reset only by creating a new view model.
         */
        boolean isFirst = true;
        Runnable mAnimRunnable = new Runnable() {

            @Override
            public void run() {
                // Moves the view up by 10 dp in 300 ms, then with one reverse repeat back down, so
                // the bounce lasts about 600 ms and ends where it started.
                TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(mActivity, -10));
                mTranslateAnimation.setDuration(300);
                mTranslateAnimation.setFillAfter(true);
                mTranslateAnimation.setRepeatCount(1);
                mTranslateAnimation.setRepeatMode(Animation.REVERSE);
                invite_reward_view.startAnimation(mTranslateAnimation);
            }
        };

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The panel position is passed as is, so it must match the index in the activity's
            // panelItems.
            mActivity.onItemClicked(position);
        }

        public void onDestroy() {
            // Stops any running bounce before the reward view is released.
            invite_reward_view.clearAnimation();
            invite_reward_view.onDestroy();
        }
    }

    /**
     * Only the last digit of the item's share type picks the action: 15 % 10 = 5 opens the QR
     * dialog, while 12 % 10 = 2 maps to share type 1.
     */
    public void onItemClicked(int position) {
        InviteSharePanelItem mPanelItem = panelItems.get(position);
        // Any remainder outside 1 to 6, including 0, keeps this default of 2 and shares with no
        // event reported.
        int shareType = 2;
        int tmpType = mPanelItem.getShareType() % 10;
        switch (tmpType) {
            case 1:
                // Each branch reports its own event code, but only when the activity was started
                // with the statistics extra set to 1.
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareActivity.class.getSimpleName(), "0006");
                }
                shareType = 0;
                break;
            case 2:
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareActivity.class.getSimpleName(), "0007");
                }
                shareType = 1;
                break;
            case 3:
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareActivity.class.getSimpleName(), "0008");
                }
                shareType = 2;
                break;
            case 4:
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareActivity.class.getSimpleName(), "0009");
                }
                shareType = 3;
                break;
            case 5:// 二维码
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareQRDialog.class.getSimpleName(), "0010");
                }
                // -100 is a marker that never reaches the auth helper; it sends the flow to the QR
                // dialog instead.
                shareType = -100;
                break;
            case 6:
                if (umeng_statistics == 1) {
                    Utility.statistics(this, InviteShareActivity.class.getSimpleName(), InviteShareActivity.class.getSimpleName(), "0011");
                }
                shareType = 5;
                break;
        }
        if (shareType != -100) {
            // Passes the item's URL, title, content and icon, along with the mapped type, to the
            // auth helper.
            mAuthUtil.ShareContent(this, mPanelItem.getShareUrl(), mPanelItem.getShareTitle(), mPanelItem.getShareContent(), shareType, mPanelItem.getShareIcon());
        } else {

            showQRDialog(mPanelItem.getShareUrl());
        }
    }

    public void startInviteRule() {
        if (!TextUtils.isEmpty(InvitationRulePageUrl)) {
            // The stored URL is formatted together with the application object before the web view
            // opens under the title given here.
            String urlString = FormatUtile.getFormateString(InvitationRulePageUrl,
                    mApplication, "");
            Utility.openWebviewActivity(this, urlString, "邀请规则");
        }
    }

    private void showQRDialog(String share_url) {
        // The dialog is built once with the first URL it is shown for and reused afterwards until
        // onDestroy clears it.
        if (mInviteShareQRDialog == null) {
            mInviteShareQRDialog = new InviteShareQRDialog(this, share_url, fImageLoader, "");
        }
        mInviteShareQRDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the auth helper only while it exists, because onDestroy sets it
        // to null.
        if (mAuthUtil != null) {
            mAuthUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the recommend code and type straight to the application's base function; nothing in
     * this class calls it.
     */
    public void recommendStatistics(String recommend_code,
                                    int statistics_type) {
        mApplication.getBaseAppFunction().StartRecommendStatic(recommend_code,
                statistics_type);
    }
}
