/*
 * Holds one order's data as a flat set of fields: addresses, phones, money amounts, driver
 * details, queue and time values, and share and reward pop-up content. It exposes them through
 * getters and setters and moves the whole record between Android components as a Parcelable.
 * Static helpers turn an integer send-type code into a display label or test it against groups of
 * codes, so callers pass an instance's SendType into them. The nested ShareFreeButtonModel carries
 * a button's type, title and link; parseJson builds it from JSON, and it travels inside the order
 * as typed arrays. The Parcel constructor must read fields in exactly the order and types that
 * writeToParcel writes them.
 */
package com.milanix.paotui.customer.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Apart from the static helpers, getDistance and getElapsedTime, each accessor reads or assigns
 * one field with no checks, so null or out-of-range values pass straight through. Field
 * initializers run before either constructor body. The no-arg constructor therefore keeps the
 * defaults declared below, while the Parcel constructor replaces every parcelled field, defaults
 * included, with the value that was written.
 */
public class OrderModel implements Parcelable {
    /**
     * The constants from here down are send-type codes matched against SendType values by
     * getStateString, isSendType, isGetType and isMonkeySendType. A code with no case in
     * getStateString gets the default label there.
     */
    public static final int SEND = 0;// 发送物件
    public static final int BUY = 1;// 代买
    /**
     * getStateString has no case for BENBEN, so getStateString(2, name, 0) falls through to its
     * default send label.
     */
    public static final int BENBEN = 2;
    /**
     * 配取
     */
    public static final int GET = 3;// 取物件
    /**
     * getStateString labels this code as a queueing order, and none of the boolean helpers accept
     * it.
     */
    public static final int WAIT_LINE = 4;// 排队
    public static final int NEAR_BUY = 5;// 就近买
    /**
     * UU_HELP and UU_HELP_NO_TIME share one case in getStateString and get the same fixed label.
     * UU_HELP_NO_TIME is one higher and differs only in its value.
     */
    public static final int UU_HELP = 6;
    public static final int UU_HELP_NO_TIME = 7;
    /**
     * UU车服务
     */
    public static final int UU_CAR = 8;

    /**
     * The one code whose label can come from the caller: getStateString returns the SubSendName
     * argument in place of the fixed label when that argument is non-empty.
     */
    public static final int CUSTOM_UU_HELP = 10;// 自定义UU帮帮
    public static final int OFFICE_SEND = 11;// 帮我送
    public static final int OFFICE_GET = 12; // 帮我取
    public static final int USTYLE_SEND = 13; // U种兵专送 帮我送
    public static final int USTYLE_GET = 14; // U种兵专送 帮我取
    /**
     * isMonkeySendType returns true for this value alone.
     */
    public static final int MONKEY_TYPE = 16; // 手机快修

    /**
     * 外卖订单
     */
    public static final int UU_WAIMAI = 13;

    private String OrderID;
    /**
     * Starts at 1 only for an instance built with the no-arg constructor; a parcelled copy takes
     * whatever int was written, because the Parcel constructor overwrites it.
     */
    private int SendReceiveType = 1;
    private int ShowSharePage = 0; //下单分享
    private int CityID = 0;
    private String CityName = "";
    /**
     * May be null or empty after a setter or parcel read; getDistance hides both cases by
     * returning an empty string.
     */
    private String distance;// 订单距离
    private String TimeNote;// 收货时间
    private String DriverLocus;
    private String DropDialogNote = "";
    private double CollectionMoney = 0;//代收货款
    private int NeedShareOrderNumReward = 0;
    private int IsFinishButtonShow = 0;// 用来显示 “完成” 按钮
    private int UUHelpTime = 0;// 用来判断是否显示倒计时
    /**
     * Kept as text with the default "0", not as a number, so callers that do arithmetic must parse
     * it themselves.
     */
    private String QueueMinitus = "0";// 订单排队分钟
    /**
     * 收货人，是否是UU客户
     */
    private int ReceiverIsUser = -1;

    // 地址
    private String StAddress;
    private String EnAddress;
    /**
     * Package-private, like several driver and subscription fields below, so same-package code can
     * assign it without the setter. getElapsedTime turns null or empty into an empty string.
     */
    String ElapsedTime;
    int DriverType;
    private int IsOfficeDriver = 0;
    /**
     * Money amounts in this class mix String fields (Money, GoodsMoney, OnlineFee,
     * NeedPayGoodsMoney) and double fields (TouBaoMoney, CollectionMoney, NeedPayMoney,
     * RewardMoney). writeToParcel and the Parcel constructor use writeString/readString or
     * writeDouble/readDouble to match each field's type.
     */
    private String Money;// 配送费
    private String AddUUCoin;// UU币
    private double TouBaoMoney;//投保金额
    /**
     * Deprecated fields are still written and read in the parcel, so dropping one means removing
     * its write and its read together, or every later field shifts.
     */
    @Deprecated
    private int MultOrderNum = 1;// 是否拼单
    @Deprecated
    private String TopParentOrderCode;// 拼单号
    int IsSubscribe;// 是否预约单
    String SubscribeTime;// 预约时间
    @Deprecated
    int SubscribeType;// 预约类型
    private String CustomAgainPayInfo;
    private String OnlineFee;// 提前支付
    private String DropOrderMoneyNote;
    private String businessType;
    /**
     * Initialized to an empty string rather than null; a parcel round trip keeps whatever was
     * written, null included.
     */
    private String subcribeEndTime = ""; //预约结束时间
    private int PayType;    // 支付类型
    private String lineUpTimeInfo;          //取件到位时间 用于排队计过时使用
    private double NeedPayMoney;            //需要支付费用 排队订单 显示

    /**
     * 附加费
     */
    String ExtendedNote = "";
    private int NeedShareOrder;

    private int ShowDriverClothingCheck;
    private String Order;// 单号
    /**
     * 代买
     */
    @Deprecated
    private String Price;// 买价

