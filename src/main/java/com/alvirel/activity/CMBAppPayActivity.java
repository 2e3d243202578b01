/*
 * Bridges an external payment app and the payment page. When launched with a UriString extra, it
 * remembers orderID and opens that URI with a VIEW intent. When reached again through an intent
 * whose URI host is cmbpaysuccess, it broadcasts errCode 0, and any other return broadcasts -1.
 * Each result goes out as a local broadcast that also carries the order, and then the activity
 * finishes.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.lib.util.Utility;

public class CMBAppPayActivity extends BaseActivity{

    private String order = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation straight from the success URI has no stored order, so it only shows a
        // toast and closes. A recreated instance is treated as cancelled.
        boolean intercept = interceptCMBPayBack();
        if (intercept) {
            Utility.toastGolbalMsg(this,"返回UU跑腿失败");
            finish();
        } else if (savedInstanceState != null) {
            Utility.toastGolbalMsg(this,"支付操作取消");
            finish();
        }
    }

    /**
     * 启动时的Intent是否为招行支付成功的返回
     */
    private boolean interceptCMBPayBack() {
        boolean intercept = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            if ("cmbpaysuccess".equals(host)) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onStart read the return URI through getIntent.
        this.setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("UriString")) {
            order = intent.getStringExtra("orderID");
            openCMBApp(intent.getStringExtra("UriString"));
        } else {
            onResponse(intent);
        }
      // Clearing the intent means that a later onStart with no new intent goes to onResponse with
      // null and reports -1.
      setIntent(null);
    }

    private void openCMBApp(String uriString) {
		Intent intent = new Intent();
		Uri data = Uri.parse(uriString);
		intent.setData(data);
		intent.setAction("android.intent.action.VIEW");
		startActivity(intent);
	}
    /**
     * 处理招行支付返回的结果
     * @param intent
     */
    private void onResponse(Intent intent) {
        int errCode = -1;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if ("cmbpaysuccess".equals(host)) {
                    errCode=0;
                }
            }
        }
        sendFBroadcast(errCode);
    }

    /**
     * 朝支付页面发广播返回支付的状态结果
     * @param errCode
     */
    private void sendFBroadcast(int errCode) {
        Intent intent = new Intent("com.feng.cmb_pay");
        intent.putExtra("errCode", errCode);
        intent.putExtra("order", order);
        Utility.sendLocalBroadcast(this, intent);
        finish();
    }



}
