/*
 * Shows a red-packet dialog whose pictures, texts and visible views follow an integer packet
 * state. initData stores the RedPacketStateModel and picks that state's TextInfo. It then fills
 * the background, avatar and texts, and dialogDifferenceShow sets which views show and whether the
 * grab button works. Tapping grab sends a NetConnectionGrabRedBag request; its success or failure
 * calls grabSuccess with state 1 or -1, which repaints the views from the new state's TextInfo.
 * Tapping the share text opens the user's packet page in state 2; otherwise it asks FAuthUtil to
 * authorize, and onAuthInfoCallback fetches share content into a file for onDialogRedBagCallback.
 * initData with a model must run before any click, and onDestroy stops both pending requests.
 */
package com.milanix.paotui.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.net.NetConnectionGetShareContent;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGrabRedBag;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.RedPacketInfoModel;
import com.milanix.paotui.customer.model.RedPacketStateModel;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

/**
 * @ClassName: DialogRedBag
 * @Description: 获取紅包DIalog
 */
public class DialogRedBag extends Dialog implements View.OnClickListener, FAuthUtil.onAuthorCallback {
    Context mContext;
    FAuthUtil mAuthUtil;
    BaseApplication mApplication;
    FImageLoader fImageLoader;

    /**
     * Set by initData and updated in place by grabSuccess. onClick, StartGrabRedBag and
     * onAuthInfoCallback read it without a null check, so a non-null model must be given to
     * initData first.
     */
    RedPacketStateModel model = null;
    /**
     * Text set for the current state, replaced whenever the state changes; onAuthInfoCallback
     * reads its share URL.
     */
    RedPacketInfoModel.TextInfo info = null;

    /**
     * The pending grab request, if any; StopStartGrabRedBag stops and clears it, so a new grab
     * never runs beside an old one.
     */
    NetConnectionGrabRedBag mGrabRedBag = null;

    View red_bag_close;
    View grab_red_bag;
    View rl_red_bg;
    View icon_head;

    TextView txt_red_bag_desc;
    TextView txt_red_bag_titile;
    TextView txt_red_bag_money;
    TextView txt_cash;
    TextView txt_share_desc;
    TextView txt_share;

    /**
     * The pending share-content request. Its success callback compares the reporting connection
     * with this field, so a request that has been stopped and replaced cannot deliver a file.
     */
    NetConnectionGetShareContent getShareContent;
    /**
     * Receiver of the downloaded share file; while it is null a successful download is dropped.
     */
    onDialogRedBagCallback dialogRedBagCallback;

    /**
     * setContentView comes before initWindow and initView because both use the window and views it
     * creates. The application context is cast to BaseApplication for the config read in onClick.
     */
    public DialogRedBag(Context context, FAuthUtil mAuthUtil) {
        super(context, R.style.FDialog);
        setContentView(R.layout.dialog_uu_red_packet);
        this.mContext = context;
        this.mAuthUtil = mAuthUtil;
        mApplication = (BaseApplication) mContext.getApplicationContext();
        fImageLoader = new FImageLoader(context);
        initWindow();
        initView();
    }


