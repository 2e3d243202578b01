/*
 * Shows a bottom-anchored dialog that lets the user pick one entry from a list of string maps and
 * hands that entry's "Title" and "ID" values back to the owning fragment. The constructor builds
 * the title text, inflates the layout, sizes the window and binds the two buttons, so the views
 * exist before updateData is called. updateData copies the supplied maps into mList and feeds
 * their titles to the picker view in the same order. On confirm, the picker's current index is
 * looked up in that list, so picker rows and list entries must stay aligned by position.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.CustomUUHelpAddInfoFragment;
import com.milanix.paotui.customer.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogChoseServiceContent extends BaseDialog implements
View.OnClickListener{

    private TextView mTtitleTextView;
    private SafeView mSafeView;
    private View sureView,cancelView;
    private String titleString;
    private Context mActivity;
    private Fragment mFragment;
    private String[] noonStrings;
    private ArrayList<HashMap<String, String>> mList;
    public DialogChoseServiceContent(Context context,Fragment fragment,String title) {
        super(context, R.style.TimezoneDialog);
        mActivity = context;
        mFragment = fragment;
        // A null or empty title falls back to a fixed generic label; otherwise the given title
        // gets the same "select" prefix.
        if (!TextUtils.isEmpty(title)) {
            titleString = "选择"+title;
        }else {
            titleString = "选择项目";
        }
        // Owned by the dialog and only refilled in place by updateData, never swapped for the
        // caller's list.
        mList = new ArrayList<HashMap<String,String>>();
        setContentView(R.layout.dialog_addsafe);
        InitWindow();
        InitView();
    }

    /**
     * 初始化
     */
    private void InitWindow() {
        // 获取Dialog布局参数对象
        Window window = this.getWindow();
        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            // The window spans the full screen width, takes its content's height and is anchored
            // to the bottom edge.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);
        }
    }
    private void InitView() {
        mTtitleTextView = (TextView) findViewById(R.id.title);
        mTtitleTextView.setText(titleString);
        mSafeView = (SafeView) findViewById(R.id.safe_view);
        sureView = findViewById(R.id.sure);
        cancelView = findViewById(R.id.cancel);
        sureView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(sureView)) {
            // The picker's current index is used directly as a position in mList, which updateData
            // filled in the same order as the picker's labels.
            HashMap<String, String> map = mList.get(mSafeView.getCurrent());
            if (map != null) {
                // Only a CustomUUHelpAddInfoFragment receives the choice; with any other fragment,
                // confirming just closes the dialog.
                if (mFragment instanceof CustomUUHelpAddInfoFragment) {
                    ((CustomUUHelpAddInfoFragment)mFragment).setServiceContent(map.get("Title"),map.get("ID"));
                }
            }
        }
        // Reached for both confirm and cancel, so either button closes the dialog.
        dismiss();
    }

    public void updateData(List<HashMap<String,String>> mList){
        // Null or empty input returns early, keeping the previous list and picker contents
        // unchanged.
        if (mList == null || mList.size()<=0) {
            return;
        }
        this.mList.clear();
        this.mList.addAll(mList);
        noonStrings = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            HashMap<String, String> map = mList.get(i);
            String title = "";
            // A null map yields an empty label so there is still one picker row per list entry;
            // e.g. three maps with a null middle one give the labels [first title, "", third
            // title].
            if (map != null) {
                title = map.get("Title");
            }
            noonStrings[i] = title;
        }
        mSafeView.UpdateAdapter(noonStrings);
    }
}
