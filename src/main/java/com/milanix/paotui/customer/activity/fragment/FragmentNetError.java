/*
 * Shows an empty or error page with an icon, title, content text and a refresh button, using the
 * layout returned by getRootViewID. InitView binds the views and the refresh click, which reloads
 * order details only when the host is OrderDetailActivity. Calling setErrorInfo before InitData
 * puts the error into the title. The setters use views bound in InitView, so they work only after
 * it. A zero icon or empty text hides that view.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.fragment.BaseFragment;

public class FragmentNetError extends BaseFragment{
    Activity mActivity;
    private ImageView empty_icon;
    private TextView empty_title_txt;
    private TextView empty_content_txt;
    private TextView empty_refresh_button;
    private View childView;
    String errorInfo;

    @Override
    public void onCreate(Bundle bundle){
        // The host is captured before super.onCreate, and the refresh click uses it later.
        mActivity = getActivity();
        super.onCreate(bundle);
    }

    @Override
    protected int getRootViewID() {
        return R.layout.item_activity_empty;
    }

    @Override
    protected void InitView() {
        empty_icon=(ImageView)mRootView.findViewById(R.id.empty_icon);
        empty_title_txt=(TextView)mRootView.findViewById(R.id.empty_title_txt);
        empty_content_txt=(TextView)mRootView.findViewById(R.id.empty_content_txt);
        empty_refresh_button=(TextView)mRootView.findViewById(R.id.empty_refresh_button);
        empty_refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under any other host activity, the refresh button does nothing.
                if(mActivity instanceof OrderDetailActivity){
                    ((OrderDetailActivity)mActivity).GetOrderDetial(true);
                }
            }
        });
    }

    @Override
    protected void InitData() {
        super.InitData();
        // With errorInfo "timeout", the title becomes "数据加载失败(timeout)". Without it, the layout's
        // own title stays.
        if(!TextUtils.isEmpty(errorInfo)){
            setTitle("数据加载失败("+errorInfo+")");
        }
    }

    public void setIcon(int img){
        // A view hidden here is never made visible again by a later non-empty call.
        if(img!=0){
            empty_icon.setImageResource(img);
        }else{
            empty_icon.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            empty_title_txt.setText(title);
        }else{
            empty_title_txt.setVisibility(View.GONE);
        }
    }

    public void setContent(String content){
        if(!TextUtils.isEmpty(content)){
            empty_content_txt.setText(content);
        }else{
            empty_content_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshInfo() {

    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo=errorInfo;
    }
}
