/*
 * Runs the home screen's red packet flow. GetRedPackageState posts a grab request, and on success
 * opens a red packet dialog with the returned model. When that dialog reports a downloaded share
 * image, a share dialog opens. A successful share posts a report to the server, and when that
 * report succeeds the stored packet is cleared, user info is refreshed and the open dialog is
 * updated. Each request is kept in a field, and its callbacks compare the reporting connection
 * with that field, so replies from a replaced or stopped request are dropped. Both dialogs are
 * created lazily and reused, and onDestory dismisses them and stops both requests.
 */
package com.alvirel.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alvirel.net.NetConnectionGetRedPacketState;
import com.alvirel.net.NetConnectionShareOrderCallback;
import com.alvirel.view.RedBagCountView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.DialogRedBag;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.customer.model.RedPacketStateModel;
import com.milanix.paotui.customer.model.RedPcketPropetryBean;
import com.milanix.paotui.customer.view.ShareThreeDialog;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class FragmentHomeRedPackageProcess {
    MainSlidMenuActivity menuActivity;
    BaseApplication mApplication;

    /**
     * Order id and packet type of the latest share. CallonShareSuccess takes no arguments and runs
     * later from the share listener, so it reads them from here.
     */
    String tmpOrderIDString;
    String tmpPacketType;
    NetConnectionShareOrderCallback shareOrderCallback;
    NetConnectionGetRedPacketState getRedPacketState;
    RedBagCountView redBagCountView;

    /**
     * Created by the first showRedBagDialog call and reused afterwards. shareSuccess only updates
     * it while it is showing.
     */
    DialogRedBag mDialogRedBag = null;
    ShareThreeDialog mShareThreeDialog = null;

    public FragmentHomeRedPackageProcess(BaseApplication mApplication, MainSlidMenuActivity mActivity) {
        this.mApplication = mApplication;
        this.menuActivity = mActivity;
    }

    public void setRedBagCountView(RedBagCountView redBagCountView) {
        this.redBagCountView = redBagCountView;
    }

    /**
     * 显示红包详情窗
     */
    public void showRedBagDialog(RedPacketStateModel model) {
        // A null model is only logged, and no dialog is shown.
        if (model == null) {
            Log.e("Error", "model is null");
        } else {
            if (mDialogRedBag == null) {
                mDialogRedBag = new DialogRedBag(menuActivity, menuActivity.getFAuthUtil());
            }
            mDialogRedBag.initData(model);
            // A new callback is set on each call. It passes the downloaded image, order id and
            // type on to shareOrder.
            DialogRedBag.onDialogRedBagCallback redBagCallback = new DialogRedBag.onDialogRedBagCallback() {

                @Override
                public void onDownloadImageSuccess(String orderID,
                                                   File shareImage, String PacketType) {
                    shareOrder(orderID, shareImage, PacketType);
                }
            };
            mDialogRedBag.setDialogRedBagCallback(redBagCallback);
            mDialogRedBag.show();
        }

    }

    /**
     * 分享订单给好友
     */
    private void shareOrder(String orderIDString, File shareImage,
                            String PacketType) {
        this.tmpOrderIDString = orderIDString;
        this.tmpPacketType = PacketType;
        // The listener and dialog are built only once, so every later share reuses the first
        // listener. That listener reports through CallonShareSuccess, which reads the tmp fields
        // at report time, so it always posts the latest order.
        if (mShareThreeDialog == null) {
            UMShareListener snsListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // A share result counts as a success and is reported to the server.
                    CallonShareSuccess();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Utility.toastGolbalMsg(menuActivity, "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Utility.toastGolbalMsg(menuActivity, "分享取消");
                }
            };
            mShareThreeDialog = new ShareThreeDialog(menuActivity,
                    menuActivity.getFAuthUtil(), snsListener);

        }
        mShareThreeDialog.setShareFile(shareImage);
        mShareThreeDialog.show();
    }


    /**
     * 停止抢红包状态
     */
    public void StopGetRedPackageState() {
        if (getRedPacketState != null) {
            getRedPacketState.StopThread();
            getRedPacketState = null;
        }
    }

    /**
     * 抢红包
     */
    public void GetRedPackageState(String packetID, String packetType) {
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Replies from a request that has since been replaced or stopped fail this
                // identity check and are ignored.
                if (connection == getRedPacketState) {
                    // For type "2", the packet id is written into the stored property bean, which
                    // is then saved back before the dialog opens.
                    if (getRedPacketState.getRedPacketType().equals("2")) {
                        RedPcketPropetryBean mBean = mApplication.getBaseUserInfoConfig().getRedPcketPropetryBean();
                        mBean.setRedPacketId(getRedPacketState.getRedPackID());
                        mApplication.getBaseUserInfoConfig().UpdateRedPcketPropetryBean(mBean);
                    }
                    showRedBagDialog(getRedPacketState.getModel());
                }


            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == getRedPacketState) {
                    // A state of 2 makes the packet count as invalid. Type "2" clears the stored
                    // property bean, and other types drop the packet from the local list; then the
                    // count view reloads. The server message is shown for every failure from the
                    // current request.
                    if (mCode.getState() == 2) {
                        if (getRedPacketState.getRedPacketType().equals("2")) {
                            mApplication.getBaseUserInfoConfig().setRedPcketPropetryBean("");
                        } else {
                            removeInvalidRedPack(getRedPacketState.getRedPackID());
                        }
                        if (redBagCountView != null)
                            redBagCountView.InitRedBagData();
                    }
                    Utility.toastGolbalMsg(menuActivity, mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {
            }

        };
        getRedPacketState = new NetConnectionGetRedPacketState(menuActivity, requestCallBack);
        getRedPacketState.PostData(packetID, packetType);
    }

    private void removeInvalidRedPack(String invalidRedPackID) {
        List<RedPacketItem> lists = mApplication.getBaseUserInfoConfig().getRedPacketItems();
        // Only the first matching item is removed. The break right after remove is needed, because
        // continuing a for-each over a list after removing from it can throw
        // ConcurrentModificationException.
        for (RedPacketItem item : lists) {
            if (item.getRedPacketId().equals(invalidRedPackID)) {
                lists.remove(item);
                break;
            }
        }
    }

    /**
     * 分享成功后通知服务端
     */
    private void CallonShareSuccess() {
        // Any pending report is stopped and dropped first, so only the newest report's reply
        // passes the identity check below.
        StopCallonShareSuccess();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == shareOrderCallback) {
                    // An empty packet type skips the local cleanup, but the dialog is still
                    // updated.
                    if (!TextUtils.isEmpty(shareOrderCallback.getPacketType())) {
                        if ("2".equals(shareOrderCallback.getPacketType())) {
                            mApplication.getBaseUserInfoConfig().setRedPcketPropetryBean("");
                        } else {
                            mApplication.getBaseUserInfoConfig().removeOpenedRedPacketItem(shareOrderCallback.getOrderID());
                        }
                    }
                    shareSuccess(2);
                }
                // This message is shown even when the reply comes from a report that is no longer
                // current.
                Utility.toastGolbalMsg(menuActivity, mCode.getMessage());
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(menuActivity, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {
            }

        };
        shareOrderCallback = new NetConnectionShareOrderCallback(
                menuActivity, requestCallBack);
        // Sends the order id and packet type saved by shareOrder, with the literals 1 and 2 passed
        // as they stand.
        shareOrderCallback.PostData(tmpOrderIDString, 1, 2, tmpPacketType);
    }

    private void StopCallonShareSuccess() {
        if (shareOrderCallback != null) {
            shareOrderCallback.StopThread();
            shareOrderCallback = null;
        }
    }

    /**
     * 分享上报成功后刷新用户信息并更新红包窗
     */
    private void shareSuccess(int state) {
        // User info is always refreshed, while the dialog is updated only if it is still on
        // screen.
        menuActivity.getUserInfoData();
        if (mDialogRedBag != null && mDialogRedBag.isShowing()) {
            mDialogRedBag.grabSuccess(state);
        }
    }

    /**
     * Both dialogs are dismissed and set to null, so any later use builds new ones. Both requests
     * are then stopped so their callbacks no longer match.
     */
    public void onDestory() {
        if (mShareThreeDialog != null) {
            mShareThreeDialog.dismiss();
            mShareThreeDialog = null;
        }
        if (mDialogRedBag != null) {
            mDialogRedBag.dismiss();
            mDialogRedBag = null;
        }
        StopGetRedPackageState();
        StopCallonShareSuccess();
    }

}
