/*
 * Wraps an inflated layout holding a title, a note text field and a scroll area for quick
 * requirement entries. updateNoteView takes a HomeQuickBean and fills the scroll area with an
 * OrderQuiresView from its note list. Clicks on that view append text to the note, and every
 * change to the note text, including programmatic ones, is reported through OnNoteChangeCallBack.
 * Other setters update the title, hint, note text, title visibility and focus; each checks its
 * view for null first.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.bean.HomeQuickBean;
import com.milanix.paotui.customer.R;

import java.util.List;

public class OrderNoteView extends FrameLayout {
    TextView item_order_type_title;
    ScrollView require_scroll;
    EditText edit_order_note;
    /**
     * Kept so updateRequires can build a new OrderQuiresView later.
     */
    Context mContext;
    public OrderNoteView(@NonNull Context context) {
        super(context);
        InitData(context);
    }

    public OrderNoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context){
        mContext = context;
        // Inflated with no parent; the explicit params given to addView below (-1 width, -2
        // height, that is match-parent by wrap-content) set its size instead.
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.view_order_requires, null);
        item_order_type_title = (TextView) itemview.findViewById(R.id.item_order_type_title);
        edit_order_note = (EditText) itemview.findViewById(R.id.edit_order_note);
        edit_order_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setText, so updateOrderNote and the requirement
                // callback both notify the listener.
                if(mOnChangeCallback != null){
                    mOnChangeCallback.onNoteChanged(s.toString());
                }
            }
        });
        require_scroll = (ScrollView)itemview.findViewById(R.id.require_scroll);
        this.addView(itemview, new ViewGroup.LayoutParams(-1, -2));
        if(isInEditMode()){//可视化状态
            return;
        }
    }

    public void updateOrderType(String orderType,String orderNote){
        if(item_order_type_title != null){
            item_order_type_title.setText(orderType);
        }
        // Null and empty both end up as "", so the field is cleared rather than keeping earlier
        // text.
        if(!TextUtils.isEmpty(orderNote)){
            updateOrderNote(orderNote);
        }else{
            updateOrderNote("");
        }
    }

    public void updateTypeHint(String hint){
        if(edit_order_note != null){
            if(TextUtils.isEmpty(hint)){
                hint = "";
            }
            edit_order_note.setHint(hint);
        }
    }

    public void updateNoteView(HomeQuickBean homeQuickBean,String defaultValue){
        // With no bean, only the hint changes; the requirement list from a previous call is left
        // in place.
        if(homeQuickBean == null){
            updateTypeHint(defaultValue);
            return;
        }
        updateRequires(homeQuickBean.getNoteLists());
        // A non-empty describe wins over defaultValue; otherwise defaultValue is used, with null
        // turned into "" by updateTypeHint.
        if(TextUtils.isEmpty(homeQuickBean.getDescribe())){
            updateTypeHint(defaultValue);
        }else{
            updateTypeHint(homeQuickBean.getDescribe());
        }
    }



    OrderQuiresView.OrderRequireClickCallback mRequireClickCallback = new OrderQuiresView.OrderRequireClickCallback() {
        @Override
        public void onRequireCallback(String Status) {
            if(edit_order_note != null){
                StringBuffer m_note = new StringBuffer(edit_order_note.getText());
                // Entries are joined by a single space: a note "fast" plus "fragile" becomes "fast
                // fragile", while an empty note becomes just "fragile".
                if(TextUtils.isEmpty(m_note)){//为空
                    m_note.append(Status);
                }else{
                    m_note.append(" ");
                    m_note.append(Status);
                }
                updateOrderNote(m_note.toString());
                if(m_note.length()>0){
                    try {
                        Editable etable = edit_order_note.getText();
                        // Moves the cursor to the end of the rewritten text, so typing continues
                        // after the appended entry.
                        Selection.setSelection(etable, etable.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    private void updateRequires(List<String> mListData){
        if((require_scroll != null) && (mContext != null)){
            // Old entries are always removed; a null or empty list leaves the scroll area empty.
            require_scroll.removeAllViews();
            if((mListData != null) && (mListData.size()>0)){
                OrderQuiresView quiresView = new OrderQuiresView(mContext);
                quiresView.setRequireClickCallback(mRequireClickCallback);
                quiresView.UpdataChangeView(mListData);
                ViewGroup.LayoutParams ScrollParams = new ViewGroup.LayoutParams(-1, -2);
                require_scroll.addView(quiresView,ScrollParams);
            }
        }
    }
    public void updateOrderNote(String orderNote){
        if(edit_order_note != null){
            edit_order_note.setText(orderNote);
        }
    }

    /**
     * Returns the scroll area's vertical position on screen, or 0 when it is null.
     */
    public int getNoteTop() {
        int top = 0;
        if (require_scroll != null) {
            int[] location = new int[2];
            require_scroll.getLocationOnScreen(location);
            top =  location[1];
        }
        return top;
    }

    public ScrollView getRequire_scroll(){
        return require_scroll;
    }

    OnNoteChangeCallBack mOnChangeCallback = null;
    public void setOnChangeCallback(OnNoteChangeCallBack callBack){
        mOnChangeCallback = callBack;
    }
    public interface OnNoteChangeCallBack{
        void onNoteChanged(String note);
    }

    public void isShowTitle(boolean show){
        if(item_order_type_title != null){
            if(show){
                // Changes visibility only when it differs from the requested state.
                if(item_order_type_title.getVisibility() != View.VISIBLE){
                    item_order_type_title.setVisibility(View.VISIBLE);
                }
            }else{
                if(item_order_type_title.getVisibility() != View.GONE){
                    item_order_type_title.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True gives the field focus and a visible cursor only when it lacks focus. False makes a
     * focused field unfocusable, which drops its focus; a later call with true restores
     * focusability.
     */
    public void changeFocus(boolean isMS_REQUEST_CODE){
        if(edit_order_note !=null){
            if(isMS_REQUEST_CODE){
                if(!edit_order_note.hasFocus()){
                    edit_order_note.setFocusable(true);
                    edit_order_note.setFocusableInTouchMode(true);
                    edit_order_note.requestFocus();
                    edit_order_note.setCursorVisible(true);
                }
            }else{
                if(edit_order_note.hasFocus()) {
                    edit_order_note.setFocusable(false);
                    edit_order_note.setFocusableInTouchMode(false);
                }
            }
        }
    }

}
