/*
 * Prices a batch of delivery orders on a background thread. For each order it works out the
 * distance to the order's destination, posts an encrypted request built from that order, and
 * collects the priced OrderItem that comes back. doInBackground first picks a price rule from the
 * shop address's city and county, then handles resultList in order. For seller type 1 the orders
 * are chained: each order starts where the previous one ended, or at the parent order, and reuses
 * the previous price token. The first error is stored in resultCode, which ends the batch and is
 * returned. PostData must run first, since it sets every input.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.listview.SellerOrderListView;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.DistanceReq;
import com.milanix.paotui.customer.req.OrderItem;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.DistanceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.MulitPoiSearchResultListener;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calculates the distance of each order in a batch and requests its price.
 */
public class NetConnectionCalcDistance extends NetConnectionThread {

    /**
     * Destinations in processing order; each map is read through SellerOrderListView keys such as
     * LNGLAT, CONTENT, TITLE and PHONE.
     */
    List<HashMap<String, String>> resultList;
    ShopAddrList mAddrList;
    String saveType;
    int sellerType;
    HashMap<String, String> parentOrder;
    String ParentPriceToken;
    /**
     * Stays null while orders succeed; the first error stored here stops the loop in
     * doInBackground and becomes the result.
     */
    BaseNetConnection.ResponseCode resultCode = null;
    CityCountyUtils mCityUtils;
    DistanceUtils mDistanceUtils;
    /**
     * Gets one item per successful upload, so in chained mode item index-1 belongs to the previous
     * order.
     */
    List<OrderItem> allOrderItems;
    FPoiSearch mPoiSearch;
    /**
     * Stays 3 unless a price rule is found, and then takes that rule's multi-order number.
     */
    int maxOrderNo = 3;

    public NetConnectionCalcDistance(Context mContext,
            NetConnectionThread.FRequestCallBack mCallback) {
        super(mContext, true, false, "\u6b63\u5728\u8ba1\u7b97\u8bf7\u7a0d\u540e\u3002\u3002\u3002", mCallback);
    }