    /**
     * @return void
     * @Title: initWindow
     * @Description: 初始化弹出窗口样式
     */
    private void initWindow() {
        // getWindow can return null; the size and centering are then left alone.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
        }
    }


    /**
     * @return void
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        // Only the close button, the share text and the grab button use this dialog as click
        // listener, and onClick dispatches on their ids.
        this.red_bag_close = this.findViewById(R.id.red_bag_close);
        this.red_bag_close.setOnClickListener(this);

        this.rl_red_bg = this.findViewById(R.id.rl_red_bg);
        this.txt_red_bag_titile = (TextView) this.findViewById(R.id.txt_red_bag_titile);
        this.txt_red_bag_money = (TextView) this.findViewById(R.id.txt_red_bag_money);
        this.txt_cash = (TextView) this.findViewById(R.id.txt_cash);
        this.txt_share_desc = (TextView) this.findViewById(R.id.txt_share_desc);
        this.txt_share = (TextView) this.findViewById(R.id.txt_share);
        this.txt_share.setOnClickListener(this);
        this.icon_head = this.findViewById(R.id.icon_head);
        this.txt_red_bag_desc = (TextView) this.findViewById(R.id.txt_red_bag_desc);
        this.grab_red_bag = this.findViewById(R.id.grab_red_bag);
        this.grab_red_bag.setOnClickListener(this);
    }


    /**
     * @param model 红包数据，RedPacketState:
     *              0 领取红包
     *              1 有红包
     *              2 已拆开
     *              -1 失效
     * @return void
     * @Title: initData
     * @Description: 初始化数据
     */
    public void initData(RedPacketStateModel model) {
        // A null model, or a null TextInfo for its state, is only logged; the views keep their
        // layout defaults and dialogDifferenceShow is not called.
        this.model = model;
        if (model == null) {
            Log.e("Wt", "model is null Error");
        } else {
            info = model.getTextInfo(model.getRedPacketState());
            if (info == null) {
                Log.e("Wt", "infoModel is null Error");
            } else {
                // A background image from the TextInfo wins. Only when it is empty does the state
                // pick a bundled drawable, and an unknown state uses the same drawable as state 0.
                if (!TextUtils.isEmpty(info.getBackGroundPhoto())) {
                    if (fImageLoader != null)
                        fImageLoader.display(rl_red_bg, info.getBackGroundPhoto());
                } else {
                    switch (model.getRedPacketState()) {
                        case 0:
                            //领取红包
                            rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_bg);
                            break;
                        case 1:
                        case 2:
                            //红包背景
                            rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_success);
                            break;
                        case -1:
                            //失效红包
                            rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_failed);
                            break;
                        default:
                            rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_bg);
                            break;
                    }
                }

                // Each text is set only when non-empty, so an empty field keeps whatever the
                // layout or an earlier call left there.
                if (!TextUtils.isEmpty(info.getTitle()))
                    txt_red_bag_titile.setText(info.getTitle());

                if (!TextUtils.isEmpty(info.getPhoto())) {
                    if (fImageLoader != null)
                        fImageLoader.display(icon_head, info.getPhoto());
                } else {
                    // With no photo URL the avatar view gets the bundled icon as background.
                    icon_head.setBackgroundResource(R.drawable.icon);
                }


                // The nick name and the prompt text are joined with a line break, so nick name A
                // and prompt B show A on one line and B below it.
                if (!TextUtils.isEmpty(info.getNickName()))
                    txt_red_bag_desc.setText(info.getNickName() + "\n" + info.getPromptTextInfo());

                // The amount shows only when a money icon exists and the amount is above zero. The
                // icon and the amount are concatenated, e.g. icon then 5, and that string is
                // passed with 0, 1, 28 and a colour to Utility.setText.
                if (!TextUtils.isEmpty(info.getMoneyIcon()) && model.getRedPacketMoney() > 0) {
                    int yellow_ffd80a = mContext.getResources().getColor(R.color.white);
                    Utility.setText(txt_red_bag_money, info.getMoneyIcon() + model.getRedPacketMoney(), 0, 1, 28, yellow_ffd80a);
                }

                if (!TextUtils.isEmpty(info.getWithdrawInfo()))
                    txt_cash.setText(info.getWithdrawInfo());

                if (!TextUtils.isEmpty(info.getPromptTextInfo()))
                    txt_share_desc.setText(info.getPromptTextInfo());


                if (!TextUtils.isEmpty(info.getShareInfo()))
                    txt_share.setText(info.getShareInfo());
                // Runs after every text is filled, so its fixed label for state 2 and its state
                // message for state -1 override what was set above.
                dialogDifferenceShow(model.getRedPacketState());
            }
        }
    }


    /**
     * @param
     * @return void
     * @Title: dismiss
     * @Description: 关闭
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. For the share text the state decides: state 2 opens the user's
        // packet page, and any other state first needs authorization.
        if (view == null) {
            Log.e("Wt", "view is null Error");
        } else {
            switch (view.getId()) {
                case R.id.red_bag_close:
                    dismiss();
                    break;
                case R.id.txt_share:
                    if (model.getRedPacketState() == 2) {
                        //进入我的红包
                        Utility.statistics(mContext, MySlidView.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToMyRedBag");
                        // The configured packet-page URL is passed through
                        // FormatUtile.getFormateString with the application before it is sent as
                        // the url extra.
                        String URL = mApplication.getBaseAppConfig().getUserWxAwardRedPacketUrl();
                        URL = FormatUtile.getFormateString(URL, mApplication, "");
                        // WebViewtActivity receives the page title, the Canback flag set to true
                        // and the URL as extras.
                        Intent intent = new Intent(this.mContext, WebViewtActivity.class);
                        intent.putExtra("title", "我的红包");
                        intent.putExtra("Canback", true);
                        intent.putExtra("url", URL);
                        this.mContext.startActivity(intent);
                    } else {
                        //去授权
                        if (mAuthUtil != null) {
                            // The callback is registered before Autho(1) so the result comes back
                            // to onAuthInfoCallback. Without an FAuthUtil the tap does nothing.
                            mAuthUtil.setAuthorCallback(this);
                            mAuthUtil.Autho(1);
                        }
                    }
                    break;
                case R.id.grab_red_bag:
                    StartGrabRedBag();
                    break;
            }
        }
    }


    /**
     * @return void
     * @Title: StartGrabRedBag
     * @Description: 开始获取红包
     */
    private void StartGrabRedBag() {
        // Stops any earlier grab first, so only the newest request's result reaches grabSuccess.
        StopStartGrabRedBag();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                // Success moves the packet to state 1 and failure to state -1; both show the
                // server message as a toast. A cancel leaves the dialog as it is.
                grabSuccess(1);
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
            }

            @Override
            public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                grabSuccess(-1);
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object mConnection) {
            }
        };
        mGrabRedBag = new NetConnectionGrabRedBag(mContext, mCallBack);
        // The request carries the packet id and type from the model given to initData.
        mGrabRedBag.postData(model.getRedPacketID(), model.getRedPacketType());
    }


    /**
     * @return void
     * @Title: StopStartGrabRedBag
     * @Description: 停止获取红包请求
     */
    private void StopStartGrabRedBag() {
        // Does nothing when no request is pending; otherwise stops its thread and drops the
        // reference.
        if (mGrabRedBag != null) {
            mGrabRedBag.StopThread();
            mGrabRedBag = null;
        }
    }


    /**
     * @param
     * @return void
     * @Title: grabSuccess
     * @Description: 获取红包结果，按新状态刷新界面
     */
    public void grabSuccess(int RedPacketState) {
        // The new state goes into the model first, so getTextInfo, dialogDifferenceShow and later
        // clicks all see it. If that state has no TextInfo, the views stay as they were even
        // though the model's state has changed.
        int PacketState = RedPacketState;
        model.setRedPacketState(PacketState);
        info = model.getTextInfo(PacketState);
        if (info != null) {
            // Same background rule as initData. The avatar and nick-name text are not refreshed
            // here; states 1 and -1, the two values StartGrabRedBag passes, hide both.
            if (!TextUtils.isEmpty(info.getBackGroundPhoto())) {
                if (fImageLoader != null)
                    fImageLoader.display(rl_red_bg, info.getBackGroundPhoto());
            } else {
                switch (PacketState) {
                    case 0:
                        //领取红包
                        rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_bg);
                        break;
                    case 1:
                    case 2:
                        //红包背景
                        rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_success);
                        break;
                    case -1:
                        //失效红包
                        rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_failed);
                        break;
                    default:
                        rl_red_bg.setBackgroundResource(R.drawable.get_red_bag_bg);
                        break;
                }
            }

            if (!TextUtils.isEmpty(info.getTitle()))
                txt_red_bag_titile.setText(info.getTitle());

            if (!TextUtils.isEmpty(info.getMoneyIcon()) && model.getRedPacketMoney() > 0) {
                int yellow_ffd80a = mContext.getResources().getColor(R.color.white);
                Utility.setText(txt_red_bag_money, info.getMoneyIcon() + model.getRedPacketMoney(), 0, 1, 28, yellow_ffd80a);
            }

            if (!TextUtils.isEmpty(info.getWithdrawInfo()))
                txt_cash.setText(info.getWithdrawInfo());

            if (!TextUtils.isEmpty(info.getPromptTextInfo()))
                txt_share_desc.setText(info.getPromptTextInfo());


            if (!TextUtils.isEmpty(info.getShareInfo()))
                txt_share.setText(info.getShareInfo());
            dialogDifferenceShow(PacketState);
        }
    }

    /**
     * @param RedPacketState
     * @return void
     * @Title: dialogDifferenceShow
     * @Description: 弹出框 不同状态下显示不一样
     */
    private void dialogDifferenceShow(int RedPacketState) {
        // The grab button is disabled first and enabled again only in state 0. After a grab
        // result, or in any unknown state, it stays inert.
        grab_red_bag.setEnabled(false);
        // State 0 shows only the avatar, the nick-name text and the grab button. States 1 and 2
        // show the title, amount, cash, prompt and share views. State -1 shows the title, prompt
        // and share views, without the amount or cash.
        if (RedPacketState == 0) {
            //领取红包
            txt_red_bag_titile.setVisibility(View.INVISIBLE);
            txt_red_bag_money.setVisibility(View.INVISIBLE);
            txt_red_bag_desc.setVisibility(View.VISIBLE);
            icon_head.setVisibility(View.VISIBLE);
            txt_share_desc.setVisibility(View.INVISIBLE);
            txt_share.setVisibility(View.INVISIBLE);
            txt_cash.setVisibility(View.INVISIBLE);

            grab_red_bag.setEnabled(true);

        } else if (RedPacketState == 1) {
            //有红包未拆
            txt_red_bag_titile.setVisibility(View.VISIBLE);
            txt_red_bag_money.setVisibility(View.VISIBLE);
            txt_red_bag_desc.setVisibility(View.INVISIBLE);
            icon_head.setVisibility(View.INVISIBLE);
            txt_share_desc.setVisibility(View.VISIBLE);
            txt_share.setVisibility(View.VISIBLE);
            txt_cash.setVisibility(View.VISIBLE);
        } else if (RedPacketState == 2) {
            //拆红包成功
            txt_red_bag_titile.setVisibility(View.VISIBLE);
            txt_red_bag_money.setVisibility(View.VISIBLE);
            txt_red_bag_desc.setVisibility(View.INVISIBLE);
            icon_head.setVisibility(View.INVISIBLE);
            txt_share_desc.setVisibility(View.VISIBLE);
            txt_share.setVisibility(View.VISIBLE);
            // This fixed label replaces any share text set from the TextInfo, because this method
            // runs after the texts are filled.
            txt_share.setText("查看红包");
            txt_cash.setVisibility(View.VISIBLE);
        } else if (RedPacketState == -1) {
            //失效红包
            txt_red_bag_titile.setVisibility(View.VISIBLE);
            txt_red_bag_money.setVisibility(View.INVISIBLE);
            txt_red_bag_desc.setVisibility(View.INVISIBLE);
            icon_head.setVisibility(View.INVISIBLE);
            txt_share_desc.setVisibility(View.VISIBLE);
            txt_share.setVisibility(View.VISIBLE);
            txt_cash.setVisibility(View.INVISIBLE);
            // For an expired packet, a non-empty state message from the model replaces the prompt
            // text.
            if (!TextUtils.isEmpty(model.getStateMsg()))
                txt_share_desc.setText(model.getStateMsg());
        } else {
            // Unknown states get the same views as state 0 but keep the grab button disabled.
            txt_red_bag_titile.setVisibility(View.INVISIBLE);
            txt_red_bag_money.setVisibility(View.INVISIBLE);
            txt_red_bag_desc.setVisibility(View.VISIBLE);
            icon_head.setVisibility(View.VISIBLE);
            txt_share_desc.setVisibility(View.INVISIBLE);
            txt_share.setVisibility(View.INVISIBLE);
            txt_cash.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onAuthInfoCallback(FAuthUtil.AuthInfo mAuthInfo, int type) {
        // Stops any earlier share request before building a new one. The URL comes from the
        // current state's TextInfo; when there is none or it is empty, the result is only logged
        // and nothing is fetched.
        StopGetShareContent();
        String shareUrl = "";
        if (info != null)
            shareUrl = info.getShareUrl();
        if (TextUtils.isEmpty(shareUrl)) {
            Log.e("Finals", "onAuthInfoCallback URL为 NULL");
        } else {
            try {
                // The {$heading} placeholder gets the URL-encoded avatar address and {$hbid} gets
                // the packet id. If either step throws, the exception is printed and the URL keeps
                // the replacements made so far.
                shareUrl = shareUrl.replace("{$heading}", Utility.URLEncoder(mAuthInfo.getHeadimgurl()));
                shareUrl = shareUrl.replace("{$hbid}", model.getRedPacketID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            getShareContent = new NetConnectionGetShareContent(mContext, new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                    if (mConnection == getShareContent && dialogRedBagCallback != null) {
                        dialogRedBagCallback.onDownloadImageSuccess(getShareContent.getOrderIDString(), getShareContent.getCacheFile(), getShareContent.getPacketType());
                    }
                }

                @Override
                public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                    Utility.toastGolbalMsg(mContext, mCode.getMessage());
                }


                @Override
                public void onCanceled(Object mConnection) {
                }
            });

            // The content is written to tmp.png in the app's private files directory, so every
            // request uses the same path.
            File file = new File(mContext.getFilesDir(), "tmp.png");
            getShareContent.PostData(shareUrl, model.getRedPacketID(), model.getRedPacketType(), file);
        }
    }

    /**
     * Authorization errors and cancels are ignored, so the dialog stays as it was.
     */
    @Override
    public void onAuthInfoError(String errorMsg) {
    }

    @Override
    public void onAuthInfoCancel() {
    }


    /**
     * @return void
     * @Title: StopGetShareContent
     * @Description: 停止请求图片
     */
    private void StopGetShareContent() {
        if (getShareContent != null) {
            getShareContent.StopThread();
            getShareContent = null;
        }
    }

    /**
     * @param
     * @return void
     * @Title: onDestroy
     * @Description: 释放内存和停止线程
     */
    public void onDestroy() {
        // dismiss does none of this, so the owner calls onDestroy to release the image loader and
        // stop both requests.
        if (fImageLoader != null)
            fImageLoader.onDestroy();
        StopGetShareContent();
        StopStartGrabRedBag();
    }


    public void setDialogRedBagCallback(onDialogRedBagCallback dialogRedBagCallback) {
        this.dialogRedBagCallback = dialogRedBagCallback;
    }


    /**
     * Receives the order id, cached file and packet type read from the finished share request.
     */
    public interface onDialogRedBagCallback {
        public void onDownloadImageSuccess(String orderId, File file, String redPacketType);
    }
}
