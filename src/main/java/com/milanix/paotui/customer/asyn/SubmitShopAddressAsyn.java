/*
 * Sends a list of shop addresses to the business server to add or remove them as favourites, then
 * updates the calling screen. doInBackground turns each ShopAddrList into JSON with
 * DeviceUtils.changeJson. It URL-encodes the array behind "6002,", encrypts it, posts it, and on
 * success keeps the first returned address id in addressList. onPostExecute marks position in the
 * shared SparseIntArray, calls the caller chosen by its Activity class, and notifies the adapter.
 * It then updates the selected view according to the type given through setType before execute.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

import com.alvirel.listview.SearchHistoryListViewAdapter;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MyCollectActivity;
import com.milanix.paotui.customer.activity.NewAddrActivity;
import com.milanix.paotui.customer.activity.ShopActivity;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.DeviceUtils;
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

public class SubmitShopAddressAsyn extends
        AsyncTask<List<ShopAddrList>, Integer, ResultCode> {
    private ProgressDialog progressDialog;
    private Context mContext;
    private BaseApplication app;
    /**
     * 4表示收藏，5表示取消收藏
     */
    int type = 0;

    /**
     * Shared with the caller and may be null. On success the entry at position is set to 1.
     */
    SparseIntArray mArray;
    int position;
    /**
     * View whose selected state shows the favourite status after success; may be null.
     */
    View mSelectView;

    /**
     * Holds the first id from AddressIDList for each successful run.
     */
    private List<String> addressList;

    int AddressType;
    AddInfoFragment mAddInfoFragment;

    SearchHistoryListViewAdapter mAdapter;

    public SubmitShopAddressAsyn(Context mContext, View view, SparseIntArray array, int position) {
        this.mContext = mContext;
        this.mArray = array;
        this.position = position;
        app = (BaseApplication) mContext.getApplicationContext();
        this.mSelectView = view;
        this.addressList = new ArrayList<String>();
    }

    /**
     * Must be called before execute, since onPostExecute reads type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setAdapter(SearchHistoryListViewAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    protected ResultCode doInBackground(List<ShopAddrList>... reqs) {
        ResultCode code = new ResultCode();
        try {

            // Only the first argument list is used. An empty list still sends an empty array,
            // URL-encoded as %5B%5D.
            List<ShopAddrList> req = reqs[0];
            JSONArray array = new JSONArray();
            for (int i = 0; i < req.size(); i++) {
                JSONObject itemJsonObject = DeviceUtils.changeJson(req
                        .get(i));
                // Putting by index keeps the JSON array in the same order as the list.
                array.put(i, itemJsonObject);

            }
            // The array text is URL-encoded before the prefix is added. For example, [{"a":1}]
            // becomes %5B%7B%22a%22%3A1%7D%5D. The one-argument encode uses the platform default
            // charset.
            String param = QQCrypterAll.encrypt("6002,"
                    + URLEncoder.encode(array.toString()), app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            // Sent to the business URL, not the user URL.
            String result = HttpUtil.getResult(params, app.getBussinessUrl(),
                    mContext, progressDialog);
            // A literal "2" becomes state 2, which onPostExecute ignores.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            try {
                                // If Body lacks AddressIDList or the list is empty, the inner
                                // catch swallows the error and state stays 1.
                                JSONArray jo1 = new JSONArray(
                                        new JSONObject(jo.getString("Body"))
                                                .getString("AddressIDList"));
                                /**收藏成功将地址id放入**/
                                addressList.add(String.valueOf(jo1.get(0)));
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        code.setState(0);
                        // getString throws when Msg is missing, and the outer catch then uses the
                        // generic request error.
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            // Any failure of encoding, network or parsing ends as state 0 with req_msg_erro.
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            if (mArray != null) {
                mArray.put(position, 1);
            }
            // Only one caller branch runs, chosen by the Activity class. Other contexts skip
            // straight to the adapter and view updates.
            if (mContext instanceof NewAddrActivity) {
                ((NewAddrActivity) mContext).SubmitOk();
            } else if (mContext instanceof ShopActivity) {
                ((ShopActivity) mContext).getShopFirst();
            } else if (mContext instanceof MyCollectActivity) {
                // With type 5 this is followed by a second, identical toast further down.
                Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
                ((MyCollectActivity) mContext).updateData();
            }
            if (mAdapter != null) {
                mAdapter.asynSuccess();
            }

            // In both inner branches the view becomes selected. The branch taken when mContext is
            // null also removes its click listener.
            if (type == 4) {
                if (mSelectView != null) {
                    if (mContext != null) {
                        mSelectView.setSelected(true);
                    } else {
                        mSelectView.setSelected(true);
                        mSelectView.setOnClickListener(null);
                    }
                }
                Utility.toastGolbalMsg(mContext, "收藏成功");
            } else if (type == 5) {
                Utility.toastGolbalMsg(mContext, "取消收藏成功");
                if (mSelectView != null) {
                    if (mContext != null) {
                        mSelectView.setSelected(false);
                    } else {
                        // When mContext is null the view gets the unfavourite icon as its
                        // background and loses its click listener, instead of being deselected.
                        mSelectView
                                .setBackgroundResource(R.drawable.icon_unfav_adddress);
                        mSelectView.setOnClickListener(null);
                    }
                }
            }
            Utility.dismissDialog(progressDialog);
        } else if (result.getState() == 0) {
            // Only state 0 shows a message; state 2 leaves the dialog open.
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A non-cancelable dialog that is reused if already created.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Applied after show(), because showing runs the dialog's onCreate, which sets its own
            // layout.
            progressDialog.setContentView(Utility.getView(mContext, "正在提交信息，请稍候..."));
        }
    }

    /**
     * Only stores the fragment and returns this for chaining.
     */
    public SubmitShopAddressAsyn setmAddInfoFragment(
            AddInfoFragment mAddInfoFragment) {
        this.mAddInfoFragment = mAddInfoFragment;
        return this;
    }

    /**
     * Only stores the value and returns this for chaining.
     */
    public SubmitShopAddressAsyn setAddressType(int addressType) {
        AddressType = addressType;
        return this;
    }

}
