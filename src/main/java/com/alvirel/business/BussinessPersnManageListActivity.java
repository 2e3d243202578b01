/*
 * Shows the company's departments as expandable groups with their employees as children, and in
 * management mode lets the user add, delete, move, promote or demote employees. Startup runs
 * onCreate, initView, initData and then getDepartmentList, whose result reaches
 * updateDepartmentList; expanding a group calls getEmployesList, and updateEmployesList caches
 * that department's staff in mStorageItemMap, which the adapter reads. An edit action goes through
 * employeOperation, then employeOperationSuccess, which reloads departments or employees. Each of
 * the three requests lives in one field and is stopped and replaced before a new one starts;
 * callbacks ignore results from any object other than the one currently held.
 */
package com.alvirel.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConEmployeOperation;
import com.alvirel.business.asyn.NetConGetDepartmentList;
import com.alvirel.business.asyn.NetConGetEmployesList;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's click, long-click, expand and collapse listener and as the click listener for
 * the add button and the three bottom-bar actions, so all selection state is kept in this
 * activity's fields.
 */
public class BussinessPersnManageListActivity extends BaseFragmentActivity
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        AdapterView.OnItemLongClickListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener, View.OnClickListener {
    BaseApplication mApp;
    Context mContext;
    TextView company_name;
    TextView persons_num;
    TextView add_person;
    ExpandableListView expandableListView;
    View bottom_btn_ll;
    View delete_person_ll;
    TextView delete_person;
    View change_department_ll;
    TextView change_department;
    View set_administrator_ll;
    TextView set_administrator;
    /**
     * Read from the app config's default enterprise item and sent as a string with every request.
     */
    private int EnterpriseID;
    private String EnterpriseName;
    /**
     * Parent department sent with the department-list request and passed on to the department
     * chooser; it stays 0 when the intent has no extras.
     */
    private long ParentID = 0;
    private Animation InAnimation;

    private BussinessManageListAdapter manageListAdapter;
    private NetConGetDepartmentList mGetDepartmentList;
    private NetConGetEmployesList mGetEmployesList;
    private NetConEmployeOperation mEmployeOperation;

    private BussinessAddPersnDialog mPersonDialog;
    private BussinessAddPersnSuccessDialog mSuccessDialog;

    private List<BussinessEmployeModel> mEmployeSelectedList = new ArrayList<BussinessEmployeModel>();
    /**
     * Stays -1 until a group header is clicked; changeEditState uses it to find the group whose
     * children must be deselected.
     */
    private int mCurrentGroupPosition = -1;
    boolean mNormalIsSelected;// 是否已经选中了普通成员
    boolean mAdminIsSelected;// 是否已经选中了管理员

    private String Name;
    /**
     * Set true by employeOperationSuccess so that the next department reload also reloads
     * mCurrentDepartmentID's employees; updateEmployesList clears it.
     */
    boolean mOperationSuccess;
    /**
     * Kept so employeOperationSuccess knows which refresh to run, because the success callback
     * does not pass the type back.
     */
    private int mOperationType;
    /**
     * Set by onGroupClick, or by an add operation, and used as the target of employee reloads and
     * as the old department when moving someone.
     */
    private long mCurrentDepartmentID;
    private BussinessMakeSureDialog MakeSureDialog;
    /**
     * 1 turns on multi-select in onChildClick; any other value, including the default 0, gives
     * single-select.
     */
    private int MultiSelectIsOpen;// 是否为多选
    public static final int MANAGE_EMPLOYEE = 2;
    private int mType;// 2表示管理员
    // 按部门ID缓存的人员列表
    private ArrayMap<Long, List<BussinessEmployeModel>> mStorageItemMap = new ArrayMap<Long, List<BussinessEmployeModel>>();
    /**
     * Copy of the last non-empty department list, also handed to the adapter as its group list.
     */
    private List<DepartmentModel> mStorageParentList = null;
    /**
     * Department that has just received or lost an employee (operations 1 and 3), or -1;
     * onGroupExpand refetches it even if it is cached, and updateEmployesList resets it once that
     * department is loaded.
     */
    private long mNewdepartmentID = -1;
    AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bussiness_activity_managelist);
        initView();
        // initView must run first, because initData writes the company name and title into views
        // it looks up.
        initData();
    }

    private void initView() {
        company_name = (TextView) findViewById(R.id.company_name);
        persons_num = (TextView) findViewById(R.id.persons_num);
        add_person = (TextView) findViewById(R.id.add_person);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        bottom_btn_ll = findViewById(R.id.bottom_btn_ll);
        delete_person_ll = findViewById(R.id.delete_person_ll);
        delete_person = (TextView) findViewById(R.id.delete_person);
        change_department_ll = findViewById(R.id.change_department_ll);
        change_department = (TextView) findViewById(R.id.change_department);
        set_administrator_ll = findViewById(R.id.set_administrator_ll);
        set_administrator = (TextView) findViewById(R.id.set_administrator);
        add_person.setOnClickListener(this);
        delete_person_ll.setOnClickListener(this);
        change_department_ll.setOnClickListener(this);
        set_administrator_ll.setOnClickListener(this);

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setRightText("修改");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View view) {
                // Header type 0 closes the screen; type 1 (the right-hand text) toggles edit mode.
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    changeEditState();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnItemLongClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
        expandableListView.setOnGroupCollapseListener(this);

        // Played on the bottom action bar each time edit mode is turned on.
        InAnimation = AnimationUtils.loadAnimation(this, R.anim.f_dialog_enter);
    }

    private void initData() {
        mApp = (BaseApplication) getApplication();
        mContext = getApplicationContext();
        EnterpriseID = mApp.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseID();
        EnterpriseName = mApp.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseName();
        // Without extras, mType stays 0 (view mode) and ParentID stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt("Type");
            ParentID = bundle.getLong("ParentID");
        }
        company_name.setText(EnterpriseName);
        // Type 2 gives the management title; initTopView later uses the same test to show the add
        // button and the edit toggle.
        if (mType == MANAGE_EMPLOYEE) {
            mAppBar.setTitle("管理人员");
        } else {
            mAppBar.setTitle("我的同事");
        }
        // The adapter gets mType too, and later receives group and child data by direct field
        // assignment rather than through a constructor.
        manageListAdapter = new BussinessManageListAdapter(mContext, mType);
        expandableListView.setAdapter(manageListAdapter);
        getDepartmentList();
    }

    /**
     * 获取部门列表
     */
    public void getDepartmentList() {
        // Stops and drops any previous department request so that only the new one can pass the
        // identity check in the callback.
        StopGetListThread();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The identity check discards results from a request that has since been stopped
                // or replaced, because the field then holds another object or null.
                if (connection == mGetDepartmentList) {
                    Utility.toastGolbalMsg(BussinessPersnManageListActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mGetDepartmentList) {
                    updateDepartmentList(mGetDepartmentList.getTotalEmployeeNum(), mGetDepartmentList.getList());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        mGetDepartmentList = new NetConGetDepartmentList(this, requestCallBack);
        mGetDepartmentList.PostData(EnterpriseID, ParentID + "", new ArrayList());
    }

    private void StopGetListThread() {
        if (mGetDepartmentList != null) {
            mGetDepartmentList.StopThread();
            mGetDepartmentList = null;
        }
    }

    /**
     * 跳到选择部门页面
     */
    public void goToDepartmentListActivity() {
        Intent intent = new Intent(this, BussinessChooseDepartmentActivity.class);
        intent.putExtra("EnterpriseID", EnterpriseID);
        intent.putExtra("ParentID", ParentID);
        startActivityForResult(intent, 100);
    }

    /**
     * 获取部门列表成功之后更新界面
     */
    public void updateDepartmentList(int TotalEmployeeNum, List<DepartmentModel> parentList) {
        persons_num.setVisibility(View.VISIBLE);
        persons_num.setText("我的同事 : " + TotalEmployeeNum + "人");
        // A null or empty result leaves the previous groups in place, does not show the add
        // button, and skips the post-operation employee reload.
        if (parentList != null && parentList.size() >= 1) {
            mStorageParentList = new ArrayList<DepartmentModel>();
            mStorageParentList.clear();
            mStorageParentList.addAll(parentList);
            // The adapter shares this list object, so the notify call that follows is what redraws
            // the groups.
            manageListAdapter.mParentList = mStorageParentList;
            manageListAdapter.notifyDataSetChanged();
            initTopView();
            // After a successful operation, the department reload also refreshes the employees of
            // the department that was acted on.
            if (mOperationSuccess) {
                getEmployesList(mCurrentDepartmentID);
            }
        }
    }

    private void initTopView() {
        if (mType == MANAGE_EMPLOYEE) {
            add_person.setVisibility(View.VISIBLE);
            mAppBar.setShowRight(true);
        } else {
            add_person.setVisibility(View.GONE);
            mAppBar.setShowRight(false);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Records which department was clicked before the list expands it, so onGroupExpand can
        // read mCurrentDepartmentID.
        DepartmentModel currentParentModel = manageListAdapter.getGroup(groupPosition);
        if (currentParentModel != null) {
            mCurrentDepartmentID = currentParentModel.getDepartmentID();
            mCurrentGroupPosition = groupPosition;
        }
        // Returning false lets the list expand or collapse the group as usual, which fires
        // onGroupExpand or onGroupCollapse.
        return false;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Passing -2 matches no child index, so every employee of that group is deselected.
        setChildSelected(groupPosition, -2);
        // The selection is tied to the open group, so collapsing it clears the selection and
        // resets the administrator button label.
        mEmployeSelectedList.clear();
        updateBottomTxt();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Java groups the && first, so this fetches when the department has no cached list, or
        // when it is the department changed by the last add or move.
        if (mStorageItemMap != null && mStorageItemMap.get(mCurrentDepartmentID) == null
                || mNewdepartmentID == mCurrentDepartmentID) {
            getEmployesList(mCurrentDepartmentID);
        }
        // Keeps at most one group open, which keeps the selection and mCurrentGroupPosition to a
        // single department.
        collapseOtherGroup(groupPosition);
    }

    /**
     * 展开组时，折叠其他的组
     */
    private void collapseOtherGroup(int groupPosition) {
        for (int i = 0; i < manageListAdapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                expandableListView.collapseGroup(i);
            }
        }
    }

    /**
     * 获取部门人员列表
     */
    public void getEmployesList(long mCurrentDepartmentID) {
        // All values go into the request as strings; mType is included so the server request
        // reflects view or management mode.
        BusinessEmployeReq req = new BusinessEmployeReq(EnterpriseID + "", mCurrentDepartmentID + "", "1",
                "500", mType + "");
        StopGetEmployesListThread();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mGetEmployesList) {
                    Utility.toastGolbalMsg(BussinessPersnManageListActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mGetEmployesList) {
                    updateEmployesList(mGetEmployesList.getCurrentDepartmentID(), mGetEmployesList.getModelList());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        mGetEmployesList = new NetConGetEmployesList(this, requestCallBack);
        // The department ID goes with the request, so the success callback can store the list
        // under the department it asked for, even if another group has been clicked since.
        mGetEmployesList.PostData(req, mCurrentDepartmentID);
    }

    private void StopGetEmployesListThread() {
        if (mGetEmployesList != null) {
            mGetEmployesList.StopThread();
            mGetEmployesList = null;
        }
    }

    public void updateEmployesList(long departmentID, ArrayList<BussinessEmployeModel> modelList) {
        // Once the pending department has been loaded, it goes back to using the cache on later
        // expands.
        if (mNewdepartmentID == departmentID) {
            mNewdepartmentID = -1;
        }
        mOperationSuccess = false;
        mEmployeSelectedList.clear();
        // Replaces the cached list for this department; any selection held in the old list objects
        // is dropped with the cleared selection list.
        mStorageItemMap.put(departmentID, modelList);
        manageListAdapter.itemMap = mStorageItemMap;
        manageListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press toggles edit mode only in management mode; returning false leaves the event
        // unconsumed.
        if (mType == BussinessPersnManageListActivity.MANAGE_EMPLOYEE) {
            changeEditState();
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Selection works only in edit mode (adapter Type 1); in view mode a tap does nothing but
        // is still consumed.
        if (manageListAdapter.Type != 0) {
            // 0为展示，1为编辑
            BussinessEmployeModel child = manageListAdapter.getChild(groupPosition, childPosition);
            // Employees with role 1 can never be selected, so no operation can target them.
            if (child.getRoleID() != 1) {// 1表示企业所有者
                if (MultiSelectIsOpen == 1) {// 多选
                    child.is_selected = !child.is_selected;
                } else {// 单选
                    // In single-select, tapping a selected child toggles it off and deselects the
                    // rest. For example, tapping the same person twice first gives a one-item
                    // selection and then an empty one.
                    mEmployeSelectedList.clear();
                    setChildSelected(groupPosition, childPosition);
                }
                // Syncs the selection list with the flag just changed; the contains checks stop
                // duplicates when a child is tapped again.
                if (child.is_selected) {
                    if (!mEmployeSelectedList.contains(child)) {
                        mEmployeSelectedList.add(child);
                    }
                } else {
                    if (mEmployeSelectedList.contains(child)) {
                        mEmployeSelectedList.remove(child);
                    }
                }
                updateBottomTxt();
                manageListAdapter.notifyDataSetChanged();
            }
        }
        // Returning true stops the list from doing its own child-click handling.
        return true;
    }

    /**
     * 单选设置选中项
     */
    private void setChildSelected(int groupPosition, int childPosition) {
        // Reads the children from the adapter's cached map for this group's department; nothing
        // happens if that department has not been loaded.
        DepartmentModel model = manageListAdapter.getGroup(groupPosition);
        if (model != null) {
            List<BussinessEmployeModel> childList = manageListAdapter.itemMap.get(model.getDepartmentID());
            if (childList != null) {
                for (int i = 0; i < childList.size(); i++) {
                    BussinessEmployeModel child = childList.get(i);
                    if (childPosition == i) {
                        child.is_selected = !child.is_selected;
                    } else {
                        child.is_selected = false;
                    }
                }
            }
        }
    }

    private void updateBottomTxt() {
        // Both flags are rebuilt from scratch on every call, ignoring role 1 and unselected
        // entries.
        mAdminIsSelected = false;
        mNormalIsSelected = false;
        if (mEmployeSelectedList != null) {
            for (int i = 0; i < mEmployeSelectedList.size(); i++) {
                BussinessEmployeModel child = mEmployeSelectedList.get(i);
                if (child.getRoleID() != 1) {// 1表示企业所有者
                    if (child.is_selected) {
                        if (child.getRoleID() == 2) {// 2表示管理员
                            mAdminIsSelected = true;
                        } else {
                            mNormalIsSelected = true;
                        }
                    }
                }
            }
        }
        if (set_administrator != null) {
            // Shows the cancel label only when every selected person is an administrator. For
            // example, one administrator plus one ordinary member gives the set label, and
            // operation 4 is used.
            if(mAdminIsSelected && !mNormalIsSelected){
                set_administrator.setText("取消管理员");
            }else{
                set_administrator.setText("设置管理员");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(add_person)) {// 添加同事
            mPersonDialog = new BussinessAddPersnDialog(this);
            // Type 1 opens the dialog in add mode; the dialog is expected to call employeOperation
            // back with the entered name, mobile and department.
            mPersonDialog.setOperationType(1);
            mPersonDialog.show();

        } else if (view.equals(delete_person_ll)) {// 删除同事
            if (mEmployeSelectedList != null && mEmployeSelectedList.size() >= 1) {
                // Type 2 is delete; the confirm dialog shows the first selected name and acts on
                // that person only.
                showMakeSureDialog(2);
            } else {
                Utility.toastGolbalMsg(this, "请先选择人员");
            }
        } else if (view.equals(change_department_ll)) {// 调换部门
            if (mEmployeSelectedList != null && mEmployeSelectedList.size() >= 1) {
                mPersonDialog = new BussinessAddPersnDialog(this);
                // Type 3 is a department move: the dialog gets the department of the open group as
                // the old one and the first selected employee only.
                mPersonDialog.setOperationType(3);
                mPersonDialog.setOldDepartmentID(mCurrentDepartmentID);
                mPersonDialog.setEmployeeID(mEmployeSelectedList.get(0).getEmployeeID());
                mPersonDialog.show();
            } else {
                Utility.toastGolbalMsg(this, "请先选择人员");
            }
        } else if (view.equals(set_administrator_ll)) {// 设置管理员
            if (mEmployeSelectedList != null && mEmployeSelectedList.size() >= 1) {
                // Uses the flags computed by updateBottomTxt, so the operation matches the button
                // label: 5 to cancel administrator status, 4 to grant it.
                if(mAdminIsSelected && !mNormalIsSelected){
                    showMakeSureDialog(5);
                }else{
                    showMakeSureDialog(4);
                }
            } else {
                Utility.toastGolbalMsg(this, "请先选择人员");
            }
        }
    }

    private void changeEditState() {
        TextView title_new_right_txt = mAppBar.getRightTextView();
        // The right text view's selected state is the edit-mode flag itself, so each call flips
        // between edit and view.
        title_new_right_txt.setSelected(!title_new_right_txt.isSelected());
        if (title_new_right_txt.isSelected()) {
            manageListAdapter.Type = 1;// 0为查看，1为编辑
            title_new_right_txt.setText("取消");
            try {
                title_new_right_txt.setCompoundDrawables (null, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears any running animation so the entry animation restarts from its beginning on
            // each toggle.
            bottom_btn_ll.clearAnimation();
            bottom_btn_ll.startAnimation(InAnimation);
            bottom_btn_ll.setVisibility(View.VISIBLE);
        } else {
            // Leaving edit mode clears the selection list and the is_selected flags of the open
            // group, so nothing stays highlighted when edit mode is entered again.
            manageListAdapter.Type = 0;// 0为查看，1为编辑
            mEmployeSelectedList.clear();
            title_new_right_txt.setText("修改");
            try {
                Drawable mLeftDrawable = getResources().getDrawable(R.drawable.bussiness_modify_employe);
                title_new_right_txt.setCompoundDrawables (mLeftDrawable, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottom_btn_ll.setVisibility(View.GONE);
            set_administrator.setText("设置管理员");
            // Only the group at mCurrentGroupPosition is reset, since collapseOtherGroup keeps
            // only one group open.
            DepartmentModel model = manageListAdapter.getGroup(mCurrentGroupPosition);
            if (model != null) {
                List<BussinessEmployeModel> childList = manageListAdapter.itemMap.get(model.getDepartmentID());
                if (childList != null) {
                    for (int i = 0; i < childList.size(); i++) {
                        BussinessEmployeModel mEmployeModel = childList.get(i);
                        mEmployeModel.is_selected = false;
                    }
                }
            }
        }
        manageListAdapter.notifyDataSetChanged();

    }

    /**
     * 删除同事、设置或取消管理员前的确认对话框
     */
    private void showMakeSureDialog(final int operationType) {
        String title;
        // For types 4 and 5, the title reuses the current administrator button label, which
        // updateBottomTxt has already set to match the operation.
        if (operationType == 2) {
            title = "请确定是否需要删除人员";
        } else {
            title = "请确定是否需要" + set_administrator.getText().toString();
        }
        MakeSureDialog = new BussinessMakeSureDialog(this);
        String title2 = "";
        if (mEmployeSelectedList != null && mEmployeSelectedList.size() > 0) {
            // Only the first selected employee's name is shown, matching the single employee that
            // the confirm button acts on.
            title2 = "\" " + mEmployeSelectedList.get(0).getName() + " \"";
        }
        MakeSureDialog.setFunctionTitle(title, title2);
        MakeSureDialog.setLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Department, mobile, name and old department are empty or zero for delete and
                // administrator changes; only the employee ID matters.
                employeOperation(operationType, 0, mEmployeSelectedList.get(0).getEmployeeID(), "", "", 0);
                MakeSureDialog.dismiss();
            }
        });
        // A null listener is passed for the right button, so its behaviour is whatever the dialog
        // does by default.
        MakeSureDialog.setRightButton(null);
        MakeSureDialog.show();
    }

    /**
     * 人员管理操作
     * 
     * @param operationType
     *            int 1，2，3，4，5(1添加同事，2删除同事，3调换部门，4设置管理员，5取消管理员)
     */
    public void employeOperation(int operationType, long departmentID, long employeeID, String mobile, String name,
            long oldDepartmentID) {
        // For an add, the target department becomes current so the refresh after success reloads
        // that department.
        if (operationType == 1) {
            mCurrentDepartmentID = departmentID;
        }
        // Add and move both change the staff of departmentID, so it is marked for a forced reload
        // the next time it is expanded.
        if (operationType == 1 || operationType == 3) {
            mNewdepartmentID = departmentID;
        }
        mOperationType = operationType;
        Name = name;
        // Only one operation request runs at a time; a new one stops the previous one, whose late
        // result then fails the identity check.
        StopEmployeThread();
        mEmployeOperation = new NetConEmployeOperation(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mEmployeOperation) {
                    Utility.toastGolbalMsg(BussinessPersnManageListActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mEmployeOperation) {
                    employeOperationSuccess(mEmployeOperation.getEmployeeID(), mEmployeOperation
                            .getTotalEmployeeNum());
                    // The add operation shows its own success dialog, so the generic toast is
                    // skipped for type 1.
                    if (mEmployeOperation.getOperationType() != 1) {
                        Utility.toastGolbalMsg(mContext, "操作成功 ");
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        EmployeOperationReq req = new EmployeOperationReq(operationType + "",
                EnterpriseID + "", departmentID + "", employeeID + "", mobile, name, oldDepartmentID + "");
        mEmployeOperation.PostData(req, operationType);
    }

    private void StopEmployeThread() {
        if (mEmployeOperation != null) {
            mEmployeOperation.StopThread();
            mEmployeOperation = null;
        }
    }

    /**
     * 管理列表操作成功之后回调成功，更新界面
     */
    public void employeOperationSuccess(long EmployeeID, int TotalEmployeeNum) {
        // The add or move dialog is closed only once the server has reported success, so after a
        // failure it stays open for another attempt.
        if (mPersonDialog != null && mPersonDialog.isShowing()) {
            mPersonDialog.dismiss();
        }
        mOperationSuccess = true;
        // Cases 1 and 2 have no break: an add shows the success dialog, then updates the head
        // count and reloads departments; a delete updates the count and reloads; a move only
        // reloads. Because mOperationSuccess is true, each reload also refreshes the current
        // department's employees.
        switch (mOperationType) {
        case 1:// 添加同事
            if (mSuccessDialog == null) {
                mSuccessDialog = new BussinessAddPersnSuccessDialog(this);
            }
            mSuccessDialog.setName(Name);
            mSuccessDialog.show();
        case 2:// 删除同事
            persons_num.setText("我的同事 : " + TotalEmployeeNum + "人");
        case 3:// 调换部门
            getDepartmentList();
            break;
        case 4:
        case 5:
            // Administrator changes alter only roles, so only the current department's employees
            // are refetched.
            getEmployesList(mCurrentDepartmentID);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Request code 100 pairs with goToDepartmentListActivity; the chosen department goes into
        // the open add or move dialog, with ID 0 if the extra is missing.
        if (responseCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                long newDepartmentID = data.getLongExtra("DepartmentID", 0);
                String newDepartmentName = data.getStringExtra("DepartmentName");
                if (mPersonDialog != null) {
                    mPersonDialog.setNewDepartmentIDandName(newDepartmentID, newDepartmentName);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed and requests stopped and nulled before the activity goes away, so
        // any later callback fails its identity check and does not touch this screen.
        if (mPersonDialog != null) {
            mPersonDialog.dismiss();
            mPersonDialog = null;
        }
        if (mSuccessDialog != null) {
            mSuccessDialog.dismiss();
            mSuccessDialog = null;
        }
        if (MakeSureDialog != null) {
            MakeSureDialog.dismiss();
            MakeSureDialog = null;
        }
        StopGetListThread();
        StopEmployeThread();
        StopGetEmployesListThread();
        if (manageListAdapter != null) {
            manageListAdapter.onDestory();
        }
        super.onDestroy();
    }

}
