/*
 * Holds one city's order and feature settings, read from a JSON string kept under a per-city name
 * and exposed through getters and setters. The constructor reads the stored JSON for that name and
 * runs parseJsonObject, which copies each key into a field and falls back to a fixed default when
 * a key is missing. Init stores new JSON, sets a created flag, and then parses it. fromJsonObject
 * builds an item from one entry of a city list, and getOpenCityNameList turns a whole city-list
 * JSON array into OpenCityBean entries. The send-type list is parsed lazily and cached; the pop-up
 * entries are parsed again and sorted on every call.
 */
package com.milanix.paotui.customer.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvirel.bean.OrderPopUpSortBean;
import com.alvirel.net.NetConGetOpenCityList;
import com.milanix.paotui.customer.acom.SeriserBean;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.normevia.contact.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A field keeps its initializer only while no content has been parsed. Once a parse succeeds,
 * parseJsonObject's own fallback applies to each missing key. For most fields the two values
 * match. They differ for IsOpenCollectingMoney (field 0, parse 1), isDirect (field 1, parse 0) and
 * CustomMapType (field 0, parse 1), so the same missing key gives a different value before and
 * after a parse.
 */
public class PriceRuleItem extends SeriserBean {
    /**
     * This suffix is added both to the name passed to the base class and to the name
     * isPreferenceExist opens, so both look under the same suffixed name. Changing it moves both
     * lookups together.
     */
    private static final String LOCAL_VERSION = "_v1";
    String CityName = "";
    int CityID = 0;
    /** 配置表的版本号，默认为-1 */
    private int ConfigVer = -1;
    /**
     * From AgentID through DriverSpeed, each initializer equals its parse fallback. An item reads
     * the same whether the key is absent from parsed content or nothing was stored at all.
     */
    int AgentID = 0;
    int OrderDistanceRule = 1;
    int NavigationType = 1;
    int MultDistanceRule = 1;
    int MultOrderNum = 3;
    int MultDistance = 2000;
    String DriverSpeed = "4.167|15";
    int OpenShoppingMall = 0;
    int IsOpenCollectingMoney = 0;
    String CollectMoneyInfo = "";
    /**
     * 是否开启系统推送红包，1开启，0关闭
     **/
    private int IsOpenRedPacketByDriver = 0;
    /**
     * 是否开启滚动消息，1开启，0关闭
     **/
    private int IsOpenRollingMessage = 0;
    /**
     * 是否开启直单，1开启，0关闭
     **/
    private int isDirect = 1;
    /**
     * 是否开启收听用户司机聊天，1开启，0关闭
     */
    private int isShowUserChat = 0;
    /**
     * 是否对相应手机关闭或开启联系司机功能
     */
    private String BlackListApp = "";
    /** 是否开启开发票 */
    private int IsOpenTicket = 0;
    // 是否开启跑腿红包描述
    private String UserPrizeRecommend;
    // 是否开启携带保温箱
    private int IsOpenCarryHotBox = 0;
    // 是否开启选择物品重量
    private int IsOpenSelectGoodsWeight = 0;
    // 是否开启银联支付 1开启0关闭
    private int IsUnionPayOpen = 0;
    // 是否开启用户端陪同司机转运物品接口 1开启0关闭
    private int OpenUserTransport = 0;
    // 是否开启UU任务
    private int IsUUCarServiceOpen = 0;
    // T版UU任务是否开启抢优先单
    private int ShowUDriverRobOrder = 0;
    // UU打印
    int IsUUHelpOpen = 0;
    // 选择地址之后获取订单金额
    int AfterMobileGetOrderPrice = 0;
    // 没有支付的跑腿单物品描述
    String NoPayGoodsInfo = "";
    // 等候超时罚款
    String QueueOvertimeMoneyRule = "|";
    // 取货开始时间 秒
    int QueueMinTime = 60;
    // 送货开始时间 秒
    int QueueMaxTime = 360;
    // 等待超时的时间单位间隔 秒
    int QueueTimeUnitInterval = 10;
    // 代收货款金额输入最大值
    int UserInputMaxMoney = 0;
    // 预约下单时间 最小提前
    int SubscribeTimeMin = 60;
    // 预约下单时间 最大提前
    int SubscribeTimeMax = 1440;
    // 是否开启多次下单
    int OpenMultOrder = 1;
    // 帮买价格
    double NearByBuyPrice = 0.00;
    // 帮买说明
    String NearByBuyNote = "";
    // 帮买开关
    int OpenNearByBuy = 0;

