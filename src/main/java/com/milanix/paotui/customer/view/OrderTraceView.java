/*
 * Shows up to three of the customer's current orders side by side, one inflated item per order,
 * and reports taps through an AdapterView-style item listener. UpdateData rebuilds every item from
 * the list it is given. Orders in state 1 get a CountDown that ticks once a second on the shared
 * main-thread Handler, while other orders show the driver name and state text. Clearing that
 * Handler's queue, which UpdateData and onDestory both do, stops every running countdown at once,
 * and onDestory also releases the image loader.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单跟踪状态view
 */
public class OrderTraceView extends LinearLayout implements View.OnClickListener {

    Context mContext;
    Handler mHandler;
    FImageLoader fImageLoader;
    AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Held by reference and returned by getLists; onClick only forwards taps while it is non-null.
     */
    List<OrderModel> lists;
    /**
     * May be larger than lists.size(); a value above 3 turns the third slot into a "more" entry.
     */
    int totalNum = 0;//本次查询本次到的总订单数量
    /**
     * Holds the CountDown objects made by the latest UpdateData and is cleared on each rebuild and
     * in onDestory; their ticking itself is stopped by clearing the Handler.
     */
    List<CountDown> countDownList;

    public OrderTraceView(Context context) {
        super(context);
        initView(context);
    }

    public OrderTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化定义各变量
     */
    public void initView(Context context) {
        // Skipped in the layout editor preview, so mHandler and countDownList stay null there.
        if (!isInEditMode()) {
            mContext = context;
            // Main looper so the countdown runnables update TextViews on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
            setOrientation(HORIZONTAL);
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // A weight sum of 3 with each item at weight 1 and width 0 gives every item a third of
            // the width; with fewer than three orders the right gravity pushes them to the right
            // edge.
            setWeightSum(3);
            countDownList = new ArrayList<CountDown>();
        }
    }

    /**
     * Stores the given loader before rebuilding, so getImageLoader uses it instead of creating its
     * own.
     */
    public void UpdateData(FImageLoader fImageLoader, List<OrderModel> lists, int totalNum) {
        this.fImageLoader = fImageLoader;
        UpdateData(lists, totalNum);
    }

    public void UpdateData(List<OrderModel> lists, int totalNum) {
        this.lists = lists;
        this.totalNum = totalNum;
        // Removes every pending runnable, including earlier countdowns, before removeAllViews
        // discards the TextViews those runnables write to.
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        // A null list leaves the view empty but still records totalNum.
        if (lists == null) {
            return;
        }
        countDownList.clear();
        // At most three items are built, whatever the list size.
        for (int i = 0; i < lists.size() && i < 3; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_running_man_state, null);
            LayoutParams mLayoutParams = new LayoutParams(0, getResources().getDimensionPixelSize(R
                    .dimen.content_50dp));
            mLayoutParams.weight = 1;
            addView(view, mLayoutParams);

            initItem(lists.get(i), view, i);
        }
    }

    private void initItem(OrderModel bean, View view, int position) {
        //detail
        View order_detail = view.findViewById(R.id.order_detail);
        //wait
        View order_wait = view.findViewById(R.id.order_wait);
        TextView tv_count_down = (TextView) view.findViewById(R.id.tv_count_down);
        TextView tv_wait_state = (TextView) view.findViewById(R.id.tv_wait_state);
        //track
        View order_trace = view.findViewById(R.id.order_trace);
        final View iv_running_main = view.findViewById(R.id.iv_running_main);
        TextView tv_running_main_name = (TextView) view.findViewById(R.id.tv_running_main_name);
        TextView tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);

        View more_order = view.findViewById(R.id.more_order);

        //总订单数超过3个时，第3个位置显示更多
        if (position == 2 && totalNum > 3) {
            order_detail.setVisibility(View.GONE);
            more_order.setVisibility(View.VISIBLE);
        } else if (bean != null) {
            order_detail.setVisibility(View.VISIBLE);
            more_order.setVisibility(View.GONE);
            //跑男头像
            if (!TextUtils.isEmpty(bean.getPhoto())) {
                getImageLoader().display(iv_running_main, bean.getPhoto());
            }
            //是否正在等待跑男
            if (bean.getState() == 1) {
                CountDown countDown = new CountDown();
                order_trace.setVisibility(GONE);
                order_wait.setVisibility(VISIBLE);
                //倒计时
                int countDownTime = bean.getCountDownTime() - (int) ((System.currentTimeMillis() - bean
                        .getRequestSystemTime()) / 1000);
                countDown.startCount(countDownTime, tv_count_down, tv_wait_state);
                countDownList.add(countDown);
            } else {
                order_trace.setVisibility(View.VISIBLE);
                order_wait.setVisibility(GONE);
                //跑男姓名
                tv_running_main_name.setText(bean.getDriverShortName());
                //订单状态
                tv_order_state.setText(Utility.setOrderState(bean, 0));
            }
        }
        // The slot index is read back from this tag in onClick.
        view.setTag(position);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 if the tag cannot be read as an int.
        int index = -1;
        try {
            index = (int) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lists != null && onItemClickListener != null) {
            // The parent is passed as null and the id as 0, so only the view and the index carry
            // meaning.
            onItemClickListener.onItemClick(null, v, index, 0);
        }
    }

    /**
     * Creates a loader from the stored context the first time it is needed; returns null when
     * neither a loader nor a context is present.
     */
    private FImageLoader getImageLoader() {
        if (fImageLoader == null) {
            if (mContext != null)
                fImageLoader = new FImageLoader(mContext);
        }
        return fImageLoader;
    }

    /**
     * Cancels all countdown ticks and releases the image loader; a later image display makes a
     * fresh loader through getImageLoader.
     */
    public void onDestory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (countDownList != null) {
            countDownList.clear();
        }
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }


    public int getTotalNum() {
        return totalNum;
    }

    public List<OrderModel> getLists() {
        return lists;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Timer for one waiting order: keeps the seconds left and the two TextViews it writes to, and
     * is driven by a runnable posted on the outer Handler.
     */
    private class CountDown {

        int countDownTime = 0;
        TextView countDownTextView, waitStateTextView;

        public CountDown() {
        }

        public void startCount(int countDown, TextView countDownTextView, TextView waitStateTextView) {
            this.countDownTime = countDown;
            this.countDownTextView = countDownTextView;
            this.waitStateTextView = waitStateTextView;
            if (mHandler != null) {
                // Removing first leaves only one pending tick for this CountDown if startCount
                // runs again; the first update appears after one second.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }
        }

        //等待时间
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (countDownTime > 0) {
                    waitStateTextView.setText("正在呼叫跑男");
                    // Shows the current value and then decrements it, so 45 displays 45秒 and the
                    // next tick shows 44秒.
                    countDownTextView.setText(countDownTime-- + "秒");
                    countDownTextView.setTextColor(getResources().getColor(R.color.color_ff8b03));
                    if (mHandler != null)
                        mHandler.postDelayed(this, 1000);
                } else {
                    // Once the count reaches zero, the text switches to the dispatching message
                    // and no further tick is posted.
                    waitStateTextView.setText("此时订单较多");
                    countDownTextView.setText("正在为您派单");
                    countDownTextView.setTextColor(getResources().getColor(R.color.color_888888));
                    if (mHandler != null) {
                        mHandler.removeCallbacks(this);
                    }
                }
            }
        };
    }
}
