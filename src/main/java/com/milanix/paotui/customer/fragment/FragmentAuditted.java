/*
 * Screen with a usage-notice link and a recharge banner that opens the recharge screen. The
 * banner's image URI lives in imageUriString. setRechargeAdImg writes it, onSaveInstanceState
 * saves it under "ImageAD", and onViewCreated reapplies it, so the banner survives recreation. The
 * image loader is created in onCreate and receives the fragment's resume, pause and destroy
 * events.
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

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;

public class FragmentAuditted extends BaseFragment implements View.OnClickListener {

    BaseApplication app;
    Activity mActivity;

    View rootView;

    FImageLoader fImageLoader;

    View order_rule;
    View recharge;
    String imageUriString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        app = (BaseApplication) mActivity.getApplication();
        // Created here so that it exists before onViewCreated applies the banner. Calls made while
        // it is still null fall back to the default drawable in setRechargeAdImg.
        fImageLoader = new FImageLoader(mActivity);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned on later calls, so the listeners are attached
        // only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audited, container, false);

            order_rule = rootView.findViewById(R.id.order_rule);
            order_rule.setOnClickListener(this);
            recharge = rootView.findViewById(R.id.recharge);
            recharge.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_rule:
                MainSlidingMenuActivity.IntentWeb(mActivity,
                        app,
                        "使用须知",
                        "4005", 0,
                        0, 0, "", "");
                break;
            case R.id.recharge:
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refreshInfo() {

    }

    /**
     * Shows a non-empty imgUri on the banner through the image loader, otherwise uses the bundled
     * recharge_ad drawable. Does nothing before the view is inflated, and an empty URI never
     * overwrites the stored one.
     */
    public void setRechargeAdImg(String imgUri) {


        if (recharge != null) {
            if (!TextUtils.isEmpty(imgUri)) {
                imageUriString = imgUri;
                if (fImageLoader != null) {
                    fImageLoader.display(recharge, imgUri);
                    return;
                }
            }
            recharge.setBackgroundResource(R.drawable.recharge_ad);
        }
    }

    @Override
    public void onResume() {
        if (fImageLoader != null) {
            fImageLoader.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (fImageLoader != null) {
            fImageLoader.onPause();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A saved URI takes precedence. With no saved state, the field's current value is applied,
        // and a null value gives the default banner.
        if (savedInstanceState != null && savedInstanceState.containsKey("ImageAD")) {
            imageUriString = savedInstanceState.getString("ImageAD");
        }
        setRechargeAdImg(imageUriString);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only a non-empty URI is stored, so a missing key on restore leads to the default
        // drawable.
        if (!TextUtils.isEmpty(imageUriString)) {
            if (outState != null) {
                outState.putString("ImageAD", imageUriString);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
