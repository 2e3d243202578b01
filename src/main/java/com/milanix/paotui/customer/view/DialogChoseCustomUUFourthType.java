/*
 * Bottom-anchored full-width picker dialog. It shows a list of strings in a SafeView and passes
 * the one selected when confirming to a CustomUUHelpAddInfoFragment. updateData must supply the
 * strings before the dialog can confirm a choice.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.CustomUUHelpAddInfoFragment;

import java.util.ArrayList;

public class DialogChoseCustomUUFourthType extends Dialog implements View.OnClickListener {
    private TextView mTtitleTextView;
    private SafeView mSafeView;
    private View sureView;
    private View cancelView;
    private String titleString;
    /**
     * Starts empty; updateData replaces it, and it is indexed by the SafeView's current position
     * when confirming.
     */
    private ArrayList<String> mList;
    private String[] noonStrings;
    private Context mActivity;
    private Fragment mFragment;

    public DialogChoseCustomUUFourthType(Context context, Fragment fragment) {
        super(context, R.style.TimezoneDialog);
        mActivity = context;
        mFragment = fragment;
        titleString = "选择维修项目";
        mList = new ArrayList<>();
        setContentView(R.layout.dialog_addsafe);
        // The window settings are applied after setContentView and before the views are looked up.
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        // Fills the screen width, sizes its height to the content, and sits at the bottom with the
        // mystyle animation.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);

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
    public void onClick(View view) {
        if (view.equals(sureView)) {
            // Reads the item at SafeView's current index from mList, the same list that was turned
            // into the adapter array.
            String model = mList.get(mSafeView.getCurrent());
            if (model != null) {
                // The choice is forwarded only when the host fragment is a
                // CustomUUHelpAddInfoFragment; for any other fragment it is dropped.
                if (mFragment instanceof CustomUUHelpAddInfoFragment) {
                    ((CustomUUHelpAddInfoFragment) mFragment)
                            .setThirdTypeContent(model);
                }
            }
        }
        // Both buttons close the dialog; only confirm passes a value to the fragment first.
        dismiss();
    }

    public void updateData(ArrayList<String> mList) {
        this.mList = mList;
        // Copies the list into an array in the same order, so SafeView positions match mList
        // indexes.
        noonStrings = new String[this.mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            String model = mList.get(i);
            noonStrings[i] = model;
        }
        mSafeView.UpdateAdapter(noonStrings);
    }

}
