/*
 * Pages through the user's orders on a background thread and stores them in a local SQLite cache
 * up to a maximum count. Each pass fetches one page synchronously, stops early if the table is
 * over the limit and already holds data as new as the page, inserts the page and records progress
 * in BaseUserConfig. It stops on a failed request, a reached limit, a short page or onDestroy.
 * After the loop it trims rows above the limit and reports success or failure to the callback on
 * the main thread. PostData sets the query and calls start, so it can succeed only once per
 * instance.
 */
package com.alvirel.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class NetConnectionCacheOrderTask extends Thread {

    Context context;
    Handler mHandler;
    BaseApplication mApp;

    BaseSQLiteOperHelper mBaseSQLiteOperHelper;
    NetConnectionThread.FRequestCallBack mCallback;
    /**
     * Loop flag, cleared by each stop condition and by onDestroy.
     */
    boolean isRun = true;
    int pageIndex, selectType, pageSize, maxCacheOrderNum;
    String OrderState, SendType, SelectNote;
    NetConnectionGetOrder netConnectionGetOrder;
    /**
     * Last page response; mHandler reads this field when it delivers the callback.
     */
    BaseNetConnection.ResponseCode responseCode;

    public NetConnectionCacheOrderTask(Context context, BaseSQLiteOperHelper mBaseSQLiteOperHelper, int maxCacheOrderNum, NetConnectionThread.FRequestCallBack mCallback) {
        this.context = context;
        this.mApp = Utility.getBaseApplication(context);
        this.mBaseSQLiteOperHelper = mBaseSQLiteOperHelper;
        this.maxCacheOrderNum = maxCacheOrderNum;
        this.isRun = true;
        // One order request object is reused for every page.
        this.netConnectionGetOrder = new NetConnectionGetOrder(context, null, null);
        this.netConnectionGetOrder.setNeedSleep(true);
        this.mCallback = mCallback;

        // Handler on the main looper, so callbacks run on the UI thread: 0 is failure, 1 success,
        // 2 canceled; run only ever sends 0 or 1.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (mCallback != null) {
                            mCallback.onFailure(NetConnectionCacheOrderTask.this, responseCode);
                        }
                        break;
                    case 1:
                        if (mCallback != null) {
                            mCallback.onSuccess(NetConnectionCacheOrderTask.this, responseCode);
                        }
                        break;
                    case 2:
                        if (mCallback != null) {
                            mCallback.onCanceled(NetConnectionCacheOrderTask.this);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Stores the query, then starts the thread; pageIndex is the first page fetched.
     */
    public void PostData(int pageIndex, String OrderState, String SendType, int selectType, String SelectNote, int pageSize) {
        this.pageIndex = pageIndex;
        this.OrderState = OrderState;
        this.SendType = SendType;
        this.selectType = selectType;
        this.SelectNote = SelectNote;
        this.pageSize = pageSize;
        start();
    }

    @Override
    public void run() {
        while (isRun) {
            BaseUserConfig mUserConfig = mApp.getBaseUserConfig();

            if (netConnectionGetOrder != null) {
                // CleanCache runs before each request and once more after the loop.
                netConnectionGetOrder.CleanCache();
            }
            if (netConnectionGetOrder != null) {
                responseCode = netConnectionGetOrder.PostDataSyn(pageIndex, OrderState, SendType, selectType, SelectNote,
                        pageSize);
            }

            // A failed page request leaves the loop at once. The trimming, the cache cleanup and
            // the failure callback still run.
            if (!NetConnectionThread.IsResultSuccess(responseCode)) {
                // 请求不成功 跳出
                isRun = false;
                break;
            }
            List<MyOrderItem> aList = null;
            if (netConnectionGetOrder != null) {
                aList = netConnectionGetOrder.getList();
            }

            long mCount = 0;
            if (mBaseSQLiteOperHelper != null) {
                mCount = mBaseSQLiteOperHelper.getCountOrder();
            }

            // 表里的数据超过了上限
            if (mCount > maxCacheOrderNum) {

                // 验证本地表里最后一条数据的时间和 第一次来得数据的最后一条时间 比对 如果小于就强制跳出循环请求
                MyOrderItem lastMyOrderItem = null;
                if (mBaseSQLiteOperHelper != null) {
                    // queryFirstOrLastOrderData(0) is used as the last local order.
                    lastMyOrderItem = mBaseSQLiteOperHelper.queryFirstOrLastOrderData(0);
                }
                if (lastMyOrderItem != null) {
                    if (aList != null && aList.size() > 0) {
                        // 比较
                        long localTime = FormatUtile.getStringToDateMinute(lastMyOrderItem.getAddTime());
                        for (int i = 0; i < aList.size(); i++) {
                            MyOrderItem item = aList.get(i);
                            long addTime = FormatUtile.getStringToDateMinute(item.getAddTime());
                            if (localTime >= addTime) {
                                // 说明都是缓存了的数据 强制跳出
                                isRun = false;
                                mUserConfig.setCacheOrderComplete(true);
                                Log.d("Finals", "NetConnectionCacheOrderTask 缓存订单已经超了");
                                break;
                            }
                        }
                    }
                }

            }

            if (!isRun) {
                break;
            }

            if (aList != null && aList.size() > 0 && mBaseSQLiteOperHelper != null) {
                // 插入数据库
                boolean insertSuccess = mBaseSQLiteOperHelper.insertOrderData(aList);
                if (mBaseSQLiteOperHelper != null) {
                    mCount = mBaseSQLiteOperHelper.getCountOrder();
                }

                // The limit here is reached at exactly the maximum (>=), while the overlap check
                // and the trimming use >, so exactly the maximum count ends the loop without
                // deleting rows.
                if (insertSuccess && mCount >= maxCacheOrderNum) {
                    // 达到了最大上限
                    isRun = false;
                    mUserConfig.setCacheOrderComplete(true);
                } else if (insertSuccess && mUserConfig.isCacheOrderComplete()) {
                    // 已经缓存完毕 强制跳出
                    isRun = false;

                }
            }

            // 将当前缓存的页数保存
            mUserConfig.setCacheOrderPage(pageIndex);

            // 赋值localLastOrderTime
            mUserConfig.setLocalLastOrderTime(mUserConfig.getLastOrderTime());

            // The page saved just above is the one just processed; pageIndex then moves on even if
            // the loop is about to stop.
            pageIndex++;

            if (!isRun) {
                break;
            }

            // Fewer items than pageSize means the server has no more, e.g. pageSize 20 with 7
            // items; an empty page also ends caching here.
            if (aList != null && aList.size() < pageSize)
            // 请求到的好少,说明已经全加载完了
            {
                isRun = false;
                mUserConfig.setCacheOrderComplete(true);
                Log.d("Finals", "NetConnectionCacheOrderTask 缓存订单完毕");
                break;
            }
        }

        long mCount = 0;
        // 查询最新的
        if (mBaseSQLiteOperHelper != null) {
            mCount = mBaseSQLiteOperHelper.getCountOrder();
        }
        // Trims only the excess, e.g. 230 rows with a maximum of 200 deletes 30.
        if (mCount > maxCacheOrderNum) {
            // 计算要删除条数
            long deleteCount = mCount - maxCacheOrderNum;
            // 删掉时间最早的
            if (mBaseSQLiteOperHelper != null) {
                mBaseSQLiteOperHelper.deleteBottomData(deleteCount);
            }
        }

        if (netConnectionGetOrder != null) {
            netConnectionGetOrder.CleanCache();
        }

        // The callback follows the last response only, so a stop by limit or short page after a
        // good request reports success.
        if (NetConnectionThread.IsResultSuccess(responseCode)) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Interrupts the thread and clears the flag; the loop sees the flag at its next check, so a
     * page in progress may still finish, and the trim and callback still run.
     */
    public void onDestroy() {
        this.interrupt();
        isRun = false;
    }
}
