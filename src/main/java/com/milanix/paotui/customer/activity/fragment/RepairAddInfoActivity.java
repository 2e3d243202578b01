/*
 * Shows a header bar and hosts one RepairPhoneFragment in its container. onCreate sets the layout,
 * wires the header buttons, then reads the send types from the intent and attaches the fragment,
 * reusing one the fragment manager already holds instead of creating another.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;

import finals.head.AppBar;

import java.util.List;

public class RepairAddInfoActivity extends BaseActivity {

    private Fragment mCurrentFragment;
    /**
     * Read from intent extras in initData, defaulting to 16 for SendType and 0 for SubSendType.
     */
    private int SendType;
    private int SubSendType;
    private AppBar mAppBar;
    private RepairPhoneFragment mRepairPhoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initView();
        initData();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.appheader);
        mAppBar.setTitle("\u786e\u8ba4\u4e0a\u95e8\u4fe1\u606f");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                // Header click type 0 closes the screen; type 1 opens a user notification through
                // the fragment's order helper, and is skipped while the fragment or its helper is
                // not set.
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    if (null != mRepairPhoneFragment
                            && null != mRepairPhoneFragment.mAddOrderHelper) {
                        mRepairPhoneFragment.mAddOrderHelper.openUserNotification(RepairAddInfoActivity.class.getSimpleName());
                    }
                }

            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        mAppBar.setRightText("\u4f7f\u7528\u987b\u77e5");
        mAppBar.setShowRight(true);
    }

    private void initData() {
        SendType = getIntent().getIntExtra("SendType", 16);
        SubSendType = getIntent().getIntExtra("SubSendType", 0);

        // Looks for a RepairPhoneFragment the manager already holds, as after the activity is
        // recreated, so a second copy is not added; if there are several, the last one found is
        // used.
        if (getSupportFragmentManager().getFragments() != null) {
            List<Fragment> lists = getSupportFragmentManager().getFragments();
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i) instanceof RepairPhoneFragment) {
                    mRepairPhoneFragment = (RepairPhoneFragment) lists.get(i);
                }
            }
        }
        if (null == mRepairPhoneFragment) {
            mRepairPhoneFragment = RepairPhoneFragment.newInstance(getIntent().getExtras());
        }

        mCurrentFragment = mRepairPhoneFragment;

        // No transaction is made while the activity is finishing; commitAllowingStateLoss lets the
        // replace go through even after state has been saved, and any exception from it is only
        // printed.
        if (isFinishing() || mCurrentFragment == null) {
        } else {
            FragmentTransaction mTransaction = getSupportFragmentManager()
                    .beginTransaction();

            mTransaction.replace(R.id.frameLayout_addInfo_container,
                    mCurrentFragment);
            try {
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