    /** 首单拼车司机ico */
    String UserFirstDriverIcon = "";
    // 是否显示接下游商家
    private int ShowDownMerchant = 0;
    // 是否显示“我要当跑腿”的入口
    private int IsShowBeDriverEntrance = 0;
    // 是否显示活动入口
    private String IsShowHallActivity = "";
    /**
     * Both pinyin fields are filled only inside parseJsonObject. They are derived from the city
     * name that was just parsed, and FirstPinYin is cut from PinYin. Both stay empty until a parse
     * reaches that step.
     */
    String FirstPinYin = "";
    String PinYin = "";

    /**
     * Cache for the parsed send-type list. Null means the next getSendTypeList call must re-read
     * and parse the stored SendTypeList key.
     */
    private List<OrderEnterBean> SendTypeList = null;
    /**
     * Raw pop-up sort text, held only in memory. Each getOrderPopUpSort call parses it again.
     */
    private String OrderPopUpSort = "";
    /**
     * 客户端地图样式
     **/
    private int CustomMapType = 0;

    /**
     * The given name selects the per-city store, with the version suffix added here. The item is
     * usable right away, because the stored content is parsed before the constructor returns.
     */
    public PriceRuleItem(Context context, String name) {
        super(context, name + LOCAL_VERSION);
        // Returns "" when nothing has been stored. parseJsonObject then returns at once, and every
        // field keeps its initializer.
        String content = getString("System_PriceRuleItem", "");
        parseJsonObject(content);
    }

    /** A city's rule read from one entry of a city list, without storing it. */
    public static PriceRuleItem fromJsonObject(Context context, JSONObject object) {
        // The constructor first loads whatever is stored under this city's name; an entry without
        // CityName gives just the suffix as the name. The next line then overwrites every field
        // from the given object.
        PriceRuleItem item = new PriceRuleItem(context, object.optString("CityName"));
        // object.toString() always yields valid JSON, so the parse gets past the JSONObject step.
        // Its SendTypeList step still writes that key into this city's store through
        // setSendTypeList.
        item.parseJsonObject(object.toString());
        return item;
    }

    /**
     * @param content 配置信息
     */
    public void Init(String content) {
        // The content is stored before parsing, so a later constructor for the same name reads it
        // back from this key. This holds even if the parse below stops part way.
        putString("System_PriceRuleItem", content);
        // isPreferenceExist can test this flag by passing the key "isCreate".
        putBoolean("isCreate", true);
        parseJsonObject(content);
    }

