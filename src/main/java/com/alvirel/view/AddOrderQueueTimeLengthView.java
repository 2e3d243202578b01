/*
 * Wraps the queue time-length text, binding its content view after inflation and letting callers
 * read it or set its text.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class AddOrderQueueTimeLengthView extends LinearLayout {
    private TextView queue_timelength_content;

    public AddOrderQueueTimeLengthView(Context context) {
        super(context);
    }

    public AddOrderQueueTimeLengthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOrderQueueTimeLengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        queue_timelength_content = (TextView) findViewById(R.id.queue_timelength_content);
    }

    /**
     * Returns null before inflation has finished or when the layout has no
     * queue_timelength_content view.
     */
    public TextView getQueueTimeLengthView(){
        return queue_timelength_content;
    }

    public void setQueueLengthTxt(String text){
        if(queue_timelength_content != null) {
            queue_timelength_content.setText(text);
        }
    }
}
