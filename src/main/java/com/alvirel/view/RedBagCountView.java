/*
 * Shows a red-packet entry made of a count badge and a text that is either a claim label or a
 * running countdown. InitRedBagData reads login state and red-packet data from the application's
 * config objects. It hides the entry when the user is logged out and shows the count when the user
 * holds packets. Otherwise it computes the seconds remaining into mTime and starts MyThread.
 * MyThread ticks once per second on a main-looper handler, calling UpdateRedThread to decrement
 * mTime and redraw. In edit mode mApp and the child views stay null, so InitRedBagData needs a
 * non-preview instance.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class RedBagCountView extends LinearLayout {
    private View get_red_bag;
    private TextView appheader_count_point;
    private TextView txt_red_bag_desc;
    private BaseApplication mApp;
    Handler mHandler;

    /**
     * Seconds left in the countdown. InitRedBagData sets it and each tick of UpdateRedThread
     * lowers it by one.
     */
    long mTime = 0;

    /**
     * 更新红包信息的转态线程类
     */
    public MyThread mThread = null;

    public RedBagCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_red_bag_count, this);
        if (!isInEditMode()) {
            mApp = Utility.getBaseApplication(context);
            // Uses the main looper so that the ticks, which touch the child views, run on the UI
            // thread.
            mHandler = new Handler(Looper.getMainLooper());
            get_red_bag = findViewById(R.id.get_red_bag);
            appheader_count_point = (TextView) findViewById(R.id.appheader_count_point);
            txt_red_bag_desc = (TextView) findViewById(R.id.txt_red_bag_desc);
        }
    }

    public void InitRedBagData() {
        // 未登录状态下
        if (TextUtils.isEmpty(mApp.getBaseUserConfig().getToken())) {
            // Logged out: drop every pending tick and message before hiding the entry.
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
            if (get_red_bag != null) {
                if (get_red_bag.getVisibility() == View.VISIBLE)
                    get_red_bag.setVisibility(View.GONE);
            }
        } else {
            //获取我的红包信息
            List<RedPacketItem> mRedPacketItems = mApp
                    .getBaseUserInfoConfig().getRedPacketItems();
            // Cancels any running countdown before deciding again, so repeated calls do not stack
            // one-second loops.
            if (mHandler != null && mThread != null) {
                mHandler.removeCallbacks(mThread);
            }
            // The user holds packets: show an enabled entry with the claim label and the packet
            // count in the badge.
            if (mRedPacketItems != null && mRedPacketItems.size() > 0) {
                get_red_bag.setVisibility(View.VISIBLE);
                if (mRedPacketItems.size() > 0) {
                    appheader_count_point.setVisibility(View.VISIBLE);
                } else {
                    appheader_count_point.setVisibility(View.GONE);
                }
                appheader_count_point.setText(""
                        + mRedPacketItems.size());
                txt_red_bag_desc.setText("拆红包");
                get_red_bag.setEnabled(true);
            } else {
                get_red_bag.setVisibility(View.GONE);
                appheader_count_point.setVisibility(View.GONE);
                // 红包功能开启时，显示倒计时的红包状态，引导用户领取红包
                if (mApp.getBaseUserInfoConfig()
                        .getRedPcketPropetryBean().isOpen()) {
                    // 红包可以领取的开始时间
                    String RedPacketReceiveStartTime = mApp
                            .getBaseUserInfoConfig()
                            .getRedPcketPropetryBean()
                            .getRedPacketReceiveStartTime();
                    // 将红包可以领取的开始时间转化为毫秒
                    long redBagStartTime = FormatUtile
                            .getStringToDate(RedPacketReceiveStartTime);
                    // 计算离上一次保存系统时间的时间戳，到现在的时间差
                    long awayTime = SystemClock.elapsedRealtime()
                            - mApp.getBaseUserInfoConfig()
                            .getRedPcketPropetryBean()
                            .getElapsedRealtime();
                    // 利用时间差，计算出现在系统时间（基准时间）
                    long redBagSystemTime = awayTime
                            + FormatUtile.getStringToDate(mApp
                            .getBaseUserInfoConfig()
                            .getRedPcketPropetryBean()
                            .getSysCurrentTime());
                    // 计算当前距离显示红包需要的时间差（秒）
                    mTime = (60L * (mApp.getBaseUserInfoConfig()
                            .getRedPcketPropetryBean()
                            .getRedPacketCountDownWhenLong() + 1L) * 1000L + redBagStartTime - redBagSystemTime) / 1000L;
                    // Worked example for the mTime computed above: a countdown length of 4 minutes
                    // gives a 300s window. If the start time is 100s after the estimated server
                    // time, mTime = (300000 + 100000) / 1000 = 400. The entry then stays hidden
                    // for 100 ticks and counts down for the last 300.
                    if (mThread == null)
                        mThread = new MyThread();
                    mHandler.removeCallbacks(mThread);
                    mHandler.post(mThread);
                }
            }
        }
    }

    /**
     * 每秒更新一次红包倒计时状态
     */

    public class MyThread implements Runnable {

        /**
         * Runs one tick and then reposts itself a second later. The loop keeps going after mTime
         * reaches zero, showing the claim label each second, until the runnable or all handler
         * callbacks are removed.
         */
        @Override
        public void run() {
            UpdateRedThread();
            mHandler.postDelayed(this, 1000);
        }
    }

    /**
     * 线程更新红包状态信息
     */

    private void UpdateRedThread() {
        // The configured countdown length plus one minute; the same window InitRedBagData adds
        // into mTime.
        long RedPacketCountDownWhenLong = mApp.getBaseUserInfoConfig().getRedPcketPropetryBean().getRedPacketCountDownWhenLong() + 1L;
        try {
            if (mTime > 0) {
                mTime--;
                // Still more than the window away from the start, so keep the entry hidden.
                if (mTime > 60 * RedPacketCountDownWhenLong) {
                    get_red_bag.setVisibility(GONE);
                } else {
                    // Builds HH:MM:SS in white as HTML. For example, mTime 3725 gives 01:02:05.
                    StringBuffer sBuffer = new StringBuffer();
                    sBuffer.append("<font color='#ffffff'>");
                    sBuffer.append(format(mTime / 60 / 60));
                    sBuffer.append(":");
                    sBuffer.append(format(mTime / 60 % 60));
                    sBuffer.append(":");
                    sBuffer.append(format(mTime % 60));
                    sBuffer.append("</font>");
                    txt_red_bag_desc.setText(Html.fromHtml(sBuffer
                            .toString()));
                    get_red_bag.setVisibility(View.VISIBLE);
                    // The entry stays disabled while counting down and is re-enabled once mTime
                    // reaches zero.
                    get_red_bag.setEnabled(false);
                }
            } else if (mTime <= 0) {
                // Countdown finished: show the entry enabled with the claim label.
                get_red_bag.setVisibility(View.VISIBLE);
                get_red_bag.setEnabled(true);
                txt_red_bag_desc.setText("拆红包");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads to two digits; values of 100 or more print in full.
     */
    private String format(long time) {
        return time >= 10 ? "" + time : "0" + time;
    }

    /**
     * Removes every pending callback and message on this handler, which stops the MyThread loop.
     */
    public void onDestory() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
