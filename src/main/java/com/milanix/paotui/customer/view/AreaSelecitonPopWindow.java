/*
 * Popup that drops below an anchor view and shows the area-selection layout across the full width.
 * A tap on its dark_view dismisses it. showPopupWindow toggles it, so a second call while it is
 * open closes it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milanix.paotui.customer.R;

public class AreaSelecitonPopWindow extends PopupWindow implements View.OnClickListener {

    Context mContext;

    View mContentView;
    int width;
    private View dark_view;


    public AreaSelecitonPopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;

        this.mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.fgb_area_selection_pop, null);
        dark_view = mContentView.findViewById(R.id.dark_view);
        dark_view.setOnClickListener(this);


        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        // 设置弹窗的内容View
        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 0x000000 has a zero alpha byte, so this background drawable is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(dw);

    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Shown one pixel below the anchor, with no horizontal offset.
            this.showAsDropDown(parent, 0, 1);
        } else {
            this.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        if(view.equals(dark_view)){
            dismiss();
        }
    }

}
