/*
 * Loads the user's saved address history from the server and delivers it to one of three possible
 * views. The caller passes an optional SearchHistoryListView and may attach a Fragment or Dialog
 * through the setters before execute. doInBackground encrypts the HistoryReq's string form, parses
 * AddressList entries into SearchResultItem objects, and drops those that Utility.isMatch flags.
 * onPostExecute ends the refresh state on every attached target, then hands the list to the first
 * matching target. It toasts instead when a later page comes back empty or the request fails.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alvirel.activity.SelectAddressFragmentSearch;
import com.alvirel.listview.base.SearchHistoryListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.FgbCollectedAddressDialog;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取历史纪录
 */
public class GetHistoryAsyn extends
        AsyncTask<HistoryReq, Integer, ResultCode> {
    private BaseApplication app;
    private Context mContext;
    private List<SearchResultItem> historyLists;
    private HistoryReq req;
    /**
     * May be null, in which case the fragment and dialog targets are tried.
     */
    SearchHistoryListView listview;
    private Dialog mDialog;
    /**
     * Set through setFragment and used only when it is a SelectAddressFragmentSearch.
     */
    Fragment mFragment;

    public GetHistoryAsyn(Context context, SearchHistoryListView listView) {
        mContext = context;
        app = (BaseApplication) context.getApplicationContext();
        listview = listView;
        historyLists = new ArrayList<SearchResultItem>();
    }

    @Override
    protected ResultCode doInBackground(HistoryReq... reqs) {
        ResultCode code = new ResultCode();
        try {
            // Kept in a field because onPostExecute reads pageIndex from it. If no request is
            // passed, the exception is caught and state 0 keeps onPostExecute from touching req.
            req = reqs[0];
            OutLog.write("request=", req.toString());
            // The whole payload is HistoryReq.toString(), so that method's output sets the request
            // format.
            String content = QQCrypterAll.encrypt(req.toString(), app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", content));
            String result = HttpUtil.getResult(params, app.getUserSearchUrl(),
                    mContext, null);
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            historyLists.clear();
                            // getJSONArray throws when AddressList is missing. The whole reply
                            // then becomes state 0 with the generic error even though State was
                            // "1".
                            JSONArray addresslist = jo1.getJSONArray("AddressList");
                            for (int i = 0; i < addresslist.length(); i++) {
                                JSONObject item = addresslist.getJSONObject(i);
                                long ID = item.optLong("ID", 0);
                                String LinkMan = item.optString("LinkMan");
                                // Missing optional fields fall back to these defaults: sex 2,
                                // address type 1, IsDefault 0, ID 0 and an empty city.
                                int LinkManSex = item.optInt("LinkManSex", 2);
                                String LinkManMobile = item.optString("LinkManMobile");
                                String city = item.optString("CityName", "");
                                int AddressType = item.optInt("AddressType", 1);
                                // These four fields use getString, so if any is missing in one
                                // entry, the catch below aborts the whole list, unlike the
                                // optional fields above.
                                String AddressTitle = item.getString("AddressTitle");
                                String AdressNote = item.getString("AdressNote");
                                String UserNote = item.getString("UserNote");
                                String AddressLoc = item.getString("AddressLoc");
                                int IsDefault = item.optInt("IsDefault", 0);
                                SearchResultItem itemResultItem = new SearchResultItem(AddressType,
                                        AddressTitle, AdressNote, UserNote,
                                        AddressLoc, IsDefault, city, "", true, ID,
                                        LinkMan, LinkManSex, LinkManMobile);
                                // 判断是否与有关键字
                                if (!Utility.isMatch(itemResultItem.getAddressTitle(), itemResultItem.getAdressNote(), app)) {
                                    // Only items for which Utility.isMatch returns false on the
                                    // title and note are kept.
                                    historyLists.add(itemResultItem);
                                }
                            }
                        }
                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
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

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        // Refresh completion runs on every attached target whatever the outcome, so indicators
        // stop even on errors.
        if (listview != null) {
            listview.onRefreshComplete();
        }

        if (mFragment instanceof SelectAddressFragmentSearch) {
            ((SelectAddressFragmentSearch) mFragment).onRefreshComplete();
        }
        if (mDialog instanceof FgbCollectedAddressDialog) {
            ((FgbCollectedAddressDialog) mDialog).onRefreshComplete();
        }

        if (result.getState() == 1) {
            // An empty result is treated as "no more content" only for pages after the first. An
            // empty first page is still passed to the target.
            if ((historyLists.size() == 0) && req.pageIndex != 1) {
                Toast.makeText(mContext, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
            } else {
                // The order is list view, then fragment, then dialog, and only the first attached
                // one gets the items. instanceof is false for a null field.
                if (listview instanceof SearchHistoryListView) {
                    listview.UpdateResult(historyLists);
                } else if (mFragment instanceof SelectAddressFragmentSearch) {
                    ((SelectAddressFragmentSearch) mFragment).UpdateResult(historyLists);
                } else if (mDialog instanceof FgbCollectedAddressDialog) {
                    ((FgbCollectedAddressDialog) mDialog).UpdateResult(historyLists);
                }
            }

        } else {
            // Covers both state 0 and state 2, and state 2 has no message set.
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }
    }

    /**
     * Must be called before execute, since onPostExecute reads the field.
     */
    public void setFragment(Fragment Fragment) {
        mFragment = Fragment;
    }

    public void setDialog(Dialog Dialog) {
        mDialog = Dialog;
    }

}