    private String RewardTitle;// 标题
    private String RewardPic;// 奖励订单页面的礼包图标
    private int ExtendedID;

    private String HomeServiceFeeNote;
    @Deprecated
    private String ElapsedTimeNote;
    private String Note;// 物件备注
    private int State;// 订单状态
    private String ReceiverPhone;// 收货人电话
    /**
     * Public and of type long, so it is written with writeLong and read with readLong; code can
     * read or set it directly as well as through its accessors.
     */
    public long requestSystemTime;
    private String QueueTime; // 已等时间
    /**
     * Held as a long of seconds and parcelled with writeLong and readLong, next to QueueTime,
     * which is a String.
     */
    private long QueueTotalAddTime;//秒
    @Deprecated
    private double QueueTotalAddMoney;//排队加价总价

    private String VerCode;
    private int PayNum;
    private double RewardMoney;// 奖励金额
    private String GoodsWeightName; //物重信息提示
    private int CityConfigVer;
    private String SubSendName;
    private double IdleTimePriceOff;
    /**
     * 是否显示分享订单的正式窗口
     */
    private int ShareFreeOrdersUrl;

    private String ShareFreeOrdersTitle;
    private String ShareFreeOrdersInfoUrl;
    /**
     * May be null. writeTypedArray records a null array with a marker, and createTypedArray then
     * gives null back, so a missing button list survives a round trip as null rather than as an
     * empty array.
     */
    private ShareFreeButtonModel[] ShareFreeOrdersButton;

    private String ShowShareTitle;
    private String ShowShareNote;
    private ShareFreeButtonModel[] ShowShareButton;

    // =======订单信息==============
    @Deprecated
    private String ExpectedArriveTime;// 准备时间
    @Deprecated
    private String ExpectedFinishTime;// 接单完成时间
    private String fabuTime;// 服务器下单时间
    // 代买
    @Deprecated
    private String AccepTime;// 接单时间
    private String PickupTime;// 取货时间
    @Deprecated
    private String State4Time;
    @Deprecated
    private String State5Time;
    @Deprecated
    private String State6Time;
    @Deprecated
    private String State10Time;
    @Deprecated
    private String queueOvertimeMoney;

    // 待取件
    @Deprecated
    private String State9Time;
    private String StateTime;//状态显示的时间

    /**
     * 配送类型
     */
    private int SendType;

    private int SubSendType;

    // driver
    private String DriverName;
    String Photo;
    @Deprecated
    double StarLevel;
    @Deprecated
    String State1Note;
    private String DriverJobNumber;
    String DriverMobile;
    String Point;
    String PointLocation;
    @Deprecated
    int TotalFinishNum;
    String SpeedFormula;
    private String GoodsType;
    private String DropNote;
    private String DriverJImId;
    /**
     * Defaults to 1 only on the no-arg path, like SendReceiveType.
     */
    int CompletePay = 1;
    int PushDriverNum;
    @Deprecated
    private String QRCodeStr;
    private String AccepPhone;
    private String FromPhone;
    @Deprecated
    private String FreightMoney;
    private String GoodsMoney;// 物件价

    private int Praise;
    // ===============代买===========
    @Deprecated
    private String FirstPay;// 商品价格
    @Deprecated
    private int IsPayGoodsMoney;
    private String ReceiverName;
    @Deprecated
    private int IsUUQBuy;
    @Deprecated
    private String DriverRobXY;
    String DriverShortName;
    String JobNumber;
    String ServiceScore;        //司机当前服务分
    private String NeedPayGoodsMoney;
    private String MaxOnlinePayGoodsMoney;
    private String TotalPriceOff;
    private String SendRedPacketImgUrl; //领取金额 头图
    /**
     * C-style array syntax; the type is the same as ShareFreeButtonModel[] in the fields above and
     * in its accessors.
     */
    private OrderModel.ShareFreeButtonModel SendRedPacketButton[];

    /**
     * Maps a send-type code to the label shown for the order. The result starts as the plain send
     * label, and each case overwrites it. A code with no case keeps that default: for example, 2,
     * 9 and 15 all return the send label. IsUUQBuy is checked only in the BUY case, and
     * SubSendName is checked only in the CUSTOM_UU_HELP case; in every other case they are
     * ignored.
     */
    public static String getStateString(int sendType, String SubSendName, int IsUUQBuy) {
        String text = "帮我送";
        switch (sendType) {
            // The literal 0 is the value of SEND; it repeats the default label so the mapping for
            // that code is explicit.
            case 0:
                text = "帮我送";
                break;
            case NEAR_BUY:
                text = "就近买";
                break;
            case BUY:
                text = "帮我买";
                // Only the exact value 1 adds the sale suffix. Any other value, 0 or -1 included,
                // leaves the plain buy label.
                if (IsUUQBuy == 1) {
                    text = "帮我买    UU特卖";
                }
                break;
            case USTYLE_SEND:
                text = "U种兵专送 帮我送";
                break;
            case USTYLE_GET:
                text = "U种兵专送  帮我取";
                break;
            case UU_CAR:
                text = "UU车服务";
                break;
            case OFFICE_SEND:
                text = "OFFICE专送  帮我送";
                break;
            case OFFICE_GET:
                text = "OFFICE专送  帮我取";
                break;
            case GET:
                text = "帮我取";
                break;
            case WAIT_LINE:
                text = "帮我排";
                break;
            case UU_HELP:
            case UU_HELP_NO_TIME:
                text = "UU帮帮";
                break;
            case CUSTOM_UU_HELP:
                text = "UU帮帮";
                // TextUtils.isEmpty is true for null and for "". For example, getStateString(10,
                // null, 0) and getStateString(10, "", 0) both return the fixed help label, while
                // getStateString(10, "X", 0) returns "X".
                if (!TextUtils.isEmpty(SubSendName)) {
                    text = SubSendName;
                }
                break;
            case MONKEY_TYPE:
                text = "手机快修";
                break;
        }
        return text;

    }

