/*
 * Loads one page of orders in an AsyncTask. It reports the orders to an OrderListView and the
 * total count to a MyOrderView, either of which may be null. doInBackground takes five or six
 * string arguments, joins them into a comma-separated plaintext, encrypts it with the application
 * key and posts it as the Data field. It then parses the OrderList array into MyOrderItem objects
 * and records TotalNum. onPostExecute runs on the UI thread and forwards the list, the ResultCode
 * state and the total, toasting the message when the state is 0.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.MyOrderView;
import com.milanix.paotui.customer.view.OrderListView;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetMyOrderAsyn extends AsyncTask<String,Integer,ResultCode> {

    private Context mContext;
    private OrderListView myListView;
    private MyOrderView myOrderView;

    private BaseApplication app;

    /**
     * Both views are optional; the list is created here so it is non-null even if the request
     * fails.
     */
    public GetMyOrderAsyn(Context mContext, OrderListView myListView, MyOrderView myOrderView) {
        this.mContext = mContext;
        this.myListView = myListView;
        this.myOrderView = myOrderView;
        this.app=(BaseApplication) mContext.getApplicationContext();
        list = new ArrayList<>();
    }
    /**
     * Stays 0 unless a successful response has a Body, so onPostExecute reports "0" for errors and
     * empty results.
     */
    int totalNum;
    List<MyOrderItem> list;

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code=new ResultCode();
        try {
            // The first five arguments are required; fewer throw ArrayIndexOutOfBoundsException,
            // which the catch turns into state 0.
            String Pageindex=reqs[0];
            String type=reqs[1];
            String orderType=reqs[2];
            String selectType=reqs[3];
            String SelectNote=reqs[4];

            // Page size defaults to 20; a sixth argument overrides it, and the trailing comma is
            // kept with it so the join below stays uniform.
            String pageSize = "20,";
            if(reqs.length==6){
                pageSize=reqs[5]+",";
            }



            // Field order is prefix, page index, page size, type, order type, select type, note,
            // so arguments "1","3","0","1","abc" give "2032,1,20,3,0,1,abc".
            StringBuffer sb=new StringBuffer();
            sb.append("2032,");
            sb.append(Pageindex+",");
            sb.append(pageSize);
            sb.append(type + ",");
            sb.append(orderType + ",");
            sb.append(selectType + ",");
            // The note is URL-encoded so a comma in free text cannot split into extra fields; the
            // one-argument encode uses the platform default charset.
            sb.append(URLEncoder.encode(SelectNote));
            String param= QQCrypterAll.encrypt(sb.toString(), app.getNewKey());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            // No dialog is passed, so this task shows no progress UI of its own.
            String result= HttpUtil.getResult(params,app.getUserSearchUrl(),mContext,null);

            // A raw "2" is handled before JSON parsing, which would otherwise throw on it.
            if(result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo=new JSONObject(result);
                if(jo.isNull("State")) {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                } else {
                    if("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if(!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            // optInt gives 0 when TotalNum is missing or not numeric.
                            totalNum = jo1.optInt("TotalNum");
                            // Only type "3" writes the total into the shared user config, so other
                            // list types leave the stored value unchanged.
                            if("3".equals(type)) {
                                app.getBaseUserConfig().setOrderTotalNum(String.valueOf(totalNum));
                            }

                            // Unlike the opt reads below, getJSONArray throws if OrderList is
                            // missing, which turns an already-set state 1 into state 0 in the
                            // catch.
                            JSONArray addresslist=jo1.getJSONArray("OrderList");
                            for (int i = 0; i < addresslist.length(); i++) {
                                JSONObject item = addresslist.getJSONObject(i);
                                MyOrderItem myOrderItem=new MyOrderItem();
                                // Defaults matter downstream: MultOrderNum falls back to 1, State
                                // and IsUUQBuy to 0, string fields to "" and optDouble fields
                                // without a fallback, such as Praise and NeedPayMoney, to NaN when
                                // absent.
                                myOrderItem.setOrder(item.optString("OrderCode", ""));
                                myOrderItem.setOrderID(item.optString("OrderID"));
                                myOrderItem.setDriverJImId(item.optString("DriverJImId",""));
                                myOrderItem.setStartAddress(item.optString("StartAddress"));
                                myOrderItem.setDestination(item.optString("Destination"));
                                myOrderItem.setReceiverPhone(item.optString("ReceiverPhone"));
                                myOrderItem.setMoney(item.optString("Money"));
                                myOrderItem.setFee(item.optString("Fee"));
                                myOrderItem.setDistance(item.optString("Distance"));
                                myOrderItem.setNote(item.optString("Note"));
                                myOrderItem.setSendType(item.optInt("SendType"));
                                myOrderItem.setFreightMoney(item.optString("FreightMoney"));
                                myOrderItem.setGoodsMoney(item.optString("GoodsMoney"));
                                myOrderItem.setPayType(item.optInt("PayType"));
                                myOrderItem.setPayTypeNote(item.optString("PayTypeNote"));
                                myOrderItem.setIsSubscribe(item.optString("IsSubscribe"));
                                myOrderItem.setSubscribeTime(item.optString("SubscribeTime"));
                                myOrderItem.setSubscribeType(item.optString("SubscribeType"));
                                myOrderItem.setAddTime(item.optString("AddTime"));
                                myOrderItem.setState3Time(item.optString("State3Time"));
                                myOrderItem.setState4Time(item.optString("State4Time"));
                                myOrderItem.setState5Time(item.optString("State5Time"));
                                myOrderItem.setState6Time(item.optString("State6Time"));
                                myOrderItem.setState8Time(item.optString("State8Time"));
                                myOrderItem.setState10Time(item.optString("State10Time"));
                                myOrderItem.setFinishTime(item.optString("FinishTime"));
                                myOrderItem.setState(item.optInt("State", 0));
                                myOrderItem.setDriverID(item.optString("DriverID"));
                                myOrderItem.setDriverHeader(item.optString("DriverHeader"));
                                myOrderItem.setDriverStartLevel(item.optString("DriverStartLevel"));
                                myOrderItem.setPraise(item.optDouble("Praise"));
                                myOrderItem.setDriverName(item.optString("DriverName", ""));
                                myOrderItem.setDriverJobNumber(item.optString("DriverJobNumber"));
                                myOrderItem.setSendReceiveType(item.optInt("SendReceiveType"));
                                myOrderItem.setFromPhone(item.optString("FromPhone"));
                                myOrderItem.setMultOrderNum(item.optInt("MultOrderNum", 1));
                                myOrderItem.setAcceptPhone(item.optString("AcceptPhone"));
                                myOrderItem.setReceiveCode(item.optString("Code"));
                                myOrderItem.setIsUUQBuy(item.optInt("IsUUQBuy", 0));
                                myOrderItem.setSubscribeEndTime(item.optString("SubscribeEndTime"));
                                myOrderItem.setLineUpTimeInfo(item.optString("lineUpTimeInfo"));
                                myOrderItem.setCompletePay(item.optInt("PayComplete"));
                                myOrderItem.setNeedPayMoney(item.optDouble("NeedPayMoney"));
                                myOrderItem.setIsFinishButtonShow(item.optInt("IsFinishButtonShow"));
                                // RewardMoney is read as a double and truncated toward zero by the
                                // cast, so 12.9 becomes 12.
                                myOrderItem.setRewardMoney((int) item.optDouble("RewardMoney", 0));
                                myOrderItem.setCityID(item.optInt("CityID"));
                                list.add(myOrderItem);
                            }
                        }
                    } else {
                        code.setState(0);
                        // getString throws if Msg is absent, so the catch then substitutes the
                        // generic error message.
                        code.setMsg(jo.getString("Msg"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }
    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // The list goes out with every state, so a failed call delivers an empty list together
        // with state 0 or 2.
        if(myListView != null) {
            myListView.onReceiveResult(list,result.getState(),String.valueOf(totalNum));
        }

        if(myOrderView != null) {
            myOrderView.setTotalNum(String.valueOf(totalNum));
        }

        // Only state 0 toasts here; handling of state 2 is left to the list view.
        if(result.getState()==0){
            Toast.makeText(mContext,result.getMsg(),Toast.LENGTH_SHORT).show();
        }
    }
}
