/*
 * Address book screen built on AddressBookActivity, supplying its own layout and an app bar. init
 * wires the bar's click type 0 to finish before running the base init, and InitTitle shows titles
 * on the bar when it exists.
 */
package com.alvirel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.milanix.paotui.customer.R;
import com.normevia.contact.AddressBookActivity;

import finals.head.AppBar;

public class SelectAdressBookActivity extends AddressBookActivity {
    AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootID() {
        return R.layout.activity_select_addressbook;
    }

    @Override
    protected void init() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int clicktype, View view) {
                switch (clicktype) {
                    case 0:
                        finish();
                        break;
                    default:
                        break;
                }
            }

        };
        if (mAppBar != null) {
            mAppBar.setOnHeadViewClickListener(onHeadViewClickListener);
        } else {
            Log.i("Finals", "mAppBar== NULL");
        }
        // The bar is looked up before the base init runs, so mAppBar is already set if that init
        // calls InitTitle.
        super.init();
    }

    @Override
    protected void InitTitle(String attachTitle) {
        if (mAppBar != null)
            mAppBar.setTitle(attachTitle);

    }


}
