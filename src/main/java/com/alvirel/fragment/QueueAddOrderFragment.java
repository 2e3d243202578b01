/*
 * Runs the order-entry screen for a queueing errand. The fragment passes its create, resume,
 * pause, view-restore, activity-result and destroy callbacks to a nested presenter, which fills in
 * the address, contact, queue length and appointment fields. The presenter is built in onCreate
 * and only gets its view controller in InitView, so its view calls depend on InitView having run
 * first. It keeps the queue start time itself and writes Subscribe, QueueTimeLength and the
 * related limits onto the fragment. After a time or length change it calls calcCost, and goToPay
 * checks address, phone and time before it either calculates the cost or moves on.
 */
package com.alvirel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QueueAddOrderFragment extends AddOrderBaseFragment {

    private AddOrderViewController mViewController;
    private QueuePresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter that already exists is kept rather than replaced, so any state it holds
        // survives a repeated onCreate on the same instance.
        if (mPresenter == null) {
            mPresenter = new QueuePresenter(mainSlidMenuActivity, this);
        }
        mPresenter.onCreate(savedInstanceState);
    }

    /**
     * The bundle becomes the fragment arguments, which InitData later hands to the presenter's
     * initData.
     */
    public static QueueAddOrderFragment newInstance(Bundle bundle) {
        QueueAddOrderFragment fragment = new QueueAddOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_queue;
    }

    @Override
    public void InitView() {
        // The controller is built with the presenter from onCreate and registered with it before
        // Init, so the presenter can reach the views once initialisation starts.
        mViewController = new AddOrderViewController(mActivity, this, mPresenter, rootView);
        mPresenter.setViewController(mViewController);
        mViewController.Init();
    }

    @Override
    public void InitData() {
        super.InitData();
        mPresenter.initData(getArguments());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPresenter.onViewStateRestored();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private static class QueuePresenter extends AddOrderPresenter {
        private String mQueueStartTime;

        private QueuePresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
            super(activity, fragment);
            this.mFragment = fragment;
        }

        @Override
        protected void initAddrAndPhone() {
            if (mFragment.mStartSearchResultItem != null) {
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(),
                        mFragment.mStartSearchResultItem.getUserNote());
                updateSendNumber(mFragment.mStartSearchResultItem.getLinkManMobile(),
                        mFragment.mStartSearchResultItem.getLinkMan());
            } else {
                updateSendAddress("", "");
                updateSendNumber("", "");
            }
            // The start time is reset to the placeholder date written in the non-appointment
            // Subscribe string. It is later replaced by updateQueueTimeLengthDatas or by the
            // appointment dialog with a yyyy-MM-dd HH:mm value.
            this.mQueueStartTime = "1900-01-01";//开始时间
            updateMapView();
            changeAddrPhoneCornerView();
        }

        @Override
        protected void initNormalOrderContent(Bundle bundle) {
            // 地址信息
            mFragment.initStartSearchResultItem(bundle);
            // 物品类型信息
            mFragment.initQuickOperationTitle(bundle);
            mFragment.initQuickOperationID(bundle);
            mFragment.initUserNote(bundle);
            mFragment.initUserNoteHint(bundle);
        }

        @Override
        protected void InitNewOrderContent(NewOrderBean mNewOrderBean) {
            // 地址信息
            mFragment.mStartSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
            // 物品类型信息
            mFragment.QuickOperationTitle = mNewOrderBean.getGoodsType();
            mFragment.QuickOperationsID = mNewOrderBean.getQuickOperationID();
            mFragment.UserNote = mNewOrderBean.getNote();
            // Price info for the order's city is requested only when the order brought no start
            // address.
            if (mFragment.mStartSearchResultItem == null) {
                getPriceInfo(mNewOrderBean.getCityName());
            }
        }

        @Override
        protected void updatePriceInfo(PriceBean pBean) {
            super.updatePriceInfo(pBean);
            updateQuickOperationInfo(pBean);
        }

        @Override
        protected void updateCityConfig(PriceBean pBean) {
            super.updateCityConfig(pBean);
            updateQueueTimeLengthDatas();
        }

        /**
         * 计算数据
         * */
        private void updateQueueTimeLengthDatas() {
            // With no price rule, none of the queue fields change and they keep their previous
            // values.
            PriceRuleItem item = mFragment.GetPriceRuleItem();
            if (item != null) {
                mQueueStartTime = getQueueStartTime(item);
                mFragment.QueueMinTime = item.getQueueMinTime();
                // The selected length starts at the rule's minimum, which is the same value stored
                // in QueueMinTime.
                mFragment.QueueTimeLength = item.getQueueMinTime();
                mFragment.QueueMaxTime = item.getQueueMaxTime();
                mFragment.QueueTimeUnitInterval = item.getQueueTimeUnitInterval();
                //默认不预约
                mFragment.Subscribe = getSubscribe(mQueueStartTime, false);
                // The label shows the minimum length split into days, hours and minutes by
                // formatQueueTimeLength.
                mViewController.setQueueLengthTxt(formatQueueTimeLength(mFragment.QueueTimeLength));
            }
        }

        @Override
        public void goToPay() {
            // Without a price bean, this call only requests price info and runs none of the checks
            // below.
            if (mFragment.mPriceBean == null) {
                getPriceInfo();
            } else {
                //是否选择地址
                if (mFragment.mStartSearchResultItem == null) {
                    Utility.toastGolbalMsg(mActivity, "请完善您的排队地址信息");
                } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                    mViewController.updateSenderNum("", "");
                    Utility.toastGolbalMsg(mActivity, "请完善联系人电话");
                } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                    Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
                } else if (getIsImmediatelyTimeOpen() == 0 && mFragment.Subscribe.startsWith("0")) {
                    Utility.toastGolbalMsg(mActivity, "请选择排队时间");
                } else {
                    //不是语音下单时，用输入的备注
                    if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote())) {
                        mFragment.mCompleteInfoReq.setNote(mViewController.getNoteString());
                    }
                    if (!mFragment.isCalCostCompleted()) {//判断是否已经获取了费用
                        calcCost();
                    } else {
                        mFragment.checkAddMoney();//如果已经获取了费用，直接跳转到下一个界面
                    }
                }
            }

        }

        @Override
        protected void calcCost(boolean isAutoMatchCoupon) {
            if (mFragment.mPriceBean == null) {
                getPriceInfo();
            } else {
                // Cost is requested only when a start address exists and the order is either
                // booked or immediate queueing is open (flag 1). Otherwise nothing happens and no
                // message is shown.
                boolean isSubscribe = mFragment.Subscribe.startsWith("1");
                int ImmediatelylineUpOpen = getIsImmediatelyTimeOpen();
                if (mFragment.mStartSearchResultItem != null
                        && (isSubscribe || ImmediatelylineUpOpen == 1)) {
                    mFragment.mIsCalcCosting = true;
                    if (isAutoMatchCoupon) {
                        // Auto-matching resets CouponID to "0" before the request, so a previously
                        // chosen coupon is not sent.
                        mFragment.CouponID = "0";
                    }
                    mViewController.resetCostView(true);
                    // The start address is the only location passed; the second address argument
                    // is null for this order type.
                    mFragment.startNetConCalcCost(mFragment.mStartSearchResultItem, null, mNetCostCallBack);
                }
            }
        }

        @Override
        protected int getIsImmediatelyTimeOpen() {
            return mApplication.getBaseAppConfig().getIsImmediatelylineUpOpen();
        }

        /**
         *
         * 排队时长
         * */
        @Override
        protected void showQueueTimeLengthDialog() {
            final TextView timeLengthView = mViewController.getQueueTimeLengthView();
            mFragment.showQueueTimeLengthNewDialog(timeLengthView, new AppointmentTimeDialog.AppointmentTimeDialogCallback() {

                @Override
                public void onSure(TextView mTime, String Content, String mStartTime, String mEndTime,
                                   boolean mState, boolean mIsCalCost) {
                    if (mTime != null) {
                        mTime.setText(Content);
                    }
                    try {
                        // For this dialog, mStartTime carries the chosen length in minutes. If
                        // parsing fails, the old length stays, but Subscribe and the cost are
                        // still rebuilt.
                        mFragment.QueueTimeLength = Integer.valueOf(mStartTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //按新的时长重新生成预约信息
                    mFragment.Subscribe = getSubscribe(mQueueStartTime, mFragment.Subscribe.startsWith("1"));
                    calcCost();

                    changeOtherCornerView(0);
                }

                @Override
                public void onCancel(TextView mTime) {

                }
            });
        }

        /**
         * 获取开始排期时间
         *
         * @return yyyy-MM-dd HH:mm
         */
        @SuppressLint("SimpleDateFormat")
        private String getQueueStartTime(PriceRuleItem item) {
            String startTime = null;
            Calendar calendar = getQueueStartCalendar(item);
            // The pattern matches the one getQueueEndCalendar parses, so a start time made here
            // can be read back when the end time is built.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                startTime = dateFormat.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return startTime;
        }

        /**
         * 获取排期结束时间
         *
         * @return yyyy-MM-dd HH:mm
         */
        @SuppressLint("SimpleDateFormat")
        private String getQueueEndTime(String startTime) {
            String endTime = null;
            Calendar endCalendar = getQueueEndCalendar(startTime);
            SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                endTime = endDateFormat.format(endCalendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return endTime;
        }

        private Calendar getQueueStartCalendar(PriceRuleItem item) {
            Calendar currCalendar = Calendar.getInstance();
            // Start time is now plus the rule's lead minutes, rounded up to the next ten-minute
            // mark.
            currCalendar.setTimeInMillis(System.currentTimeMillis());
            //当前时间加提前几分钟的玩法
            currCalendar.add(Calendar.MINUTE, item.getSubscribeTimeMin());
            //向上取整
            int min = currCalendar.get(Calendar.MINUTE);
            // The result is always strictly later than the current minute. For example, 14:37
            // gives (3+1)*10 = 40, so 14:40, and 14:40 becomes 14:50. At :55 the value 60 is
            // normalised by Calendar to the next hour, giving 15:00. Seconds are not cleared, but
            // the formatter drops them.
            int curMin = (min / 10 + 1) * 10;
            currCalendar.set(Calendar.MINUTE, curMin);
            return currCalendar;
        }

        @SuppressLint("SimpleDateFormat")
        private Calendar getQueueEndCalendar(String startTime) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
            Date daystart = null;
            try {
                // startTime must be in yyyy-MM-dd HH:mm form.
                daystart = sdf.parse(startTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            calendar.setTime(daystart);
            //结束时间
            calendar.add(Calendar.MINUTE, mFragment.QueueTimeLength);
            return calendar;
        }

        /**
         * subscribe=
         * 1|1|开始时间|结束时间
         * 0|1|1900-01-01|1900-01-01
         */
        private String getSubscribe(String startTime, boolean isSubscribe) {
            // A booked order gives "1|1|<start>|<end>", with the end from getQueueEndTime. A
            // not-booked order always gives the fixed placeholder string, whatever startTime is.
            StringBuilder subscribe = new StringBuilder();
            if (isSubscribe) {
                subscribe.append("1|1|");
                subscribe.append(startTime);
                subscribe.append("|");
                subscribe.append(getQueueEndTime(startTime));
            } else {
                subscribe.append("0|1|1900-01-01|1900-01-01");
            }
            return subscribe.toString();
        }

        /**
         * 格式化排队时长
         * */
        private String formatQueueTimeLength(int mQueueTimeLength) {
            StringBuilder mTimeLength = new StringBuilder();
            // 1530 minutes gives 1530/1440 = 1 day, 90/60 = 1 hour and 90%60 = 30 minutes, shown
            // as 1天1小时30分钟. Zero parts are skipped, so 0 gives an empty string.
            int mImHour = mQueueTimeLength / (60 * 24);// 天
            int mHour = mQueueTimeLength % (60 * 24) / 60; // 小时
            int mMin = mQueueTimeLength % (60 * 24) % 60; // 分钟
            if (mImHour > 0) {
                mTimeLength.append(mImHour);
                mTimeLength.append("天");
            }
            if (mHour > 0) {
                mTimeLength.append(mHour);
                mTimeLength.append("小时");
            }
            if (mMin > 0) {
                mTimeLength.append(mMin);
                mTimeLength.append("分钟");
            }

            return mTimeLength.toString();
        }

        @Override
        protected void showAppointTimeDialog() {
            final TextView timeContentView = mViewController.getTimeContentView();
            mFragment.showAppointTimeDialog(timeContentView, getIsImmediatelyTimeOpen(),
                    new AppointmentTimeDialog.AppointmentTimeDialogCallback() {

                        @Override
                        public void onSure(TextView mTime, String Content, String mStartTime, String mEndTime,
                                           boolean mState, boolean mIsCalCost) {
                            // mState marks a booked time: it picks one of two text colours and is
                            // passed to getSubscribe as the booked flag.
                            if (mState) {
                                if (mTime != null)
                                    mTime.setTextColor(Color.parseColor("#FF8B03"));
                            } else {
                                if (mTime != null)
                                    mTime.setTextColor(Color.parseColor("#333333"));
                            }
                            mFragment.Subscribe = getSubscribe(mStartTime, mState);
                            // The start is saved so that a later length change in
                            // showQueueTimeLengthDialog rebuilds the end time from this start.
                            mQueueStartTime = mStartTime;

                            if (mTime != null) {
                                mTime.setText(Content);
                            }
                            calcCost();
                        }

                        @Override
                        public void onCancel(TextView mTime) {
                        }
                    });
        }

        @Override
        public void resultForSendAddr(SearchResultItem item) {
            // A null result changes nothing, so the previous address stays selected.
            if (item != null) {
                mFragment.mStartSearchResultItem = item;
                // 1、修改地址信息
                updateSendAddress(item.getAddressTitle(), item.getUserNote());
                updateSendNumber(item.getLinkManMobile(), item.getLinkMan());
                // 2、显示地图地址
                updateMapView();
                // 3、起点改变之后的动态设置
                addressChanged();
                // 4、检测地址和联系人角标
                changeAddrPhoneCornerView();
            }
        }

        @Override
        protected void updateSendNumber(String number, String pople) {
            mViewController.updateSenderNum(number, pople);
            // The same number is stored as both receiver phone and publisher mobile, and goToPay
            // reads the latter for its empty and format checks.
            mFragment.mCompleteInfoReq.setReceiverPhone(number);
            mFragment.mCompleteInfoReq.setPubUserMobile(number);
        }

        /**
         * 排队时间是否已选择
         */
        private boolean otherInfoIsCompleted() {
            String time = mViewController.getAppointTimeContent();
            // The time section counts as complete as soon as the appointment time label has any
            // text.
            return !TextUtils.isEmpty(time);
        }

        @Override
        protected void changeOtherCornerView(int showOrGo) {
            boolean Completed = otherInfoIsCompleted();

            mViewController.otherInfoIsCompleted(Completed);
        }

        @Override
        protected void updateMapView(boolean mIsCutMap) {
            // 1、地址
            if (mIsCutMap) {
                mFragment.cutPictureAddOrder(null, mFragment.mStartSearchResultItem);
            } else {
                mFragment.updateMapView(mViewController.getScrollView(), null, mFragment.mStartSearchResultItem);
            }
        }
    }

}
