/*
 * Shows the signed-in user's chat conversations as a paged list with pull-to-refresh, loaded from
 * the server through NetConnectionGetMyOrderChatList. Pull down asks for page 1 again and pull up
 * asks for the next page. Each successful result replaces the contents of chatList, which the
 * activity and the adapter share by reference, and the app bar title then shows the row count.
 * Tapping a row clears that contact's unread count in the user config and opens a single chat.
 * InitView must run before InitData, because InitData attaches the adapter to the list view that
 * InitView looks up.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.anno.FCallback;
import com.alvirel.net.NetConnectionGetMyOrderChatList;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.view.CircleImageView;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表
 */
public class ConversationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * After each successful load, UpdateData sets the title to the base text plus the row count.
     */
    AppBar mAppBar;
    FPullToRefreListView chatListView;

    /**
     * The adapter keeps this same instance, and UpdateData changes it in place with clear and
     * addAll, so the adapter sees every load without a new list being handed to it.
     */
    private List<ConversationBean> chatList = new ArrayList<ConversationBean>();
    private ConversationListViewAdapter conversationListViewAdapter;
    private FImageLoader fImageLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_conversationlist);
        // InitView looks up chatListView, and InitData then calls setAdapter on it, so swapping
        // these two calls would throw a NullPointerException.
        InitView();
        InitData();
    }

    /**
     * 1.初始化控件
     */
    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        if (mAppBar != null) {
            mAppBar.setTitle("消息列表");
        } else {
            Log.e("Finals", "没有找到标题");
        }
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int btnId, View view) {
                // 0 为左侧返回按钮
                if (btnId == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        chatListView = (FPullToRefreListView) findViewById(R.id.listview_conversation);
        // BOTH turns on both gestures, pull down to reload and pull up to load more, and each one
        // calls the matching method of the listener below.
        chatListView.setMode(PullToRefreshBase.Mode.BOTH);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down always starts over at page 1, and getListData then sends a null list
                // for that page.
                CurrentPage = 1;
                getListData(CurrentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When nothing is loaded yet, a pull up asks for page 1 again instead of moving
                // on. With an empty list CurrentPage stays 1, while with rows already shown it
                // goes from 1 to 2.
                if (chatList.size() == 0) {
                    CurrentPage = 1;
                } else {
                    CurrentPage++;
                }
                getListData(CurrentPage);
            }
        });
        chatListView.setOnItemClickListener(this);
    }

    /**
     * This is the page last requested. The failure callback steps it back by one when it is above
     * 1, so a failed pull up asks for the same page next time: at 2, pulling up makes it 3, a
     * failure sets it back to 2, and the next pull up requests 3 again.
     */
    int CurrentPage = 1;

    /**
     * Page 1 hands the request a null list, and later pages hand it the rows already on screen.
     * UpdateData then replaces chatList entirely with whatever the request returns from
     * getChatList.
     */
    protected void getListData(int currentPage) {
        if (currentPage == 1) {
            GetMyOrderChatList(currentPage, null);
        } else {
            GetMyOrderChatList(currentPage, chatList);
        }
    }

    /**
     * 初始化数据
     */
    private void InitData() {
        // The adapter is built with this loader, so the loader must exist first. onDestroy
        // releases it.
        fImageLoader = new FImageLoader(this);
        conversationListViewAdapter = new ConversationListViewAdapter(this, chatList, fImageLoader, mApplication);
        chatListView.setAdapter(conversationListViewAdapter);

        // This first load uses CurrentPage, which is still 1 here.
        getListData(CurrentPage);

        mApplication.getBaseUserConfig().setHasUnReadSingleChatMessageCount(false);// 清除全局的是否存在消息接口状态
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationBean mBean = null;
        // The click position is moved down by one before it indexes chatList. An index past the
        // end leaves mBean null and nothing opens. When chatList is empty, every index fails this
        // check.
        int posIndex = position - 1;
        if (posIndex < chatList.size()) {
            mBean = chatList.get(posIndex);
        }
        if (mBean != null) {
            Utility.statistics(this, ConversationListActivity.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(), "0059");
            // The chat title is the driver's name and job number joined by a single space.
            String titleString = mBean.getDriverName() + " " + mBean.getDriverJobNumber();
            // The count is set to zero before the chat opens, so the redraw below hides this row's
            // red dot. getView reads the dot's state from this config count.
            mApplication.getBaseUserConfig().setUnReadSingleChatMessageCount(mBean.getDriverJImId(), 0);
            mApplication.getBaseAppFunction().StartSingleChat(this, titleString, mBean.getDriverJImId(),
                    mBean.getDriverName(), mBean.getDriverJPhoto());
        }
        // 修改当前消息状态为已读
        if (conversationListViewAdapter != null) {
            // The redraw runs even when no bean matched the click.
            conversationListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The refresh animation is stopped first, on every path, so the pull-to-refresh header never
     * stays open. If a page after the first comes back with a total of 0, the rows already shown
     * are kept and only a toast appears. If page 1 comes back empty, the list is cleared and the
     * adapter shows its placeholder row.
     */
    private void UpdateData(List<ConversationBean> chatList2, int pageIndex, int totalSize) {
        if (chatListView != null) {
            chatListView.onRefreshComplete();
        }
        if (totalSize == 0 && pageIndex > 1) {
            Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
            return;
        }
        chatList.clear();
        chatList.addAll(chatList2);
        if (mAppBar != null) {
            // For example, 12 loaded rows give the base title followed by " (12)".
            mAppBar.setTitle("消息列表 (" + chatList.size() + ")");
        }
        conversationListViewAdapter.notifyDataSetChanged();
    }

    // 统计未读消息，刷新消息页面
    @FCallback(name = FActivityLifecycleCallbacks.class)
    public void refreshUnReadCount() {
        if (conversationListViewAdapter != null) {
            conversationListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 失败
     *
     * @param msg
     */
    private void onFail(String msg) {
        // On failure, chatList and the adapter are left as they were. Only the message is shown
        // and the refresh animation is closed.
        Utility.toastGolbalMsg(this, msg);
        if (chatListView != null) {
            chatListView.onRefreshComplete();
        }
    }

    /**
     * This holds the request currently in flight. The callbacks compare their obj argument with
     * it, so a result from a request that has already been replaced does not change the list or
     * the page counter.
     */
    NetConnectionGetMyOrderChatList netConnectionGetMyOrderChatList;

    private void GetMyOrderChatList(int PageIndex, List<ConversationBean> chatList) {
        // Any earlier request is stopped and dropped before the new one starts, so at most one
        // load runs at a time. A result that arrives late from a replaced request fails the
        // identity checks below.
        StopGetMyOrderChatList();
        netConnectionGetMyOrderChatList = new NetConnectionGetMyOrderChatList(this, chatList, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object obj, BaseNetConnection.ResponseCode mCode) {
                // The page counter moves back only for the current request and never below 1. The
                // failure message is still shown for any request that reports failure.
                if (obj == netConnectionGetMyOrderChatList && CurrentPage > 1) {
                    CurrentPage--;
                }
                onFail(mCode.getMessage());
            }

            @Override
            public void onSuccess(Object obj, BaseNetConnection.ResponseCode mCode) {
                if (obj == netConnectionGetMyOrderChatList) {
                    // The rows, the page index and the total all come from the finished connection
                    // object and are passed together to UpdateData.
                    List<ConversationBean> chatList = netConnectionGetMyOrderChatList.getChatList();
                    int pageIndex = netConnectionGetMyOrderChatList.getPageIndex();
                    int totalSize = netConnectionGetMyOrderChatList.getTotalSize();
                    UpdateData(chatList, pageIndex, totalSize);
                }
            }

            // A canceled request changes neither the list nor CurrentPage.
            @Override
            public void onCanceled(Object obj) {
            }
        });

        netConnectionGetMyOrderChatList.setMiniWaitTime(500);
        // The request is started only after its callback and wait time are set, with the page
        // passed as its index.
        netConnectionGetMyOrderChatList.PostData(PageIndex);
    }

    private void StopGetMyOrderChatList() {
        if (netConnectionGetMyOrderChatList != null) {
            netConnectionGetMyOrderChatList.StopThread();
            netConnectionGetMyOrderChatList = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Holds one row of the list: a driver's photo, name, job number, unread count and chat account
     * id, plus that driver's order entries. It is Parcelable, so writeToParcel and the Parcel
     * constructor must read and write the fields in exactly the same order.
     */
    public static class ConversationBean implements Parcelable {
        // 头像
        private String DriverJPhoto;
        // 用户昵称
        private String DriverName;
        // 工号
        private String DriverJobNumber;
        // 未读消息条数
        private int unReadMsgcount;// 未读消息
        // 聊天账号ID
        private String DriverJImId;
        /**
         * This stays null until getConversationOrderBeans creates it. Android's writeTypedList
         * writes a null list as a marker, and createTypedArrayList turns that marker back into
         * null, so a parcel round trip keeps the field null.
         */
        private ArrayList<ConversationOrderBean> mConversationOrderBeans;

        public ConversationBean(String driverJPhoto, String driverName, String driverJobNumber, int unReadMsgcount, String driverJImId) {
            super();
            this.DriverJPhoto = driverJPhoto;
            this.DriverName = driverName;
            this.DriverJobNumber = driverJobNumber;
            this.unReadMsgcount = unReadMsgcount;
            this.DriverJImId = driverJImId;
        }

        public String getDriverJPhoto() {
            return DriverJPhoto;
        }

        public void setDriverJPhoto(String driverJPhoto) {
            this.DriverJPhoto = driverJPhoto;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String driverName) {
            this.DriverName = driverName;
        }

        public String getDriverJobNumber() {
            return DriverJobNumber;
        }

        public void setDriverJobNumber(String driverJobNumber) {
            this.DriverJobNumber = driverJobNumber;
        }

        public int getUnReadMsgcount() {
            return unReadMsgcount;
        }

        public void setUnReadMsgcount(int unReadMsgcount) {
            this.unReadMsgcount = unReadMsgcount;
        }

        public String getDriverJImId() {
            return DriverJImId;
        }

        public void setDriverJImId(String driverJImId) {
            this.DriverJImId = driverJImId;
        }

        /**
         * The getter creates the list on first use and returns that same instance afterwards, so
         * callers can add to it directly.
         */
        public ArrayList<ConversationOrderBean> getConversationOrderBeans() {
            if (mConversationOrderBeans == null) {
                mConversationOrderBeans = new ArrayList<ConversationOrderBean>();
            }
            return mConversationOrderBeans;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order (photo, name, job number, count, id, orders) must match the reads in the
            // Parcel constructor below, or the fields come back shifted.
            dest.writeString(DriverJPhoto);
            dest.writeString(DriverName);
            dest.writeString(DriverJobNumber);
            dest.writeInt(unReadMsgcount);
            dest.writeString(DriverJImId);
            dest.writeTypedList(mConversationOrderBeans);
        }

        /**
         * The reads follow the same order as writeToParcel. A Parcel carries no field names, so
         * the order alone decides which value goes into which field.
         */
        protected ConversationBean(Parcel in) {
            DriverJPhoto = in.readString();
            DriverName = in.readString();
            DriverJobNumber = in.readString();
            unReadMsgcount = in.readInt();
            DriverJImId = in.readString();
            mConversationOrderBeans = in.createTypedArrayList(ConversationOrderBean.CREATOR);
        }

        public static final Parcelable.Creator<ConversationBean> CREATOR = new Parcelable.Creator<ConversationBean>() {
            @Override
            public ConversationBean createFromParcel(Parcel source) {
                return new ConversationBean(source);
            }

            @Override
            public ConversationBean[] newArray(int size) {
                return new ConversationBean[size];
            }
        };
    }

    /**
     * Holds one order entry of a conversation. The fields are public and have defaults (0 for
     * numbers, empty text for strings), but the constructor sets every one of them. As with
     * ConversationBean, the parcel write order and read order must match.
     */
    public static class ConversationOrderBean implements Parcelable {
        public int SendType = 0;
        // 订单状态
        public int State = 0;
        // 订单ID
        public String OrderID = "";
        // 订单号
        public String OrderCode = "";
        // 子订单代取多少单
        public int MultOrderNum = 0;
        // 子订单送件人
        public String SubSendName = "";

        public ConversationOrderBean(int sendType, int state, String orderID, String orderCode, int multOrderNum, String subSendName) {
            super();
            this.SendType = sendType;
            this.State = state;
            this.OrderID = orderID;
            this.OrderCode = orderCode;
            this.MultOrderNum = multOrderNum;
            this.SubSendName = subSendName;
        }

        public int getSendType() {
            return SendType;
        }

        public void setSendType(int sendType) {
            this.SendType = sendType;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            this.State = state;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String orderID) {
            this.OrderID = orderID;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String orderCode) {
            this.OrderCode = orderCode;
        }

        public int getMultOrderNum() {
            return MultOrderNum;
        }

        public void setMultOrderNum(int multOrderNum) {
            this.MultOrderNum = multOrderNum;
        }

        public String getSubSendName() {
            return SubSendName;
        }

        public void setSubSendName(String subSendName) {
            this.SubSendName = subSendName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order (three ints mixed with strings) must match the reads in the Parcel
            // constructor field for field.
            dest.writeInt(SendType);
            dest.writeInt(State);
            dest.writeString(OrderID);
            dest.writeString(OrderCode);
            dest.writeInt(MultOrderNum);
            dest.writeString(SubSendName);
        }

        protected ConversationOrderBean(Parcel in) {
            SendType = in.readInt();
            State = in.readInt();
            OrderID = in.readString();
            OrderCode = in.readString();
            MultOrderNum = in.readInt();
            SubSendName = in.readString();
        }

        public static final Parcelable.Creator<ConversationOrderBean> CREATOR = new Parcelable.Creator<ConversationOrderBean>() {
            @Override
            public ConversationOrderBean createFromParcel(Parcel source) {
                return new ConversationOrderBean(source);
            }

            @Override
            public ConversationOrderBean[] newArray(int size) {
                return new ConversationOrderBean[size];
            }
        };
    }

    /**
     * The adapter reads the same list that the activity fills. When that list is empty it shows a
     * single placeholder row, and otherwise it shows one conversation row per bean.
     */
    public static class ConversationListViewAdapter extends BaseAdapter {

        private ConversationListActivity mContext;
        private List<ConversationBean> chatList;
        private FImageLoader fImageLoader;
        BaseApplication mApplication;

        public ConversationListViewAdapter(ConversationListActivity mContext, List<ConversationBean> chatList, FImageLoader fImageLoader, BaseApplication mApplication) {
            super();
            this.mContext = mContext;
            this.chatList = chatList;
            this.fImageLoader = fImageLoader;
            this.mApplication = mApplication;
        }

        @Override
        public int getCount() {
            // An empty or null list still gives one row, so the placeholder can be drawn. For
            // example, 0 beans give 1 row and 5 beans give 5 rows.
            if (chatList == null || chatList.size() == 0) {
                return 1;
            }
            return chatList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position, not a bean. Code that needs the bean reads chatList
            // directly, as onItemClick does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // There are two view types, the placeholder (0) and a conversation row (1), so the
            // ListView recycles each kind only as its own kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (chatList == null || chatList.size() == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int Type = getItemViewType(position);
            switch (Type) {
                case 0:
                    if (convertView == null) {
                        // The placeholder is inflated without a parent, so its layout params are
                        // set just below.
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_empty, null);
                        ImageView mEmptyImageView = (ImageView) convertView.findViewById(R.id.empty_icon);
                        mEmptyImageView.setImageResource(R.drawable.icon_running_msg_empty);
                        TextView empty_content = (TextView) convertView.findViewById(R.id.empty_content);
                        empty_content.setText("暂无跑男消息");
                    }
                    // The placeholder is stretched to the parent's height so the empty message
                    // fills the list area. New params are set only when the height differs, which
                    // avoids a relayout on every call.
                    if (parent != null) {
                        if (convertView.getHeight() != parent.getHeight()) {
                            AbsListView.LayoutParams mParams = new
                                    AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight());
                            convertView.setLayoutParams(mParams);
                        }
                    }
                    break;
                case 1:
                    // A recycled view with no tag is inflated again rather than reused.
                    if (convertView == null || convertView.getTag() == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversationlist, parent, false);
                    }
                    // Here the position indexes chatList directly, without the minus one that
                    // onItemClick applies.
                    ConversationBean chatListBean = chatList.get(position);
                    final CircleImageView headImageView = DeviceUtils.getHolderView(convertView, R.id.iv_head);
                    if (fImageLoader != null) {
                        fImageLoader.display(headImageView, chatListBean.getDriverJPhoto());
                    }
                    // This view and iv_redlabel below are the same view. The check below runs
                    // last, so the dot finally shows only when the count in the user config is
                    // above 0, whatever the bean's own count says.
                    ImageView unReadMsgImageView = DeviceUtils.getHolderView(convertView, R.id.iv_redlabel);
                    if (chatListBean.getUnReadMsgcount() > 0) {
                        unReadMsgImageView.setVisibility(View.VISIBLE);
                    } else {
                        unReadMsgImageView.setVisibility(View.GONE);
                    }
                    TextView tvUserName = DeviceUtils.getHolderView(convertView, R.id.tv_name);
                    tvUserName.setText(chatListBean.getDriverName());
                    TextView tvUserNumber = DeviceUtils.getHolderView(convertView, R.id.tv_number);
                    tvUserNumber.setText(chatListBean.getDriverJobNumber());
                    ImageView iv_redlabel = DeviceUtils.getHolderView(convertView, R.id.iv_redlabel);
                    if (mApplication.getBaseUserConfig().getUnReadSingleChatMessageCount(chatListBean.getDriverJImId()) > 0) {
                        iv_redlabel.setVisibility(View.VISIBLE);
                    } else {
                        iv_redlabel.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * 替换数据并刷新
         *
         * @param chatList2
         */
        public void notifyDataSetChanged(List<ConversationBean> chatList2) {
            // After this call the adapter reads chatList2. Changes that UpdateData later makes to
            // the activity's chatList no longer reach the adapter unless both refer to the same
            // list.
            this.chatList = chatList2;
            // 开始刷新adapter
            notifyDataSetChanged();
        }

    };
}
