/*
 * Shows a bottom-anchored dialog with a set of options in a ConditionView and, when its context is
 * a SellerRegisterActivity, returns the selected category's "Title" and "CategoryID" to that
 * activity. At construction it sizes the window, binds the views and, depending on the kind of
 * context, starts one of two background requests. Each request's success callback passes its list
 * to UpdateData, which hands it, together with the display Type and any preselected goods types,
 * to the options view. setGoodsType therefore has to be called before the data arrives for the
 * preselection to apply. Each request is stopped before a new one of its kind starts, and
 * onDestroy stops both.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SellerRegisterActivity;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetShopCategory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetconnectionGetCommonQuestion;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;
import java.util.Map;

public class DialogEnterThings extends Dialog implements View.OnClickListener{
    TextView title;
    View cancel;
    View sure;
    ConditionView thingsView;
    Context mContext;
    String[] GoodsTypes;
    int Type;
    public DialogEnterThings(Context activity,int Type) {
        super(activity, R.style.TimezoneDialog);
        setContentView(R.layout.dialog_enter_things);
        mContext = activity;
        this.Type = Type;
        InitWindow();
        InitView();
        // The context picks the request: an AddInfoFragment context loads common questions with
        // type 2, and a SellerRegisterActivity context loads shop categories. Any other context
        // loads nothing until UpdateData is called from outside.
        if  (mContext instanceof AddInfoFragment) {
            GetCommonQuestion(2);
        }else if (mContext instanceof SellerRegisterActivity) {
            GetCategory();
        }
    }
    /**
     * 初始化
     */
    private void InitWindow() {
        // 获取Dialog布局参数对象
        Window window = this.getWindow();
        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);
        }
    }
    private void InitView() {
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        sure = findViewById(R.id.sure);
        sure.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("物品类型");
        thingsView = (ConditionView) findViewById(R.id.infos);
    }
    /**
     * Takes a String, so calls with a String argument bind to this overload rather than
     * Dialog.setTitle(CharSequence), and they replace the default label set in InitView.
     */
    public void setTitle(String titles) {
        title.setText(titles);
    }
    
    /**
     * Splits a comma-separated value into the preselected types, e.g. "a,b" becomes ["a","b"] and
     * "a" becomes ["a"]; null or empty clears any preselection.
     */
    public void setGoodsType(String goodsType) {
        if (!TextUtils.isEmpty(goodsType)) {
            if (goodsType.contains(",")) {
                GoodsTypes = goodsType.split(",");
            }else {
                GoodsTypes = new String[]{goodsType};
            }
        }else {
            GoodsTypes = null;
        }
    }
    @Override
    public void show() {
        super.show();
    }
    /**
     * Null lists are ignored, and the failure callbacks pass null, so a failed request leaves the
     * options view as it was.
     */
    public void UpdateData(List<Map<String,String>> lists ) {
        if (lists != null) {
            thingsView.UpdataChangeView(lists,Type,GoodsTypes);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the selected category to a SellerRegisterActivity only when one is
        // selected; cancel reports an empty title and ID to it. Other clicks, and any other
        // context, just dismiss.
        if (v.equals(sure)) {
            if (mContext instanceof SellerRegisterActivity) {
                Map<String, String> curMap = thingsView.getSelectCategory();
                if (curMap != null) {
                    ((SellerRegisterActivity)mContext).updateTings(curMap.get("Title"),curMap.get("CategoryID"));
                }
            }
        }else {
            if (v.equals(cancel)) {
                if (mContext instanceof SellerRegisterActivity) {
                    ((SellerRegisterActivity)mContext).updateTings("","");
                }
            }
        }
        dismiss();
    }
    //获取常用问题
    NetconnectionGetCommonQuestion netconnectionGetCommonQuestion;
    /**
     * The parameter shadows the Type field; the field is used only by UpdateData when filling the
     * view.
     */
    private void GetCommonQuestion(int Type) {
        // A request still running is stopped first, so only the newest request can deliver data.
        StopGetCommonQuestion();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The identity check drops a success from a connection that has since been stopped
                // or replaced.
                if (connection == netconnectionGetCommonQuestion) {
                    UpdateData(netconnectionGetCommonQuestion.getLists());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // On failure the server's message is shown as a toast.
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
                UpdateData(null);
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netconnectionGetCommonQuestion = new NetconnectionGetCommonQuestion(mContext, callBack);
        netconnectionGetCommonQuestion.PostData(Type);
    }
    /**
     * Dropping the reference makes any late success from the stopped connection fail the identity
     * check.
     */
    private void StopGetCommonQuestion() {
        if (netconnectionGetCommonQuestion != null) {
            netconnectionGetCommonQuestion.StopThread();
            netconnectionGetCommonQuestion = null;
        }
    }
  //获取分类信息的
    NetConnectionGetShopCategory getshopCtegory;
    /**
     * Follows the same stop, callback and post sequence as GetCommonQuestion, for the shop
     * category list.
     */
    private void GetCategory() {
        StopGetCategory();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == getshopCtegory) {
                    UpdateData(getshopCtegory.getLists());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
                UpdateData(null);
            }

            @Override
            public void onCanceled(Object connection) {
            }
        };
        getshopCtegory = new NetConnectionGetShopCategory(mContext, callBack);
        getshopCtegory.PostData();
    }
    private void StopGetCategory() {
        if (getshopCtegory != null) {
            getshopCtegory.StopThread();
            getshopCtegory = null;
        }
    }
    /**
     * The dialog does not stop its requests on dismiss, so the owner has to call this to end them.
     */
    public void onDestroy() {
        StopGetCommonQuestion();
        StopGetCategory();
    }
}
