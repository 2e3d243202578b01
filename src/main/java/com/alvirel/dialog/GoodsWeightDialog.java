/*
 * Bottom sheet for choosing a goods weight option from a GoodsWeightListView. Callers load options
 * with updateData, may preselect one with setSelectedModel, and may bind an item view and a text
 * view. Confirming writes the chosen model back to those views and then notifies
 * OnGoodsWeightSelectedListener. The close button dismisses without changes.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.view.GoodsWeightListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.GoodsWeightModel;

import java.util.List;

/**
 * title:物品重量对话框
 */

public class GoodsWeightDialog extends BaseDialog implements View.OnClickListener {


    private GoodsWeightListView goodsWeightListView;
    private View close;
    private TextView title;
    private TextView sure;
    private OnGoodsWeightSelectedListener onGoodsWeightSelectedListener;
    /**
     * Optional row supplied by the caller; its selected state shows whether a non-default weight
     * is chosen.
     */
    private View itemView;
    /**
     * Optional label supplied by the caller; it receives the chosen model's name as its text and
     * the model itself as its tag.
     */
    private TextView textView;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public GoodsWeightDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_goodsweight);
        initView();
        InitWindow();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("物品重量服务");

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        sure = (TextView)findViewById(com.alvirel.chat.R.id.sure);
        sure.setOnClickListener(this);
        goodsWeightListView = (GoodsWeightListView)findViewById(R.id.goodsWeightListView);
    }


    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
        }
    }

    public void updateData(List<GoodsWeightModel> list){
        goodsWeightListView.updateData(list);
    }

    @Override
    public void onClick(View view) {
        if(view.equals(sure)){
            GoodsWeightModel model = goodsWeightListView.getSelectedModel();
            // The views and listener are updated only when a listener is registered and an option
            // is selected; otherwise confirm just closes the sheet.
            if(onGoodsWeightSelectedListener != null && model != null) {
                if (itemView != null)
                {
                    // Index 0 is treated as the default, so the row is marked not selected; any
                    // other index marks it selected, so a model with index 2 selects the row.
                    if (model.getIndex() == 0)
                    {
                        itemView.setSelected(false);
                    }
                    else
                    {
                        itemView.setSelected(true);
                    }
                }
                if (textView != null)
                {
                    textView.setTag(model);
                    textView.setText(model.getName());
                }
                // The second argument is always true here, since only the confirm button reaches
                // this call.
                onGoodsWeightSelectedListener.OnGoodsWeightSelected(model, true);
            }
            dismiss();
        }else if(view.equals(close)){
            dismiss();
        }
    }
    public interface OnGoodsWeightSelectedListener{
        void OnGoodsWeightSelected(GoodsWeightModel model,boolean sure);
    }

    /**
     * Preselection is passed to the list view and is skipped if the list view lookup returned
     * null.
     */
    public void setSelectedModel(GoodsWeightModel selectedModel) {
        if(goodsWeightListView != null){
            goodsWeightListView.setSelectedModel(selectedModel);
        }
    }

    public void setOnGoodsWeightSelectedListener(OnGoodsWeightSelectedListener onGoodsWeightSelectedListener) {
        this.onGoodsWeightSelectedListener = onGoodsWeightSelectedListener;
    }
}
