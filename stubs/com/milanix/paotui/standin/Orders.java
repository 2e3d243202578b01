/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the orders that users
 * place and pay. Answers the price setup of a place (2042), the cost of a draft (2028), the
 * completion of an order (2029), the payment of a new or unpaid order (2002), of an order's extra
 * money (2046) and of a recharge (2006), the pay-result query (2050), the repair items (2061) and
 * the voice notes (5005), from the state it keeps. (6001, the merged payment of merchant orders,
 * is Merchants'.)
 *
 * How an order comes about: 2028 prices a draft under the price rule of the city that the
 * server serves (Cities) from its kind (SendType) and the straight distance between its two
 * points, and keeps the quote under a PriceToken; 2029 turns the quote into an order at state 0
 * (unpaid) and records its addresses in the user's history; 2002 pays it. An amount for a billing
 * service (Alipay, WeChat, UnionPay, the bank) leaves the order unpaid, since those services
 * can't be had; the balance draws on the user's wallet (Wallets) and an enterprise payment on the
 * enterprise's account (Enterprises), and moves the order to state 1 (waiting for a courier).
 * Pay by the receiver or after pickup (offered as 5 and 6, which a new order's payment sends as
 * PayType 1 and 2) places the order unpaid at state 1.
 * 5005 keeps the voice note of a draft and answers its FileID, which 2029 puts on the order.
 *
 * API for the other handlers (order lists, details, tracking):
 *   Order                   one order; its fields are public, json() gives them under the
 *                           app's key names (Order, OrderID, SendType, State, Money, ...)
 *   orders(userId)          the user's orders, newest first (a live list)
 *   get(orderId)            one order, or null
 *   setState(orderId, s)    moves an order to state s and stamps the time of that state
 * States as the app reads them: -1 cancelled, 0 unpaid, 1 and 2 waiting for a courier, 3 and 4
 * picking up or buying, 5 to 9 on the way, 10 done.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Orders {

    /** One order. Amounts are in yuan. */
    public static class Order {
        public String id, userId, priceToken;
        public int sendType, subSendType, cityId;
        public String city = "", county = "";
        /** Addresses as the app joins them: "note($)title($)userNote". */
        public String startAddress = "", endAddress = "";
        public double startLng, startLat, endLng, endLat;
        /** Metres for a route (the app reads km), minutes for a queue order. */
        public double distance;
        public String subscribe = "0|1|1900-01-01|1900-01-01";
        public double freightMoney, goodsMoney, insuranceMoney, weightFee, onlineFee, couponOff,
                totalMoney, needPayMoney;
        public String couponId = "0";
        public int insuranceId, goodsWeightId, transportId;
        public String quickOperationId = "";
        public String pubUserMobile = "", receiverPhone = "", note = "", goodsType = "",
                specialType = "", takeUserName = "", receiverName = "";
        public int collectingMoney;
        /** The FileID of the order's voice note (5005), 0 for none. */
        public long voiceNoteFileId;
        public int state;
        /** The pay type of the payment (0 online or balance, 1 receiver pays, 2 after pickup). */
        public int payType = -1;
        public boolean paid;
        /** The extra money paid on the order after it was placed (2046). */
        public double extraMoney;
        public String addTime;
        /** The time of each state reached, by state. */
        public final Map<Integer, String> stateTimes = new LinkedHashMap<>();

        /** The order under the key names that the app's parsers read. */
        public JSONObject json() throws Exception {
            JSONObject o = new JSONObject();
            o.put("Order", id).put("OrderID", id).put("OrderCode", id).put("SendType", sendType)
                    .put("SubsendType", subSendType).put("CityID", cityId).put("CityName", city)
                    .put("County", county).put("StartAddress", startAddress)
                    .put("Destination", endAddress).put("StartX", startLng).put("StartY", startLat)
                    .put("EndX", endLng).put("EndY", endLat)
                    .put("PointLocation", startLng + "," + startLat + "," + endLng + "," + endLat)
                    .put("Distance", sendType == 4 ? "0" : String.format(Locale.US, "%.2f", distance / 1000))
                    .put("Subscribe", subscribe)
                    .put("MaxOnlinePayGoodsMoney", sendType == 1 || sendType == 5 ? money(MAX_ONLINE_GOODS_MONEY) : "0")
                    .put("Money", money(totalMoney)).put("NeedPayMoney", money(needPayMoney))
                    .put("FreightMoney", money(freightMoney)).put("GoodsMoney", money(goodsMoney))
                    .put("CouponAmount", money(couponOff)).put("CouponID", couponId)
                    .put("TouBaoID", insuranceId).put("TouBaoMoney", money(insuranceMoney))
                    .put("QuickOperationID", quickOperationId).put("GoodsType", goodsType)
                    .put("PubUserMobile", pubUserMobile).put("ReceiverPhone", receiverPhone)
                    .put("Note", note).put("SpecialType", specialType)
                    .put("CollectingMoney", collectingMoney).put("CollectMoney", collectingMoney)
                    .put("State", state).put("PayType", payType).put("IsPaid", paid ? 1 : 0)
                    .put("AddTime", addTime).put("PubTime", addTime)
                    .put("TakeUserName", takeUserName).put("ReceiverName", receiverName);
            return o;
        }
    }

    /** The insurance offers: id, premium, insured value. */
    static final int[][] INSURANCES = {{1, 2, 500}, {2, 5, 2000}};
    /** The weight tiers: id, name, added fee. */
    static final Object[][] WEIGHTS = {{1, "5公斤以下", 0}, {2, "5-10公斤", 5}, {3, "10公斤以上", 10}};
    /** The goods types (quick operations) of each kind of order. */
    static final Map<Integer, String[]> GOODS_TYPES = new HashMap<>();
    /** The service contents (SonKeyword) of a goods type of custom help (10). */
    static final Map<String, String[]> SUB_SERVICES = new HashMap<>();

    static {
        String[] goods = {"文件", "食品", "鲜花", "蛋糕", "电子产品", "其他"};
        GOODS_TYPES.put(0, goods);
        GOODS_TYPES.put(3, goods);
        GOODS_TYPES.put(1, new String[]{"买饭", "买药", "买水果", "买日用品", "其他"});
        GOODS_TYPES.put(5, GOODS_TYPES.get(1));
        GOODS_TYPES.put(4, new String[]{"医院挂号", "排队购物", "办事排队", "其他"});
        GOODS_TYPES.put(7, new String[]{"代办事务", "上门服务", "其他"});
        GOODS_TYPES.put(10, new String[]{"家政保洁", "宠物照看", "其他"});
        String[] office = {"文件", "合同", "证件", "钥匙", "其他"};
        for (int type = 11; type <= 14; type++)
            GOODS_TYPES.put(type, office);
        SUB_SERVICES.put("家政保洁", new String[]{"日常保洁", "深度保洁"});
        SUB_SERVICES.put("宠物照看", new String[]{"上门喂养", "遛狗"});
    }

    /** The most goods money that a buy order's user may pay online after placing it. */
    static final double MAX_ONLINE_GOODS_MONEY = 1000;
    /**
     * The pay on delivery as the pay chips and rows offer it: the receiver pays (5), the user pays
     * after pickup (6); a new order's payment sends them as 1 and 2 (PayMoneyReq.setPayType).
     */
    static final int RECEIVER_PAYS = 5, PAYS_AFTER_PICKUP = 6;

    static final String REPAIR_TITLE = "手机维修", REPAIR_NOTE = "上门维修";
    /** The repair items (2061): id, parent id, name, price ("" for a group). */
    static final String[][] REPAIRS = {{"1", "0", "屏幕维修", ""}, {"2", "0", "电池更换", ""},
            {"11", "1", "外屏碎裂", "199"}, {"12", "1", "内屏显示异常", "399"},
            {"21", "2", "原装电池", "159"}, {"22", "2", "大容量电池", "199"}};

    private final ServerStandIn server;
    private final Map<String, JSONObject> quotes = new HashMap<>();
    private final Map<String, Order> byId = new LinkedHashMap<>();
    private final Map<String, List<Order>> byUser = new HashMap<>();
    private long nextOrder = 880001;
    /** The voice notes (5005) by FileID. */
    private final Map<Long, byte[]> voiceNotes = new HashMap<>();
    private long nextFile = 1;

    public Orders(ServerStandIn server) {
        this.server = server;
        server.register(2042, this::priceInfo);
        server.register(2028, this::cost);
        server.register(2029, this::complete);
        server.register(2002, this::pay);
        server.register(2046, this::payExtra);
        server.register(2006, this::recharge);
        server.register(2050, this::payResult);
        server.register(2061, this::repairItems);
        server.register(5005, this::uploadVoice);
    }

    public synchronized List<Order> orders(String userId) {
        List<Order> list = byUser.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(userId, list);
        }
        return list;
    }

    public synchronized Order get(String orderId) {
        return byId.get(orderId);
    }

    public synchronized void setState(String orderId, int state) {
        Order o = byId.get(orderId);
        if (o != null) {
            o.state = state;
            o.stateTimes.put(state, now());
        }
    }

    /** The served city of a name, or null. */
    private Cities.City city(String name) {
        return server.cities.find(0, name);
    }

    /** 2042 "lng,lat,city,SendType,county,SubSendType": the price setup of the city. */
    synchronized Reply priceInfo(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        Cities.City city = city(call.text(2));
        if (city == null)
            return Reply.error(0, "该城市暂未开通服务");
        int sendType = parseInt(call.field(3), 0);
        JSONObject rule = city.rule;
        JSONObject body = new JSONObject();
        body.put("StartFee", money(rule.optDouble("StartMoney")));
        body.put("HelpMoneyHint", "");
        body.put("AddFeeReason", "");
        body.put("PayTypes", payOnDelivery(sendType));
        JSONArray insurances = new JSONArray();
        for (int[] i : INSURANCES)
            insurances.put(new JSONObject().put("InsuranceID", i[0]).put("TouBaoMoney", "" + i[1])
                    .put("BaoJiaMoney", "" + i[2]).put("Name", "保价" + i[2] + "元")
                    .put("Note", "物品损坏或丢失最高赔付" + i[2] + "元"));
        body.put("InsuranceList", insurances);
        JSONArray operations = new JSONArray();
        String[] goods = GOODS_TYPES.get(sendType);
        for (int i = 0; goods != null && i < goods.length; i++)
            operations.put(new JSONObject().put("OperationsID", "" + (sendType * 100 + i + 1))
                    .put("Title", goods[i]).put("Describe", "").put("Icon", "")
                    .put("SonKeyword", sonKeyword(sendType * 100 + i + 1, goods[i])));
        body.put("QuickOperations", operations);
        if (sendType == 16)
            body.put("Title", REPAIR_TITLE).put("Describe", REPAIR_NOTE).put("ChildList", repairList("0"));
        body.put("SendOrderPageAdvert", new JSONArray());
        body.put("CityTransportList", new JSONArray()
                .put(new JSONObject().put("TransportType", 1).put("TransportID", 1))
                .put(new JSONObject().put("TransportType", 2).put("TransportID", 2)));
        JSONArray weights = new JSONArray();
        for (Object[] w : WEIGHTS)
            weights.put(new JSONObject().put("GoodsWeightId", w[0]).put("Name", w[1]));
        body.put("GoodsWeightAddFeeList", weights);
        return Reply.ok(body);
    }

    /**
     * 2028, the draft's fields (PreCalcReq): Distance, SendType, City, County, StartAddress,
     * StartLocation "lng|lat", EndAddress, EndLocation, Subscribe, GoodsMoney, GoodsInsuranceID,
     * CouponID, PriceToken, ParentPriceToken, StoreID, StartAddressID, EndAddressID, 0,
     * PubUserMobile, ReceiverMobile, QuickOperationsID, EnterpriseID, TransportID, GoodsWeightId,
     * QuickOperationsSubID, SubSendType, UDriverFirst, DesCityName, OnlineFee. Prices it and keeps
     * the quote under a new PriceToken.
     */
    synchronized Reply cost(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        Cities.City city = city(call.text(2));
        if (city == null)
            return Reply.error(0, "该城市暂未开通服务");
        JSONObject rule = city.rule;
        int sendType = parseInt(call.field(1), 0);
        double[] start = point(call.field(5));
        double[] end = point(call.field(7));
        double distance;
        double freight;
        if (sendType == 4) {
            // a queue order is priced by its minutes (field 0, or the booking range of a booked
            // one), a start fee each half hour
            distance = Math.max(30, Math.max(parseDouble(call.field(0)), bookedMinutes(call.field(8))));
            freight = rule.optDouble("StartMoney") * Math.ceil(distance / 30);
        } else if (sendType == 0 || sendType == 1 || sendType == 3) {
            if (start == null || end == null)
                return Reply.error(0, "请完善地址信息");
            distance = Math.round(distance(start, end));
            double over = Math.max(0, distance - rule.optDouble("StartDistance"));
            freight = rule.optDouble("StartMoney") + Math.ceil(over / 1000) * rule.optDouble("PerKmMoney");
        } else {
            // buy nearby and help: one place, the start fee
            distance = 0;
            freight = rule.optDouble("StartMoney");
        }
        JSONObject q = new JSONObject();
        q.put("UserId", call.session.userId).put("SendType", sendType).put("CityID", city.id)
                .put("City", city.name).put("County", call.text(3))
                .put("StartAddress", call.text(4)).put("EndAddress", call.text(6))
                .put("Subscribe", call.field(8)).put("Distance", distance)
                .put("SubSendType", parseInt(call.field(25), 0))
                .put("QuickOperationID", call.field(20)).put("TransportID", parseInt(call.field(22), 0));
        if (start != null)
            q.put("StartLng", start[0]).put("StartLat", start[1]);
        if (end != null)
            q.put("EndLng", end[0]).put("EndLat", end[1]);
        double goodsMoney = Math.max(0, parseDouble(call.field(9)));
        int insuranceId = parseInt(call.field(10), 0);
        double insurance = 0;
        for (int[] i : INSURANCES)
            if (i[0] == insuranceId)
                insurance = i[1];
        int weightId = parseInt(call.field(23), 0);
        double weightFee = 0;
        for (Object[] w : WEIGHTS)
            if ((Integer) w[0] == weightId)
                weightFee = (Integer) w[2];
        double onlineFee = Math.max(0, parseDouble(call.field(28)));
        double total = freight + insurance + weightFee + onlineFee;
        // the coupon: "-1" none, "0" the best usable one, else the one chosen if usable
        int enterpriseId = parseInt(call.field(21), 0);
        Wallets.Coupon coupon = coupon(call.session.userId, enterpriseId, call.field(11), total);
        double couponOff = coupon == null ? 0 : Math.min(coupon.amount, total);
        double need = total - couponOff + goodsMoney;
        q.put("FreightMoney", freight).put("GoodsMoney", goodsMoney).put("InsuranceID", insuranceId)
                .put("InsuranceMoney", insurance).put("GoodsWeightId", weightId)
                .put("WeightFee", weightFee).put("OnlineFee", onlineFee)
                .put("CouponID", coupon == null ? "0" : coupon.id).put("CouponOff", couponOff)
                .put("TotalMoney", total + goodsMoney).put("NeedPayMoney", need);
        String token = UUID.randomUUID().toString().replace("-", "");
        quotes.put(token, q);

        JSONObject info = new JSONObject();
        int n = 1;
        if (sendType == 4)
            info.put("Distance", "排队时长|" + (int) distance + "|分钟|1|" + n++);
        else if (distance > 0)
            info.put("Distance", "距离|" + String.format(Locale.US, "%.1f", distance / 1000) + "|公里|1|" + n++);
        info.put("FreightMoney", (sendType == 4 ? "代排费" : sendType == 7 ? "服务费" : "跑腿费")
                + "|" + money(freight) + "|元|1|" + n++);
        if (insurance > 0)
            info.put("TouBaoMoney", "保价费|" + money(insurance) + "|元|1|" + n++);
        if (weightFee > 0)
            info.put("GoodsWeightAddFee", "重量加价|" + money(weightFee) + "|元|1|" + n++);
        if (onlineFee > 0)
            info.put("OnlineFee", "小费|" + money(onlineFee) + "|元|1|" + n++);
        info.put("GoodsMoney", "商品费|" + money(goodsMoney) + "|" + (goodsMoney > 0 ? "元" : "0") + "|1|" + n++);
        info.put("CouponAmount", (coupon == null ? "未使用优惠券" : coupon.name) + "|" + money(couponOff)
                + "|元|-1|" + n++);
        info.put("CouponID", "优惠券|" + (coupon == null ? "0" : coupon.id) + "|0|0|0");
        info.put("TotalMoney", "总价|" + money(total + goodsMoney) + "|元|1|" + n);
        JSONObject body = new JSONObject();
        body.put("PriceInfo", info).put("NeedPayMoney", money(need)).put("PriceToken", token)
                .put("Title", "预估" + money(need) + "元")
                .put("TotalPriceOff", money(couponOff)).put("CanUserBalanceMoney", 1)
                .put("CouponLimit", total).put("SysTime", now());
        if (distance > 0 && sendType != 4)
            body.put("DistanceAndTimeNote", "距离" + String.format(Locale.US, "%.1f", distance / 1000) + "公里");
        // the added price: the money that the user adds to the freight (OnlineFee)
        JSONArray added = new JSONArray();
        if (onlineFee > 0)
            added.put(new JSONObject().put("Name", "小费").put("NameValue", money(onlineFee) + "元"));
        body.put("AddFeeTotalMoney", onlineFee).put("AddFeeDetail", added)
                .put("AddFeeNote", onlineFee > 0 ? "本单加价" + money(onlineFee) + "元，跑男接单更快" : "");
        return Reply.ok(body);
    }

    /** The minutes of a booking "1|1|start|end" ("yyyy-MM-dd HH:mm"), 0 for none. */
    static double bookedMinutes(String subscribe) {
        String[] p = subscribe.split("\\|");
        if (p.length < 4 || !"1".equals(p[0]))
            return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            return Math.max(0, (f.parse(p[3]).getTime() - f.parse(p[2]).getTime()) / 60000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The pay-on-delivery codes of a kind: the receiver pays where there is one. */
    static String payOnDelivery(int sendType) {
        boolean receiver = sendType == 0 || sendType == 3 || sendType >= 11 && sendType <= 14;
        return receiver ? RECEIVER_PAYS + "," + PAYS_AFTER_PICKUP : "" + PAYS_AFTER_PICKUP;
    }

    /** The SonKeyword of a goods type: "Title|ID($)Title|ID...", "" without contents. */
    static String sonKeyword(int operationId, String title) {
        String[] subs = SUB_SERVICES.get(title);
        StringBuilder b = new StringBuilder();
        for (int i = 0; subs != null && i < subs.length; i++)
            b.append(i > 0 ? "($)" : "").append(subs[i]).append('|').append(operationId * 10 + i + 1);
        return b.toString();
    }

    /** The coupon to use: "-1" none, "0" or "" the largest usable one, else that one if usable. */
    private Wallets.Coupon coupon(String userId, int enterpriseId, String chosen, double total) {
        if ("-1".equals(chosen))
            return null;
        long nowTime = System.currentTimeMillis();
        Wallets.Coupon best = null;
        synchronized (server.wallets) {
            for (Wallets.Coupon c : server.wallets.wallet(userId).coupons) {
                if (c.status != 0 || c.expireTime < nowTime || c.enterpriseId != enterpriseId
                        || c.minUseLimit > total)
                    continue;
                if (chosen.equals(c.id))
                    return c;
                if (best == null || c.amount > best.amount)
                    best = c;
            }
        }
        return "0".equals(chosen) || chosen.isEmpty() ? best : null;
    }

    /**
     * 2029 "PriceToken,PubUserMobile,ReceiverPhone,Note,IsTicket,SpecialType,VoiceNoteFileID,
     * GoodsType,CollectingMoney,DriverRelation,,TakeUserName,ReceiverName": makes the quote an
     * order at state 0 (once per quote) and answers the pay types and the balance.
     */
    synchronized Reply complete(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String token = call.field(0);
        JSONObject q = quotes.get(token);
        if (q == null || !q.getString("UserId").equals(call.session.userId))
            return Reply.error(-12, "价格已失效，请重新计算");
        Order o = orderOfToken(token);
        if (o == null) {
            o = new Order();
            o.id = String.valueOf(nextOrder++);
            o.userId = call.session.userId;
            o.priceToken = token;
            o.addTime = now();
            o.stateTimes.put(0, o.addTime);
            byId.put(o.id, o);
            orders(o.userId).add(0, o);
        } else if (o.state != 0 || o.paid) {
            return Reply.error(-12, "该订单已提交，请重新计算价格");
        }
        o.sendType = q.getInt("SendType");
        o.subSendType = q.optInt("SubSendType");
        o.cityId = q.getInt("CityID");
        o.city = q.getString("City");
        o.county = q.optString("County");
        o.startAddress = q.optString("StartAddress");
        o.endAddress = q.optString("EndAddress");
        o.startLng = q.optDouble("StartLng", 0);
        o.startLat = q.optDouble("StartLat", 0);
        o.endLng = q.optDouble("EndLng", 0);
        o.endLat = q.optDouble("EndLat", 0);
        o.distance = q.getDouble("Distance");
        o.subscribe = q.optString("Subscribe");
        o.freightMoney = q.getDouble("FreightMoney");
        o.goodsMoney = q.getDouble("GoodsMoney");
        o.insuranceId = q.getInt("InsuranceID");
        o.insuranceMoney = q.getDouble("InsuranceMoney");
        o.goodsWeightId = q.getInt("GoodsWeightId");
        o.weightFee = q.getDouble("WeightFee");
        o.onlineFee = q.getDouble("OnlineFee");
        o.couponId = q.getString("CouponID");
        o.couponOff = q.getDouble("CouponOff");
        o.totalMoney = q.getDouble("TotalMoney");
        o.needPayMoney = q.getDouble("NeedPayMoney");
        o.quickOperationId = q.optString("QuickOperationID");
        o.transportId = q.optInt("TransportID");
        o.pubUserMobile = call.text(1);
        o.receiverPhone = call.text(2);
        o.note = call.text(3);
        o.specialType = call.field(5);
        o.goodsType = call.text(7).replace("|", ",");
        o.collectingMoney = parseInt(call.field(8), 0);
        long fileId = parseInt(call.field(6), 0);
        o.voiceNoteFileId = voiceNotes.containsKey(fileId) ? fileId : 0;
        o.takeUserName = call.text(11);
        o.receiverName = call.text(12);
        recordAddress(o.userId, o.startAddress, o.startLng, o.startLat, o.city, o.county,
                o.takeUserName, o.pubUserMobile);
        recordAddress(o.userId, o.endAddress, o.endLng, o.endLat, o.city, o.county,
                o.receiverName, o.receiverPhone);
        double balance;
        synchronized (server.wallets) {
            balance = server.wallets.wallet(o.userId).money;
        }
        JSONObject body = new JSONObject();
        body.put("PayType", "0,1,2," + payOnDelivery(o.sendType) + ",8,11").put("RechargeMoney", "0")
                .put("MoneyInfo", "").put("EnterpriseInfo", enterpriseRefusal(o.userId, o.needPayMoney))
                .put("AccountMoney", balance).put("Order", o.id);
        return Reply.ok(body);
    }

    private Order orderOfToken(String token) {
        for (Order o : byId.values())
            if (token.equals(o.priceToken))
                return o;
        return null;
    }

    /** Records one of the order's addresses ("note($)title($)userNote") as a history address. */
    private void recordAddress(String userId, String joined, double lng, double lat, String city,
                               String county, String linkMan, String mobile) throws Exception {
        if (joined == null || joined.isEmpty())
            return;
        String[] parts = joined.split("\\(\\$\\)", -1);
        JSONObject a = new JSONObject();
        a.put("AdressNote", parts[0]).put("AddressTitle", parts.length > 1 ? parts[1] : parts[0])
                .put("UserNote", parts.length > 2 ? parts[2] : "").put("AddressLoc", lng + "," + lat)
                .put("CityName", city).put("County", county).put("LinkMan", linkMan)
                .put("LinkManMobile", mobile);
        server.addresses.add(userId, 1, a);
    }

    /** The enterprise whose member the user is, or null. */
    private Enterprises.Enterprise enterprise(String userId, int enterpriseId) {
        Enterprises.Enterprise e = server.enterprises.get(enterpriseId);
        if (e == null)
            return null;
        synchronized (server.enterprises) {
            for (Enterprises.Member m : e.members)
                if (userId.equals(m.userId))
                    return e;
        }
        return null;
    }

    /**
     * Why the user can't pay money from an enterprise account; "" when one can. Enterprises
     * numbers its enterprises from 101 on and keeps them all.
     */
    private String enterpriseRefusal(String userId, double money) {
        for (int id = 101; ; id++) {
            Enterprises.Enterprise e = server.enterprises.get(id);
            if (e == null)
                break;
            if (enterprise(userId, id) != null)
                return e.accountMoney >= money ? "" : "企业账户余额不足";
        }
        return "您还没有加入企业";
    }

    /**
     * 2002 "PayType,Distance,TotalMoney,Balance,Ali,Wx,PriceOff,Goods,Freight,PriceToken,OrderID,
     * EnterpriseID,NonSecret,0,0,0,Cmb": pays the order of OrderID, else of the PriceToken.
     */
    synchronized Reply pay(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String orderId = call.field(10);
        Order o = !orderId.isEmpty() && !"0".equals(orderId) ? byId.get(orderId)
                : orderOfToken(call.field(9));
        if (o == null || !o.userId.equals(call.session.userId))
            return Reply.error(0, "订单不存在，请重新下单");
        if (o.paid || o.state == -1)
            return Reply.error(0, o.paid ? "订单已支付" : "订单已取消");
        if (o.state != 0)
            return Reply.error(0, "订单已提交");
        int payType = parseInt(call.field(0), 0);
        JSONObject body = billing(o.id, o.needPayMoney, parseDouble(call.field(4)),
                parseDouble(call.field(5)), parseDouble(call.field(12)), parseDouble(call.field(16)));
        if (body != null) {
            // a billing service answers unpaid: the order waits at state 0
            o.payType = 0;
            return Reply.ok(body);
        }
        if (payType == 1 || payType == 2) {
            // the receiver pays, or the user pays after pickup
            o.payType = payType;
        } else {
            String refusal = draw(call.session.userId, parseInt(call.field(11), 0),
                    o.needPayMoney, "订单支付" + o.id);
            if (refusal != null)
                return Reply.error(0, refusal);
            o.payType = 0;
            o.paid = true;
        }
        useCoupon(o);
        setState(o.id, 1);
        return Reply.ok(new JSONObject().put("Order", o.id).put("FailPriceTokenList", ""));
    }

    private void useCoupon(Order o) {
        synchronized (server.wallets) {
            for (Wallets.Coupon c : server.wallets.wallet(o.userId).coupons)
                if (c.id.equals(o.couponId))
                    c.status = 1;
        }
    }

    /**
     * The reply for an amount that goes through a billing service (the first of Alipay, WeChat,
     * UnionPay, bank that is not 0), or null when none does.
     */
    private JSONObject billing(String order, double need, double ali, double wx, double nonSecret,
                               double cmb) throws Exception {
        JSONObject body = new JSONObject().put("Order", order);
        String payUrl = server.url() + "pay/" + order;
        if (ali > 0) {
            // The Alipay order string holds only the trade number, fee and subject, with no
            // partner, seller, notify address or signature fields, so unlike a real server's
            // signed order string it can't start an Alipay payment.
            body.put("OrderUrl", URLEncoder.encode("out_trade_no=\"" + order + "\"&total_fee=\""
                    + money(ali) + "\"&subject=\"" + order + "\"", "UTF-8"));
        } else if (wx > 0) {
            // The WeChat parameters carry an empty sign and a prepay id built from the order id
            // rather than one issued by WeChat, so WeChat Pay refuses them, where a real server's
            // signed prepay request would open the payment.
            body.put("WzfPara", new JSONObject().put("appid", "WX_APP_ID_PLACEHOLDER")
                    .put("partnerid", "1").put("prepayid", "P" + order)
                    .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                    .put("timestamp", "" + System.currentTimeMillis() / 1000)
                    .put("package", "Sign=WXPay").put("sign", "").toString());
        } else if (nonSecret > 0) {
            body.put("OrderUrl", URLEncoder.encode(payUrl, "UTF-8"))
                    .put("UnionPayPara", new JSONObject().put("orderId", order)
                            .put("txnAmt", money(nonSecret)).toString());
        } else if (cmb > 0) {
            body.put("OrderUrl", URLEncoder.encode(payUrl, "UTF-8"))
                    .put("NativePayUrl", URLEncoder.encode(payUrl, "UTF-8"))
                    .put("CmbPayPara", new JSONObject().put("orderNo", order)
                            .put("amount", money(cmb)).toString())
                    .put("CmbNativePayPara", "");
        } else {
            return null;
        }
        return body;
    }

    /**
     * Draws money from the user's wallet, or from the enterprise's account for an enterprise id;
     * returns why it can't, or null.
     */
    private String draw(String userId, int enterpriseId, double money, String note) {
        if (enterpriseId > 0) {
            Enterprises.Enterprise e = enterprise(userId, enterpriseId);
            if (e == null)
                return "您不是该企业的成员";
            synchronized (server.enterprises) {
                if (e.accountMoney < money)
                    return "企业账户余额不足";
                e.accountMoney -= money;
            }
            return null;
        }
        synchronized (server.wallets) {
            Wallets.Wallet w = server.wallets.wallet(userId);
            if (w.money < money)
                return "余额不足，请充值或选择其他支付方式";
            w.money -= money;
            w.entries.add(0, new Wallets.Entry("O" + nextOrder++, note, "余额", -money, now()));
        }
        return null;
    }

    /**
     * 2046 "OrderID,NeedPayMoney,PayType,businessType,QueueMinutes,EnterpriseID,ExtendedID,
     * enc(ExtendedNote)": extra money on a placed order (a tip, queue time, an added fee).
     */
    synchronized Reply payExtra(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        Order o = byId.get(call.field(0));
        if (o == null || !o.userId.equals(call.session.userId))
            return Reply.error(0, "订单不存在");
        double money = parseDouble(call.field(1));
        if (money <= 0)
            return Reply.error(0, "金额错误");
        int payType = parseInt(call.field(2), 0);
        if (payType != 0 && payType != 8) {
            JSONObject body = billing(o.id, money, payType == 1 ? money : 0, payType == 2 ? money : 0,
                    payType == 4 ? money : 0, payType == 11 ? money : 0);
            if (body != null)
                return Reply.ok(body);
        }
        String refusal = draw(call.session.userId, parseInt(call.field(5), 0), money,
                "订单加价" + o.id);
        if (refusal != null)
            return Reply.error(0, refusal);
        o.extraMoney += money;
        if (parseInt(call.field(3), 0) == 3)
            o.distance += parseInt(call.field(4), 0);
        return Reply.ok(new JSONObject().put("Order", o.id));
    }

    /**
     * 2006 "PayType,NeedPayMoney,PrivilegeID,EnterpriseID": a recharge, which only a billing
     * service can carry, so it is answered with the service's parameters and stays unpaid.
     */
    synchronized Reply recharge(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        double money = parseDouble(call.field(1));
        if (money <= 0)
            return Reply.error(0, "请输入充值金额");
        int payType = parseInt(call.field(0), 1);
        String id = "R" + nextOrder++;
        JSONObject body = billing(id, money, payType == 1 || payType == 3 ? money : 0,
                payType == 2 ? money : 0, 0, payType == 11 ? money : 0);
        if (body == null)
            return Reply.error(0, "请选择支付方式");
        return Reply.ok(body);
    }

    /** 2050 "order": State 1 when the order is paid. */
    synchronized Reply payResult(Call call) {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        Order o = byId.get(call.field(0));
        if (o == null || !o.userId.equals(call.session.userId))
            return Reply.error(0, "订单不存在");
        return o.paid ? Reply.make(1, "支付成功", null) : Reply.error(0, "订单尚未支付");
    }

    /** 2061 "QuickOpsId,ParentId,Page,SendType,SubSendType,city,county": the repair items under a parent. */
    synchronized Reply repairItems(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String parent = call.field(1).isEmpty() ? "0" : call.field(1);
        return Reply.ok(new JSONObject().put("Title", REPAIR_TITLE).put("Describe", REPAIR_NOTE)
                .put("ChildList", repairList(parent)));
    }

    /** The repair items under a parent id ("0" for the first level), as ChildList. */
    static JSONArray repairList(String parent) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] r : REPAIRS) {
            if (!r[1].equals(parent))
                continue;
            boolean group = r[3].isEmpty();
            list.put(new JSONObject().put("Id", r[0]).put("IsSub", group ? 1 : 0)
                    .put("Money", group ? "0" : r[3]).put("Name", r[2]).put("SubOutputMode", 1)
                    .put("PriceDesc", group ? "" : r[3] + "元"));
        }
        return list;
    }

    /**
     * Upload 5005 "key,UserId,2,0,1,2" with the voice file: keeps it and answers its FileID (the
     * reply has no State, only FileID or Error).
     */
    synchronized Reply uploadVoice(Call call) throws Exception {
        Reply reply = new Reply();
        if (call.field(1).isEmpty() || call.files.isEmpty()) {
            reply.json.put("Error", call.files.isEmpty() ? "没有语音文件" : "请先登录");
            return reply;
        }
        long id = nextFile++;
        voiceNotes.put(id, call.files.values().iterator().next());
        reply.json.put("FileID", id);
        return reply;
    }

    private static double[] point(String location) {
        String[] p = location.split("\\|");
        if (p.length < 2)
            return null;
        double lng = parseDouble(p[0]), lat = parseDouble(p[1]);
        return lng == 0 && lat == 0 ? null : new double[]{lng, lat};
    }

    /** The straight distance in metres between two points {lng, lat}. */
    static double distance(double[] a, double[] b) {
        double r = 6378137;
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static String money(double m) {
        return String.format(Locale.US, "%.2f", m);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
