/*
 * Runs the first step of a two-step industry and job chooser. Tapping an industry remembers it,
 * highlights the row and opens EditPersonalActivity2 for a result. When that screen returns
 * RESULT_OK, this screen sends the remembered industry and the returned "jobs" value back to its
 * own caller and closes. If the second screen is left without a choice, this screen stays open so
 * the user can pick again.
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

public class EditPersonalActivity extends BaseActivity {
    List<EditPersonalBean> beans;
    EditPersonalLVAdapter adapter;
    ListView listView;
    AppBar mAppBar;
    /**
     * Holds the tapped industry until the job screen returns, because that result carries only
     * "jobs".
     */
    String industryStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
        initView();
        initData();
    }


    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("行业");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                if (type == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        listView = (ListView) findViewById(R.id.lv_edit_personal);

    }

    private void initData() {
        beans = new ArrayList<EditPersonalBean>();
        beans.add(new EditPersonalBean("互联网", 1));
        beans.add(new EditPersonalBean("金融", 1));
        beans.add(new EditPersonalBean("服务", 1));
        beans.add(new EditPersonalBean("其他", 1));
        beans.add(new EditPersonalBean("互联网", 2));
        beans.add(new EditPersonalBean("UU", 1));
        beans.add(new EditPersonalBean("UU", 1));
        adapter = new EditPersonalLVAdapter(this, beans);
        listView.setAdapter(adapter);
        // Each tap records the industry, moves the highlight and starts the job screen. The
        // industry is also sent to it under "industry".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                industryStr = beans.get(position).getContentStr();
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(EditPersonalActivity.this, EditPersonalActivity2.class);
                intent.putExtra("industry", beans.get(position).getContentStr());
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here, as long as the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("industry", industryStr);
            // The job text is read from the returned intent under the key that
            // EditPersonalActivity2 writes.
            intent.putExtra("jobs", data.getStringExtra("jobs"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
