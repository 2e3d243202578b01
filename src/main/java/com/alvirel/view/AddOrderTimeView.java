/*
 * Compound view for an order form that shows a time label, a hint and preset content, chosen by an
 * integer send type. onFinishInflate looks up the two child TextViews. Until it runs, both fields
 * are null and every setter does nothing. initTimeTitle sets the label and hint for types 0, 1, 5,
 * 3, 4 and 7, and initTimeContent sets the shown text for the same types. Types 4 and 7 get
 * content only when the second argument is 1. Any other type leaves the views unchanged, and
 * getTimeContentView hands the content TextView to callers.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 用于控制下单时间的标题和内容显示
 */
public class AddOrderTimeView extends LinearLayout {

    /**
     * Both stay null until onFinishInflate, which is why each private setter checks for null
     * first.
     */
    private TextView addorder_time_content, addorder_time_title;

    public AddOrderTimeView(Context context) {
        super(context);
    }

    public AddOrderTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOrderTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here and not in the constructors, because children declared in XML
        // exist only once inflation has finished.
        addorder_time_title = (TextView) findViewById(R.id.addorder_time_title);
        addorder_time_content = (TextView) findViewById(R.id.addorder_time_content);
    }

    /**
     * 设置时间框显示内容
     */
    public void initTimeContent(int sendType, int ImmediatelyIsOpen) {
        // Types 1 and 5 share one text. Any value without a case, such as 2 or 6, leaves the
        // previous content in place.
        switch (sendType) {
            case 0:
                setTitmeContent("立即发货");
                break;
            case 1:
            case 5:
                setTitmeContent("立即购买");
                break;
            case 3:
                setTitmeContent("立即取货");
                break;
            case 4:
                // When the flag is not 1, an empty string is written, so the hint set by
                // initTimeTitle shows instead of stale content.
                if (ImmediatelyIsOpen == 1) {
                    setTitmeContent("立即排队");
                } else {
                    setTitmeContent("");
                }
                break;
            case 7:
                if (ImmediatelyIsOpen == 1) {
                    setTitmeContent("立即前往");
                } else {
                    setTitmeContent("");
                }
                break;
        }
    }

    private void setTitmeContent(String timeContent) {
        if (addorder_time_content != null) {
            // The colour is reset on every call, so any colour a caller set through
            // getTimeContentView is overwritten here.
            addorder_time_content.setTextColor(Color.parseColor("#333333"));
            addorder_time_content.setText(timeContent);
        }
    }

    /**
     * 设置标题文字和时间框提示文字
     */
    public void initTimeTitle(int sendType) {
        // Uses the same send types as initTimeContent, and the hint set here is what appears
        // whenever the content text is empty.
        switch (sendType) {
            case 0:
                setTimeTitle("发货时间 :");
                setTimeContentHint("请选择发货时间");
                break;
            case 1:
            case 5:
                setTimeTitle("购买时间 :");
                setTimeContentHint("请选择购买时间");
                break;
            case 3:
                setTimeTitle("取货时间 :");
                setTimeContentHint("请选择取货时间");
                break;
            case 4:
                setTimeTitle("排队时间 :");
                setTimeContentHint("请选择排队时间");
                break;
            case 7:
                setTimeTitle("帮帮时间 :");
                setTimeContentHint("请选择帮帮时间");
                break;
        }
    }

    private void setTimeTitle(String title) {
        if (addorder_time_title != null) {
            addorder_time_title.setText(title);
        }
    }

    private void setTimeContentHint(String hint) {
        if (addorder_time_content != null) {
            addorder_time_content.setHint(hint);
        }
    }

    public TextView getTimeContentView(){
        return addorder_time_content;
    }
}
