/*
 * Shows two address rows, an upper send row and a lower receive row. Each row has an address
 * title, a phone number, a select button and a collect button, all inflated from
 * view_home_send_get_addr. Callers push data in through the Updata and Update methods. Taps go out
 * through SelectAddrCallBack, with 0 for the upper row and 1 for the lower row, but only after a
 * login check. Outside edit mode the Context must be a MainSlidMenuActivity, and setCallBack must
 * be called before any logged-in tap.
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

import com.alvirel.activity.MainSlidMenuActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

/**
 * 发货和收货地址展示的view
 */
public class HomeSendAndGetView extends LinearLayout implements View.OnClickListener {

    TextView home_phone_send;
    View btn_select_send_addr;
    TextView home_addr_send;
    View home_collect_send;
    View btn_select_receive_addr;
    TextView home_addr_receive;
    TextView home_phone_receive;
    View home_collect_receive;

    Context mContext;
    BaseApplication application;
    MainSlidMenuActivity menuActivity;
    SearchResultItem mEndResultItem;
    SearchResultItem mStartResultItem;
    SelectAddrCallBack mCallBack;

    public HomeSendAndGetView(Context context) {
        this(context, null);
    }

    public HomeSendAndGetView(Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * The layout is inflated even in edit mode so it can be previewed. The application and
     * activity are set only outside edit mode, and onClick depends on both.
     */
    private void initData(Context context) {
        this.mContext = context;
        setOrientation(VERTICAL);
        initView();
        if (!isInEditMode()) {
            application = Utility.getBaseApplication(mContext);
            menuActivity = (MainSlidMenuActivity) context;
        }
    }

    private void initView() {
        removeAllViews();
        // Inflating with a null parent drops the root's XML layout parameters; the MATCH_PARENT
        // parameters given at addView take their place.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_send_get_addr, null);

        btn_select_send_addr = view.findViewById(R.id.btn_select_send_addr);
        btn_select_send_addr.setOnClickListener(this);

        home_addr_send = (TextView) view.findViewById(R.id.home_addr_send);
        home_phone_send = (TextView) view.findViewById(R.id.home_phone_send);

        home_collect_send = view.findViewById(R.id.home_collect_send);
        home_collect_send.setOnClickListener(this);

        btn_select_receive_addr = view.findViewById(R.id.btn_select_receive_addr);
        btn_select_receive_addr.setOnClickListener(this);

        home_addr_receive = (TextView) view.findViewById(R.id.home_addr_receive);
        home_phone_receive = (TextView) view.findViewById(R.id.home_phone_receive);

        home_collect_receive = view.findViewById(R.id.home_collect_receive);
        home_collect_receive.setOnClickListener(this);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);

        addView(view, layoutParams);
    }

    /**
     * A non-empty hint always wins: the text is cleared and the hint shown even when an item is
     * passed. With an empty hint the item's title is shown, or the text is blanked when there is
     * no item.
     */
    public void UpdataStartAddr(SearchResultItem resultItem, String hintString) {
        mStartResultItem = resultItem;
        if (!TextUtils.isEmpty(hintString)) {
            home_addr_send.setText("");
            home_addr_send.setHint(hintString);
        } else {
            if (resultItem != null) {
                home_addr_send.setText(resultItem.getAddressTitle());
            } else {
                home_addr_send.setText("");
                if (!TextUtils.isEmpty(hintString)) {
                    home_addr_send.setHint(hintString);
                }
            }
        }

    }

    /**
     * A null or empty number clears the field.
     */
    public void UpdateStartPhone(String phoneno) {
        if (home_phone_send != null) {
            if (TextUtils.isEmpty(phoneno)) {
                home_phone_send.setText("");
            } else {
                home_phone_send.setText(phoneno);
            }
        }
    }

    /**
     * Same rule as UpdataStartAddr, applied to the receive row.
     */
    public void UpdataEndAddr(SearchResultItem resultItem, String hintString) {
        mEndResultItem = resultItem;
        if (!TextUtils.isEmpty(hintString)) {
            home_addr_receive.setText("");
            home_addr_receive.setHint(hintString);
        } else {
            if (resultItem != null) {
                home_addr_receive.setText(resultItem.getAddressTitle());
            } else {
                home_addr_receive.setText("");
                if (!TextUtils.isEmpty(hintString)) {
                    home_addr_receive.setHint(hintString);
                }
            }
        }

    }

    public void UpdateEndPhone(String phoneno) {
        if (TextUtils.isEmpty(phoneno)) {
            home_phone_receive.setText("");
        } else {
            home_phone_receive.setText(phoneno);
        }
    }

    /**
     * An empty user token sends the user to login and fires no callback. Otherwise the collect
     * buttons call collectAddr and the select buttons call selectAddr, with 0 for the send row and
     * 1 for the receive row.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(application.getBaseUserConfig().getToken())) {
            menuActivity.StartLogin();
        } else {
            if (v.equals(home_collect_send)) {
                mCallBack.collectAddr(0);
            } else if (v.equals(home_collect_receive)) {
                mCallBack.collectAddr(1);
            } else if (v.equals(btn_select_send_addr)) {
                mCallBack.selectAddr(0);
            } else if (v.equals(btn_select_receive_addr)) {
                mCallBack.selectAddr(1);
            }
        }
    }

    public void setCallBack(SelectAddrCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * In both methods the type is 0 for the upper send row and 1 for the lower receive row.
     */
    public interface SelectAddrCallBack {
        void selectAddr(int type);

        void collectAddr(int type);
    }
}