    /**
     * Stores the batch inputs and clears allOrderItems, then starts the base connection with the
     * base URL, type 1 and no parameters; each order's real parameters are built later in
     * UploadOrder.
     */
    public void PostData(List<HashMap<String, String>> resultList,
            ShopAddrList mAddrList, String saveType, int sellerType,
            HashMap<String, String> parentOrder, String ParentPriceToken,
            FPoiSearch mPoiSearch) {
        this.resultList = resultList;
        this.mAddrList = mAddrList;
        this.saveType = saveType;
        this.sellerType = sellerType;
        this.parentOrder = parentOrder;
        this.ParentPriceToken = ParentPriceToken;
        this.mPoiSearch = mPoiSearch;
        allOrderItems = new ArrayList<OrderItem>();
        super.PostData(mApplication.getBaseAppConfig().getBaseUrl(), 1,
                new ArrayList<BaseNetConnection.NameValue>());
    }

    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... arg0) {

        // Progress step per order, from integer division: 3 orders give 33, so progress goes 0,
        // 33, 66 and then 100 at the end.
        float current = 100 / resultList.size();

        PriceRuleItem mPriceRuleItem = null;
        try {
            String startCity = mAddrList.getCity();
            // The array is used as [longitude, latitude], while LatLng takes latitude first, hence
            // element 1 and then element 0.
            double[] mLatLng = Utility.getLngLat(mAddrList.getAddressLoc());
            mCityUtils = new CityCountyUtils(mContext);

            LatLng lng = new LatLng(mLatLng[1], mLatLng[0]);
            FPoiResult mCityAndCounty = null;
            if (mCityUtils != null) {
                mCityAndCounty = mCityUtils.getCityAndConty(lng);
            }

            String tmpCityString = "";
            String tmpCountyString = "";
            if (mCityAndCounty != null) {
                tmpCityString = mCityAndCounty.getCity();
                tmpCountyString = mCityAndCounty.getCountry();
            }

            // The address's own city wins; the looked-up city is used only when the address has
            // none.
            if (TextUtils.isEmpty(startCity)) {
                Log.e("Finals", "\u6ca1\u6709\u57ce\u5e02");
                startCity = tmpCityString;
            }

            // Storing the county here lets UploadOrder send it in each DistanceReq.
            mAddrList.setCounty(tmpCountyString);
            mPriceRuleItem = mApplication.getBaseAppConfig()
                    .getPriceRuleItem(startCity, tmpCountyString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mPriceRuleItem == null) {
            mPriceRuleItem = mApplication.getBaseCityConfig()
                    .getPriceRuleItem("");
        }

        if (mPriceRuleItem != null) {
            maxOrderNo = mPriceRuleItem.getMultOrderNum();
        }

        // Orders must run in order because chained orders read the previous order's coordinates
        // and price item; the loop stops after the first order that sets an error.
        for (int i = 0; i < resultList.size(); i++) {
            CalcDistance(resultList.get(i), i, mPriceRuleItem);
            publishProgress((int) (i * current));
            if (resultCode != null) {
                break;
            }
        }
        // No error was recorded, so the batch reports success with state 1.
        if (resultCode == null) {
            resultCode = new BaseNetConnection.ResponseCode(1, "");
            resultCode.setCode(1);
        }
        publishProgress(100);
        return resultCode;
    }

    /**
     * Sets a distance for one order, then either uploads it or stores an error in resultCode.
     */
    private void CalcDistance(HashMap<String, String> resultHashMap, int index,
            PriceRuleItem mPriceRuleItem) {
        boolean isExceptionOrder = false;
        // Runs only when a POI search is given and error recovery is enabled; the listener may
        // change the order map, and its return value flags the order as an exception order for the
        // upload.
        if (mPoiSearch != null
                && mApplication.getBaseSystemConfig().getOpenErrorRecovery() == 1) {
            MulitPoiSearchResultListener listener = new MulitPoiSearchResultListener(
                    mPoiSearch, resultHashMap.get(SellerOrderListView.CITY),
                    resultHashMap);
            isExceptionOrder = listener.UpdateDistance();
        }
        double[] lnglats;
        // Start point: the previous destination for chained orders after the first, the parent
        // order's location for the first chained order when a parent exists, and the shop address
        // otherwise.
        if (index > 0 && sellerType == 1) {
            lnglats = Utility.getLngLat(resultList.get(index - 1).get(
                    SellerOrderListView.LNGLAT));
        } else if (sellerType == 1 && parentOrder != null) {
            lnglats = Utility
                    .getLngLat(parentOrder.get(SellerOrderListView.LNGLAT));
        } else {
            lnglats = Utility.getLngLat(mAddrList.getAddressLoc());
        }

        int CurrentDistance = -1;
        double[] lnglatend = Utility.getLngLat(resultHashMap
                .get(SellerOrderListView.LNGLAT));
        double tmpDis = 0;
        // Chained orders with multi-distance rule 2 use the straight-line distance
        if (index > 0 && sellerType == 1
                && mPriceRuleItem.getMultDistanceRule() == 2) {
            tmpDis = DistanceUtil.getDistance(
                    new LatLng(lnglats[1], lnglats[0]), new LatLng(
                            lnglatend[1], lnglatend[0]));
            CurrentDistance = (int) tmpDis;
        } else if (sellerType == 1 && parentOrder != null
                && mPriceRuleItem.getMultDistanceRule() == 2) {
            tmpDis = DistanceUtil.getDistance(
                    new LatLng(lnglats[1], lnglats[0]), new LatLng(
                            lnglatend[1], lnglatend[0]));
            CurrentDistance = (int) tmpDis;
        } else {
            // Otherwise the order distance rule decides: values 1 to 3 go to DistanceUtils, 4 uses
            // straight-line distance, and any other value leaves -1, which fails below.
            mDistanceUtils = new DistanceUtils(mContext);
            LatLng stNode = new LatLng(lnglats[1], lnglats[0]);
            LatLng enNode = new LatLng(lnglatend[1], lnglatend[0]);
            int priceRule = mPriceRuleItem.getOrderDistanceRule();
            if (priceRule == 1) {
                // A cancelled task skips the lookup and leaves -1.
                if (null != mDistanceUtils && !isCancelled()) {
                    CurrentDistance = mDistanceUtils.getDistance(stNode, enNode,
                            priceRule);
                }
            } else if (priceRule == 2) {
                if (null != mDistanceUtils && !isCancelled()) {
                    CurrentDistance = mDistanceUtils.getDistance(stNode, enNode,
                            priceRule);
                }
            } else if (priceRule == 3) {
                if (null != mDistanceUtils && !isCancelled()) {
                    CurrentDistance = mDistanceUtils.getDistance(stNode, enNode,
                            priceRule);
                }
            } else if (priceRule == 4) {
                double tmpDistance = DistanceUtil.getDistance(stNode, enNode);
                CurrentDistance = (int) tmpDistance;
            }

            // Route lookup failed: fall back to a scaled straight-line distance
            if (CurrentDistance == -100) {
                tmpDis = DistanceUtil.getDistance(
                        new LatLng(lnglats[1], lnglats[0]), new LatLng(
                                lnglatend[1], lnglatend[0]))
                        * mApplication.getBaseSystemConfig()
                        .getStraightDistanceMultiple();
                CurrentDistance = (int) tmpDis;
            }
        }
        // A negative distance stores an error and ends the batch without an upload.
        if (CurrentDistance >= 0) {
            // Chained legs longer than the rule's multi-order distance are rejected. kl is that
            // limit divided by 1000 and goes into the message; with a limit of 3000 and a leg of
            // 3500, this branch fires and shows 3.
            if (sellerType == 1
                    && CurrentDistance > mPriceRuleItem.getMultDistance()
                    && index > 0) {
                float kl = mPriceRuleItem.getMultDistance() / 1000;
                resultCode = new BaseNetConnection.ResponseCode(0, "\u987a\u8def\u5355\u4ec5\u9650" + kl + "\u516c\u91cc\u4e4b\u5185");
            } else if (sellerType == 1
                    && parentOrder != null
                    && CurrentDistance > mPriceRuleItem.getMultDistance()) {
                float kl = mPriceRuleItem.getMultDistance() / 1000;
                resultCode = new BaseNetConnection.ResponseCode(0, "\u987a\u8def\u5355\u4ec5\u9650" + kl + "\u516c\u91cc\u4e4b\u5185");
            } else {
                UploadOrder(resultHashMap, index, isExceptionOrder,
                        CurrentDistance);
            }
        } else {
            resultCode = new BaseNetConnection.ResponseCode(0, "\u65e0\u6cd5\u8ba1\u7b97\u8ddd\u79bb");
        }

    }

    /**
     * Builds a DistanceReq for one order, encrypts it, posts it and turns the Body of the reply
     * into an OrderItem.
     */
    private void UploadOrder(HashMap<String, String> resultHashMap, int index,
            boolean isExceptionOrder, int CurrentDistance) {
        String Distance = CurrentDistance + "";
        String UserID = mApplication.getBaseUserConfig().getUUserId();
        String OrderType = "0";
        String cityString = mAddrList.getCity();
        String StartAddress;
        // The start address joins content, title and user note with "($)". It uses the same
        // start-point choice as CalcDistance, so both must change together.
        if (sellerType == 1) {
            if (index > 0) {
                Map<String, String> curretMap = resultList.get(index - 1);
                StartAddress = curretMap.get(SellerOrderListView.CONTENT)
                        + "($)" + curretMap.get(SellerOrderListView.TITLE)
                        + "($)"
                        + curretMap.get(SellerOrderListView.USER_CONTENT);
            } else if (parentOrder != null) {
                StartAddress = parentOrder.get(SellerOrderListView.CONTENT)
                        + "($)" + parentOrder.get(SellerOrderListView.TITLE)
                        + "($)"
                        + parentOrder.get(SellerOrderListView.USER_CONTENT);
            } else {
                StartAddress = mAddrList.getAddressNote() + "($)"
                        + mAddrList.getAddressTitle() + "($)"
                        + mAddrList.getUserNote();
            }
        } else {
            StartAddress = mAddrList.getAddressNote() + "($)"
                    + mAddrList.getAddressTitle() + "($)"
                    + mAddrList.getUserNote();
        }
        double[] lnglat;
        if (sellerType == 1) {
            if (index > 0) {
                lnglat = Utility.getLngLat(resultList.get(index - 1).get(
                        SellerOrderListView.LNGLAT));
            } else if (parentOrder != null) {
                lnglat = Utility.getLngLat(parentOrder
                        .get(SellerOrderListView.LNGLAT));
            } else {
                lnglat = Utility.getLngLat(mAddrList.getAddressLoc());
            }
        }else{
            lnglat = Utility.getLngLat(mAddrList.getAddressLoc());
        }

        // X holds element 0 (longitude) and Y holds element 1 (latitude).
        String StartX = lnglat[0] + "";
        String StartY = lnglat[1] + "";

        String EndAddress = resultHashMap.get(SellerOrderListView.CONTENT)
                + "($)" + resultHashMap.get(SellerOrderListView.TITLE) + "($)"
                + resultHashMap.get(SellerOrderListView.USER_CONTENT);
        double[] lnglatend = Utility.getLngLat(resultHashMap
                .get(SellerOrderListView.LNGLAT));
        String EndX = lnglatend[0] + "";
        String EndY = lnglatend[1] + "";
        String ReceiverPhone = resultHashMap.get(SellerOrderListView.PHONE);
        String Note = resultHashMap.get(SellerOrderListView.COMMENT);
        if (Note == null)
            Note = "";
        String SubscribeTime = FormatUtile.getCurrentTime();
        String tmpToken = null;

        // A chained order carries the previous order's price token. The item at index-1 exists
        // because any chained order without its item ends the batch.
        if (sellerType == 1) {
            if (index > 0) {
                tmpToken = allOrderItems.get(index - 1).getPriceToken();
            } else if (parentOrder != null) {
                tmpToken = ParentPriceToken;
            }
        }
        // The special type is two user settings joined with "|".
        String SpecialType = mApplication.getBaseUserConfig().getIncubator()
                + "|"
                + mApplication.getBaseUserConfig().getCallMeWithTake();

        DistanceReq distanceReq = new DistanceReq(Distance, UserID, OrderType,
                cityString, StartAddress, StartX, StartY, EndAddress, EndX,
                EndY, ReceiverPhone, Note, "0", SubscribeTime, "0",
                null,
                null,
                saveType, mAddrList.getID(), tmpToken, isExceptionOrder,
                SpecialType, mAddrList.getCounty(), "", "", "");
        String param = "";
        try {
            // If encryption throws, param stays empty and the request is still sent.
            param = QQCrypterAll.encrypt(distanceReq.toString(), "ENCRYPTION_KEY_PLACEHOLDER");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // params, url and Type are base-class fields reused for each order; clearing them means
        // only this order's Data value is sent.
        if (params == null) {
            params = new ArrayList<BaseNetConnection.NameValue>();
        }
        params.clear();
        BaseNetConnection.NameValue mNameValue = new BaseNetConnection.NameValue("Data", param);
        params.add(mNameValue);

        url = mApplication.getBaseAppConfig().getBaseUrl();
        Type = 1;
        // Calls the base implementation directly, so the request runs to completion on this worker
        // thread before the next order.
        BaseNetConnection.ResponseCode responseCode = super.doInBackground("");
        if (responseCode.getState() == 1) {
            JSONObject jo = responseCode.getJsonObject();
            if (jo != null) {
                if (!jo.isNull("Body")) {
                    try {
                        JSONObject bodyJson = jo.getJSONObject("Body");
                        OrderItem item = new OrderItem();
                        // Missing fields default to 0 or to an empty string.
                        item.setPrice(bodyJson.optDouble("Price", 0));
                        item.setPriceToken(bodyJson.optString("PriceToken", ""));
                        item.setPriceString(bodyJson
                                .optString("PriceString", ""));
                        item.setPriceOff(bodyJson.optString("PriceOff", ""));
                        item.setDistance(CurrentDistance);
                        if (sellerType == 1) {
                            if (index > 0) {
                                item.setParentPriceToken(allOrderItems.get(
                                        index - 1).getPriceToken());
                            } else if (parentOrder != null) {
                                item.setParentPriceToken(ParentPriceToken);
                            }
                        }
                        allOrderItems.add(item);
                    } catch (Exception e) {
                        resultCode = new BaseNetConnection.ResponseCode(0, "\u89e3\u6790\u6570\u636e\u5931\u8d25");
                        e.printStackTrace();
                    }

                }

            }
            // In chained mode a success without a parsed item still fails, because the next order
            // needs this item's price token.
            if (sellerType == 1 && allOrderItems.size() <= index && resultCode == null) {
                resultCode = new BaseNetConnection.ResponseCode(0, "\u89e3\u6790\u6570\u636e\u5931\u8d25");
            }
        } else {
            // A failed response becomes the batch result as it is.
            resultCode = responseCode;
        }
    }

    /**
     * Releases the city and distance helpers and nulls them before the base thread stops.
     */
    @Override
    public void StopThread() {
        if (mCityUtils != null) {
            mCityUtils.onDestory();
            mCityUtils = null;
        }
        if (mDistanceUtils != null) {
            mDistanceUtils.onDestory();
            mDistanceUtils = null;
        }
        super.StopThread();
    }

    /**
     * Meaningful after the run: the rule's multi-order number, or 3 when no rule was found.
     */
    public int getMaxOrderNo() {
        return maxOrderNo;
    }

    /**
     * Items in upload order; after a failure it holds only the orders that were priced before it.
     */
    public List<OrderItem> getAllOrderItems() {
        return allOrderItems;
    }

}
