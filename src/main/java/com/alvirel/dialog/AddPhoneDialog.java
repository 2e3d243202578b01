/*
 * Shows a full-width dialog that asks for a contact phone number for an address item, writes the
 * number into that item and hands it to a listener. updateData supplies the item and the two type
 * codes, and sets the title and the phone hint from them. onClick later reuses those stored values
 * to validate the input and to word the empty-input message. setLinkManMobile runs before
 * onAddrSelected, so the listener receives the item already updated.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class AddPhoneDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView dialog_title;
    private TextView address;
    private EditText phone;
    private View cancel;
    private View sure;
    private SearchResultItem mSearchResultItem;
    /**
     * Kept from updateData so the empty-phone toast in onClick repeats the same hint text the
     * input field shows.
     */
    private int mSendType, mAddressType;
    private CommonAddrDialog.OnAddrSelectedListener onAddrSelectedListener;

    public AddPhoneDialog(Context context) {
        super(context);
        mContext = context;
        // The content view must be set before InitView, because its findViewById lookups resolve
        // against this layout.
        setContentView(R.layout.dialog_add_phone);
        InitWindow();
        InitView();
    }

    /**
     * 初始化窗口
     */
    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            // Only the width is widened to the screen; the height stays as the layout defines it.
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        }

    }

    /**
     * 初始化界面
     */
    private void InitView() {
        dialog_title = findViewById(com.alvirel.chat.R.id.dialog_title);
        address = findViewById(R.id.address);
        phone = findViewById(R.id.phone);
        cancel = findViewById(com.alvirel.chat.R.id.cancel);
        sure = findViewById(com.alvirel.chat.R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    /**
     * 更新数据
     * @param searchResultItem
     * @param sendType
     * @param addressType
     */
    public void updateData(SearchResultItem searchResultItem,int sendType,int addressType) {
        mSearchResultItem = searchResultItem;
        mSendType =sendType;
        mAddressType = addressType;
        // The title depends on both codes: addressType 1 with sendType 12 gets the same title as
        // sendType 3 or 14, while addressType 2 gets one title whatever the sendType.
        updateTitle(sendType,addressType);

        // A null item leaves the address text as it was, and onClick will then close without
        // notifying the listener.
        if (searchResultItem != null) {
            address.setText(searchResultItem.getAddressTitle());
        }
        phone.setHint(Utility.getPhoneHintTxt(sendType, addressType));
    }

    private void updateTitle(int sendType,int addressType) {
        String titleStr = "地址信息";
        switch (addressType) {
            case 1:
                // 标题随服务类型变化
                switch (sendType){
                    case 3:
                    case 12:
                    case 14:
                        titleStr = "取货地址信息";
                        break;
                    case 0:
                    case 11:
                    case 13:
                        titleStr = "发货地址信息";
                        break;
                    case 7:
                        titleStr = "帮帮地址信息";
                        break;
                    case 4:
                        titleStr = "排队地址信息";
                        break;
                    case 16:
                        titleStr = "上门地址信息";
                        break;
                    // Any other sendType under addressType 1 keeps the default title, as does any
                    // addressType other than 1 or 2.
                    default:
                        break;
                }
                break;
            case 2:
                titleStr = "收货地址信息";
                break;
            default:
                break;
        }
        dialog_title.setText(titleStr);
    }

    public void setOnAddrSelectedListener(CommonAddrDialog.OnAddrSelectedListener onAddrSelectedListener) {
        this.onAddrSelectedListener = onAddrSelectedListener;
    }

    @Override
    public void onClick(View v) {
        // The cancel branch does nothing itself; it and any other view fall through to the dismiss
        // at the end.
        if (v.equals(cancel)) {

        } else if (v.equals(sure)) {
            // Spaces are removed first, so input made only of spaces counts as empty, and digits
            // split by spaces are checked as one run.
            String phoneStr = phone.getText().toString().replace(" ", "");
            // Both failed checks return before dismiss, so the dialog stays open for correction.
            if (TextUtils.isEmpty(phoneStr)) {
                Utility.toastGolbalMsg(mContext, Utility.getPhoneHintTxt(mSendType, mAddressType));
                return;
            }
            if (!FormatUtile.checkMobile(phoneStr)) {
                Utility.toastGolbalMsg(mContext, "联系人电话格式不正确");
                return;
            }
            if (mSearchResultItem != null) {
                mSearchResultItem.setLinkManMobile(phoneStr);
                if(onAddrSelectedListener != null){
                    onAddrSelectedListener.onAddrSelected(mSearchResultItem);
                }
            }
        }
        dismiss();
    }
}
