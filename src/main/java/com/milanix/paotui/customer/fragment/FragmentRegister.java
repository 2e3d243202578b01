/*
 * Seller registration form. The user enters a shop name, picks an address through a separate
 * address-selection activity, and picks a business category from a dialog. The address arrives in
 * onActivityResult and is kept across recreation through the saved state, and the category arrives
 * through updateTings. Submitting runs check, builds a SellerInfoReq and posts it. On success the
 * user type becomes 1, an UPDATE_BUSI_INFO local broadcast is sent, and a hosting
 * SellerRegisterActivity is moved to step 1 with the returned ad URL.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SellerRegisterActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionSubmitSellerInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.SellerInfoReq;
import com.milanix.paotui.customer.view.DialogEnterThings;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

public class FragmentRegister extends BaseFragment implements View.OnClickListener {
    View rootView;
    View select_shop;
    View rl_shop_type;
    TextView submit_apply;

    TextView shop_address;
    /**
     * Request code that onActivityResult matches to recognise the address picker's result.
     */
    static int SELECT_ADDRESS = 1;
    private BaseApplication mApp;

    private Activity mActivity;

    DialogEnterThings mDialogEnterThings;
    SearchResultItem searchResultItem;

    TextView companyname;
    TextView category;
    private String CategoryID;

    NetConnectionSubmitSellerInfo submitSellerInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mApp = Utility.getBaseApplication(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused, so the lookups and listeners run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register, container, false);

            select_shop = rootView.findViewById(R.id.select_shop);
            select_shop.setOnClickListener(this);
            rl_shop_type = rootView.findViewById(R.id.rl_shop_type);
            rl_shop_type.setOnClickListener(this);
            submit_apply = (TextView) rootView.findViewById(R.id.submit_apply);
            submit_apply.setOnClickListener(this);

            shop_address = (TextView) rootView.findViewById(R.id.shop_address);
            category = (TextView) rootView.findViewById(R.id.category);
            companyname = (TextView) rootView.findViewById(R.id.companyname);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending submission and tears down the category dialog before the fragment
        // goes away.
        StopSubmitSellerInfo();
        if (mDialogEnterThings != null) {
            mDialogEnterThings.dismiss();
            mDialogEnterThings.onDestroy();
            mDialogEnterThings = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_shop:
                Intent intent = Utility.getSelectAddressActivity(getActivity());
                intent.putExtra("TitleName", "选择地址");
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.rl_shop_type:
                // The dialog is built once and reused. It is shown only if it is not already
                // visible.
                if (mDialogEnterThings == null) {
                    mDialogEnterThings = new DialogEnterThings(mActivity, 1);
                }
                if (!mDialogEnterThings.isShowing()) {
                    mDialogEnterThings.setTitle("经营类别");
                    mDialogEnterThings.show();
                }
                break;
            case R.id.submit_apply:
                // check already fails on a null address, and the extra test also guards the
                // dereferences below.
                if (check() && searchResultItem != null) {
                    // The three address parts are joined with no separator. For example, a note
                    // "A", a title "B" and a user note "C" give "ABC".
                    String addrDetial = searchResultItem.getAdressNote() + searchResultItem.getAddressTitle() + searchResultItem.getUserNote();
                    String companyNameString = companyname.getText().toString();
                    SellerInfoReq req = new SellerInfoReq(companyNameString, addrDetial, CategoryID);
                    SubmitSellerInfo(req);
                }


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the address picker counts. A cancelled picker leaves the
        // previous address in place.
        if (requestCode == SELECT_ADDRESS && resultCode == Activity.RESULT_OK) {
            searchResultItem = data.getParcelableExtra("SearchResultItem");
            // A result without the extra sets the field to null, so check fails until an address
            // is chosen again.
            if (searchResultItem != null) {
                shop_address.setText(searchResultItem.getAddressTitle());
            }
        }
    }

    @Override
    public void refreshInfo() {

    }

    @FCallback(name = SellerRegisterActivity.class)
    public void updateTings(String things, String CategoryID) {
        category.setText(things);
        this.CategoryID = CategoryID;
    }

    /**
     * Checks run in this order: network, shop name, address, category. The first failure shows a
     * toast and returns false, so each tap shows at most one message.
     */
    public boolean check() {
        if (!DeviceUtils.isHasNetWork(mActivity)) {
            Utility.toastGolbalMsg(mActivity, getResources().getString(R.string.app_nonetwork));
            return false;
        }

        if (TextUtils.isEmpty(companyname.getText().toString())) {
            Utility.toastGolbalMsg(mActivity, "请输入店铺名称");
            return false;
        }

        if (searchResultItem == null) {
            Utility.toastGolbalMsg(mActivity, "请设置店铺地址");
            return false;
        }

        if (TextUtils.isEmpty(CategoryID)) {
            Utility.toastGolbalMsg(mActivity, "请选择经营类别");
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (searchResultItem != null) {
            if (outState != null) {
                outState.putParcelable("SearchResultItem", searchResultItem);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Restores the address picked before the fragment was recreated, so a submit can proceed
        // without picking it again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SearchResultItem"))
                searchResultItem = (SearchResultItem) savedInstanceState.get("SearchResultItem");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void SubmitSellerInfo(SellerInfoReq req) {
        // Cancels any earlier submission so that the identity check in onSuccess matches only this
        // new connection.
        StopSubmitSellerInfo();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {

                if (connection == submitSellerInfo) {
                    // The user is marked as type 1 in the user config before the broadcast is
                    // sent.
                    mApp.getBaseUserConfig().setUserType(1);
                    sendLocalReceive();
                    if (mActivity instanceof SellerRegisterActivity) {
                        ((SellerRegisterActivity) mActivity).setStep(1);
                        ((SellerRegisterActivity) mActivity).setRechargeAdImg(submitSellerInfo.getAdUrl());
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }

        };
        submitSellerInfo = new NetConnectionSubmitSellerInfo(mActivity, requestCallBack);
        submitSellerInfo.PostData(req);
    }

    /**
     * Stops and forgets the in-flight submission. SubmitSellerInfo and onDestroy both call it.
     */
    public void StopSubmitSellerInfo() {
        if (submitSellerInfo != null) {
            submitSellerInfo.StopThread();
            submitSellerInfo = null;
        }
    }


    /**
     * Sends the UPDATE_BUSI_INFO action as a local broadcast, which stays within the app's own
     * process.
     */
    private void sendLocalReceive() {
        Intent intent = new Intent("UPDATE_BUSI_INFO");
        Utility.sendLocalBroadcast(getContext(), intent);
    }
}
