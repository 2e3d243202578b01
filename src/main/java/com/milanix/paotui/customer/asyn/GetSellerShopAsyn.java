/*
 * Requests one page of address records of a given type and delivers them to whichever of three
 * activities started the task. The constructor fixes the type (default "3") and whether a progress
 * dialog appears. doInBackground sends the encrypted "2010,type,page,20" request and parses
 * AddressList into saleList. onPostExecute first ends pull-to-refresh on ShopActivity or
 * MyCollectActivity, whatever the outcome. Then, on success only, it passes saleList on. saleList
 * is created per task, so each task carries exactly the one page it fetched.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MyCollectActivity;
import com.milanix.paotui.customer.activity.SellerAddOrderActivity;
import com.milanix.paotui.customer.activity.ShopActivity;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSellerShopAsyn extends
        AsyncTask<String, Integer, ResultCode> {

    private Context mContext;
    private ProgressDialog progressDialog;
    private BaseApplication app;
    /**
     * Filled by parseList on the background thread and read in onPostExecute after doInBackground
     * has returned.
     */
    List<ShopAddrList> saleList;
    /**
     * When false, no dialog is ever built: progressDialog stays null and null is what gets passed
     * to HttpUtil.getResult and Utility.dismissDialog.
     */
    boolean showProgress;
    String sType; // defaults to "3" when not given

    public GetSellerShopAsyn(Context mContext, boolean showProgress, String sType) {
        super();
        this.mContext = mContext;
        this.showProgress = showProgress;

        this.sType = sType;
        if (sType == null) {
            this.sType = "3";
        }

        app = (BaseApplication) mContext.getApplicationContext();
        saleList = new ArrayList<ShopAddrList>();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {// request: type, page index, page size 20
            OutLog.write("request=", "2010");
            String pageIndex = reqs[0];
            String Key = app.getNewKey();

            // Page size is fixed at 20. For sType "3" and pageIndex "1" the plaintext is
            // "2010,3,1,20".
            String ordinaryDatas = "2010," + sType + "," + pageIndex + ",20";
            String getData = QQCrypterAll.encrypt(ordinaryDatas, Key);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Data", getData));

            String result = HttpUtil.getResult(nameValuePairs,
                    app.getUserSearchUrl(), mContext, progressDialog);
            // State 2 skips parsing; in onPostExecute it reaches only the final else, which
            // dismisses the dialog without updating any list.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("State")) {
                    String states = jsonObject.getString("State");
                    if ("1".equals(states)) {
                        code.setState(1);
                        // Success without a Body leaves saleList empty, so the activities receive
                        // an empty list rather than an error.
                        if (!jsonObject.isNull("Body")) {
                            JSONObject body = new JSONObject(jsonObject
                                    .getString("Body"));
                            parseList(body);
                        }
                    } else {
                        code.setState(0);
                        code.setMsg(jsonObject.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }
        return code;
    }

    private void parseList(JSONObject jsonObject) throws JSONException {

        // getJSONArray throws if AddressList is missing, and the catch turns the already-set state
        // 1 into 0. An empty array yields an empty list.
        JSONArray jsonArray = jsonObject.getJSONArray("AddressList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemjsonOb = jsonArray.getJSONObject(i);
            ShopAddrList item = new ShopAddrList();
            item.setID(itemjsonOb.optString("ID", ""));
            item.setAddressType(itemjsonOb.optString("AddressType", ""));
            item.setAddressTitle(itemjsonOb.optString("AddressTitle", ""));
            item.setAddressNote(itemjsonOb.optString("AdressNote", ""));
            item.setUserNote(itemjsonOb.optString("UserNote", ""));
            item.setAddressLoc(itemjsonOb.optString("AddressLoc", ""));
            // IsDefault falls back to "0" and LinkManSex to "2". LinkManMobile has no explicit
            // default, so org.json returns "" when it is missing.
            item.setIsDefault(itemjsonOb.optString("IsDefault", "0"));

            item.setCity(itemjsonOb.optString("CityName", ""));
            item.setLinkMan(itemjsonOb.optString("LinkMan", ""));
            item.setLinkManSex(itemjsonOb.optString("LinkManSex", "2"));
            item.setLinkManMobile(itemjsonOb.optString("LinkManMobile"));

            saleList.add(item);
        }

    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Refresh is stopped before the state is checked, so the indicator ends on failure and on
        // state 2 as well.
        if (mContext instanceof ShopActivity) {
            ((ShopActivity) mContext).StopRefresh();
        }
        if (mContext instanceof MyCollectActivity) {
            ((MyCollectActivity) mContext).StopRefresh();
        }
        if (result.getState() == 1) {
            // SellerAddOrderActivity gets the list first and only then UpdateView, so the view
            // refresh sees the new list.
            if (mContext instanceof SellerAddOrderActivity) {
                ((SellerAddOrderActivity) mContext)
                        .UpdateSellerShop(saleList);
                ((SellerAddOrderActivity) mContext).UpdateView();
            }
            if (mContext instanceof ShopActivity) {
                ((ShopActivity) mContext).UpdateList(saleList);
            }
            if (mContext instanceof MyCollectActivity) {
                ((MyCollectActivity) mContext).UpdateList(saleList);
            }
            Utility.dismissDialog(progressDialog);
        } else if (result.getState() == 0) {
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        } else {
            Utility.dismissDialog(progressDialog);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created only when showProgress is true.
        if (progressDialog == null && showProgress) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // The null check is needed because progressDialog is still null when showProgress was
        // false.
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();
            progressDialog.setContentView(Utility.getView(mContext, "正在获取信息，请稍候..."));
        }
    }

}
