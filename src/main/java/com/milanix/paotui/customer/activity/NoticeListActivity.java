/*
 * Shows a static task-centre screen whose only actions close it: the app-bar back button (type 0)
 * and an underlined orange "return to home" link, both of which call finish.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import finals.head.AppBar;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvGoback;
    private AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_list);
        initView();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("任务中心");
        AppBar.onHeadViewClickListener mHeadClick = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                if (type == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(mHeadClick);

        tvGoback = (TextView) findViewById(R.id.goback);
        tvGoback.setOnClickListener(this);
        // The inline font colour and underline make the plain TextView look like a link.
        tvGoback.setText(Html.fromHtml("<font color='#ff8b03'><u>返回主页</u></font>"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
