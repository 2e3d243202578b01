/*
 * Adapts a user's drivers to a ListView under one relation set through setRelation: with 1 the row
 * button reads "cancel collect" and with 2 "unblock". When lists is empty the adapter reports one
 * row showing a full-height empty-state layout chosen by that relation; otherwise each row shows
 * one MyRunningManItem. Each row's button carries a ClickTag with its position, and a click sends
 * a NetBindDriverOpera request with action "2" and, on success, removes that row and refreshes the
 * list. Items enter through the public lists field, and onDestory stops the image loader and any
 * request.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetBindDriverOpera;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.req.MyRunningManItem;
import com.milanix.paotui.lib.util.ClickTag;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends BaseAdapter implements View.OnClickListener{

    Context context;
    BaseApplication mApp;
    FImageLoader fImageLoader;
    public List<MyRunningManItem> lists;
    /**
     * Action code stored in each row button's ClickTag so onClick can tell which action was
     * tapped.
     */
    static final int CANCEL_COLLECT = 1;
    /**
     * Chooses the empty-state layout and the button text, and is sent as the relation value; left
     * at 0, an empty list shows type 1 and the button keeps its layout text.
     */
    int Relation;
    public DriverListAdapter(Context context) {
        this.context = context;
        mApp = (BaseApplication) context.getApplicationContext();
        lists = new ArrayList<MyRunningManItem>();
        fImageLoader = new FImageLoader(context);
    }
    @Override
    public int getCount() {
        // An empty list still reports one row so the empty-state view can be shown: 0 items give
        // 1, 5 items give 5.
        return lists.size() == 0 ? 1 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // With no items the position itself stands in as the item.
        return lists.size() == 0 ? position : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts are declared so ListView recycling never hands one row type's view to
        // another.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // 0: 无收藏, 1: 无屏蔽, 2: 司机条目
        return lists.size() == 0 ? Relation == 1 ? 0 :1: 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type= getItemViewType(position);
        switch (type) {
        case 0:
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_nocollect, null);
            }
            // Resized on every bind whose height differs from the list's, so the empty state keeps
            // filling the visible list area.
            if (parent != null && convertView.getHeight() != parent.getHeight()) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
                convertView.setLayoutParams(params);
            }
            break;
        case 1:
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_screen, null);
                // Unlike type 0, the height is set only when the view is first inflated, using the
                // list's height at that moment.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
                convertView.setLayoutParams(params);
            }
            //设置高度
            break;
        case 2:
            if ((convertView == null) || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_adapter, null);
            }
            updateRunningManData(convertView, position);
            
        default:
            break;
        }
        return convertView;
}
    private void updateRunningManData(View convertView, int position) {
        MyRunningManItem item = lists.get(position);
        View headerView = DeviceUtils.getHolderView(convertView, R.id.driver_head);
        TextView driver_name = (TextView) DeviceUtils.getHolderView(convertView, R.id.driver_name);
        View driverLeval = DeviceUtils.getHolderView(convertView, R.id.driver_leaval);
        TextView job_number = (TextView) DeviceUtils.getHolderView(convertView, R.id.job_number);
        TextView ServiceScore = (TextView) DeviceUtils.getHolderView(convertView, R.id.service_num);
        TextView server_time = (TextView) DeviceUtils.getHolderView(convertView, R.id.server_time);
        // A count of 0 hides the label; otherwise it shows the number of times this driver served
        // the user, e.g. 3 gives the label with 3.
        if (item.getServiceNum() == 0) {
            server_time.setVisibility(View.GONE);
        }else {
            server_time.setText("为我服务"+item.getServiceNum()+"次");
            server_time.setVisibility(View.VISIBLE);
        }
        // Driver type 4 shows the level badge and any other type hides it, which also resets
        // recycled rows.
        if (item.getDriverType() == 4) {
            driverLeval.setVisibility(View.VISIBLE);
        }else {
            driverLeval.setVisibility(View.GONE);
        }
        ServiceScore.setText(item.getServiceScore());
        driver_name.setText(item.getRealName());
        job_number.setText(item.getJobNumber());
        if (fImageLoader != null) {
            fImageLoader.display(headerView, item.getPhoto());
        }
        TextView cancle_collect = (TextView) DeviceUtils.getHolderView(convertView, R.id.cancle_collect);
        // A fresh tag on each bind keeps a recycled button pointing at its current position.
        ClickTag mClickTag = new ClickTag(position, CANCEL_COLLECT);
        cancle_collect.setTag(mClickTag);
        cancle_collect.setOnClickListener(this);
        // A relation other than 1 or 2 leaves whatever text the button already has.
        if (Relation == 1) {
            cancle_collect.setText("取消收藏");
        }else if (Relation == 2) {
            cancle_collect.setText("解除屏蔽");
        }
    }
    @Override
    public void onClick(View view) {
        // Reading the tag and looking up the item are both guarded, so a foreign tag or a stale
        // position logs and does nothing.
        ClickTag mClickTag = null;
        try {
             mClickTag = (ClickTag) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyRunningManItem item = null;
        int positioinInt = 0;
        if (mClickTag != null) {
            positioinInt = mClickTag.getPosition();
             try {
                item = lists.get(positioinInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.i("Finals", "mClickTag== NULL");
        }
        if (item != null) {
            // mClickTag is non-null here, since item is only set when a tag was found.
            if (mClickTag.getAction() == CANCEL_COLLECT) {
                // Sends the relation as a string with action type "2" and passes the row position
                // so the success callback knows which item to remove.
                StartCollect(item.getDriverID(),String.valueOf(Relation),"2",positioinInt);
            }
        }else {
            Log.i("Finals", "item == NULL");
        }
    }
    //取消收藏或解除屏蔽
    private NetBindDriverOpera mConAddBlackList;
    private void StartCollect(String driverId,String relation,String actionType,int Position) {
        // Stopping the previous request means that, after quick taps on two rows, only the last
        // tap can complete.
        StopCollect();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The identity check ignores successes from stopped connections; the row to remove
                // is read back from the connection that finished.
                if (connection == mConAddBlackList) {
                    int position = mConAddBlackList.getPosition();
                    // Removing the last item brings the count back to 1 and the empty-state row
                    // appears on refresh.
                    lists.remove(position);
                    DriverListAdapter.this.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(context, mCode.getMessage());
            }
            
            @Override
            public void onCanceled(Object connection) {
            }
        };
        mConAddBlackList = new NetBindDriverOpera(context, callBack);
        mConAddBlackList.setPosition(Position);
        mConAddBlackList.PostData(driverId, relation, actionType);
    }
    private void StopCollect() {
        if (mConAddBlackList != null) {
            mConAddBlackList.StopThread();
            mConAddBlackList = null;
        }else {
            Log.i("Finals", "mConAddBlackList== NULL");
        }
    }

    /**
     * Only stores the value; rows already shown keep their layout and text until the adapter is
     * refreshed.
     */
    public void setRelation(int Relation) {
        this.Relation = Relation;
    }
    /**
     * Releases the image loader and stops any pending request, so its late success fails the
     * identity check.
     */
    public void onDestory(){
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        StopCollect();
    }
}
