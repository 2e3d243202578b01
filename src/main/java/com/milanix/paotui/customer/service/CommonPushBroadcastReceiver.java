/*
 * Turns incoming push payloads into notifications, local broadcasts and stored counters.
 * ParsePushInfo reads a payload in either of two JSON layouts into a PushInfo and keeps any
 * non-empty NotifyBody in GoingOrderNum. UpdateNotification then switches on InfoType to choose
 * the action, so the parse must run first for the order-count step to see that value.
 * GoingOrderNum and the config fetch held in netConnectionGetBaseConfig are instance state shared
 * across these calls. The onReceive override itself only guards against a null context or intent.
 */
package com.milanix.paotui.customer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.dramenia.activity.FeedbackOnLineNewActivity;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.SplashActivity;
import com.alvirel.net.NetConnectionGetBaseConfig;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.AccountDetialActivity;
import com.milanix.paotui.customer.activity.Coupon;
import com.milanix.paotui.customer.activity.InviteShareActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.NotificationUtil;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：<P>通知栏消息广播接收</P>
 */
public class CommonPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set by ParsePushInfo from any non-empty NotifyBody, whatever the message type, and read by
     * the InfoType 0 branch to store the order total. It starts at "0" and is only ever replaced
     * by non-empty values.
     */
    String GoingOrderNum = "0";
    /**
     * Holds the fetch started by GetBaseConfig, so a later InfoType 8 push can stop it before
     * starting another; null when none is held.
     */
    NetConnectionGetBaseConfig netConnectionGetBaseConfig;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            Log.e("Finals", "上下文不存在");
            return;
        }
    }

    /**
     * 描述：<P>通知栏更新</P>
     */
    public void UpdateNotification(Context context, BaseApplication mApp, PushInfo mPushInfo) {

        // Dispatches on mPushInfo.InfoType; any type not listed falls to default and does nothing.
        // Cases 0 and 12 read settings through app, taken from context.getApplicationContext(),
        // while the other cases use the mApp argument. The last argument of displayNotification
        // differs by push type.
        NotificationUtil notifyUtil = new NotificationUtil(context);
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        Intent intent;
        switch (mPushInfo.InfoType) {
            case 0:
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_id", mPushInfo.OrderID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent,
                        4);
                // Copies the count captured by ParsePushInfo into user config before asking the
                // app to refresh its ongoing-order number, so the refresh reads the new value.
                if (!TextUtils.isEmpty(GoingOrderNum)) {
                    app.getBaseUserConfig().setOrderTotalNum(GoingOrderNum);
                    app.getBaseAppFunction().UpdateGoingOrderNumber();
                }
                intent = new Intent("push_order_state_change_action");
                sendLocalBroadcast(context, intent);
                break;
            case 1:
                // Reads the unread count under "msg_num", defaulting to 0, and adds one. The first
                // message stores 1, and a stored 5 becomes 6.
                int newMsgCount = mApp.getBaseUserConfig().getUnReadMessageCount("msg_num", 0) + 1;
                mApp.getBaseUserConfig().setUnReadMessageCount("msg_num", newMsgCount);

                intent = new Intent("push_msg_center_action");
                sendLocalBroadcast(context, intent);
                break;
            case 7:
                intent = new Intent("push_ad_action");
                intent.putExtra("message", mPushInfo.MsgContent);
                sendLocalBroadcast(context, intent);
                break;
            case 8:
                GetBaseConfig(context, mApp);
                break;
            case 9:
                // When the chat screen is on top, no notification is shown and no count changes;
                // only the broadcast below is sent. Otherwise the notification that opens the chat
                // is always shown. The per-chat unread count is raised only if the online feedback
                // screen is also not on top and NotifyID is non-empty.
                if (!Utility.isTop(context, FeedbackChatNewActivity.class)) {
                    if (!Utility.isTop(context, FeedbackOnLineNewActivity.class)) {
                        if (!TextUtils.isEmpty(mPushInfo.NotifyID)) {
                            int temCount = mApp.getBaseUserConfig().getPidUnReadCount(mPushInfo.NotifyID);
                            mApp.getBaseUserConfig().putPidUnReadCount(mPushInfo.NotifyID, temCount + 1);
                        }
                    }
                    Intent serverIntent = new Intent(context,
                            FeedbackChatNewActivity.class);
                    serverIntent.putExtra("ChatId", mPushInfo.NotifyID);
                    serverIntent.putExtra("OrderId", mPushInfo.OrderID);
                    notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent,
                            serverIntent, 11);
                }
                // Sent for every InfoType 9 message, even when the chat screen is on top, carrying
                // the same ChatId and OrderId as the notification.
                intent = new Intent("push_server_msg");
                intent.putExtra("ChatId", mPushInfo.NotifyID);
                intent.putExtra("OrderId", mPushInfo.OrderID);
                sendLocalBroadcast(context, intent);
                break;
            case 12:
                intent = new Intent(context, WebViewtActivity.class);
                // A null MsgTitle is replaced for the notification text, but the title extra
                // passed to the page is always the fixed text.
                if (mPushInfo.MsgTitle == null) {
                    mPushInfo.MsgTitle = "任务中心";
                }
                intent.putExtra("title", "任务中心");
                // Builds the page URL from the configured base URL plus query parameters: token,
                // fixed ctype and action values, city, county and app version. Only city and
                // county go through Utility.URLEncoder; the token and version are appended as
                // returned.
                StringBuilder strUrlBuf = new StringBuilder(app.getBaseAppConfig()
                        .getPageUrl());
                strUrlBuf.append("?t=");
                strUrlBuf.append(app.getBaseUserConfig().getToken());
                strUrlBuf.append("&ctype=1");
                strUrlBuf.append("&action=4021");
                strUrlBuf.append("&city=");
                strUrlBuf.append(Utility.URLEncoder(app.getLocationBean().getCity()));
                strUrlBuf.append("&county=");
                strUrlBuf.append(Utility.URLEncoder(app.getLocationBean().getCounty()));
                strUrlBuf.append("&v=");
                strUrlBuf.append(DeviceUtils.getVersionWithPlam(app));
                intent.putExtra("url", strUrlBuf.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent,
                        5);

                intent = new Intent("push_mission_center");
                sendLocalBroadcast(context, intent);
                break;
            case 13:
                intent = new Intent("push_notifization");
                intent.putExtra("NotifyBody", mPushInfo.NotifyBody);
                // The broadcast is sent only when NotifyBody has text; an empty or null body means
                // this case does nothing.
                if (!TextUtils.isEmpty(mPushInfo.NotifyBody)) {
                    sendLocalBroadcast(context, intent);
                }
                break;
            case 18:
                // Utility.isNewVersionApp picks which main activity class opens. SendType travels
                // as the "CounponType" extra; SendType 1 uses notification argument 7 and any
                // other value uses 8.
                if (Utility.isNewVersionApp(context)) {
                    intent = new Intent(context, MainSlidMenuActivity.class);
                } else {
                    intent = new Intent(context, MainSlidingMenuActivity.class);
                }
                intent.putExtra("CounponType", mPushInfo.SendType);
                if (mPushInfo.SendType == 1) {
                    notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent,
                            7);
                } else {
                    notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent,
                            8);
                }

                break;
            case 26:
                ShowNotification(mApp, mPushInfo, notifyUtil);
                break;
            case 20:
                // 内容中 "$" 前的数字为提示类型，类型 3 时播放提示音
                int noticeType = -1;
                try {
                    // Strips parentheses, then splits on "$". For example, "(3)$new order" becomes
                    // "3$new order", the prefix "3" parses to 3, and the sound plays. A
                    // non-numeric prefix or a null MsgContent throws inside the try, leaving
                    // noticeType at -1 so nothing plays.
                    String _temValue = mPushInfo.MsgContent.replace("(", "").replace(")", "");
                    noticeType = Integer.parseInt(_temValue.split("\\$")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (noticeType == 3) {
                    mApp.getBaseAppFunction().PlayAudio("-1", "-1", "3", "-1");
                }
                break;
            case 22:
                // Opens the app through its launcher entry (MAIN action, LAUNCHER category). The
                // notification is shown before any red-packet handling, so it appears even when
                // the return below ends this case early.
                intent = new Intent(context, SplashActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent,
                        9);

                // SendType 2 only asks the app to refresh. Other types first record a packet keyed
                // by OrderID in the stored list.
                if (mPushInfo.SendType == 2) {
                    mApp.getBaseAppFunction().updateRedacket(mPushInfo.SendType);
                } else {
                    // Returns from the whole method, so without an OrderID nothing is saved or
                    // refreshed for this push.
                    if (TextUtils.isEmpty(mPushInfo.OrderID)) {
                        return;
                    }
                    // The packet ID is the OrderID and its type is SendType as text; for example,
                    // OrderID "A1" with SendType 1 gives type "1".
                    RedPacketItem redPacketItem = new RedPacketItem(mPushInfo.OrderID, mPushInfo.SendType + "");
                    List<RedPacketItem> mRedPacketItems = mApp.getBaseUserInfoConfig().getRedPacketItems();
                    boolean isHasRedpacket = false;
                    if (mRedPacketItems != null && mRedPacketItems.size() > 0) {
                        // A linear search by packet ID keeps a repeated push for the same ID from
                        // being added twice; null entries are skipped.
                        for (int i = 0; i < mRedPacketItems.size(); i++) {
                            RedPacketItem temItem = mRedPacketItems.get(i);
                            if (temItem != null && temItem.getRedPacketId().equals(redPacketItem.getRedPacketId())) {
                                isHasRedpacket = true;
                                break;
                            }
                        }
                    }
                    if (null != mRedPacketItems && !isHasRedpacket) {
                        mRedPacketItems.add(redPacketItem);
                    }
                    mApp.getBaseUserInfoConfig().SaveRedPacketItems();
                    mApp.getBaseAppFunction().updateRedacket(mPushInfo.SendType);
                }
                break;

            case 27:
                mApp.getBaseAppFunction().displayQiYuNotification(notifyUtil, mPushInfo.MsgTitle, mPushInfo.MsgContent);
                break;
            // Handled only while a user ID is stored; with none stored, this type does nothing.
            case 31:
                // 用户账户变动通知
                if (!TextUtils.isEmpty(mApp.getBaseUserConfig().getUUserId())) {
                    String tempNotifyBody = mPushInfo.MsgContent;

                    // 内容格式：类型($)通知内容
                    int type_index = tempNotifyBody.indexOf("($)");
                    // type_index must be above 0, so a non-empty prefix is required. For
                    // "2($)Balance changed", the index is 1, personType is "2" and the body text
                    // starts at index 4, giving "Balance changed". With no marker, or the marker
                    // at the very start, both stay empty: the main-activity intent is used and the
                    // notification body is empty.
                    String personType = "";
                    String notifyBodyInfo = "";
                    if (type_index > 0) {
                        personType = tempNotifyBody.substring(0, tempNotifyBody.indexOf("($)"));
                        notifyBodyInfo = tempNotifyBody.substring(tempNotifyBody.indexOf("($)") + 3, tempNotifyBody
                                .length());
                    }
                    Intent notificationIntent = null;
                    if ("2".equals(personType)) {
                        // 2：用户账户
                        notificationIntent = new Intent(mApp, AccountDetialActivity.class);
                    } else if ("1".equals(personType)) {
                        // 1：主页面
                        notificationIntent = Utility.getMainActivityIntent(mApp);
                    } else {
                        // 如果没标识默认
                        notificationIntent = Utility.getMainActivityIntent(mApp);
                    }
                    if (null != notificationIntent) {
                        notifyUtil.displayNotification(mPushInfo.MsgTitle, notifyBodyInfo,
                                notificationIntent,
                                31);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送广播
     */
    private void sendLocalBroadcast(Context context, Intent intent) {
        Utility.sendLocalBroadcast(context, intent);
    }

    private void GetBaseConfig(Context context, BaseApplication mApp) {
        // Stopping first means the field refers to at most one fetch at a time. The new fetch is
        // built with null as its second argument, its config file is deleted, and only then is
        // PostData called.
        StopGetBaseConfig();
        netConnectionGetBaseConfig = new NetConnectionGetBaseConfig(mApp, null);
        netConnectionGetBaseConfig.DelConfigFile();
        netConnectionGetBaseConfig.PostData();
    }

    private void StopGetBaseConfig() {
        // With no fetch held this does nothing. Otherwise the thread is stopped and the field
        // cleared, so the next GetBaseConfig starts from null.
        if (netConnectionGetBaseConfig != null) {
            netConnectionGetBaseConfig.StopThread();
            netConnectionGetBaseConfig = null;
        }
    }

    private void ShowNotification(BaseApplication mApp, PushInfo mPushInfo, NotificationUtil notifyUtil) {
        // Picks the target screen from NotifyID markers. An unmatched marker, or a ##Business push
        // with no matching price-rule entry, leaves intent null, so no notification is shown.
        // NotifyID is compared by calling equals on the field itself, so it must be set.
        Intent intent = null;
        if (mPushInfo.NotifyID.equals("##Home")) {
            if (Utility.isNewVersionApp(mApp)) {
                intent = new Intent(mApp, MainSlidMenuActivity.class);
            } else {
                intent = new Intent(mApp, MainSlidingMenuActivity.class);
            }
        } else if (mPushInfo.NotifyID.equals("##Web")) {
            String url = FormatUtile.getFormateString(mPushInfo.NotifyBody, mApp, "");
            intent = new Intent(mApp, WebViewtActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
        } else if (mPushInfo.NotifyID.equals("##InvitePeople")) {
            intent = new Intent(mApp, InviteShareActivity.class);
        } else if (mPushInfo.NotifyID.equals("##Recharge")) {
            intent = new Intent(mApp, RechargeActivity.class);
        } else if (mPushInfo.NotifyID.equals("##Coupon")) {
            intent = new Intent(mApp, Coupon.class);
        } else if (mPushInfo.NotifyID.equals("##Business")) {
            // Looks up the price rule for the current city and county, then scans its send types
            // for the first entry whose send type and sub type equal the push SendType and
            // SubType. That entry is attached so the main screen can open on it, and the loop
            // stops there.
            PriceRuleItem mPriceRuleItem = mApp.getBaseAppConfig().getPriceRuleItem(
                    mApp.getLocationBean().getCity(), mApp.getLocationBean().getCounty());
            if (mPriceRuleItem != null) {
                List<OrderEnterBean> mSendTypelist = mPriceRuleItem.getSendTypeList();
                if (mSendTypelist != null) {
                    for (OrderEnterBean item : mSendTypelist) {
                        int sendType = item.getSendType();
                        int subSendType = item.getSubSendType();
                        if (sendType == mPushInfo.SendType && subSendType == mPushInfo.SubType) {
                            if (Utility.isNewVersionApp(mApp)) {
                                intent = new Intent(mApp, MainSlidMenuActivity.class);
                            } else {
                                intent = new Intent(mApp, MainSlidingMenuActivity.class);
                            }
                            intent.putExtra("SendType", mPushInfo.SendType);
                            intent.putExtra("SubSendType", mPushInfo.SubType);
                            intent.putExtra("OrderEnterBean", item);
                            break;
                        }
                    }
                }
            }
        } else if (mPushInfo.NotifyID.equals("##Order")) {
            String urlString = mPushInfo.NotifyBody;
            String url = FormatUtile.getFormateString(urlString, mApp, "");
            intent = new Intent(mApp, WebViewtActivity.class);
            intent.putExtra("url", url);
            // Besides the web page intent, this marker plays an audio cue, passing SendType and
            // SubType as strings and -1 for the other arguments.
            mApp.getBaseAppFunction().PlayAudio("-1", String.valueOf(mPushInfo.SendType), "-1", String.valueOf(mPushInfo.SubType));
        }

        if (intent != null) {
            // Every ShowNotification path uses the same notification argument, 25, with the push's
            // own title and content.
            notifyUtil.displayNotification(mPushInfo.MsgTitle, mPushInfo.MsgContent, intent, 25);
        }
    }

    /**
     * 描述：<P>解析推送信息</P>
     */
    protected void ParsePushInfo(PushInfo mPushInfo, String messages, String messageTitle,
                                 String messageText, String messageId) {
        // Defaults apply when a key is missing or parsing fails: type 0, empty strings, and the
        // title and text passed in. A JSONException mid-parse keeps whatever was already read. If
        // nothing was read, InfoType stays 0, which UpdateNotification handles as an order push.
        int infotype = 0;
        String ordercode = "";
        String messageid = "";
        String NotifyBody = "";
        String MsgTitle = messageTitle;
        String MsgContent = messageText;
        int SendType = 0;
        int SubType = 0;
        String SysTime = "";

        try {
            JSONObject jsonObject = new JSONObject(messages);
            // There are two layouts. With a "msginfo" key, its value is a JSON string parsed again
            // and read with keys such as "InfoType", "OrderID" and "NotifyID". Without it, the top
            // level is read with "infotype", "ordercode", "NotifyId" and "sendType". In either
            // layout, a missing MsgTitle or MsgContent becomes an empty string from optString,
            // replacing the passed-in title and text.
            if (jsonObject.has("msginfo")) {
                String msginfoString = jsonObject.optString("msginfo");
                JSONObject msgObject = new JSONObject(msginfoString);
                infotype = msgObject.optInt("InfoType", 0);
                ordercode = msgObject.optString("OrderID", "");
                messageid = msgObject.optString("NotifyID");
                NotifyBody = msgObject.optString("NotifyBody");
                MsgTitle = msgObject.optString("MsgTitle");
                MsgContent = msgObject.optString("MsgContent");
                SendType = msgObject.optInt("SendType", 0);
                SubType = msgObject.optInt("SubType", 0);
                SysTime = msgObject.optString("SysTime", "");
            } else {
                infotype = jsonObject.optInt("infotype", 0);
                ordercode = jsonObject.optString("ordercode", "");
                messageid = jsonObject.optString("NotifyId");
                NotifyBody = jsonObject.optString("NotifyBody");
                MsgTitle = jsonObject.optString("MsgTitle");
                MsgContent = jsonObject.optString("MsgContent");
                SendType = jsonObject.optInt("sendType", 0);
                SysTime = jsonObject.optString("SysTime", "");
                SubType = jsonObject.optInt("SubType", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Finals", "解析JSON异常");
        }

        if (!TextUtils.isEmpty(NotifyBody)) {
            GoingOrderNum = NotifyBody;
        }

        mPushInfo.setInfoType(infotype);
        mPushInfo.setOrderID(ordercode);
        mPushInfo.setMsgTitle(MsgTitle);
        mPushInfo.setMsgContent(MsgContent);
        mPushInfo.setNotifyID(messageid);
        mPushInfo.setNotifyBody(NotifyBody);
        mPushInfo.setSendType(SendType);
        mPushInfo.setSubType(SubType);
        mPushInfo.setSysTime(SysTime);
        // The messageId argument is stored as given; it is not read from the JSON.
        mPushInfo.setJpushMessageID(messageId);
    }

    /**
     * 描述：<P>推送信息实体</P>
     */
    public static class PushInfo {
        /**
         * 消息类型
         */
        int InfoType;
        /**
         * 订单号
         */
        String OrderID;
        /**
         * 通知ID
         */
        String NotifyID;
        /**
         * 通知内容
         */
        String NotifyBody;
        /**
         * 标题
         */
        String MsgTitle;
        /**
         * 消息内容
         */
        String MsgContent;
        /**
         * 服务器时间
         */
        String SysTime;
        /**
         * 极光中消息标识
         */
        String JpushMessageID;
        /**
         * SendType and SubType start at 0. The other fields are package-private with no initial
         * value, and UpdateNotification reads and writes them directly rather than through the
         * accessors.
         */
        int SendType = 0;

        int SubType = 0;

        public int getSendType() {
            return SendType;
        }

        public void setSendType(int sendType) {
            SendType = sendType;
        }

        public int getInfoType() {
            return InfoType;
        }

        public void setInfoType(int infoType) {
            InfoType = infoType;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String orderID) {
            OrderID = orderID;
        }

        public String getNotifyID() {
            return NotifyID;
        }

        public void setNotifyID(String notifyID) {
            NotifyID = notifyID;
        }

        public String getNotifyBody() {
            return NotifyBody;
        }

        public void setNotifyBody(String notifyBody) {
            NotifyBody = notifyBody;
        }

        public String getMsgTitle() {
            return MsgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            MsgTitle = msgTitle;
        }

        public String getMsgContent() {
            return MsgContent;
        }

        public void setMsgContent(String msgContent) {
            MsgContent = msgContent;
        }

        public String getSysTime() {
            return SysTime;
        }

        public void setSysTime(String sysTime) {
            SysTime = sysTime;
        }

        public String getJpushMessageID() {
            return JpushMessageID;
        }

        public void setJpushMessageID(String jpushMessageID) {
            JpushMessageID = jpushMessageID;
        }

        public int getSubType() {
            return SubType;
        }

        public void setSubType(int subType) {
            SubType = subType;
        }
    }

}
