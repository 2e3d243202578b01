/*
 * Compound view that inflates the feedback detail layout and keeps handles to its title, body text
 * and scroll container. Callers fill the texts and hook scroll events through it.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.view.SetScrollView;
import com.milanix.paotui.customer.R;

/**
 * Title: 意见反馈详情 自定义View
 */

public class FeedBackDetailView extends LinearLayout {
    Context mContext;
    TextView feedback_detail_content;
    TextView feedback_detail_name;
    SetScrollView feedback_detail_scroll;

    public FeedBackDetailView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBackDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflated without a parent, then added with MATCH_PARENT in both directions so it fills
        // this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_feedback_detail, null);
        feedback_detail_content = view.findViewById(R.id.feedback_detail_content);
        feedback_detail_name = view.findViewById(R.id.feedback_detail_name);
        feedback_detail_scroll = view.findViewById(R.id.feedback_detail_scroll);
        addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);

        if (isInEditMode()) {
        }
    }

    /**
     * 更新内容
     */
    public void updateDetail(String proName, String proDetail) {
        // The whole update is skipped when proName is empty, leaving the previous texts in place;
        // an empty proDetail shows a no-reply notice instead.
        if (feedback_detail_name != null && feedback_detail_content != null) {
            if (!TextUtils.isEmpty(proName)) {
                feedback_detail_name.setText(proName);
                if (TextUtils.isEmpty(proDetail)) {
                    feedback_detail_content.setText("您的问题暂时无人回复");
                } else {
                    feedback_detail_content.setText(proDetail);
                }
            }
        }
    }

    /**
     * Forwards the callback to the inner scroll view, and does nothing if the layout holds no such
     * view.
     */
    public void setScrollCallBack(SetScrollView.SettingScrollCallback scrollCallBack) {
        if (feedback_detail_scroll != null) {
            feedback_detail_scroll.setScrollCallback(scrollCallBack);
        }
    }
}