    /**
     * 判断配置中是否存在
     */
    public static boolean isPreferenceExist(Context context, String name, String key) {
        // Opens the preferences directly, without building an item, so no stored JSON is parsed.
        // The suffix here must match the one the constructor adds.
        SharedPreferences preferences = context.getSharedPreferences(name + LOCAL_VERSION, Context.MODE_PRIVATE);
        // Returns false when the key was never written under that name.
        return preferences.getBoolean(key, false);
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

    public int getConfigVer() {
        return ConfigVer;
    }

    public void setConfigVer(int configVer) {
        ConfigVer = configVer;
    }

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public int getOrderDistanceRule() {
        return OrderDistanceRule;
    }

    public void setOrderDistanceRule(int orderDistanceRule) {
        OrderDistanceRule = orderDistanceRule;
    }

    public int getNavigationType() {
        return NavigationType;
    }

    public void setNavigationType(int navigationType) {
        NavigationType = navigationType;
    }

    public int getMultDistanceRule() {
        return MultDistanceRule;
    }

    public void setMultDistanceRule(int multDistanceRule) {
        MultDistanceRule = multDistanceRule;
    }

    public int getMultOrderNum() {
        return MultOrderNum;
    }

    public void setMultOrderNum(int multOrderNum) {
        MultOrderNum = multOrderNum;
    }

    public int getMultDistance() {
        return MultDistance;
    }

    public void setMultDistance(int multDistance) {
        MultDistance = multDistance;
    }

    public String getDriverSpeed() {
        return DriverSpeed;
    }

    public void setDriverSpeed(String driverSpeed) {
        DriverSpeed = driverSpeed;
    }

    public int getOpenShoppingMall() {
        return OpenShoppingMall;
    }

    public void setOpenShoppingMall(int openShoppingMall) {
        OpenShoppingMall = openShoppingMall;
    }

    public int getIsOpenCollectingMoney() {
        return IsOpenCollectingMoney;
    }

    public void setIsOpenCollectingMoney(int isOpenCollectingMoney) {
        IsOpenCollectingMoney = isOpenCollectingMoney;
    }

    public String getCollectMoneyInfo() {
        return CollectMoneyInfo;
    }

    public void setCollectMoneyInfo(String collectMoneyInfo) {
        CollectMoneyInfo = collectMoneyInfo;
    }

    public int getIsOpenRedPacketByDriver() {
        return IsOpenRedPacketByDriver;
    }

    public void setIsOpenRedPacketByDriver(int isOpenRedPacketByDriver) {
        IsOpenRedPacketByDriver = isOpenRedPacketByDriver;
    }

    public int getIsOpenRollingMessage() {
        return IsOpenRollingMessage;
    }

    public void setIsOpenRollingMessage(int isOpenRollingMessage) {
        IsOpenRollingMessage = isOpenRollingMessage;
    }

    public int getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(int isDirect) {
        this.isDirect = isDirect;
    }

    public int getIsShowUserChat() {
        return isShowUserChat;
    }

    public void setIsShowUserChat(int isShowUserChat) {
        this.isShowUserChat = isShowUserChat;
    }

    public String getBlackListApp() {
        return BlackListApp;
    }

    public void setBlackListApp(String blackListApp) {
        BlackListApp = blackListApp;
    }

    public int getIsOpenTicket() {
        return IsOpenTicket;
    }

    public void setIsOpenTicket(int isOpenTicket) {
        IsOpenTicket = isOpenTicket;
    }

    public String getUserPrizeRecommend() {
        return UserPrizeRecommend;
    }

    public void setUserPrizeRecommend(String userPrizeRecommend) {
        UserPrizeRecommend = userPrizeRecommend;
    }

    public int getIsOpenCarryHotBox() {
        return IsOpenCarryHotBox;
    }

    public void setIsOpenCarryHotBox(int isOpenCarryHotBox) {
        IsOpenCarryHotBox = isOpenCarryHotBox;
    }

    public int getIsOpenSelectGoodsWeight() {
        return IsOpenSelectGoodsWeight;
    }

    public void setIsOpenSelectGoodsWeight(int isOpenSelectGoodsWeight) {
        IsOpenSelectGoodsWeight = isOpenSelectGoodsWeight;
    }

    public int getIsUnionPayOpen() {
        return IsUnionPayOpen;
    }

    public void setIsUnionPayOpen(int isUnionPayOpen) {
        IsUnionPayOpen = isUnionPayOpen;
    }

    public int getOpenUserTransport() {
        return OpenUserTransport;
    }

    public void setOpenUserTransport(int openUserTransport) {
        OpenUserTransport = openUserTransport;
    }

    public int getIsUUCarServiceOpen() {
        return IsUUCarServiceOpen;
    }

    public void setIsUUCarServiceOpen(int isUUCarServiceOpen) {
        IsUUCarServiceOpen = isUUCarServiceOpen;
    }

    public int getShowUDriverRobOrder() {
        return ShowUDriverRobOrder;
    }

    public void setShowUDriverRobOrder(int showUDriverRobOrder) {
        ShowUDriverRobOrder = showUDriverRobOrder;
    }

    public int getIsUUHelpOpen() {
        return IsUUHelpOpen;
    }

    public void setIsUUHelpOpen(int isUUHelpOpen) {
        IsUUHelpOpen = isUUHelpOpen;
    }

    public int getAfterMobileGetOrderPrice() {
        return AfterMobileGetOrderPrice;
    }

    public void setAfterMobileGetOrderPrice(int afterMobileGetOrderPrice) {
        AfterMobileGetOrderPrice = afterMobileGetOrderPrice;
    }

    public String getNoPayGoodsInfo() {
        return NoPayGoodsInfo;
    }

    public void setNoPayGoodsInfo(String noPayGoodsInfo) {
        NoPayGoodsInfo = noPayGoodsInfo;
    }

    public String getQueueOvertimeMoneyRule() {
        return QueueOvertimeMoneyRule;
    }

    public void setQueueOvertimeMoneyRule(String queueOvertimeMoneyRule) {
        QueueOvertimeMoneyRule = queueOvertimeMoneyRule;
    }

    public int getQueueMinTime() {
        return QueueMinTime;
    }

    public void setQueueMinTime(int queueMinTime) {
        QueueMinTime = queueMinTime;
    }

    public int getQueueMaxTime() {
        return QueueMaxTime;
    }

    public void setQueueMaxTime(int queueMaxTime) {
        QueueMaxTime = queueMaxTime;
    }

    public int getQueueTimeUnitInterval() {
        return QueueTimeUnitInterval;
    }

    public void setQueueTimeUnitInterval(int queueTimeUnitInterval) {
        QueueTimeUnitInterval = queueTimeUnitInterval;
    }

    public int getUserInputMaxMoney() {
        return UserInputMaxMoney;
    }

    public void setUserInputMaxMoney(int userInputMaxMoney) {
        UserInputMaxMoney = userInputMaxMoney;
    }

    public int getSubscribeTimeMin() {
        return SubscribeTimeMin;
    }

    public void setSubscribeTimeMin(int subscribeTimeMin) {
        SubscribeTimeMin = subscribeTimeMin;
    }

    public int getSubscribeTimeMax() {
        return SubscribeTimeMax;
    }

    public void setSubscribeTimeMax(int subscribeTimeMax) {
        SubscribeTimeMax = subscribeTimeMax;
    }

    public int getOpenMultOrder() {
        return OpenMultOrder;
    }

    public void setOpenMultOrder(int openMultOrder) {
        OpenMultOrder = openMultOrder;
    }

    public double getNearByBuyPrice() {
        return NearByBuyPrice;
    }

    public void setNearByBuyPrice(double nearByBuyPrice) {
        NearByBuyPrice = nearByBuyPrice;
    }

    public String getNearByBuyNote() {
        return NearByBuyNote;
    }

    public void setNearByBuyNote(String nearByBuyNote) {
        NearByBuyNote = nearByBuyNote;
    }

    public int getOpenNearByBuy() {
        return OpenNearByBuy;
    }

    public void setOpenNearByBuy(int openNearByBuy) {
        OpenNearByBuy = openNearByBuy;
    }

    public String getUserFirstDriverIcon() {
        return UserFirstDriverIcon;
    }

    public void setUserFirstDriverIcon(String userFirstDriverIcon) {
        UserFirstDriverIcon = userFirstDriverIcon;
    }

    public int getShowDownMerchant() {
        return ShowDownMerchant;
    }

    public void setShowDownMerchant(int showDownMerchant) {
        ShowDownMerchant = showDownMerchant;
    }

    public int getIsShowBeDriverEntrance() {
        return IsShowBeDriverEntrance;
    }

    public void setIsShowBeDriverEntrance(int isShowBeDriverEntrance) {
        IsShowBeDriverEntrance = isShowBeDriverEntrance;
    }

    public String getIsShowHallActivity() {
        return IsShowHallActivity;
    }

    public void setIsShowHallActivity(String isShowHallActivity) {
        IsShowHallActivity = isShowHallActivity;
    }

    public String getFirstPinYin() {
        return FirstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        FirstPinYin = firstPinYin;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }

    /**
     * 获取物品分类列表，首次调用时从本地配置解析
     */
    public List<OrderEnterBean> getSendTypeList() {
        // Null means either never read or cleared by setSendTypeList. Either way, the stored text
        // is parsed again.
        if (SendTypeList == null) {
            String sendTypeList = getString("SendTypeList", "");
            // Later calls return this same list instance until setSendTypeList clears the cache.
            SendTypeList = OrderEnterBean.parseSendTypeList(sendTypeList);
        }
        return SendTypeList;
    }

    /**
     * 保存物品分类并清除已解析的缓存
     */
    public void setSendTypeList(String sendTypeList) {
        // Writes the raw text first. Clearing the cache on the next line makes the following
        // getSendTypeList parse this text instead of returning the old list.
        putString("SendTypeList", sendTypeList);
        SendTypeList = null;
    }

    /**
     * 获取按sort升序排列的订单类型入口列表
     */
    public List<OrderPopUpSortBean> getOrderPopUpSort() {
        // Parsed again on every call, so each caller gets its own list. Sorting it never changes a
        // shared copy.
        List<OrderPopUpSortBean> orderPopUpSort = OrderPopUpSortBean.parseSendTypeList(OrderPopUpSort);
        try {
            // Orders entries by getSort in ascending order: sorts 3, 1, 2 come out as 1, 2, 3.
            // Ties return 0, and Collections.sort is stable, so equal sorts keep the order they
            // were parsed in.
            Comparator<OrderPopUpSortBean> comparator = new Comparator<OrderPopUpSortBean>() {

                @Override
                public int compare(OrderPopUpSortBean c1, OrderPopUpSortBean c2) {
                    if (c1.getSort() > c2.getSort()) {
                        return 1;
                    }
                    if (c1.getSort() < c2.getSort()) {
                        return -1;
                    }
                    return 0;
                }
            };
            // If the parsed list is null, this throws a NullPointerException. The catch below
            // handles it and null is returned, so callers may need to check for null.
            Collections.sort(orderPopUpSort, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderPopUpSort;
    }

    /**
     * 设置订单类型排序配置
     */
    public void setOrderPopUpSort(String orderPopUpSort) {
        // Only the in-memory field changes; nothing is written to the store. After a new item is
        // built, this value comes from parsing the stored System_PriceRuleItem content again.
        OrderPopUpSort = orderPopUpSort;
    }

    public int getCustomMapType() {
        return CustomMapType;
    }

    public void setCustomMapType(int customMapType) {
        CustomMapType = customMapType;
    }

    /**
     * Does nothing for null or empty text. Otherwise it reads each key with optInt, optString or
     * optDouble and passes the result to its setter. A missing key, or an int key that cannot be
     * read as a number, gets the fallback given here, never the field's earlier value.
     */
    private void parseJsonObject(String objectStr) {
        if (!TextUtils.isEmpty(objectStr)) {
            try {
                // Malformed text throws here, before any field changes. The catch below leaves
                // every earlier value in place.
                JSONObject itemJsonObject = new JSONObject(objectStr);
                String cityName_ = itemJsonObject.optString("CityName");
                setCityName(cityName_);
                int cityID_ = itemJsonObject.optInt("CityID", 0);
                setCityID(cityID_);

                int agentID_ = itemJsonObject.optInt("AgentID", 0);
                setAgentID(agentID_);
                int orderDistanceRule_ = itemJsonObject.optInt("OrderDistanceRule", 1);
                setOrderDistanceRule(orderDistanceRule_);
                int navigationType_ = itemJsonObject.optInt("NavigationType", 1);
                setNavigationType(navigationType_);
                int multDistanceRule_ = itemJsonObject.optInt("MultDistanceRule", 1);
                setMultDistanceRule(multDistanceRule_);
                int multOrderNum_ = itemJsonObject.optInt("MultOrderNum", 3);
                setMultOrderNum(multOrderNum_);
                int multDistance_ = itemJsonObject.optInt("MultDistance", 2000);
                setMultDistance(multDistance_);
                String driverSpeed_ = itemJsonObject.optString("DriverSpeed", "4.167|15");
                setDriverSpeed(driverSpeed_);
                // No fallback is given, so a missing key sets 0.
                int openShoppingMall_ = itemJsonObject.optInt("OpenShoppingMall");
                setOpenShoppingMall(openShoppingMall_);

                // The fallback here is 1, while the field starts at 0.
                int isOpenCollectingMoney_ = itemJsonObject.optInt("IsOpenCollectingMoney", 1);
                setIsOpenCollectingMoney(isOpenCollectingMoney_);
                String collectMoneyInfo_ = itemJsonObject.optString("CollectMoneyInfo");
                setCollectMoneyInfo(collectMoneyInfo_);
                /* 用户下订单，输入的代收货款金额输入最大值 */
                int userInputMaxMoney = itemJsonObject.optInt("UserInputMaxMoney");
                setUserInputMaxMoney(userInputMaxMoney);
                /* 预约下单时间 最小提前 */
                int subscribeTimeMin = itemJsonObject.optInt("SubscribeTimeMin", 60);
                setSubscribeTimeMin(subscribeTimeMin);
                /* 预约下单时间 最大提前 */
                int subscribeTimeMax = itemJsonObject.optInt("SubscribeTimeMax", 1440);
                setSubscribeTimeMax(subscribeTimeMax);
                /* 是否开启多次下单 */
                int OpenMultOrder = itemJsonObject.optInt("OpenMultOrder", 1);
                setOpenMultOrder(OpenMultOrder);
                /* 帮买价格 */
                double NearByBuyPrice = itemJsonObject.optDouble("NearByBuyPrice", 0.00);
                setNearByBuyPrice(NearByBuyPrice);
                /* 帮买说明 */
                String NearByBuyNote = itemJsonObject.optString("NearByBuyNote");
                setNearByBuyNote(NearByBuyNote);
                /* 帮买开关 */
                int OpenNearByBuy = itemJsonObject.optInt("OpenNearByBuy", 0);
                setOpenNearByBuy(OpenNearByBuy);

                /* 取货开始时间 秒 */
                int QueueMinTime = itemJsonObject.optInt("QueueMinTime", 60);
                setQueueMinTime(QueueMinTime);
                /* 送货开始时间 秒 */
                int QueueMaxTime = itemJsonObject.optInt("QueueMaxTime", 360);
                setQueueMaxTime(QueueMaxTime);
                /* 等待超时的时间单位间隔 秒 */
                int QueueTimeUnitInterval = itemJsonObject.optInt("QueueTimeUnitInterval", 10);
                setQueueTimeUnitInterval(QueueTimeUnitInterval);
                /* 等候超时罚款 */
                String QueueOvertimeMoneyRule = itemJsonObject.optString("QueueOvertimeMoneyRule", "|");
                setQueueOvertimeMoneyRule(QueueOvertimeMoneyRule);
                /* 首单拼车司机ico */
                String UserFirstDriverIcon = itemJsonObject.optString("UserFirstDriverIcon", "");
                setUserFirstDriverIcon(UserFirstDriverIcon);
                /* 没有支付的跑腿单物品描述 */
                String NoPayGoodsInfo = itemJsonObject.optString("NoPayGoodsInfo", "");
                setNoPayGoodsInfo(NoPayGoodsInfo);
                /* 选择地址之后获取订单金额 */
                int AfterMobileGetOrderPrice = itemJsonObject.optInt("AfterMobileGetOrderPrice", 0);
                setAfterMobileGetOrderPrice(AfterMobileGetOrderPrice);
                /*UU打印*/
                int IsUUHelpOpen = itemJsonObject.optInt("IsUUHelpOpen", 0);
                setIsUUHelpOpen(IsUUHelpOpen);
                /*T版UU任务是否开启抢优先单*/
                int ShowUDriverRobOrder = itemJsonObject.optInt("ShowUDriverRobOrder", 0);
                setShowUDriverRobOrder(ShowUDriverRobOrder);
                /*开启UU任务*/
                int IsUUCarServiceOpen = itemJsonObject.optInt("IsUUCarServiceOpen", 0);
                setIsUUCarServiceOpen(IsUUCarServiceOpen);
                /*用户端陪同司机转运物品接口 1开启0关闭*/
                int OpenUserTransport = itemJsonObject.optInt("OpenUserTransport", 0);
                setOpenUserTransport(OpenUserTransport);
                /*是否开启银联支付 1开启0关闭*/
                int IsUnionPayOpen = itemJsonObject.optInt("IsUnionPayOpen", 0);
                setIsUnionPayOpen(IsUnionPayOpen);
                /*是否开启选择物品重量*/
                int IsOpenSelectGoodsWeight = itemJsonObject.optInt("IsOpenSelectGoodsWeight", 0);
                setIsOpenSelectGoodsWeight(IsOpenSelectGoodsWeight);
                /*是否携带保温箱*/
                int IsOpenCarryHotBox = itemJsonObject.optInt("IsOpenCarryHotBox", 0);
                setIsOpenCarryHotBox(IsOpenCarryHotBox);
                /*物品分类*/
                String SendTypeList = itemJsonObject.optString("SendTypeList", "");
                // Passes through setSendTypeList, which makes this the one step that writes to the
                // store and drops the cached list. It runs on every successful parse.
                setSendTypeList(SendTypeList);
                /*是否开启跑腿红包描述*/
                String UserPrizeRecommend = itemJsonObject.optString("UserPrizeRecommend", "");
                setUserPrizeRecommend(UserPrizeRecommend);
                /*是否开启开发票*/
                int IsOpenTicket = itemJsonObject.optInt("IsOpenTicket", 0);
                setIsOpenTicket(IsOpenTicket);
                String blackList = itemJsonObject.optString("BlackListApp");
                setBlackListApp(blackList);
                /*是否开启收听用户司机聊天*/
                int isShowUserChat = itemJsonObject.optInt("IsOpenUserDriverChat", 0);
                setIsShowUserChat(isShowUserChat);
                /*是否开启直单 ,1开启，0关闭*/
                int IsDirect = itemJsonObject.optInt("IsDirect");
                setIsDirect(IsDirect);
                /*是否开启滚动消息 1开启  0关闭*/
                int IsOpenRollingMessage = itemJsonObject.optInt("IsOpenRollingMessage");
                setIsOpenRollingMessage(IsOpenRollingMessage);
                /*是否开启系统推送红包  1开启  0关闭*/
                int IsOpenRedPacketByDriver = itemJsonObject.optInt("IsOpenRedPacketByDriver", 0);
                setIsOpenRedPacketByDriver(IsOpenRedPacketByDriver);
                /*是否显示商家下游图标*/
                int ShowDownMerchant = itemJsonObject.optInt("ShowDownMerchant");
                setShowDownMerchant(ShowDownMerchant);
                /* 是否显示我要当司机的入口 */
                int IsShowBeDriverEntrance = itemJsonObject.optInt("IsShowBeDriverEntrance", 0);
                setIsShowBeDriverEntrance(IsShowBeDriverEntrance);
                /*是否显示活动入口*/
                String isShowHallActivity = itemJsonObject.optString("IsShowHallActivity", "");
                setIsShowHallActivity(isShowHallActivity);
                /*为订单类型进行排序 以及定义应显示的入口*/
                String OrderPopUpSort = itemJsonObject.optString("OrderPopUpSort");
                setOrderPopUpSort(OrderPopUpSort);
                /*定义客户端地图样式*/
                int customMapType = itemJsonObject.optInt("CustomMapType", 1);
                setCustomMapType(customMapType);
                /* 拼音 */
                setPinYin(PinyinUtils.getPingYin(getCityName()));
                /* 首字拼音 */
                setFirstPinYin(getFirstSpell(getPinYin()));
                /*配置表的版本号*/
                int ConfigVer = itemJsonObject.optInt("ConfigVer", -1);
                // ConfigVer is assigned last, after the pinyin steps. If any earlier step throws,
                // ConfigVer keeps its previous value, while fields set before the failure keep
                // their new ones.
                setConfigVer(ConfigVer);

            } catch (Exception e) {
                // Errors are only printed, so a caller cannot tell a partial parse from a full
                // one.
                e.printStackTrace();
            }
        }
    }

    /**
     * 截取拼音首字母
     */
    private static String getFirstSpell(String english) {
        // Takes the first character and upper-cases it, so "shanghai" gives "S". Null or empty
        // input gives "", which avoids calling substring on an empty string.
        return TextUtils.isEmpty(english) ? "" : english.substring(0, 1).toUpperCase();// 得到首字母

    }

    /**
     * Builds the open-city list from a JSON array of city objects, skipping the entry named
     * "default". If the text is not a JSON array, the constructor throws, the catch handles it,
     * and an empty list is returned.
     */
    public static List<NetConGetOpenCityList.OpenCityBean> getOpenCityNameList(String result) {
        List<NetConGetOpenCityList.OpenCityBean> OpenCityNameList = new ArrayList<>();
        try {
            NetConGetOpenCityList.OpenCityBean bean;
            JSONArray array = new JSONArray(result);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for an element that is not an object. The catch then
                    // returns the entries added before that element.
                    JSONObject object = array.getJSONObject(i);
                    String cityNameString = object.optString("CityName");
                    // The match is exact and case-sensitive. For city names ["default", "A", "B"],
                    // two beans are returned, in array order.
                    if (!"default".equals(cityNameString)) {
                        bean = NetConGetOpenCityList.getOpenCityBean(object, cityNameString);
                        OpenCityNameList.add(bean);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null, because the list is created before the try.
        return OpenCityNameList;
    }
}
