/*
 * Shows a full-width dialog that either adds an employee (phone, name and department) or moves an
 * employee to another department, depending on setOperationType. Tapping the department row asks
 * the host activity to open its department picker. The host then reports the choice back through
 * setNewDepartmentIDandName. On confirm the dialog validates its input and hands the mode, the
 * department ids, the employee id, the phone and the name to the host's employeOperation. The
 * picker path casts the context to BussinessPersnManageListActivity, so the dialog must be created
 * by that activity.
 */
package com.alvirel.business;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class BussinessAddPersnDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	View choose_department_ll;
	TextView choose_department_tv;
	View sure;
	EditText phone_numb;
	EditText person_name;
	TextView title;
	View arrow;
	/** 1-添加人员，其他-更换部门 */
	private int mOperationType = 1;

	/**
	 * These ids stay 0 unless their setters run, and they are passed through as they are on
	 * confirm.
	 */
	private long mNewDepartmentID = 0;

	private long mOldDepartmentID = 0;

	private long mEmployeeID = 0;

	public BussinessAddPersnDialog(Context cxt) {
		super(cxt, R.style.FDialog);
		this.context = cxt;
		// The content view must be set before initView, because initView finds the views inside
		// it.
		setContentView(R.layout.bussiness_dialog_add_person);
		// 窗体的具体设置
		InitWindow();
		// 初始化界面元素
		initView();
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		this.phone_numb = (EditText) findViewById(R.id.phone_numb);
		this.person_name = (EditText) findViewById(R.id.person_name);
		this.choose_department_ll = findViewById(R.id.choose_department_ll);
		this.choose_department_ll.setOnClickListener(this);
		this.choose_department_tv = (TextView) findViewById(R.id.choose_department_tv);
		// The confirm button id comes from the com.alvirel.chat R class, not this module's R.
		this.sure = findViewById(com.alvirel.chat.R.id.sure);
		sure.setOnClickListener(this);
		this.title = (TextView) findViewById(R.id.title);
		this.arrow = findViewById(R.id.arrow);
	}

	/**
	 * 窗体的具体设置
	 */
	private void InitWindow() {
		final Window window = getWindow();
		if (window != null) {
			// Stretches the dialog to the full screen width.
			WindowManager.LayoutParams lp = window.getAttributes();
			// 设置宽度
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		setCanceledOnTouchOutside(true);

	}

	@Override
	public void onClick(View view) {
		// In department-change mode these stay empty strings when sent to employeOperation.
		String name = "";
		String phone = "";
		if (view.equals(choose_department_ll)) {
			((BussinessPersnManageListActivity) this.context)
					.goToDepartmentListActivity();
		} else if (view.equals(sure)) {
			// In add mode the phone format is checked first, then the name. The first failure
			// shows a toast and stops the confirm.
			if (mOperationType == 1) {
				// 判断电话号码是否正确
				if (!FormatUtile.checkMobile(phone_numb.getText().toString())) {
					Utility.toastGolbalMsg(context, "手机号码格式不正确");
					return;
				}
				// Spaces are stripped only for this check. For example, "  " becomes empty, so the
				// field is cleared and rejected.
				if (TextUtils.isEmpty(person_name.getText().toString().replace(" ", ""))) {
					person_name.setText("");
					Utility.toastGolbalMsg(context, "姓名不能为空");
					return;
				}
				name = person_name.getText().toString();
				phone = phone_numb.getText().toString();
			}
			// An unchanged placeholder label means no department was picked. This check applies in
			// both modes.
			if ("请选择部门".equals(choose_department_tv.getText().toString())) {
				Utility.toastGolbalMsg(context, "请选择部门");
				return;
			}
			if (this.context instanceof BussinessPersnManageListActivity) {
				((BussinessPersnManageListActivity) this.context)
						.employeOperation(mOperationType, mNewDepartmentID,
								mEmployeeID, phone, name, mOldDepartmentID);
			}
		}

	}

	/**
	 * Only the title and field visibility change here; the ids and the entered text are kept.
	 */
	public void setOperationType(int type) {
		this.mOperationType = type;
		if (type == 1) {
			this.title.setText("添加人员");
			phone_numb.setVisibility(View.VISIBLE);
			person_name.setVisibility(View.VISIBLE);
		} else {
			this.title.setText("更换部门");
			phone_numb.setVisibility(View.GONE);
			person_name.setVisibility(View.GONE);
		}
	}

	public void setNewDepartmentIDandName(long NewDepartmentID, String name) {
		this.mNewDepartmentID = NewDepartmentID;
		if (choose_department_tv != null) {
			choose_department_tv.setText(name);
		}
	}

	public void setOldDepartmentID(long OldDepartmentID) {
		this.mOldDepartmentID = OldDepartmentID;
	}

	public void setEmployeeID(long EmployeeID) {
		this.mEmployeeID = EmployeeID;
	}
}
