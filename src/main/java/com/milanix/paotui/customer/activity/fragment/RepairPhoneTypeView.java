/*
 * Rounded-corner container that inflates one layout holding a text view and shows a given string
 * in it through updateContent.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import finals.CornerLinearLayout;

public class RepairPhoneTypeView extends CornerLinearLayout {

    private Context mContext;
    private TextView repair_content;

    public RepairPhoneTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The layout is inflated without a parent and added with wrap-content size, so the params
     * given here replace those of the inflated root.
     */
    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.top_content_view,null);
        repair_content = (TextView)view.findViewById(R.id.repair_content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view,params);
    }

    /**
     * Sets the text only when the text view was found in the inflated layout; otherwise the call
     * does nothing.
     */
    public void updateContent(String str){
        if (repair_content != null){
            repair_content.setText(str);
        }
    }
}
