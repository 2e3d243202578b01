/*
 * Shows a popup menu, half the screen wide, that drops below an anchor view and offers three
 * entries for one driver. Only the entry with id add_order does more than close: it sends a
 * NetBindDriverOpera request with the driver id, relation and action type given to the constructor
 * and reports the result as a toast. Every click dismisses the popup, and showPopupWindow toggles
 * between showing and closing it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetBindDriverOpera;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

public class DriverFunctionPopWindow extends PopupWindow implements View.OnClickListener{

    View conentView;      
    View searchView,scannView,addOrder;
    Context context;
    String driverId,relation,actionType;
    int type;
    public DriverFunctionPopWindow(Context context,String driverId,String relation,String actionType) {  
        super(context);
        this.context = context;
        this.driverId = driverId;
        this.relation = relation;
        this.actionType = actionType;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);  
        //关联布局文件
        conentView = mLayoutInflater.inflate(R.layout.driver_more_function, null);          

        //获取窗口的宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        // Width of the default display in pixels; the popup takes half of it, e.g. 1080 gives 540.
        int w = wm.getDefaultDisplay().getWidth(); 

        // 设置SelectPicPopupWindow的View  
        this.setContentView(conentView);  
        // 设置SelectPicPopupWindow弹出窗体的宽  
        this.setWidth(w/2);  
        // 设置SelectPicPopupWindow弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击  
        this.setFocusable(true);  
        // Being focusable and outside-touchable, together with the background drawable set below,
        // lets a touch outside the popup close it.
        this.setOutsideTouchable(true);  

        // 相当于给以上两行代码一个响应  
        this.update();  

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);  
        // 设置SelectPicPopupWindow弹出窗体的背景  
        this.setBackgroundDrawable(dw);  
        // 设置SelectPicPopupWindow弹出窗体的动画
        this.setAnimationStyle(R.style.AnimationPreview);
        searchView = conentView.findViewById(R.id.search);
        scannView = conentView.findViewById(R.id.scan);
        addOrder = conentView.findViewById(R.id.add_order);
        searchView.setOnClickListener(this);
        scannView.setOnClickListener(this);
        addOrder.setOnClickListener(this);
    }
    public void showPopupWindow(View parent) {
        // Calling this while the popup is showing closes it, so the same anchor can toggle it.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);  
        } else {  
            this.dismiss();  
        }  
    }
    @Override
    public void onClick(View v) {
        // Of the three entries only add_order starts the request; search and scan just close the
        // popup.
        if (!v.equals(searchView) && !v.equals(scannView) && v.equals(addOrder)) {
            StartAddBlackList();
        }
        this.dismiss();
    }
    public void onDestory() {
        
    }  
  //添加到黑名单的功能
    NetBindDriverOpera mAddBlackList;
    /**
     * Any earlier request is stopped first. Success shows a fixed confirmation toast and failure
     * shows the server's message, by which time the popup has already closed.
     */
    public void StartAddBlackList() {
        StopAddblack();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack(){

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(context, "加入黑名单成功!");
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(context, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {
                
            }
        };
        mAddBlackList = new NetBindDriverOpera(context, callBack);
        mAddBlackList.PostData(driverId, relation, actionType);
    }
    
    /**
     * Stops the worker and drops the reference; when none exists it only logs.
     */
    public void StopAddblack() {
        if (mAddBlackList != null) {
            mAddBlackList.StopThread();
            mAddBlackList = null;
        }else {
            Log.i("Finals", "mAddBlackList== NULL");
        }
    }
    
}