    /**
     * A switch with a single case: true for MONKEY_TYPE (16) and false for every other int.
     */
    public static boolean isMonkeySendType(int sendType) {
        boolean isTrue = false;
        switch (sendType) {
            case MONKEY_TYPE:
                isTrue = true;
                break;
        }
        return isTrue;

    }

    /**
     * True for codes 0, 11 and 13 (SEND, OFFICE_SEND, USTYLE_SEND) and false otherwise; isGetType
     * tests the matching get codes.
     */
    public static boolean isSendType(int type) {
        return type == SEND || type == OFFICE_SEND|| type == USTYLE_SEND;
    }

    /**
     * True for codes 3, 12 and 14 (GET, OFFICE_GET, USTYLE_GET). No code passes both this and
     * isSendType.
     */
    public static boolean isGetType(int type) {
        return type == GET || type == OFFICE_GET|| type == USTYLE_GET;
    }

    /**
     * The ShowShare title, note and button array form one group; they are parcelled together in
     * that order, between the ShareFreeOrders group and DriverLocus.
     */
    public String getShowShareTitle() {
        return ShowShareTitle;
    }

    public void setShowShareTitle(String showShareTitle) {
        ShowShareTitle = showShareTitle;
    }

    public String getShowShareNote() {
        return ShowShareNote;
    }

    public void setShowShareNote(String showShareNote) {
        ShowShareNote = showShareNote;
    }

    /**
     * Returns the stored array reference itself, so changes a caller makes to its elements show up
     * in this order.
     */
    public ShareFreeButtonModel[] getShowShareButton() {
        return ShowShareButton;
    }

    public void setShowShareButton(ShareFreeButtonModel[] showShareButton) {
        ShowShareButton = showShareButton;
    }

    /**
     * An int flag despite the Url in its name, and it is parcelled with writeInt. The other three
     * ShareFreeOrders fields follow it in the parcel.
     */
    public int getShareFreeOrdersUrl() {
        return ShareFreeOrdersUrl;
    }

    public void setShareFreeOrdersUrl(int shareFreeOrdersUrl) {
        ShareFreeOrdersUrl = shareFreeOrdersUrl;
    }

    public String getShareFreeOrdersTitle() {
        return ShareFreeOrdersTitle;
    }

    public void setShareFreeOrdersTitle(String shareFreeOrdersTitle) {
        ShareFreeOrdersTitle = shareFreeOrdersTitle;
    }

    public String getShareFreeOrdersInfoUrl() {
        return ShareFreeOrdersInfoUrl;
    }

    public void setShareFreeOrdersInfoUrl(String shareFreeOrdersInfoUrl) {
        ShareFreeOrdersInfoUrl = shareFreeOrdersInfoUrl;
    }

    public ShareFreeButtonModel[] getShareFreeOrdersButton() {
        return ShareFreeOrdersButton;
    }

    public void setShareFreeOrdersButton(ShareFreeButtonModel[] shareFreeOrdersButton) {
        ShareFreeOrdersButton = shareFreeOrdersButton;
    }

    public double getIdleTimePriceOff() {
        return IdleTimePriceOff;
    }

    public void setIdleTimePriceOff(double idleTimePriceOff) {
        IdleTimePriceOff = idleTimePriceOff;
    }

    public String getSubSendName() {
        return SubSendName;
    }

    public void setSubSendName(String subSendName) {
        SubSendName = subSendName;
    }

    @Deprecated
    public String getElapsedTimeNote() {
        return ElapsedTimeNote;
    }

    @Deprecated
    public void setElapsedTimeNote(String elapsedTimeNote) {
        ElapsedTimeNote = elapsedTimeNote;
    }

    public int getCityConfigVer() {
        return CityConfigVer;
    }

    public void setCityConfigVer(int cityConfigVer) {
        CityConfigVer = cityConfigVer;
    }

    public String getGoodsWeightName() {
        return GoodsWeightName;
    }

    public void setGoodsWeightName(String goodsWeightName) {
        GoodsWeightName = goodsWeightName;
    }

    /**
     * Returns the text exactly as stored; callers that need a number must parse it and cope with
     * null.
     */
    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public double getRewardMoney() {
        return RewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        RewardMoney = rewardMoney;
    }

    public String getRewardTitle() {
        return RewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        RewardTitle = rewardTitle;
    }

    public String getRewardPic() {
        return RewardPic;
    }

    public void setRewardPic(String rewardPic) {
        RewardPic = rewardPic;
    }

    public int getExtendedID() {
        return ExtendedID;
    }

    public void setExtendedID(int extendedID) {
        ExtendedID = extendedID;
    }

    /** The added fee (加价) of the order, as the older detail requests read it. */
    private int Fee;

    public void setFee(int fee) {
        Fee = fee;
    }

    public String getOnlineFee() {
        return OnlineFee;
    }

    public void setOnlineFee(String onlineFee) {
        OnlineFee = onlineFee;
    }

    public String getDropOrderMoneyNote() {
        return DropOrderMoneyNote;
    }

    public void setDropOrderMoneyNote(String dropOrderMoneyNote) {
        DropOrderMoneyNote = dropOrderMoneyNote;
    }

    public int getIsOfficeDriver() {
        return IsOfficeDriver;
    }

    public void setIsOfficeDriver(int isOfficeDriver) {
        IsOfficeDriver = isOfficeDriver;
    }

    public String getVerCode() {
        return VerCode;
    }

    public void setVerCode(String verCode) {
        VerCode = verCode;
    }

    public String getDriverLocus() {
        return DriverLocus;
    }

    public void setDriverLocus(String driverLocus) {
        DriverLocus = driverLocus;
    }

    public int getPayNum() {
        return PayNum;
    }

    public void setPayNum(int payNum) {
        PayNum = payNum;
    }

    @Deprecated
    public String DriverRobXY() {
        return DriverRobXY;
    }

