/*
 * Lists the departments of one enterprise under a parent department and returns the one the user
 * taps. initData reads EnterpriseID and ParentID from the intent extras and starts
 * NetConGetDepartmentList. On success, updateDepartmentList stores the list and attaches a new
 * adapter over it. An item click returns DepartmentID and DepartmentName with RESULT_OK and
 * finishes the activity.
 */
package com.alvirel.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConGetDepartmentList;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门设置
 *
 */

public class BussinessChooseDepartmentActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Both IDs stay 0 when the intent has no extras.
     */
    private long ParentID = 0;
    private int EnterpriseID;
    /**
     * This list is null until the first successful response, and the adapter reads it directly. An
     * adapter is attached only after the list is assigned.
     */
    private List<DepartmentModel> mList;
    private NetConGetDepartmentList mGetDepartmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_choose_department_activity);
        initView();
        initData();
    }

    AppBar mAppBar;
    ListView mListview;

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("设置部门");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                // 0 为左侧返回按钮
                if (type == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        mListview = (ListView) findViewById(R.id.listview_department);
        mListview.setOnItemClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            EnterpriseID = bundle.getInt("EnterpriseID");
            ParentID = bundle.getLong("ParentID");
        }
        getDepartmentList();

    }

    public void getDepartmentList() {
        // Any in-flight request is cancelled. Both callbacks compare against the field, so results
        // from a replaced or stopped request are ignored.
        StopThread();
        mGetDepartmentList = new NetConGetDepartmentList(this, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object mRequestThread, BaseNetConnection.ResponseCode mResponseCode) {
                if (mRequestThread == mGetDepartmentList) {
                    updateDepartmentList(mGetDepartmentList.getList());
                }

            }

            @Override
            public void onFailure(Object mRequestThread, BaseNetConnection.ResponseCode mResponseCode) {
                if (mRequestThread == mGetDepartmentList) {
                    Utility.toastGolbalMsg(BussinessChooseDepartmentActivity.this, mResponseCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object mRequestThread) {

            }
        });
        // The parent ID is sent as its decimal string.
        mGetDepartmentList.PostData(EnterpriseID, ParentID + "", new ArrayList<DepartmentModel>());
    }

    private void StopThread() {
        if (mGetDepartmentList != null) {
            mGetDepartmentList.StopThread();
            mGetDepartmentList = null;
        }

    }

    public void updateDepartmentList(List<DepartmentModel> parentList) {
        mList = parentList;
        // A new adapter is built on each update, which makes the list view redraw from the new
        // mList.
        MyBaseAdapter myBaseAdapter = new MyBaseAdapter(this);
        mListview.setAdapter(myBaseAdapter);
    }

    class MyBaseAdapter extends BaseAdapter {

        public MyBaseAdapter(Context mContext) {
        }

        @Override
        public int getCount() {
            return mList.size() == 0 ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.size() == 0 ? position : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mList.size() == 0) return null;
            // A recycled row that has no tag is inflated again instead of being reused.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = LayoutInflater.from(mApplication).inflate(R.layout.bussiness_choose_depart_pag_item, null);
            }
            DepartmentModel mDepartmentModel = mList.get(position);
            TextView department_tv = (TextView) DeviceUtils.getHolderView(convertView, R.id.department_tv);
            department_tv.setText(mDepartmentModel.getDepartmentName());

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the request on destroy clears mGetDepartmentList, so a late callback does not
        // touch the list view.
        StopThread();
        super.onDestroy();
    }

    BussinessAddPersnDialog mDialog;

    public void setDialog(BussinessAddPersnDialog mDialog) {
        this.mDialog = mDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentModel mDepartmentModel = mList.get(position);
        Intent mIntent = null;
        // A null entry still finishes with RESULT_OK, but the result intent is null.
        if (mDepartmentModel != null) {
            mIntent = new Intent();
            mIntent.putExtra("DepartmentID", mDepartmentModel.getDepartmentID());
            mIntent.putExtra("DepartmentName", mDepartmentModel.getDepartmentName());
        }
        setResult(RESULT_OK, mIntent);
        finish();
    }

}
