/*
 * Runs a background lookup of merchants near a point and reports them to ExtraAddrActivity. The
 * five string parameters are joined behind a fixed leading field, with the last two URL-encoded.
 * The line is encrypted with the application's current key and posted as the single "Data" form
 * field to the application's user search URL. A JSON reply whose State is "1" becomes FPoiResult
 * entries in fResults; any other reply becomes a ResultCode with state 0 or 2. On the UI thread
 * the list goes to onGetPoiResult with code 0 on success and -1 otherwise, but only when the
 * context is that activity.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.poi.FPoiResult;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ExtraAddrActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSurroundingShop extends AsyncTask<String, Integer, ResultCode> {

    Context mContext;
    BaseApplication app;
    /**
     * Filled on the background thread and read in onPostExecute; AsyncTask runs those in order, so
     * the list is complete before it is handed over.
     */
    List<FPoiResult> fResults;

    public GetSurroundingShop(Context context) {
        mContext = context;
        // The application object must be a BaseApplication, since it supplies both the encryption
        // key and the search URL.
        app = (BaseApplication) mContext.getApplicationContext();
        fResults = new ArrayList<FPoiResult>();
    }

    @Override
    protected ResultCode doInBackground(String... params) {
        ResultCode mResult = new ResultCode();
        try {
            fResults.clear();
            // params needs at least five entries; with fewer, the array access throws and the
            // catch below reports state 0 with the generic error text. The first three values go
            // in as given.
            String encryptString = "2037," + params[0] + "," + params[1] + ","
                    + params[2] + "," + URLEncoder.encode(params[3]) + ","
                    + URLEncoder.encode(params[4]);
            encryptString = QQCrypterAll.encrypt(encryptString, app.getNewKey());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Data", encryptString));

            String responseString = HttpUtil.getResult(nameValuePairs, app.getUserSearchUrl(), mContext, null);
            // A bare "2" body is its own outcome. It is checked before parsing because it is not a
            // JSON object.
            if (responseString.equals("2")) {
                mResult.setState(2);
            } else {
                JSONObject jsonObject = new JSONObject(responseString);
                if (!jsonObject.isNull("State")) {
                    // State is compared as a string, and only "1" counts as success. If Body or
                    // MerchantList is missing, the null dereference is caught below and reported
                    // as state 0.
                    if ("1".equals(jsonObject.getString("State"))) {
                        JSONObject bodyJsonObject = jsonObject.optJSONObject("Body");
                        JSONArray array = bodyJsonObject.optJSONArray("MerchantList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FPoiResult fResult = new FPoiResult();
                            fResult.address = object.optString("Address");
                            fResult.name = object.optString("Title");
                            fResult.city = object.optString("CityName");
                            fResult.country = "";
                            // Index 0 holds longitude and index 1 latitude, which is why the
                            // LatLng below takes them in swapped order.
                            double[] mylatlng = Utility.getLngLat(object.optString("AddressLoc"));
                            // A zero in either coordinate leaves location unset, so the merchant is
                            // dropped below.
                            if ((mylatlng[0]) != 0 && (mylatlng[1]) != 0) {
                                fResult.location = new LatLng((mylatlng[1]), (mylatlng[0]));
                            }
                            if (fResult.location != null) {
                                fResults.add(fResult);
                            }
                        }
                        // An empty MerchantList still returns state 1, with an empty list. No
                        // message is set on success.
                        mResult.setState(1);
                        return mResult;
                    } else {
                        mResult.setState(0);
                        // The server's Msg is passed on; if Msg is absent, getString throws and
                        // the generic error text is used instead.
                        mResult.setMsg(jsonObject.getString("Msg"));
                    }
                } else {
                    mResult.setState(0);
                    // A reply without State is reported as a failure with the generic error text.
                    mResult.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mResult.setState(0);
            mResult.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return mResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ResultCode mRequestResult) {
        super.onPostExecute(mRequestResult);
        // State 2 is not told apart here: any state other than 1 reaches the activity as code -1.
        if (mRequestResult.getState() == 1) {
            if (mContext instanceof ExtraAddrActivity) {
                ((ExtraAddrActivity) mContext).onGetPoiResult(fResults, 0);
            }
        } else {
            if (mContext instanceof ExtraAddrActivity) {
                ((ExtraAddrActivity) mContext).onGetPoiResult(fResults, -1);
            }
        }
    }
}