    @Deprecated
    public void setDriverRobXY(String driverRobXY) {
        DriverRobXY = driverRobXY;
    }

    public String getTimeNote() {
        return TimeNote;
    }

    public void setTimeNote(String timeNote) {
        TimeNote = timeNote;
    }

    @Deprecated
    public double getQueueTotalAddMoney() {
        return QueueTotalAddMoney;
    }

    @Deprecated
    public void setQueueTotalAddMoney(double queueTotalAddMoney) {
        QueueTotalAddMoney = queueTotalAddMoney;
    }

    public long getQueueTotalAddTime() {
        return QueueTotalAddTime;
    }

    public void setQueueTotalAddTime(long queueTotalAddTime) {
        QueueTotalAddTime = queueTotalAddTime;
    }

    public String getQueueTime() {
        return QueueTime;
    }

    public void setQueueTime(String queueTime) {
        QueueTime = queueTime;
    }

    public String getQueueMinitus() {
        return QueueMinitus;
    }

    public void setQueueMinitus(String queueMinitus) {
        QueueMinitus = queueMinitus;
    }

    /**
     * Returns the public requestSystemTime field; it is copied through the parcel as a long right
     * after countDownTime.
     */
    public long getRequestSystemTime() {
        return requestSystemTime;
    }

    public void setRequestSystemTime(long requestSystemTime) {
        this.requestSystemTime = requestSystemTime;
    }

    /**
     * countDownTime is declared after these accessors, which Java allows for fields. Its value
     * crosses the parcel between UUHelpTime and requestSystemTime.
     */
    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * The trailing comment marks this as a value taken from the order the backend returned;
     * nothing in this class computes or decrements it.
     */
    private int countDownTime;         //后台返回的订单中的值


    public int getUUHelpTime() {
        return UUHelpTime;
    }

    public void setUUHelpTime(int uUHelpTime) {
        UUHelpTime = uUHelpTime;
    }

    public int getIsFinishButtonShow() {
        return IsFinishButtonShow;
    }

    public void setIsFinishButtonShow(int isFinishButtonShow) {
        IsFinishButtonShow = isFinishButtonShow;
    }

    public double getNeedPayMoney() {
        return NeedPayMoney;
    }

    public void setNeedPayMoney(double needPayMoney) {
        NeedPayMoney = needPayMoney;
    }

    public String getLineUpTimeInfo() {
        return lineUpTimeInfo;
    }

    public void setLineUpTimeInfo(String lineUpTimeInfo) {
        this.lineUpTimeInfo = lineUpTimeInfo;
    }

    public String getNeedPayGoodsMoney() {
        return NeedPayGoodsMoney;
    }

    public void setNeedPayGoodsMoney(String needPayGoodsMoney) {
        NeedPayGoodsMoney = needPayGoodsMoney;
    }

    public String getMaxOnlinePayGoodsMoney() {
        return MaxOnlinePayGoodsMoney;
    }

    public void setMaxOnlinePayGoodsMoney(String maxOnlinePayGoodsMoney) {
        MaxOnlinePayGoodsMoney = maxOnlinePayGoodsMoney;
    }

    @Deprecated
    public int getIsPayGoodsMoney() {
        return IsPayGoodsMoney;
    }

