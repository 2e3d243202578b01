/*
 * Footer bar with a hint text and one button. updateBottomInfo switches both labels between a
 * contact-service mode and an online-feedback mode. A button tap is passed to an
 * OnContactClickListener registered by the host.
 */
package com.dramenia.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * Title: 底部
 */

public class FeedbackBottomView extends LinearLayout {

    Context mContext;
    TextView feedback_info;
    TextView feedback_btn;
    public FeedbackBottomView(Context context) {
        super(context);
        InitView(context);
    }

    public FeedbackBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }


    private void InitView(Context context) {
        this.mContext = context;

        setOrientation(LinearLayout.HORIZONTAL);
        View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_include_bottom, null);

        this.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Child views are looked up only outside the layout editor, so updateBottomInfo does
        // nothing there.
        if (!isInEditMode()) {
            feedback_info = view.findViewById(R.id.feedback_info);
            feedback_btn = view.findViewById(R.id.feedback_btn);
            feedback_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be registered after
                    // construction; taps made with none set are ignored.
                    if (mOnContactClickListener != null) {
                        mOnContactClickListener.onContactService();
                    }
                }
            });
        }
    }


    /**
     * 更新底部信息
     *
     * @param isDirecty false-->跳转在线反馈页面
     *                  true-->联系客服
     */
    public void updateBottomInfo(boolean isDirecty) {
        // true shows the contact-service hint and label, false the online-feedback ones. The
        // button fires onContactService in either mode, so the host acts on whichever mode it set.
        if (feedback_info != null && feedback_btn != null) {
            if (isDirecty) {
                feedback_info.setText("如需更多帮助，请在线联系客服");
                feedback_btn.setText("联系客服");
            } else {
                feedback_info.setText("如需更多帮助，请点击在线反馈");
                feedback_btn.setText("在线反馈");
            }
        }
    }


    /**
     * Implemented by the host to handle taps on the bottom button.
     */
    public interface OnContactClickListener {
        void onContactService();
    }

    OnContactClickListener mOnContactClickListener;

    public void setOnContactClickListener(OnContactClickListener mOnContactClickListener) {
        this.mOnContactClickListener = mOnContactClickListener;
    }


}
