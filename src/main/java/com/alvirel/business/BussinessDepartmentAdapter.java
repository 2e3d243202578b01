/*
 * Shows departments in a list, one row each, with the name, its employee count and delete and edit
 * buttons. Every button shares one click listener, which reads the row position and action from
 * the view's tag and opens a confirm dialog for delete or an input dialog for edit. Both dialogs
 * finish in SubmitDepartment. It builds a request (operation type 2 for delete, 3 for edit) with
 * the default enterprise ID, cancels any earlier request and posts the new one. Results go to the
 * OnTipCallBack, so setCallBack must be called before a submission can complete, or the callback
 * dereferences a null field.
 */
package com.alvirel.business;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConSubmitDepartment;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BussinessDepartmentAdapter extends BaseAdapter implements View.OnClickListener {

    BussinessSetDepartmentActivity activity;

    List<DepartmentModel> departmentList;

    BussinessMakeSureDialog makeSureDialog;

    BussinessSubmitInfoDialog submitDialog;

    private final int FUNCTION_DELETE = 1; //删除

    private final int FUNCTION_EDIT = 2; //编辑

    private NetConSubmitDepartment mSubmitDepartment;

    BaseApplication mApplication;


    public BussinessDepartmentAdapter(BussinessSetDepartmentActivity activity, List<DepartmentModel> departmentList) {
        this.activity = activity;
        this.mApplication = (BaseApplication) activity.getApplication();

        // The caller's list is copied into a new ArrayList, so adding or removing items in the
        // caller's list later does not change this adapter's rows.
        this.departmentList = new ArrayList<DepartmentModel>();

        this.departmentList.addAll(departmentList);
    }


    @Override
    public int getCount() {
        return departmentList.size();
    }


    @Override
    public Object getItem(int position) {
        return departmentList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it already carries a tag; otherwise a fresh row is
        // inflated.
        if (null == convertView || convertView.getTag() == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            convertView = layoutInflater.inflate(R.layout.bussiness_item_department, null);
            // Inflating with a null parent drops the layout root's own params, so the full width
            // and fixed item height are set here explicitly.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.bussiness_list_item_height)));
        }

        DepartmentModel itemModel = departmentList.get(position);
        TextView tv_name = DeviceUtils.getHolderView(convertView, R.id.department_name);
        View tv_delete = DeviceUtils.getHolderView(convertView, R.id.department_delete);
        View tv_edit = DeviceUtils.getHolderView(convertView, R.id.department_edit);
        View divider_line = DeviceUtils.getHolderView(convertView, R.id.divider_line);

        // The top row hides its divider so no line is drawn above the first item, and every other
        // row shows one.
        if (position == 0) {
            divider_line.setVisibility(View.GONE);
        } else {
            divider_line.setVisibility(View.VISIBLE);
        }

        // For a department named "Sales" with 5 employees this gives "Sales(5人)". lastIndexOf
        // returns 5, so characters 5 to 9, the count suffix, get the 13dp size and gray color,
        // even if the name itself contains "(".
        String department = itemModel.getDepartmentName() + "(" + itemModel.getEmployeeNum() + "人)";
        int startLocation = department.lastIndexOf("(");
        int px = (int) activity.getResources().getDimension(R.dimen.content_13dp);
        int colorId = Color.parseColor("#999999");
        Utility.setText(tv_name, department, startLocation, department.length(), px, colorId);

        // The adapter itself listens to both buttons, and the tag is rewritten on every bind
        // because a recycled view may now stand for a different position.
        tv_delete.setOnClickListener(this);
        setTag(tv_delete, position, FUNCTION_DELETE);

        tv_edit.setOnClickListener(this);
        setTag(tv_edit, position, FUNCTION_EDIT);

        return convertView;
    }


    /**
     * A new map is stored per bind, holding the row position under "Position" and the action code
     * under "FunctionNum", for onClick to read back.
     */
    private void setTag(View view, int position, int functionNum) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("Position", position);
        map.put("FunctionNum", functionNum);
        view.setTag(map);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        Map<String, Integer> map = null;
        // A tag that is not a Map makes the cast fail. The exception is swallowed and map stays
        // null, so the click is ignored.
        try {
            map = (Map<String, Integer>) v.getTag();
        } catch (Exception e) {
        }

        if (map != null) {
            int position = map.get("Position");
            int FunctionNum = map.get("FunctionNum");

            // The model is looked up at click time from the stored position.
            final DepartmentModel departmentModel = departmentList.get(position);
            switch (FunctionNum) {
                case FUNCTION_DELETE:
                    showDeleteDialog(position, departmentModel);
                    break;

                case FUNCTION_EDIT:
                    showAddDialog(position, departmentModel);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 修改部门
     */
    private void showAddDialog(final int position, final DepartmentModel departmentModel) {
        // The dialog is created once and reused; each call resets its title, hint, text and button
        // listener, so nothing from the previous edit carries over.
        if (submitDialog == null) {
            submitDialog = new BussinessSubmitInfoDialog(activity);
        }

        // The current name appears only as a hint, and the text is cleared, so the user types the
        // new name from scratch.
        submitDialog.setFunctionTitle("修改部门").setEditTextHint(departmentModel.getDepartmentName()).setEditText("").setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String DepartmentName = submitDialog.getInputContent();
                // An empty name shows a toast and leaves the dialog open for another try.
                if (TextUtils.isEmpty(DepartmentName)) {
                    Utility.toastGolbalMsg(activity, "部门名称不能为空");
                } else {
                    // Operation type 3 keeps the department's parent ID and ID and sends only the
                    // new name.
                    SubmitDepartment(position, 3, departmentModel.getParentID(), DepartmentName, departmentModel.getDepartmentID());
                    submitDialog.dismiss();
                }
            }
        }).show();
    }


    /**
     * 展示删除部门dialog
     */
    private void showDeleteDialog(final int position, final DepartmentModel departmentModel) {
        if (makeSureDialog == null) {
            makeSureDialog = new BussinessMakeSureDialog(activity);
        }


        // The second title is the department name in Chinese quotes. Passing null to
        // setRightButton makes the right button just dismiss the dialog.
        makeSureDialog.setFunctionTitle("请确定是否要删除部门", "“" + departmentModel.getDepartmentName() + "”").setLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends operation type 2 with the department's current name, parent ID
                // and ID.
                SubmitDepartment(position, 2, departmentModel.getParentID(), departmentModel.getDepartmentName(), departmentModel.getDepartmentID());
                makeSureDialog.dismiss();
            }
        }).setRightButton(null).show();
    }


    /**
     * 提交部门
     */
    private void SubmitDepartment(int position, int OperationType, long ParentID,
                                  String DepartmentName, long DepartmentID) {
        // The enterprise ID is read from the application's default enterprise at submit time, not
        // cached.
        int EnterpriseID = mApplication.getBaseAppConfig().getDefaultEnterPriseItem()
                .getEnterpriseID();

        BussinessSubmitDepartmentReq req = new BussinessSubmitDepartmentReq(OperationType, EnterpriseID, ParentID
                , DepartmentName, DepartmentID);
        // Any request still running is stopped and dropped first, so only the latest request's
        // callbacks pass the identity check below.
        StopThread();
        mSubmitDepartment = new NetConSubmitDepartment(activity, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object taskKey, BaseNetConnection.ResponseCode mCode) {
                // Results are reported only if they come from the current request and it still
                // holds its request object. Callbacks from a replaced task fail this identity
                // check and are ignored.
                if (taskKey == mSubmitDepartment && mSubmitDepartment.getReq() != null) {

                    // The operation type is read back from the request, so the caller can tell a
                    // delete result (2) from an edit result (3).
                    mTipCallBack.showDialog(true, mCode.getMessage(), mSubmitDepartment.getReq().getOperationType());
                }
            }

            @Override
            public void onFailure(Object taskKey, BaseNetConnection.ResponseCode mCode) {
                if (taskKey == mSubmitDepartment && mSubmitDepartment.getReq() != null) {
                    mTipCallBack.showDialog(false, mCode.getMessage(), mSubmitDepartment.getReq().getOperationType());
                }
            }

            @Override
            public void onCanceled(Object taskKey) {
            }
        });
        // The adapter's own list and the row position go along with the request to the network
        // task.
        mSubmitDepartment.PostData(req, departmentList, position);
    }


    public void setCallBack(OnTipCallBack callBack) {
        mTipCallBack = callBack;
    }

    OnTipCallBack mTipCallBack;


    /**
     * isResult is true when called from onSuccess and false from onFailure. msg is the response
     * message.
     */
    public interface OnTipCallBack {
        public void showDialog(boolean isResult, String msg, int OperationType);
    }


    /**
     * Clearing the reference after stopping means a late callback from the stopped task no longer
     * matches mSubmitDepartment.
     */
    private void StopThread() {
        if (mSubmitDepartment != null) {
            mSubmitDepartment.StopThread();
            mSubmitDepartment = null;
        }
    }

}