    @Deprecated
    public void setIsPayGoodsMoney(int isPayGoodsMoney) {
        IsPayGoodsMoney = isPayGoodsMoney;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public int getNeedShareOrderNumReward() {
        return NeedShareOrderNumReward;
    }

    public void setNeedShareOrderNumReward(int needShareOrderNumReward) {
        NeedShareOrderNumReward = needShareOrderNumReward;
    }

    @Deprecated
    public int getIsUUQBuy() {
        return IsUUQBuy;
    }

    @Deprecated
    public void setIsUUQBuy(int isUUQBuy) {
        IsUUQBuy = isUUQBuy;
    }

    public double getCollectionMoney() {
        return CollectionMoney;
    }

    public void setCollectionMoney(double collectionMoney) {
        CollectionMoney = collectionMoney;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    @Deprecated
    public String getFreightMoney() {
        return FreightMoney;
    }

    @Deprecated
    public void setFreightMoney(String freightMoney) {
        FreightMoney = freightMoney;
    }

    public String getGoodsMoney() {
        return GoodsMoney;
    }

    public void setGoodsMoney(String goodsMoney) {
        GoodsMoney = goodsMoney;
    }

    public int getPraise() {
        return Praise;
    }

    public void setPraise(int praise) {
        Praise = praise;
    }

    public String getCustomAgainPayInfo() {
        return CustomAgainPayInfo;
    }

    public void setCustomAgainPayInfo(String customAgainPayInfo) {
        CustomAgainPayInfo = customAgainPayInfo;
    }

    public int getSubSendType() {
        return SubSendType;
    }

    public void setSubSendType(int subSendType) {
        SubSendType = subSendType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Deprecated
    public String getQueueOvertimeMoney() {
        return queueOvertimeMoney;
    }

    @Deprecated
    public void setQueueOvertimeMoney(String queueOvertimeMoney) {
        this.queueOvertimeMoney = queueOvertimeMoney;
    }

    @Deprecated
    public String getState9Time() {
        return State9Time;
    }

    @Deprecated
    public void setState9Time(String state9Time) {
        State9Time = state9Time;
    }

    public String getStateTime() {
        return StateTime;
    }

    public void setStateTime(String stateTime) {
        StateTime = stateTime;
    }

    public int getCompletePay() {
        return CompletePay;
    }

    public void setCompletePay(int completePay) {
        CompletePay = completePay;
    }

    @Deprecated
    public String getExpectedArriveTime() {
        return ExpectedArriveTime;
    }

    @Deprecated
    public void setExpectedArriveTime(String expectedArriveTime) {
        ExpectedArriveTime = expectedArriveTime;
    }

    @Deprecated
    public String getExpectedFinishTime() {
        return ExpectedFinishTime;
    }

    @Deprecated
    public void setExpectedFinishTime(String expectedFinishTime) {
        ExpectedFinishTime = expectedFinishTime;
    }

    @Deprecated
    public String getState4Time() {
        return State4Time;
    }

    @Deprecated
    public void setState4Time(String state4Time) {
        State4Time = state4Time;
    }

    @Deprecated
    public String getState5Time() {
        return State5Time;
    }

    @Deprecated
    public void setState5Time(String state5Time) {
        State5Time = state5Time;
    }

    @Deprecated
    public String getState6Time() {
        return State6Time;
    }

    @Deprecated
    public void setState6Time(String state6Time) {
        State6Time = state6Time;
    }

    @Deprecated
    public String getState10Time() {
        return State10Time;
    }

    @Deprecated
    public void setState10Time(String state10Time) {
        State10Time = state10Time;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    /**
     * SendType is the value to pass to getStateString, isSendType, isGetType and isMonkeySendType.
     */
    public int getSendType() {
        return SendType;
    }

    public String getSubcribeEndTime() {
        return subcribeEndTime;
    }

    public void setSubcribeEndTime(String subcribeEndTime) {
        this.subcribeEndTime = subcribeEndTime;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverJobNumber() {
        return DriverJobNumber;
    }

    public void setDriverJobNumber(String driverJobNumber) {
        DriverJobNumber = driverJobNumber;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    @Deprecated
    public String getQRCodeStr() {
        return QRCodeStr;
    }

    @Deprecated
    public void setQRCodeStr(String qRCodeStr) {
        QRCodeStr = qRCodeStr;
    }

    public String getStAddress() {
        return StAddress;
    }

    public void setStAddress(String stAddress) {
        StAddress = stAddress;
    }

    public String getEnAddress() {
        return EnAddress;
    }

    public void setEnAddress(String enAddress) {
        EnAddress = enAddress;
    }

    public String getAccepPhone() {
        return AccepPhone;
    }

    public void setAccepPhone(String accepPhone) {
        AccepPhone = accepPhone;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    @Deprecated
    public String getPrice() {
        return Price;
    }

    @Deprecated
    public void setPrice(String price) {
        Price = price;
    }

    /**
     * SysTime is declared at the very end of the class but is parcelled between IsOfficeDriver and
     * fabuTime.
     */
    public String getSysTime() {
        return SysTime;
    }

    public void setSysTime(String sysTime) {
        SysTime = sysTime;
    }

    public String getFabuTime() {
        return fabuTime;
    }

    public void setFabuTime(String fabuTime) {
        this.fabuTime = fabuTime;
    }

    @Deprecated
    public String getAccepTime() {
        return AccepTime;
    }

    @Deprecated
    public void setAccepTime(String accepTime) {
        AccepTime = accepTime;
    }

    /**
     * This accessor pair is deprecated while the PickupTime field itself is not; the field is
     * still parcelled after AccepTime.
     */
    @Deprecated
    public String getPickupTime() {
        return PickupTime;
    }

    @Deprecated
    public void setPickupTime(String pickupTime) {
        PickupTime = pickupTime;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getDropNote() {
        return DropNote;
    }

    public void setDropNote(String dropNote) {
        DropNote = dropNote;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    /**
     * Never returns null: a null or empty distance comes back as "", so callers can concatenate or
     * compare without a null check. The setter still stores null as given.
     */
    public String getDistance() {
        return TextUtils.isEmpty(distance) ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Deprecated
    public int getMultOrderNum() {
        return MultOrderNum;
    }

    @Deprecated
    public void setMultOrderNum(int multOrderNum) {
        MultOrderNum = multOrderNum;
    }

    @Deprecated
    public String getTopParentOrderCode() {
        return TopParentOrderCode;
    }

    @Deprecated
    public void setTopParentOrderCode(String topParentOrderCode) {
        TopParentOrderCode = topParentOrderCode;
    }

    public int getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        IsSubscribe = isSubscribe;
    }

    public String getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        SubscribeTime = subscribeTime;
    }

    @Deprecated
    public int getSubscribeType() {
        return SubscribeType;
    }

    @Deprecated
    public void setSubscribeType(int subscribeType) {
        SubscribeType = subscribeType;
    }

    public int getDriverType() {
        return DriverType;
    }

    public void setDriverType(int driverType) {
        DriverType = driverType;
    }

    public String getServiceScore() {
        return ServiceScore;
    }

    public void setServiceScore(String serviceScore) {
        ServiceScore = serviceScore;
    }

    /**
     * driverID is declared just below; it is parcelled after State1Note and before DriverType.
     */
    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    String driverID;

    public String getDriverShortName() {
        return DriverShortName;
    }

    public void setDriverShortName(String driverShortName) {
        DriverShortName = driverShortName;
    }

    public String getJobNumber() {
        return JobNumber;
    }

    public void setJobNumber(String jobNumber) {
        JobNumber = jobNumber;
    }

    @Deprecated
    public double getStarLevel() {
        return StarLevel;
    }

    @Deprecated
    public void setStarLevel(double starLevel) {
        StarLevel = starLevel;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getDriverMobile() {
        return DriverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        DriverMobile = driverMobile;
    }

    @Deprecated
    public int getTotalFinishNum() {
        return TotalFinishNum;
    }

    @Deprecated
    public void setTotalFinishNum(int totalFinishNum) {
        TotalFinishNum = totalFinishNum;
    }

    public String getPointLocation() {
        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public int getPushDriverNum() {
        return PushDriverNum;
    }

    public void setPushDriverNum(int pushDriverNum) {
        PushDriverNum = pushDriverNum;
    }

    public String getSpeedFormula() {
        return SpeedFormula;
    }

    public void setSpeedFormula(String speedFormula) {
        SpeedFormula = speedFormula;
    }

    @Deprecated
    public String getState1Note() {
        return State1Note;
    }

    @Deprecated
    public void setState1Note(String state1Note) {
        State1Note = state1Note;
    }

    public String getAddUUCoin() {
        return AddUUCoin;
    }

    public void setAddUUCoin(String addUUCoin) {
        AddUUCoin = addUUCoin;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getDriverJImId() {
        return DriverJImId;
    }

    public void setDriverJImId(String driverJImId) {
        DriverJImId = driverJImId;
    }

    public String getFromPhone() {
        return FromPhone;
    }

    public void setFromPhone(String fromPhone) {
        FromPhone = fromPhone;
    }

    public String getHomeServiceFeeNote() {
        return HomeServiceFeeNote;
    }

    public void setHomeServiceFeeNote(String homeServiceFeeNote) {
        HomeServiceFeeNote = homeServiceFeeNote;
    }

    public double getTouBaoMoney() {
        return TouBaoMoney;
    }

    public void setTouBaoMoney(double touBaoMoney) {
        TouBaoMoney = touBaoMoney;
    }

    /**
     * Same guard as getDistance: null or empty ElapsedTime yields "", and any other value is
     * returned unchanged.
     */
    public String getElapsedTime() {
        return TextUtils.isEmpty(ElapsedTime) ? "" : ElapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        ElapsedTime = elapsedTime;
    }

    public String getTotalPriceOff() {
        return TotalPriceOff;
    }

    public void setTotalPriceOff(String totalPriceOff) {
        TotalPriceOff = totalPriceOff;
    }

    public int getNeedShareOrder() {
        return NeedShareOrder;
    }

    public void setNeedShareOrder(int needShareOrder) {
        NeedShareOrder = needShareOrder;
    }

    public int getSendReceiveType() {
        return SendReceiveType;
    }

    public void setSendReceiveType(int sendReceiveType) {
        SendReceiveType = sendReceiveType;
    }

    public int getShowSharePage() {
        return ShowSharePage;
    }

    public void setShowSharePage(int showSharePage) {
        ShowSharePage = showSharePage;
    }

    public String getDropDialogNote() {
        return DropDialogNote;
    }

    public void setDropDialogNote(String dropDialogNote) {
        DropDialogNote = dropDialogNote;
    }

    @Deprecated
    public String getFirstPay() {
        return FirstPay;
    }

    @Deprecated
    public void setFirstPay(String firstPay) {
        FirstPay = firstPay;
    }

    public int getReceiverIsUser() {
        return ReceiverIsUser;
    }

    public void setReceiverIsUser(int receiverIsUser) {
        ReceiverIsUser = receiverIsUser;
    }

    public String getExtendedNote() {
        return ExtendedNote;
    }

    public void setExtendedNote(String extendedNote) {
        ExtendedNote = extendedNote;
    }

    public String getSendRedPacketImgUrl() {
        return SendRedPacketImgUrl;
    }

    public void setSendRedPacketImgUrl(String sendRedPacketImgUrl) {
        SendRedPacketImgUrl = sendRedPacketImgUrl;
    }

    public ShareFreeButtonModel[] getSendRedPacketButton() {
        return SendRedPacketButton;
    }

    public void setSendRedPacketButton(ShareFreeButtonModel[] sendRedPacketButton) {
        SendRedPacketButton = sendRedPacketButton;
    }

    public int getShowDriverClothingCheck() {
        return ShowDriverClothingCheck;
    }

    public void setShowDriverClothingCheck(int showDriverClothingCheck) {
        ShowDriverClothingCheck = showDriverClothingCheck;
    }

    /**
     * Leaves every field at its declared initializer (for example SendReceiveType 1,
     * ReceiverIsUser -1, CompletePay 1, CityName and DropDialogNote ""), and null or 0 elsewhere;
     * the setters fill in the rest.
     */
    public OrderModel() {

    }

    /**
     * Rebuilds an order from a parcel produced by writeToParcel. Parcel data has no field names,
     * so each read must follow the matching write in position and type; reading an int where a
     * string was written, or skipping one read, misaligns every field after it.
     */
    protected OrderModel(Parcel in) {
        // The first read matches the first write (HomeServiceFeeNote); any field added later has
        // to go at the same position on both sides.
        HomeServiceFeeNote = in.readString();
        Order = in.readString();
        OrderID = in.readString();
        DriverJImId = in.readString();
        QRCodeStr = in.readString();
        StAddress = in.readString();
        EnAddress = in.readString();
        AccepPhone = in.readString();
        FromPhone = in.readString();
        ReceiverPhone = in.readString();
        Price = in.readString();
        Note = in.readString();
        distance = in.readString();
        Praise = in.readInt();
        FreightMoney = in.readString();
        Money = in.readString();
        GoodsMoney = in.readString();
        AddUUCoin = in.readString();
        // readDouble here pairs with writeDouble(TouBaoMoney); the double money fields must not be
        // read with readString.
        TouBaoMoney = in.readDouble();
        NeedShareOrder = in.readInt();
        SendReceiveType = in.readInt();
        ShowSharePage = in.readInt();
        CityID = in.readInt();
        CityName = in.readString();
        DropDialogNote = in.readString();
        CollectionMoney = in.readDouble();
        FirstPay = in.readString();
        IsUUQBuy = in.readInt();
        NeedShareOrderNumReward = in.readInt();
        ReceiverName = in.readString();
        MaxOnlinePayGoodsMoney = in.readString();
        IsPayGoodsMoney = in.readInt();
        NeedPayGoodsMoney = in.readString();
        lineUpTimeInfo = in.readString();
        NeedPayMoney = in.readDouble();
        IsFinishButtonShow = in.readInt();
        UUHelpTime = in.readInt();
        countDownTime = in.readInt();
        // requestSystemTime is the first long in the layout and must be read with readLong, since
        // writeLong wrote eight bytes.
        requestSystemTime = in.readLong();
        QueueMinitus = in.readString();
        QueueTime = in.readString();
        QueueTotalAddTime = in.readLong();
        QueueTotalAddMoney = in.readDouble();
        TimeNote = in.readString();
        DriverRobXY = in.readString();
        PayNum = in.readInt();
        DropOrderMoneyNote = in.readString();
        OnlineFee = in.readString();
        ExtendedID = in.readInt();
        RewardMoney = in.readDouble();
        RewardTitle = in.readString();
        RewardPic = in.readString();
        GoodsWeightName = in.readString();
        CityConfigVer = in.readInt();
        ElapsedTimeNote = in.readString();
        SubSendName = in.readString();
        ReceiverIsUser = in.readInt();
        IdleTimePriceOff = in.readDouble();
        ShareFreeOrdersUrl = in.readInt();
        ShareFreeOrdersTitle = in.readString();
        ShareFreeOrdersInfoUrl = in.readString();
        // createTypedArray uses the nested CREATOR to build each element and returns null when
        // writeTypedArray recorded a null array. The same pattern is used for ShowShareButton and
        // SendRedPacketButton.
        ShareFreeOrdersButton = in.createTypedArray(ShareFreeButtonModel.CREATOR);
        ShowShareTitle = in.readString();
        ShowShareNote = in.readString();
        ShowShareButton = in.createTypedArray(ShareFreeButtonModel.CREATOR);
        DriverLocus = in.readString();
        VerCode = in.readString();
        IsOfficeDriver = in.readInt();
        SysTime = in.readString();
        fabuTime = in.readString();
        AccepTime = in.readString();
        PickupTime = in.readString();
        GoodsType = in.readString();
        State = in.readInt();
        DropNote = in.readString();
        DriverName = in.readString();
        DriverJobNumber = in.readString();
        PayType = in.readInt();
        SendType = in.readInt();
        SubSendType = in.readInt();
        ExpectedArriveTime = in.readString();
        ExpectedFinishTime = in.readString();
        State4Time = in.readString();
        State5Time = in.readString();
        State6Time = in.readString();
        State10Time = in.readString();
        businessType = in.readString();
        CustomAgainPayInfo = in.readString();
        StateTime = in.readString();
        State9Time = in.readString();
        queueOvertimeMoney = in.readString();
        MultOrderNum = in.readInt();
        TopParentOrderCode = in.readString();
        IsSubscribe = in.readInt();
        SubscribeTime = in.readString();
        SubscribeType = in.readInt();
        CompletePay = in.readInt();
        subcribeEndTime = in.readString();
        DriverShortName = in.readString();
        JobNumber = in.readString();
        StarLevel = in.readDouble();
        Photo = in.readString();
        Point = in.readString();
        DriverMobile = in.readString();
        TotalFinishNum = in.readInt();
        PointLocation = in.readString();
        PushDriverNum = in.readInt();
        SpeedFormula = in.readString();
        State1Note = in.readString();
        driverID = in.readString();
        DriverType = in.readInt();
        ServiceScore = in.readString();
        ElapsedTime = in.readString();
        TotalPriceOff = in.readString();
        ExtendedNote = in.readString();
        SendRedPacketImgUrl = in.readString();
        SendRedPacketButton = in.createTypedArray(ShareFreeButtonModel.CREATOR);
        // The last value read, matching the last write; new fields are safest added after this
        // pair on both sides.
        ShowDriverClothingCheck = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild orders from a parcel, for example when one is passed in
     * an Intent extra; createFromParcel forwards to the Parcel constructor.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills the
            // slots.
            return new OrderModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * Strings may be null, since writeString handles null and readString returns it. The flags
     * argument is only passed on to the typed arrays.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HomeServiceFeeNote);
        dest.writeString(Order);
        dest.writeString(OrderID);
        dest.writeString(DriverJImId);
        dest.writeString(QRCodeStr);
        dest.writeString(StAddress);
        dest.writeString(EnAddress);
        dest.writeString(AccepPhone);
        dest.writeString(FromPhone);
        dest.writeString(ReceiverPhone);
        dest.writeString(Price);
        dest.writeString(Note);
        dest.writeString(distance);
        dest.writeInt(Praise);
        dest.writeString(FreightMoney);
        dest.writeString(Money);
        dest.writeString(GoodsMoney);
        dest.writeString(AddUUCoin);
        dest.writeDouble(TouBaoMoney);
        dest.writeInt(NeedShareOrder);
        dest.writeInt(SendReceiveType);
        dest.writeInt(ShowSharePage);
        dest.writeInt(CityID);
        dest.writeString(CityName);
        dest.writeString(DropDialogNote);
        dest.writeDouble(CollectionMoney);
        dest.writeString(FirstPay);
        dest.writeInt(IsUUQBuy);
        dest.writeInt(NeedShareOrderNumReward);
        dest.writeString(ReceiverName);
        dest.writeString(MaxOnlinePayGoodsMoney);
        dest.writeInt(IsPayGoodsMoney);
        dest.writeString(NeedPayGoodsMoney);
        dest.writeString(lineUpTimeInfo);
        dest.writeDouble(NeedPayMoney);
        dest.writeInt(IsFinishButtonShow);
        dest.writeInt(UUHelpTime);
        dest.writeInt(countDownTime);
        dest.writeLong(requestSystemTime);
        dest.writeString(QueueMinitus);
        dest.writeString(QueueTime);
        dest.writeLong(QueueTotalAddTime);
        dest.writeDouble(QueueTotalAddMoney);
        dest.writeString(TimeNote);
        dest.writeString(DriverRobXY);
        dest.writeInt(PayNum);
        dest.writeString(DropOrderMoneyNote);
        dest.writeString(OnlineFee);
        dest.writeInt(ExtendedID);
        dest.writeDouble(RewardMoney);
        dest.writeString(RewardTitle);
        dest.writeString(RewardPic);
        dest.writeString(GoodsWeightName);
        dest.writeInt(CityConfigVer);
        dest.writeString(ElapsedTimeNote);
        dest.writeString(SubSendName);
        dest.writeInt(ReceiverIsUser);
        dest.writeDouble(IdleTimePriceOff);
        dest.writeInt(ShareFreeOrdersUrl);
        dest.writeString(ShareFreeOrdersTitle);
        dest.writeString(ShareFreeOrdersInfoUrl);
        // writeTypedArray writes the length (or a null marker) and then calls writeToParcel on
        // each element with the same flags.
        dest.writeTypedArray(ShareFreeOrdersButton, flags);
        dest.writeString(ShowShareTitle);
        dest.writeString(ShowShareNote);
        dest.writeTypedArray(ShowShareButton, flags);
        dest.writeString(DriverLocus);
        dest.writeString(VerCode);
        dest.writeInt(IsOfficeDriver);
        dest.writeString(SysTime);
        dest.writeString(fabuTime);
        dest.writeString(AccepTime);
        dest.writeString(PickupTime);
        dest.writeString(GoodsType);
        dest.writeInt(State);
        dest.writeString(DropNote);
        dest.writeString(DriverName);
        dest.writeString(DriverJobNumber);
        dest.writeInt(PayType);
        dest.writeInt(SendType);
        dest.writeInt(SubSendType);
        dest.writeString(ExpectedArriveTime);
        dest.writeString(ExpectedFinishTime);
        dest.writeString(State4Time);
        dest.writeString(State5Time);
        dest.writeString(State6Time);
        dest.writeString(State10Time);
        dest.writeString(businessType);
        dest.writeString(CustomAgainPayInfo);
        dest.writeString(StateTime);
        dest.writeString(State9Time);
        dest.writeString(queueOvertimeMoney);
        dest.writeInt(MultOrderNum);
        dest.writeString(TopParentOrderCode);
        dest.writeInt(IsSubscribe);
        dest.writeString(SubscribeTime);
        dest.writeInt(SubscribeType);
        dest.writeInt(CompletePay);
        dest.writeString(subcribeEndTime);
        dest.writeString(DriverShortName);
        dest.writeString(JobNumber);
        dest.writeDouble(StarLevel);
        dest.writeString(Photo);
        dest.writeString(Point);
        dest.writeString(DriverMobile);
        dest.writeInt(TotalFinishNum);
        dest.writeString(PointLocation);
        dest.writeInt(PushDriverNum);
        dest.writeString(SpeedFormula);
        dest.writeString(State1Note);
        dest.writeString(driverID);
        dest.writeInt(DriverType);
        dest.writeString(ServiceScore);
        dest.writeString(ElapsedTime);
        dest.writeString(TotalPriceOff);
        dest.writeString(ExtendedNote);
        dest.writeString(SendRedPacketImgUrl);
        // The third typed array, paired with the createTypedArray call near the end of the Parcel
        // constructor.
        dest.writeTypedArray(SendRedPacketButton, flags);
        dest.writeInt(ShowDriverClothingCheck);
    }

    /**
     * Describes one button: an int type, a title and an activity link. The order's share and
     * red-packet arrays hold these. It parcels its own three fields in a fixed order, so it can
     * travel as an element of writeTypedArray.
     */
    public static class ShareFreeButtonModel implements Parcelable {
        private int buttonType;
        private String buttonTitle;

        /**
         * Stores the three values as given, with no null or range checks; parseJson passes ""
         * rather than null for an absent link.
         */
        public ShareFreeButtonModel(int buttonType, String buttonTitle, String ActivityUrl) {
            this.buttonType = buttonType;
            this.buttonTitle = buttonTitle;
            this.ActivityUrl = ActivityUrl;
        }

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public String getActivityUrl() {
            return ActivityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            ActivityUrl = activityUrl;
        }

        /**
         * Declared after its accessors, which Java allows; it is the third value in this class's
         * parcel layout.
         */
        private String ActivityUrl;


        /**
         * Reads int, string, string in the same order writeToParcel writes them; changing one side
         * alone corrupts every later button and every order field after the array.
         */
        protected ShareFreeButtonModel(Parcel in) {
            buttonType = in.readInt();
            buttonTitle = in.readString();
            ActivityUrl = in.readString();
        }

        /**
         * Returns null for a null JSONObject and otherwise always returns a new model, even when
         * none of the keys is present.
         */
        public static ShareFreeButtonModel parseJson(JSONObject jo) {
            ShareFreeButtonModel model = null;
            if (jo != null) {

                // optInt yields 0 when the key is missing or its value cannot be turned into an
                // int, so an empty object gives buttonType 0.
                int buttonType = jo.optInt("ButtonType");
                // optString without a fallback yields "" when the key is missing, so buttonTitle
                // is not null for a missing title.
                String buttonTitle = jo.optString("ButtonTitle");
                String ActivityUrl = "";
                // The link is read only when the key exists; otherwise it stays "", so the model
                // never holds a null link from a missing key.
                if (jo.has("ActivityUrl")) {
                    ActivityUrl = jo.optString("ActivityUrl", "");
                }
                model = new ShareFreeButtonModel(buttonType, buttonTitle, ActivityUrl);
            }
            // Null here only when jo was null; callers filling a button array from JSON must
            // handle a null element for that case.
            return model;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes buttonType, buttonTitle, then ActivityUrl; flags is not used because every field
         * is a primitive or a String.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(buttonType);
            dest.writeString(buttonTitle);
            dest.writeString(ActivityUrl);
        }

        /**
         * Used by the outer class's createTypedArray calls to build each button from the parcel.
         */
        public static final Creator<ShareFreeButtonModel> CREATOR = new Creator<ShareFreeButtonModel>() {
            @Override
            public ShareFreeButtonModel createFromParcel(Parcel in) {
                return new ShareFreeButtonModel(in);
            }

            @Override
            public ShareFreeButtonModel[] newArray(int size) {
                return new ShareFreeButtonModel[size];
            }
        };
    }

    /**
     * Declared last but read and written between IsOfficeDriver and fabuTime in the parcel, so its
     * place in the layout does not follow its place in the source.
     */
    private String SysTime;// 服务器时间

}
