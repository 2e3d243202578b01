/*
 * Shows the collect-payment screen and fills its one panel with one of two fragments, depending on
 * whether the app config holds a collect account. With no account it logs a statistics event,
 * shows FragmentUnbind and launches a flow through Utility with request code 123. A cancelled
 * result for that code closes the screen. With an account it shows FragmentBinded.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.fragment.FragmentBinded;
import com.milanix.paotui.customer.fragment.FragmentUnbind;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

/**
 * 代收货款页面
 */
public class PayMentCollections extends BaseFragmentActivity{
    private AppBar mAppBar;

    private Fragment currentFragment;

    private FragmentUnbind fragmentUnbind;
    private FragmentBinded fragmentBinded;

    private BaseApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=(BaseApplication) getApplication();
        setContentView(R.layout.payment_collection);
        InitView();
        isBindAccount();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int viewType, View view) {
                if(viewType==0){
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        mAppBar.setTitle("代收货款");
    }
    /**
     * 判断是否绑定了账号
     */
    private void isBindAccount() {
    //app.getBaseAppConfig().getCollectAccount()为空时表示未绑定
        if (TextUtils.isEmpty(app.getBaseAppConfig().getCollectAccount())) {
            Utility.statistics(PayMentCollections.this, PayMentCollections.class.getSimpleName(), FragmentUnbind.class.getSimpleName(), "ToPaymentCollectionsUnBind");
            setStep(0);
            Utility.OpenCollectionProduct(this, app, 123);
        } else {
            Utility.statistics(PayMentCollections.this, PayMentCollections.class.getSimpleName(), FragmentBinded.class.getSimpleName(), "ToPaymentCollectionsBind");
            setStep(1);
        }
    }

    /**
     * Last value passed to setStep: 0 means unbound, 1 means bound.
     */
    int step=0;
    /**设置跳转的页面
     *  0未绑定
     *  1已绑定
     */
    public void setStep(int step){
        this.step=step;
        // Picks up fragments the manager already holds, for example after the activity is
        // recreated, so an existing instance is reused instead of a duplicate being created.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Fragment curFragment = list.get(i);
                if (curFragment instanceof FragmentUnbind) {
                    fragmentUnbind = (FragmentUnbind) curFragment;
                } else if(curFragment instanceof FragmentBinded){
                    fragmentBinded= (FragmentBinded) curFragment;
                }
            }
        }
        // Any step other than 0 or 1 keeps the previous currentFragment, which is null on the
        // first call.
        if(step==0){
            if (fragmentUnbind == null) {
                fragmentUnbind = new FragmentUnbind();
            }
            currentFragment = fragmentUnbind;
        }else if(step==1){
            if (fragmentBinded == null) {
                fragmentBinded = new FragmentBinded();
            }
            currentFragment = fragmentBinded;
        }
        // No transaction is started once the activity is finishing.
        if (isFinishing())
            return;
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.collections_panel, currentFragment);
        if (!isFinishing()) {
            try {
                // Committing with state loss allows the switch even after state has been saved,
                // and any exception from the commit is only printed.
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the flow started with code 123 leaves nothing to show, so the screen closes.
        if (requestCode == 123 && resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
