/*
 * A compound view that shows one address row: a type icon, a title, a detail note, a contact phone
 * and a collect icon. The constructors inflate the layout and tag the phone text, the whole row
 * and the collect icon with a ClickTag. The phone text and the row carry TAG_ADDRESS and the
 * collect icon carries TAG_COLLECT, so one shared listener can tell them apart. The listener must
 * be given to setViewOnClickListener before initListener runs. UpdateAddrView and updatePhone fill
 * the texts from a SearchResultItem and choose the icon and phone visibility from sendType.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.ClickTag;

/**
 * 待抢单详情、帮助页面 地址View
 */
public class WaitAndHelpAddrView extends LinearLayout {

    Context mContext;

    View addr_type_icon;
    TextView addr_more_tv;
    TextView addr_phone_tv;
    View addr_collect_icon;
    TextView addr_title_tv;
    View addr_layout;
    /**
     * These values go into each ClickTag; the phone text and the whole row share TAG_ADDRESS.
     */
    public static final int TAG_ADDRESS = 0;
    public static final int TAG_COLLECT = 1;
    /**
     * Stored here only; it reaches the views only when initListener runs.
     */
    View.OnClickListener onClickListener;

    public WaitAndHelpAddrView(Context context) {
        super(context);
        InitData(context);
    }

    public WaitAndHelpAddrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context){
        mContext = context;
        // Inflated without a parent, which drops the XML root's layout params. The addView call
        // below therefore sets MATCH_PARENT width and the content_66dp height itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_wait_help_addr,null);
        addr_type_icon = view.findViewById(R.id.addr_type_icon);
        addr_more_tv = (TextView) view.findViewById(R.id.addr_more_tv);
        addr_phone_tv = (TextView) view.findViewById(R.id.addr_phone_tv);
        addr_phone_tv.setTag(new ClickTag(0, TAG_ADDRESS));
        addr_collect_icon = view.findViewById(R.id.addr_collect_icon);
        addr_collect_icon.setTag(new ClickTag(0, TAG_COLLECT));
        addr_title_tv = (TextView) view.findViewById(R.id.addr_title_tv);
        addr_layout = view.findViewById(R.id.addr_layout);
        addr_layout.setTag(new ClickTag(0, TAG_ADDRESS));

        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.content_66dp)));

        if(isInEditMode()) return;
    }

    public void setViewOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * 相关控件增加监听事件
     */
    public void initListener(){
        // With no listener set, nothing is attached; calling this again after
        // setViewOnClickListener attaches it.
        if(onClickListener != null) {
            addr_collect_icon.setOnClickListener(onClickListener);
            addr_layout.setOnClickListener(onClickListener);
            addr_phone_tv.setOnClickListener(onClickListener);
        }
    }

    private void updateIconView(int sendType){
        if(addr_type_icon != null) {
            addr_type_icon.setVisibility(View.VISIBLE);
            // Only 4 and 7 choose a drawable; any other value makes the icon visible but keeps its
            // current background.
            if(sendType == 4){
                addr_type_icon.setBackgroundResource(R.drawable.home_addr_line_icon);
            }else if(sendType == 7){//帮助页面
                addr_type_icon.setBackgroundResource(R.drawable.home_help_addr_icon);
            }
        }
    }
    /**
     * 更新显示地址的相关信息
     * @param model
     */
    public void UpdateAddrView(int sendType,SearchResultItem model){
        // If either text view is missing, the texts are skipped, but the icon is still updated
        // below.
        if(addr_title_tv != null && addr_more_tv != null) {
            // The detail line is shown even when its text ends up empty.
            addr_more_tv.setVisibility(View.VISIBLE);
            if(model != null){
                if(addr_title_tv != null)
                    addr_title_tv.setText(model.getAddressTitle());
                if(addr_more_tv != null) {//详细地址
                    // An empty note is written as "", so the previous address's note does not
                    // remain.
                    if (TextUtils.isEmpty(model.getUserNote())) {
                        addr_more_tv.setText("");
                    } else {
                        addr_more_tv.setText(model.getUserNote());
                    }
                }
            }else{
                // A null model clears both lines.
                addr_more_tv.setText("");
                addr_title_tv.setText("");
            }
        }
        // The icon is updated whatever the model is.
        updateIconView(sendType);
    }

    /**
     * 更新收发货人联系方式
     * @param sendType
     * @param currentAddress
     */
    public void updatePhone(int sendType,SearchResultItem currentAddress){
        if(addr_phone_tv != null) {
            // sendType 5 or 1 hides the phone, and any other value shows it; the text below is
            // still updated while hidden.
            if(sendType == 5 || sendType == 1){
                addr_phone_tv.setVisibility(View.GONE);
            }else{
                addr_phone_tv.setVisibility(View.VISIBLE);
            }
            // A null address leaves the previous phone text in place.
            if(currentAddress != null){
                if(!TextUtils.isEmpty(currentAddress.getLinkManMobile())){
                    addr_phone_tv.setText(currentAddress.getLinkManMobile());
                }else{
                    // An empty mobile number clears the old one.
                    addr_phone_tv.setText("");
                }
            }
        }
    }
}
