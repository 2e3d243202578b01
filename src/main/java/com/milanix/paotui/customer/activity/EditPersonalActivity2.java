/*
 * Runs the job step of the personal-info chooser as a fixed list of job entries. Tapping one
 * highlights it, returns the text under "jobs" with RESULT_OK and closes the screen. The back
 * button closes it with no result set, and EditPersonalActivity ignores that.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.EditPersonalLVAdapter;
import com.milanix.paotui.customer.bean.EditPersonalBean;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class EditPersonalActivity2 extends BaseActivity {
    List<EditPersonalBean> beans;
    EditPersonalLVAdapter adapter;
    ListView listView;
    AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal2);
        initView();
        initData();
    }


    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("职业");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                if (type == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        listView = (ListView) findViewById(R.id.lv_edit_personal2);

    }

    private void initData() {
        beans = new ArrayList<EditPersonalBean>();
        beans.add(new EditPersonalBean("开发", 1));
        beans.add(new EditPersonalBean("测试", 1));
        beans.add(new EditPersonalBean("设计", 1));
        beans.add(new EditPersonalBean("运营", 1));
        beans.add(new EditPersonalBean("产品", 2));
        beans.add(new EditPersonalBean("个体", 1));
        beans.add(new EditPersonalBean("其他", 1));
        adapter = new EditPersonalLVAdapter(this, beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is updated even though the screen finishes right after.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // "jobs" is the key EditPersonalActivity reads in onActivityResult.
                intent.putExtra("jobs", beans.get(position).getContentStr());
                // The result is set before finish so it reaches the caller.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
