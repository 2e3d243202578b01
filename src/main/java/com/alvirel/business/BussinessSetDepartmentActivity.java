/*
 * Lists the default enterprise's departments and lets the user add one, reporting each outcome in
 * a dialog. onCreate builds the views, then GetData posts a department-list request for the
 * enterprise ID. On success, getDataSuccess puts a fresh adapter over the shared `list` and shows
 * the totals. Adding goes from the input dialog to SubmitAddDepartment, and then to
 * showResultDialog, which reloads the list after a success. Each request is kept in a field so its
 * callbacks can tell current replies from stale ones. Both requests are stopped before being
 * replaced and in onDestroy.
 */
package com.alvirel.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConGetDepartmentList;
import com.alvirel.business.asyn.NetConSubmitDepartment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class BussinessSetDepartmentActivity extends BaseActivity implements
		View.OnClickListener {
	AppBar mAppBar;
	TextView departmenNameView;
	TextView departmentNumView;
	TextView addDepartmentView;
	TextView employeeNumView;

	ListView bussinessListView;
	BussinessDepartmentAdapter myAdapter;
	/**
	 * Created once in InitView and then handed to both request objects and to every new adapter,
	 * so InitView must run before GetData.
	 */
	List<DepartmentModel> list;

	BussinessSubmitInfoDialog submitDialog;
	BussinessAddPersnSuccessDialog resultTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_activity_setdepartment);
		InitView();
		GetData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);

		mAppBar.setTitle("设置部门");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int viewFlag, View view) {
				// Only head-view flag 0 closes the screen; other flags are ignored.
				if (viewFlag == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(false);

		departmenNameView = (TextView) findViewById(R.id.company_name);
		departmentNumView = (TextView) findViewById(R.id.persons_num);
		addDepartmentView = (TextView) findViewById(R.id.add_person);
		addDepartmentView.setOnClickListener(this);
		employeeNumView = (TextView) findViewById(R.id.bussiness_total_num);

		bussinessListView = (ListView) findViewById(R.id.bussiness_list);

		// A missing view is logged instead of dereferenced, so a layout without this id does not
		// crash here.
		if (departmenNameView != null) {
			departmenNameView.setText(mApplication.getBaseAppConfig()
					.getDefaultEnterPriseItem().getEnterpriseName());
		} else {
			Log.e("Funs", "departmenNameView没有初始化");
		}
		if (addDepartmentView != null) {
			addDepartmentView.setText("添加部门");
		} else {
			Log.e("Funs", "addDepartmentView没有初始化");
		}
		list = new ArrayList<DepartmentModel>();
	}

	// 获取部门列表
	private NetConGetDepartmentList mGetDepartmentList;

	/**
	 * Stops any earlier list request first, so at most one is running and mGetDepartmentList
	 * always names the newest. The callbacks below act only when paramObject is that same
	 * instance.
	 */
	private void GetData() {
		int EnterpriseID = mApplication.getBaseAppConfig()
				.getDefaultEnterPriseItem().getEnterpriseID();
		StopGetListThread();
		mGetDepartmentList = new NetConGetDepartmentList(
				BussinessSetDepartmentActivity.this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object paramObject,
							BaseNetConnection.ResponseCode mCode) {
						if (paramObject == mGetDepartmentList) {
							getDataSuccess(
									mGetDepartmentList.getTotalDepartmentNum(),
									mGetDepartmentList.getTotalEmployeeNum());
						}
					}

					@Override
					public void onFailure(Object paramObject,
							BaseNetConnection.ResponseCode mCode) {
						if (paramObject == mGetDepartmentList) {
							Utility.toastGolbalMsg(
									BussinessSetDepartmentActivity.this,
									mCode.getMessage());
						}
					}

					@Override
					public void onCanceled(Object paramObject) {

					}
				});
		mGetDepartmentList.PostData(EnterpriseID, "0", list);
	}

	/**
	 * Clearing the field after stopping means a late reply from the old request fails the identity
	 * check in the callbacks.
	 */
	private void StopGetListThread() {
		if (mGetDepartmentList != null) {
			mGetDepartmentList.StopThread();
			mGetDepartmentList = null;
		}
	}

	/**
	 * Builds a new adapter on every reload over the same list. Row actions from the adapter go
	 * through showResultDialog, so they also trigger a reload on success. An employee count of 12
	 * shows "(12)", while 0 or a negative count shows nothing.
	 */
	public void getDataSuccess(int departmentNum, int employeeNum) {
		departmentNumView.setVisibility(View.VISIBLE);
		addDepartmentView.setVisibility(View.VISIBLE);

		myAdapter = new BussinessDepartmentAdapter(
				BussinessSetDepartmentActivity.this, list);
		BussinessDepartmentAdapter.OnTipCallBack mCallBack = new BussinessDepartmentAdapter.OnTipCallBack() {

			@Override
			public void showDialog(boolean result, String Massage,
					int OperationType) {
				showResultDialog(result, Massage, OperationType);
			}
		};
		myAdapter.setCallBack(mCallBack);
		bussinessListView.setAdapter(myAdapter);

		departmentNumView.setText("总部门：" + departmentNum + "个");

		if (employeeNum > 0) {
			employeeNumView.setText("(" + employeeNum + ")");
		} else {
			employeeNumView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(addDepartmentView)) {
			showAddDepartmentDialog();
		}
	}

	/**
	 * The dialog is created once and reused, and setEditText("") clears the previous entry on each
	 * open. The listener given here replaces the dialog's default dismiss, so it must dismiss the
	 * dialog itself.
	 */
	private void showAddDepartmentDialog() {
		if (submitDialog == null) {
			submitDialog = new BussinessSubmitInfoDialog(this);
		}
		submitDialog.setFunctionTitle("添加部门")
				.setEditTextHint("请输入部门名称").setEditText("")
				.setButtonOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = submitDialog.getInputContent();
						// getInputContent strips spaces, so input of only spaces counts as empty;
						// the dialog then stays open after the toast.
						if (TextUtils.isEmpty(name)) {
							Utility.toastGolbalMsg(
									BussinessSetDepartmentActivity.this, "部门名称不能为空");
						} else {
							SubmitAddDepartment(name);
							submitDialog.dismiss();
						}
					}
				}).show();
	}

	private NetConSubmitDepartment mSubmitDepartment;

	/**
	 * Builds an add request (operation type 1) with parent 0 and department ID 0, replacing any
	 * submit request still running.
	 */
	private void SubmitAddDepartment(String DepartmentName) {
		int EnterpriseID = mApplication.getBaseAppConfig()
				.getDefaultEnterPriseItem().getEnterpriseID();
		BussinessSubmitDepartmentReq req = new BussinessSubmitDepartmentReq(1,
				EnterpriseID, 0, DepartmentName, 0);
		StopSubmitThread();
		mSubmitDepartment = new NetConSubmitDepartment(
				BussinessSetDepartmentActivity.this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object paramObject,
							BaseNetConnection.ResponseCode mCode) {
						// Besides ignoring stale requests, the null check on getReq guards the
						// operation type passed to the dialog.
						if (paramObject == mSubmitDepartment
								&& mSubmitDepartment.getReq() != null) {
							showResultDialog(true, mCode.getMessage(),
									mSubmitDepartment.getReq()
											.getOperationType());
						}
					}

					@Override
					public void onFailure(Object paramObject,
							BaseNetConnection.ResponseCode mCode) {
						if (paramObject == mSubmitDepartment
								&& mSubmitDepartment.getReq() != null) {
							showResultDialog(false, mCode.getMessage(),
									mSubmitDepartment.getReq()
											.getOperationType());
						}
					}

					@Override
					public void onCanceled(Object paramObject) {

					}
				});
		mSubmitDepartment.PostData(req, list, 0);
	}

	private void StopSubmitThread() {
		if (mSubmitDepartment != null) {
			mSubmitDepartment.StopThread();
			mSubmitDepartment = null;
		}
	}

	/**
	 * Maps operation type 1, 2 or 3 to add, delete or modify, and any other value leaves the title
	 * prefix empty. For example, (true, msg, 1) gives the title "添加成功！" and starts a reload
	 * through GetData before the dialog shows.
	 */
	public void showResultDialog(boolean result, String Massage,
			int OperationType) {
		if (resultTipDialog == null) {
			resultTipDialog = new BussinessAddPersnSuccessDialog(this);
		}
		String operation = "";
		switch (OperationType) {
		case 1:
			operation = "添加";
			break;
		case 2:
			operation = "删除";
			break;
		case 3:
			operation = "修改";
			break;

		default:
			break;
		}

		if (result) {
			GetData();
			resultTipDialog.setDialogTitle(operation + "成功！")
					.setDialogContent(Massage)
					.setDialogImage(R.drawable.bussiness_add_peron_success);
		} else {
			resultTipDialog.setDialogTitle(operation + "失败！")
					.setDialogContent(Massage)
					.setDialogImage(R.drawable.bussiness_add_peron_success);
		}
		resultTipDialog.show();
	}

	/**
	 * Stops and clears both requests before the base teardown, so any reply arriving later fails
	 * its identity check.
	 */
	protected void onDestroy() {
		StopGetListThread();
		StopSubmitThread();
		super.onDestroy();
	}
}
