/*
 * Provides an hour and minute picker built from three wheels. The first wheel is hidden, the
 * second shows hours 0 to 23, and the third shows minutes 0 to 59. Each wheel's range starts at 0,
 * so a wheel's item index equals its value. The getters read the wheels directly, while the
 * setters store values in fields and push both fields back onto the wheels.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.chat.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FTimePicker extends LinearLayout {
    Context context;

    NumericWheelAdapter hourAdapter;
    NumericWheelAdapter minuteAdapter;
    WheelView[] wheelViews;

    private int CurrentHour = 0;
    private int CurrentMinute = 0;

    public FTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is added before the wheels are looked up, because findViewById on
        // this view searches only attached children.
        InitView(context);
    }

    private void InitView(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_timer,
                null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        wheelViews = new WheelView[3];

        wheelViews[0] = (WheelView) findViewById(R.id.noon);
        wheelViews[0].setVisibility(View.GONE);
        wheelViews[1] = (WheelView) findViewById(R.id.hour);
        wheelViews[2] = (WheelView) findViewById(R.id.minute);

        setHourAdapter(0, 23);
        setMinuteAdapter(0, 59);
    }

    /**
     * Both wheels are set from the stored fields. Calling setCurrentHour therefore also moves the
     * minute wheel back to the last value passed to setCurrentMinute, or 0 if none was passed.
     */
    public void UpdateAdapter() {
            wheelViews[1].setCurrentItem(CurrentHour);
            wheelViews[2].setCurrentItem(CurrentMinute);
    }

    private void setHourAdapter(int min, int max) {
        // "%2d" pads to width two, so hour 7 shows as " 7点".
        hourAdapter = new NumericWheelAdapter(context, min, max, "%2d点");
        hourAdapter.setTextSize(14);
        wheelViews[1].setViewAdapter(hourAdapter);
    }

    private void setMinuteAdapter(int min, int max) {
        minuteAdapter = new NumericWheelAdapter(context, min, max, "%2d分");
        minuteAdapter.setTextSize(14);
        wheelViews[2].setViewAdapter(minuteAdapter);
    }

    public int getCurrentHour() {
        return wheelViews[1].getCurrentItem();
    }

    public int getCurrentMinute() {
        return wheelViews[2].getCurrentItem();
    }

    public void setCurrentHour(int currentHour) {
        this.CurrentHour = currentHour;
        UpdateAdapter();
    }

    public void setCurrentMinute(int currentMinute) {
        this.CurrentMinute = currentMinute;
        UpdateAdapter();
    }

}
