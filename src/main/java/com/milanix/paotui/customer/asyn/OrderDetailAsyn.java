/*
 * Loads one order's full detail and its driver-tracking data from the user search URL, then shows
 * the result on the order detail screen or through the list adapter. Each request is a
 * comma-separated string with a numeric prefix, encrypted with the application key and posted as
 * the form field Data. doInBackground decides between two paths. With an existing model it first
 * runs OrderTrace, which updates that model in place, and only reloads the full detail if the
 * order state changed or the model belongs to another order. With no model it always fetches the
 * detail, builds a new model with parseList and runs OrderTrace on it. onPreExecute may create the
 * progress dialog that both HTTP calls receive. onPostExecute reads the model, needUpdate and
 * ResultCode left by the background thread.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailAsyn extends AsyncTask<String, Integer, ResultCode> {
    /**
     * When true, no progress dialog is created, so progressDialog stays null for both HTTP calls
     * and for every dismissDialog call.
     */
    private boolean mIsBackgroundUpdate;
    private Context mContext;
    /**
     * Starts as the caller's model or null. doInBackground may replace it with a freshly parsed
     * instance, and onPostExecute hands that instance to the UI.
     */
    private OrderModel model;
    private ProgressDialog progressDialog;
    FSwipeRefreshLayout refreshLayout;
    private BaseApplication app;
    /**
     * order is used for the trace request and for the comparison with model.getOrderID(). The full
     * detail request is built from order_id instead.
     */
    private String order;
    private String order_id;
    /**
     * Optional and assigned through setOrderListViewAdapter. When it is non-null, it receives the
     * model after a successful load.
     */
    OrderListViewAdapter orderListViewAdapter;
    /**
     * Written in doInBackground and read in onPostExecute, where it is passed on to initViewData.
     */
    boolean needUpdate;

    public OrderDetailAsyn(Context context, OrderModel model, String order, FSwipeRefreshLayout refreshLayout,
                           String order_id, boolean isBackgroundUpdate) {
        this.order = order;
        this.model = model;
        mContext = context;
        this.refreshLayout = refreshLayout;
        mIsBackgroundUpdate = isBackgroundUpdate;
        // The application context is cast to BaseApplication, which supplies the encryption key
        // and the request URL for every call.
        app = ((BaseApplication) context.getApplicationContext());
        this.order_id = order_id;
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode rcode = new ResultCode();
        // Only the two checks below set it to true. A null model skips them, so a first load
        // reports needUpdate as false.
        needUpdate = false;
        if (model != null) {
            // The state must be captured before OrderTrace, because parseOrderList overwrites the
            // State of this same model. For example, an old state of 3 and a traced state of 4 set
            // needUpdate and force a full reload.
            int old_state = model.getState();
            OrderTrace(rcode, model, order);
            if (old_state != model.getState()) {
                needUpdate = true;
            } else if (!order.equals(model.getOrderID())) {
                needUpdate = true;
            }
        }

        // If neither condition holds, the detail request is skipped and rcode carries only the
        // outcome of the trace call.
        if (model == null || needUpdate) {
            try {
                String str1 = "2003," + order;
                OutLog.write("request=", str1);
                // The detail request is keyed by order_id and encrypted with the application's
                // current key.
                String body = QQCrypterAll.encrypt("2003,"+order_id, app.getNewKey());
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("Data", body));
                String result = HttpUtil.getResult(params, app.getUserSearchUrl(), mContext, progressDialog);
                // A raw reply of "2" is returned at once as state 2, with no message set and the
                // model left untouched.
                if (result.equals("2")) {
                    rcode.setState(2);
                    return rcode;
                }
                JSONObject jo = new JSONObject(result);

                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {

                        // If Body is absent, the state is still 1 but model keeps its previous
                        // value.
                        if (!jo.isNull("Body")) {
                            model = parseList(new JSONObject(jo.getString("Body")), app);
                        }

                        rcode.setState(1);
                    } else {
                        rcode.setState(0);
                        rcode.setMsg(jo.getString("Msg"));
                    }
                } else {
                    rcode.setState(0);
                    rcode.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));// 连接服务器失败
                }
            } catch (Exception e) {
                e.printStackTrace();
                rcode.setState(0);
                rcode.setMsg(mContext.getResources().getString(
                        R.string.req_msg_erro));//连接服务器失败
            }

            // The second trace adds the driver fields to the newly parsed model. It also
            // overwrites rcode, so the final state reflects the trace call: a successful detail
            // load followed by a failed trace ends as state 0.
            if (model != null) {
                OrderTrace(rcode, model, order);
            }
        }
        return rcode;
    }

    @Override
    protected void onPostExecute(ResultCode e) {
        super.onPostExecute(e);
        // The refresh spinner is stopped on every outcome, before the state is examined.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (e.getState() == 1) {
            // The detail screen receives the model and the needUpdate flag. The list adapter path
            // runs independently, so both can be notified.
            if (mContext instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mContext).initViewData(model, needUpdate, false, false);
            }
            if (orderListViewAdapter != null) {
                orderListViewAdapter.openDetial(model);
            }

            Utility.dismissDialog(progressDialog);
        } else if (e.getState() == 2) {
            Utility.toastGolbalMsg(mContext, e.getMsg());
            Utility.dismissDialog(progressDialog);
        } else {
            // Failures that carry a message close the hosting activity after the toast. Failures
            // without a message only dismiss the dialog.
            if (e.getMsg() != null) {
                Utility.toastGolbalMsg(mContext, e.getMsg());
                Utility.dismissDialog(progressDialog);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                Utility.dismissDialog(progressDialog);
            }
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // For foreground loads the dialog is always created, so the HTTP calls receive it. It is
        // shown only when there is no swipe-refresh spinner to indicate progress instead.
        if (!mIsBackgroundUpdate) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            if (refreshLayout == null) {
                progressDialog.show();
                // The custom waiting view is applied after show().
                progressDialog.setContentView(Utility.getView(mContext, "正在获取，请稍候..."));
            }
        }

    }


    /**
     * Builds a new OrderModel from the detail Body. Most fields use optString, optInt or
     * optDouble, so an absent key yields the given default or the library default instead of an
     * exception. Two steps can still throw: the Praise parse and the city lookup.
     */
    public static OrderModel parseList(JSONObject item, BaseApplication app)
            throws JSONException {
        OrderModel model;
        model = new OrderModel();
        model.setOrder(item.optString("Order", ""));
        model.setOrderID(item.optString("OrderID"));
        // 获取我的二维码数据
        model.setDriverJImId(item.optString("DriverJImId", ""));
        model.setQRCodeStr(item.optString("QRCode", ""));

        model.setStAddress(item.optString("StartAddress", ""));
        model.setEnAddress(item.optString("Destination", ""));
        // The Money key feeds two fields: price, which falls back to "12" when the key is absent,
        // and money, which falls back to "0".
        model.setPrice(item.optString("Money", "12"));
        model.setSysTime(item.optString("SysTime", ""));
        model.setFabuTime(item.optString("PubTime", ""));
        model.setAccepTime(item.optString("AccepTime", ""));
        model.setPickupTime(item.optString("TakeTime", ""));
        model.setReceiverPhone(item.optString("ReceiverPhone", ""));
        model.setFromPhone(item.optString("FromPhone"));
        model.setAccepPhone(item.optString("AcceptPhone", ""));
        model.setDropNote(item.optString("DropNote", ""));
        model.setGoodsType(item.optString("GoodsType", ""));
        model.setState(item.optInt("State", 0));
        model.setFee(item.optInt("Fee", 0));

        model.setNote(item.optString("Note", ""));
        model.setDistance(item.optString("Distance", ""));

        model.setDriverJobNumber(item.optString("DriverJobNumber", ""));
        model.setDriverName(item.optString("DriverName", ""));

        // 预计到达时间
        model.setExpectedArriveTime(item.optString("ExpectedArriveTime", ""));
        // 预计配送完成时间
        model.setExpectedFinishTime(item.optString("ExpectedFinishTime", ""));
        model.setPayType(item.optInt("PayType", 0));
        // 取货时间
        model.setState4Time(item.optString("State4Time", ""));
        // 支付时间
        model.setState5Time(item.optString("State5Time", ""));
        // 配送成功时间
        model.setState6Time(item.optString("State6Time", ""));
        //配送完成时间
        model.setState10Time(item.optString("State10Time",""));
        //下单时间
        model.setState9Time(item.optString("State9Time",""));
        // 支付超时加价
        model.setQueueOvertimeMoney(item.optString("QueueOvertimeMoney"));
        //Praise: 评价
        String theEvaluate = item.optString("Praise", "0");
        // Praise defaults to "0", but a present non-numeric value such as "" makes parseInt throw
        // NumberFormatException. doInBackground catches it as a generic failure.
        model.setPraise(Integer.parseInt(theEvaluate));
        // 商品总价格
        model.setMoney(item.optString("Money", "0"));
        //运费total
        model.setFreightMoney(item.optString("FreightMoney", "0"));
        //物品总价格total商品总价格+运费total
        model.setGoodsMoney(item.optString("GoodsMoney", "0"));
        //双程单标识
        model.setSendType(item.optInt("SendType", 0));
        model.setMultOrderNum(item.optInt("MultOrderNum", 1));
        model.setTopParentOrderCode(item.optString("TopParentOrderCode", ""));
        model.setIsSubscribe(item.optInt("IsSubscribe"));
        model.setSubscribeTime(item.optString("SubscribeTime"));
        model.setSubscribeType(item.optInt("SubscribeType"));
        //抽奖币动画(累计)
        model.setAddUUCoin(item.optString("AddUUCoin", ""));
        model.setHomeServiceFeeNote(item.optString("HomeServiceFeeNote"));
        model.setTouBaoMoney(item.optDouble("TouBaoMoney", 0));
        model.setElapsedTime(item.optString("ElapsedTime"));
        model.setTotalPriceOff(item.optString("TotalPriceOff"));
        model.setNeedShareOrder(item.optInt("NeedShareOrder"));
        model.setSendReceiveType(item.optInt("SendReceiveType"));
        model.setShowSharePage(item.optInt("ShowSharePage"));
        model.setCityID(item.optInt("CityID"));
        //卸货说明
        model.setDropDialogNote(item.optString("DropDialogNote"));
        //代收款项
        model.setCollectionMoney(item.optDouble("CollectMoney", 0));
        model.setIsUUQBuy(item.optInt("IsUUQBuy", 0));
        model.setSubcribeEndTime(item.optString("SubscribeEndTime"));
        model.setNeedShareOrderNumReward(item.optInt("NeedShareOrderNumReward", 1));
        model.setMaxOnlinePayGoodsMoney(item.optString("MaxOnlinePayGoodsMoney", "0"));
        model.setIsPayGoodsMoney(item.optInt("IsPayGoodsMoney"));
        model.setLineUpTimeInfo(item.optString("lineUpTimeInfo"));
        model.setCompletePay(item.optInt("PayComplete"));
        model.setNeedPayMoney(item.optDouble("NeedPayMoney"));
        model.setIsFinishButtonShow(item.optInt("IsFinishButtonShow", 0));
        model.setUUHelpTime(item.optInt("QueueDuration"));
        model.setCountDownTime(item.optInt("CountDown"));
        // The device clock is stamped at parse time, next to the server-supplied CountDown and
        // QueueDuration values.
        model.setRequestSystemTime(System.currentTimeMillis());
        model.setQueueTotalAddTime(item.optLong("QueueTotalAddTime"));
        model.setQueueTotalAddMoney(item.optLong("QueueTotalAddMoney"));
        model.setDriverRobXY(item.optString("DriverRobXY"));

        model.setPayNum(item.optInt("PayNum")); //已支付完成费用订单数量
        model.setDropOrderMoneyNote(item.optString("DropOrderMoneyBackNote")); //退款提示
        model.setVerCode(item.optString("VerCode"));     //退款验证码
        model.setOnlineFee(item.optString("OnlineFee"));   //是否需要在线支付服务费
        model.setRewardMoney(item.optInt("RewardMoney")); //小费金额
        model.setRewardTitle(item.optString("RewardTitle")); //该笔订单是否包含小费，包含则提示
        model.setRewardPic(item.optString("RewardPic"));
        model.setGoodsWeightName(item.optString("GoodsWeightName"));

        // The city name comes from the app config's price rules, looked up by the CityID as text.
        // An absent CityID becomes 0 and is looked up as "0".
        PriceRuleItem mPriceRuleItem =  app.getBaseAppConfig().getPriceRuleItem(String.valueOf(model.getCityID()));
        String cityNameString =	mPriceRuleItem.getCityName();
        model.setCityName(cityNameString);

        return model;
    }

    /**
     * Mutates the given model in place and sets rcode's state on every path. It returns the same
     * rcode, and the callers ignore that return value.
     */
    ResultCode OrderTrace(ResultCode rcode, OrderModel model, String order) {
        try {
            String str = "2011," + order;
            OutLog.write("request=", str);
            String body = QQCrypterAll.encrypt(str, app.getNewKey());
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("Data", body));
            String result = HttpUtil.getResult(params1, app.getUserSearchUrl(), mContext, progressDialog);
            // Uses the same convention as the detail call: a bare "2" reply becomes state 2, and
            // the model is left unchanged.
            if (result.equals("2")) {
                rcode.setState(2);
            } else {

                JSONObject jo = new JSONObject(result);

                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        rcode.setState(1);
                        // A success without a Body leaves state 1 and changes no model fields.
                        if (!jo.isNull("Body")) {
                            final JSONObject bodyJsonObject = new JSONObject(jo.getString("Body"));
                            parseOrderList(bodyJsonObject, model);

                        }
                    } else {
                        rcode.setState(0);
                        rcode.setMsg(jo.getString("Msg"));
                    }
                } else {
                    rcode.setState(0);
                    rcode.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));//连接服务器失败
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            rcode.setState(0);
            rcode.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));//连接服务器失败
        }
        return rcode;
    }

    /**
     * Overwrites driver and progress fields on an existing model, including State and SysTime. It
     * also writes NeedShareOrder and DriverRobXY, which parseList sets too. Because the trace runs
     * after parseList, the trace values win.
     */
    public static void parseOrderList(JSONObject jsonObject, OrderModel model) {
        model.setDriverShortName(jsonObject.optString("RealName"));
        model.setJobNumber(jsonObject.optString("JobNumber"));
        model.setStarLevel(jsonObject.optDouble("StarLevel"));
        model.setPhoto(jsonObject.optString("Photo"));
        model.setDriverID(jsonObject.optString("DriverID"));
        String point = jsonObject.optString("Point");
        // The well-known-text wrapper is stripped from the point. For example, "POINT(113.2 23.1)"
        // becomes "113.2 23.1".
        point = point.replace("POINT(", "").replace(")", "");
        model.setPoint(point);
        model.setDriverMobile(jsonObject.optString("DriverMobile"));
        model.setTotalFinishNum(jsonObject.optInt("TotalFinishNum"));
        model.setState(jsonObject.optInt("State"));
        model.setPointLocation(jsonObject.optString("PointLocation"));
        model.setPushDriverNum(jsonObject.optInt("PushDriverNum"));
        model.setSpeedFormula(jsonObject.optString("SpeedFormula"));
        model.setState1Note(jsonObject.optString("State1Note"));
        model.setSysTime(jsonObject.optString("SysTime"));
        model.setNeedShareOrder(jsonObject.optInt("NeedShareOrder"));
        model.setDriverType(jsonObject.optInt("DriverType"));
        model.setServiceScore(jsonObject.optString("ServiceScore"));
        model.setFirstPay(jsonObject.optString("FirstPay"));
        model.setDriverRobXY(jsonObject.optString("DriverRobXY")); //抢单时获取的点
        model.setTimeNote(jsonObject.optString("TimeNote"));//大约XXX分钟就会抢单
        String mDriverLocus = jsonObject.optString("DriverLocus");
        model.setDriverLocus(mDriverLocus);   // 获取运行轨迹点  -- 车辆移动点
    }

    /**
     * Must be set before the task finishes for the adapter to receive the loaded model.
     */
    public void setOrderListViewAdapter(OrderListViewAdapter orderListViewAdapter) {
        this.orderListViewAdapter = orderListViewAdapter;
    }


}
