/*
 * Fetches an existing order by ID and opens the matching order-entry screen pre-filled from it.
 * PostData sends "2045,<OrderID>" encrypted with the user's key to the user search URL. ParseData
 * turns the reply's Body into a NewOrderBean, and parseList also sets the destination city, for
 * some send types by reverse lookup from the end coordinates. GoOrder or goNewOrder then routes by
 * send type and starts an activity with the bean and entry configuration as extras. StopThread
 * releases the lookup helper that parsing creates lazily.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.poi.FPoiResult;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.ChooseRepairContentActivity;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetConnectionWantNewOrder extends NetConnectionThread {

    /**
     * Created on first need in updateDesCityInfo and destroyed in StopThread.
     */
    private CityCountyUtils mCityCountyUtils;
    /**
     * Stays null until a reply with a non-null Body is parsed; while it is null, GoOrder and
     * goNewOrder only show an invalid-order toast.
     */
    private NewOrderBean mNewOrderBean = null;
    String OrderID;

    public NetConnectionWantNewOrder(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在获取，请稍候...", mCallback);
    }


    public void PostData(String OrderID) {
        this.OrderID = OrderID;
        // param starts as null, so a thrown encryption error takes the failure branch below
        // instead of posting an empty payload.
        String param = null;
        try {
            param = QQCrypterAll.encrypt("2045" + "," + OrderID,
                    mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
                    1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this, ResponseCode.getEncryptError());
            }
        }

    }

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        // A missing or JSON-null Body leaves mNewOrderBean as it was. Body is read as a string and
        // parsed again, so it must hold an object's JSON text.
        if (!object.isNull("Body")) {
            JSONObject bodyJson = new JSONObject(object.getString("Body"));
            mNewOrderBean = parseList(bodyJson);
        }
        return super.ParseData(mCode);
    }

    public NewOrderBean getNewOrderBean() {
        return mNewOrderBean;
    }

    /**
     * Builds a single bean from one order object. Every field is read with an opt getter, so
     * absent keys become 0, an empty string or 0.0 instead of throwing.
     */
    private NewOrderBean parseList(JSONObject jo) throws JSONException {
        NewOrderBean mBean = new NewOrderBean();
        mBean.setOrderType(jo.optInt("OrderType"));
        mBean.setGoodsType(jo.optString("GoodsType"));
        mBean.setNote(jo.optString("Note", ""));
        mBean.setSpecialType(jo.optString("SpecialType"));
        mBean.setSendType(jo.optInt("SendType"));
        mBean.setStartAddress(jo.optString("StartAddress"));
        mBean.setEndAddress(jo.optString("EndAddress"));
        String ReceiverPhone = jo.optString("ReceiverPhone");
        // Spaces are removed from phone numbers, e.g. "12 34" becomes "1234".
        ReceiverPhone = ReceiverPhone.replace(" ", "");
        mBean.setReceiverPhone(ReceiverPhone);
        String UserPhone = jo.optString("UserPhone");
        UserPhone = UserPhone.replace(" ", "");
        mBean.setUserPhone(UserPhone);
        mBean.setSubscribeTime(jo.optString("SubscribeTime"));
        mBean.setSubscribeEndTime(jo.optString("SubscribeEndTime"));
        // Coordinates default to 0 when absent. updateDesCityInfo uses X as longitude and Y as
        // latitude.
        mBean.setStartX(jo.optDouble("StartX", 0));
        mBean.setStartY(jo.optDouble("StartY", 0));
        mBean.setEndX(jo.optDouble("EndX", 0));
        mBean.setEndY(jo.optDouble("EndY", 0));
        mBean.setCityID(jo.optInt("CityID"));
        mBean.setCityName(jo.optString("CityName"));

        // The JSON key is spelled "SubsendType" with a lowercase s.
        mBean.setSubSendType(jo.optInt("SubsendType"));
        mBean.setBusinessName(jo.optString("BusinessName"));

        mBean.setQuickOperationID(jo.optString("QuickOperationID"));

        // Runs after the end coordinates and city name are set, because it reads both.
        updateDesCityInfo(mBean);

        return mBean;
    }

    /**
     * 更新订单的目的地城市信息
     *
     * @param bean 传入订单参数
     */
    private void updateDesCityInfo(NewOrderBean bean) {
        if (bean != null) {
            int type = bean.getSendType();
            // For the get and send types recognised by OrderModel, and for type 1, the destination
            // city and county come from a reverse lookup of LatLng(EndY, EndX); if the lookup
            // returns null, the destination fields stay unset. Type 5 copies the order's own city
            // name and leaves the county unset. Other types get neither.
            if (OrderModel.isGetType(type) || OrderModel.isSendType(type) || 1 == type) {
                if (mCityCountyUtils == null) {
                    mCityCountyUtils = new CityCountyUtils(mContext);
                }
                FPoiResult mResult = mCityCountyUtils.getCityAndConty(new LatLng(bean.getEndY(), bean.getEndX()));
                if (mResult != null) {
                    bean.setDesCityName(mResult.getCity());
                    bean.setDesCountyName(mResult.getCountry());
                }

            } else if (5 == type) {
                bean.setDesCityName(bean.getCityName());
            }
        }

    }

    @Override
    public void StopThread() {
        // The lookup helper is destroyed before the base thread stops; a later parse would create
        // a fresh one.
        if (mCityCountyUtils != null) {
            mCityCountyUtils.onDestory();
            mCityCountyUtils = null;
        }
        super.StopThread();
    }

    public void GoOrder() {
        // When Utility.isNewVersionApp is true, routing is handed entirely to goNewOrder;
        // otherwise the older routing below applies.
        if (Utility.isNewVersionApp(mContext)) {
            goNewOrder();
        } else if (mNewOrderBean != null) {
            Intent intent;
            int sendType = mNewOrderBean.getSendType();
            // Types 0 and 3 go to the add-info screen, 11 to 14 to the office send-and-get screen,
            // types matched by OrderModel.isMonkeySendType to the repair-content screen, and every
            // other type to the queue add-info screen. Each branch records a statistics event made
            // from a label plus the send type, e.g. "ToAddInfoFragment3".
            if (sendType == 3
                    || sendType == 0) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(), AddInfoFragment.class.getSimpleName(),
                        "ToAddInfoFragment" + sendType);
                intent = new Intent(mContext, AddInfoFragment.class);
            } else if (11 == sendType || 12 == sendType || 14 == sendType || 13 == sendType) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        OfficeSendAndGetInfoActivity.class.getSimpleName(),
                        "ToOfficeSendAndGetInfoActivity" + sendType);
                intent = new Intent(mContext, OfficeSendAndGetInfoActivity.class);
            } else if (OrderModel.isMonkeySendType(sendType)) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        ChooseRepairContentActivity.class.getSimpleName(),
                        "ToOfficeSendAndGetInfoActivity" + sendType);
                intent = new Intent(mContext, ChooseRepairContentActivity.class);
            } else {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        FgbQueueAddInfoActivity.class.getSimpleName(),
                        "ToFgbQueueAddInfoActivity" + sendType);
                intent = new Intent(mContext, FgbQueueAddInfoActivity.class);
            }
            // Type 5 is flagged as near-buy for the target screen.
            if (sendType == 5) {
                intent.putExtra("isNearBuy", true);
            }
            // 类型6按类型7处理
            if (sendType == 6) {
                sendType = 7;
            }
            // The screen receives the remapped type, and that type also selects the entry bean,
            // while the bean keeps the original value. A type 6 order arrives with SendType 7 but
            // getSendType still returns 6.
            intent.putExtra("NewOrderBean", mNewOrderBean);
            intent.putExtra("SendType", sendType);
            intent.putExtra("SubSendType", mNewOrderBean.getSubSendType());
            intent.putExtra("Title", mNewOrderBean.getBusinessName());
            // The price rule is looked up by the order's own city name, and the entry bean is
            // derived from the send type, the sub type and that rule.
            PriceRuleItem mItem = mApplication.getBaseAppConfig().getPriceRuleItem(mNewOrderBean.getCityName());
            intent.putExtra("OrderEnterBean", Utility.getOrderEnterBean(sendType, mNewOrderBean.getSubSendType(), mItem));
            mContext.startActivity(intent);
        } else {
            Utility.toastGolbalMsg(mContext, "订单无效");
        }
    }

    @Deprecated
    private boolean isOpen(String city, int type, int subType) {
        if (type == 5) {
            type = 1;
        }
        boolean isOpen = false;
        PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(
                city);
        if (item != null) {
            List<OrderEnterBean> sendTypeList = item.getSendTypeList();
            if (sendTypeList != null) {
                // 判断特殊业务类型是否存在，如果存在添加
                List<OrderEnterBean> specilList = mApplication
                        .getBaseAppConfig().getOrderSpecialEnterList();
                if (specilList != null
                        && specilList.size() > 0) {
                    sendTypeList.addAll(specilList);
                }

                for (OrderEnterBean orderEnterBean : sendTypeList) {
                    if (orderEnterBean.getSendType() == type
                            && orderEnterBean.getSubSendType() == subType) {
                        isOpen = true;
                        break;
                    }
                }
            }
        }
        return isOpen;

    }

    /***
     * 新版本下按订单类型跳转到对应页面
     */
    public void goNewOrder() {
        if (mNewOrderBean != null) {
            Intent intent;
            int sendType = mNewOrderBean.getSendType();
            // Here types 0, 1, 3, 4, 5 and 7 all open the main slide-menu screen. The other
            // branches match GoOrder, but this path adds no near-buy flag for type 5.
            if (sendType == 0 || sendType == 3
                    || sendType == 1
                    || sendType == 5
                    || sendType == 7
                    || sendType == 4) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        MainSlidMenuActivity.class.getSimpleName(),
                        "ToMainSlidMenuActivity" + sendType);
                intent = new Intent(mContext, MainSlidMenuActivity.class);
            } else if (11 == sendType || 12 == sendType || 14 == sendType || 13 == sendType) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        OfficeSendAndGetInfoActivity.class.getSimpleName(),
                        "ToOfficeSendAndGetInfoActivity" + sendType);
                intent = new Intent(mContext, OfficeSendAndGetInfoActivity.class);
            } else if (OrderModel.isMonkeySendType(sendType)) {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        ChooseRepairContentActivity.class.getSimpleName(),
                        "ToOfficeSendAndGetInfoActivity" + sendType);
                intent = new Intent(mContext, ChooseRepairContentActivity.class);
            } else {
                Utility.statistics(mContext, mContext.getClass()
                                .getSimpleName(),
                        FgbQueueAddInfoActivity.class.getSimpleName(),
                        "ToFgbQueueAddInfoActivity" + sendType);
                intent = new Intent(mContext, FgbQueueAddInfoActivity.class);
            }
            // As in GoOrder, type 6 is passed on as 7 while the bean keeps 6.
            if (sendType == 6) {
                sendType = 7;
            }
            intent.putExtra("NewOrderBean", mNewOrderBean);
            intent.putExtra("SendType", sendType);
            intent.putExtra("SubSendType", mNewOrderBean.getSubSendType());
            intent.putExtra("Title", mNewOrderBean.getBusinessName());
            PriceRuleItem mItem = mApplication.getBaseAppConfig().getPriceRuleItem(mNewOrderBean.getCityName());
            intent.putExtra("OrderEnterBean", Utility.getOrderEnterBean(sendType, mNewOrderBean.getSubSendType(), mItem));
            mContext.startActivity(intent);
        } else {
            Utility.toastGolbalMsg(mContext, "订单无效");
        }
    }

}
