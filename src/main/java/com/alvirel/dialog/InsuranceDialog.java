/*
 * Bottom sheet for choosing an insurance option, gated by a protocol agreement toggle that starts
 * checked. Callers fill the list with updateData, may preselect with setSelectedModel, and may
 * bind an item view and a text view. They may also set the order address used to open the protocol
 * page. Confirming with agreement and a selection writes the choice back to the bound views,
 * notifies OnInsuranceSelectedListener and dismisses. Without a selection it shows a toast and
 * stays open.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.view.InsuranceListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class InsuranceDialog extends BaseDialog implements View.OnClickListener
{


    private InsuranceListView insuranceListView;
    private View              close;
    private TextView          title;
    private TextView          sure;

    private View itemView;

    private TextView                    textView;
    OnInsuranceSelectedListener         onInsuranceSelectedListener;
    private View                        protocol_view;
    private View                        agree_protocol_layout;
    /**
     * Order address supplied through setOrderSearchResultItem; its city and county go to the
     * protocol page, or empty strings are used when it is null.
     */
    SearchResultItem mSearchResultItem;


    public InsuranceDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_insurance);
        initView();
        InitWindow();
    }

    private void initView()
    {
        title = (TextView) findViewById(R.id.title);
        title.setText("保价服务");

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        sure = (TextView) findViewById(com.alvirel.chat.R.id.sure);
        sure.setOnClickListener(this);
        insuranceListView = (InsuranceListView) findViewById(R.id.insuranceListView);
        agree_protocol_layout = findViewById(R.id.agree_protocol_layout);
        agree_protocol_layout.setOnClickListener(this);
        // Agreement starts selected, so the confirm button is usable until the user unchecks it.
        agree_protocol_layout.setSelected(true);
        protocol_view = findViewById(R.id.protocol_view);
        protocol_view.setOnClickListener(this);
    }


    private void InitWindow()
    {
        Window window = getWindow();
        if (window != null)
        {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
        }
    }

    public void updateData(List<InsuranceModel> list)
    {
        insuranceListView.updateData(list);
    }

    @Override
    public void onClick(View view)
    {
        if (view.equals(sure))
        {
            // While agreement is unchecked, a confirm click does nothing, which matches the
            // disabled state set in the toggle branch.
            if(agree_protocol_layout.isSelected())
            {
                InsuranceModel model = insuranceListView.getSelectedModel();
                if (model != null)
                {
                    if (onInsuranceSelectedListener != null)
                    {
                        // An InsuranceID of 0 is the no-insurance choice: the row is deselected
                        // and the label resets to the fixed default text instead of the model
                        // name. Any other ID selects the row and shows the model's name.
                        if (model.getInsuranceID() == 0)
                        {
                            if (itemView != null) itemView.setSelected(false);
                            if (textView != null) textView.setText("保价");
                        }
                        else
                        {
                            if (itemView != null) itemView.setSelected(true);
                            if (textView != null) textView.setText(model.getName());
                        }
                        // The tag is set in both cases, so callers can read the chosen model back
                        // from the label, including the zero-ID one.
                        if (textView != null) textView.setTag(model);
                        onInsuranceSelectedListener.onInsuranceSelected(model, true);
                    }
                    // Dismissal happens whenever a model is selected, even with no listener
                    // registered; in that case the bound views are left unchanged.
                    dismiss();
                }
                else
                {
                    Utility.toastGolbalMsg(mContext, "未选中数据");
                }
            }
        }
        else if (view.equals(close))
        {
            dismiss();
        }
        else if(view.equals(agree_protocol_layout))
        {
            // Each click flips the agreement state, and the confirm button's enabled flag is kept
            // equal to it.
            agree_protocol_layout.setSelected(!agree_protocol_layout.isSelected());
            
            if(agree_protocol_layout.isSelected())
            {
                sure.setEnabled(true);
            }
            else 
            {
                sure.setEnabled(false);
            }
        }
        else if(view.equals(protocol_view))
        {
            String orderCity = "";
            String orderCounty = "";
            if(mSearchResultItem != null) {
                orderCity = mSearchResultItem.getCity();
                orderCounty = mSearchResultItem.getCounty();
            }
            // Opens the protocol web page through MainSlidingMenuActivity.IntentWeb, with the
            // order's city and county as the last two arguments.
            MainSlidingMenuActivity.IntentWeb(mContext, mApp, "保价协议", "4031", 0, 0, 0, "", "",0,0, orderCity, orderCounty);
        }
    }


    public void setSelectedModel(InsuranceModel selectedModel)
    {
        if (insuranceListView != null)
        {
            insuranceListView.setSelectedModel(selectedModel);
        }
    }

    public void setItemView(View itemView)
    {
        this.itemView = itemView;
    }

    public void setTextView(TextView textView)
    {
        this.textView = textView;
    }

    public void setOnInsuranceSelectedListener(OnInsuranceSelectedListener onInsuranceSelectedListener)
    {
        this.onInsuranceSelectedListener = onInsuranceSelectedListener;
    }


    public interface OnInsuranceSelectedListener
    {
        void onInsuranceSelected(InsuranceModel model, boolean sure);
    }

    /** 设置订单地址，用于打开保价协议 */
    public void setOrderSearchResultItem(SearchResultItem searchResultItem)
    {
        mSearchResultItem = searchResultItem;
    }

}
