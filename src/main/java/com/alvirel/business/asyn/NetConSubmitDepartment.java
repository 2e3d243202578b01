/*
 * Submits a department add, delete or rename request by encrypting the request's toString text
 * with the user's key and posting it as the "Data" field to the enterprise URL. PostData keeps the
 * request, the caller's department list and a position, so ParseData can apply the same change to
 * that list in place once a response arrives. An add appends a model built from the response
 * body's ids, a delete removes the entry at position, and a rename updates that entry's name. The
 * caller's list is therefore shared with, and changed by, this object.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.BussinessSubmitDepartmentReq;
import com.alvirel.business.DepartmentModel;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConSubmitDepartment extends NetConnectionThread
{
    public NetConSubmitDepartment(Context mContext,
                                FRequestCallBack mCallback)
    {
        super(mContext, true, false, "提交中，请稍候...",
                mCallback);
    }

    BussinessSubmitDepartmentReq req;
    List<DepartmentModel> list;
    int position;
    /**
     * position is read only for delete and rename, where it must be a valid index into list; an
     * add ignores it.
     */
    public void PostData(BussinessSubmitDepartmentReq req,List<DepartmentModel> list,int position)
    {
        this.req  = req;
        this.list = list;
        this.position = position;
        String param = "";
        try
        {
            param = QQCrypterAll.encrypt(req.toString(), mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(param))
        {
            List<BaseNetConnection.NameValue> params = new ArrayList<>();
            params.add(new BaseNetConnection.NameValue("Data",
                    param));
            super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(),
                    1, params);
        } else
        {
            if (mCallback != null)
            {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError ());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject json = mCode.getJsonObject().optJSONObject("Body");
        long DepartmentID = json.optLong("DepartmentID", 0);
        long ParentID = json.optLong("ParentID", 0);
        int DepartmentNum = json.optInt("DepartmentNum", 0);
        // 1: add
        if (req.getOperationType() == 1)
        {
            // The new entry's ids come from the response Body and default to 0 when absent, while
            // its name comes from the request, not the response.
            DepartmentModel model = new DepartmentModel();
            model.setDepartmentID(DepartmentID);
            model.setParentID(ParentID);
            model.setDepartmentName(req.getDepartmentName());
            list.add(model);
        }
        // 2: delete
        else if (req.getOperationType() == 2)
        {
            list.remove(position);
        }
        // 3: rename
        else if (req.getOperationType() == 3)
        {
            DepartmentModel model = list.get(position);
            model.setDepartmentName(req.getDepartmentName());
        }
        // The list is changed before the base parser runs; any other operation type reaches this
        // call with the list untouched.
        return super.ParseData(mCode);
    }

    public BussinessSubmitDepartmentReq getReq()
    {
        return req;
    }
}
