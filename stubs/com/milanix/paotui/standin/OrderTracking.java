/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): what a user sees of the
 * orders placed through Orders, and the couriers' side of them. Answers the order list (2032),
 * an order's detail (2003), its courier and track (2011), its state history (2060), the orders
 * carried with it (2021), the going orders (2059), a cancel or delete (2004, with the reasons of
 * 1017), the user's own state steps (2009), an unpaid order and its new price (2034, 2028 with an
 * order id), rating (2017, 2018), the tip and fee amounts (2049), the pay types of extra money
 * (2047), queue time (2048), the red packet themes (2063), ordering again (2045) and the SMS to
 * the receiver (2043), from the orders that Orders keeps.
 *
 * No courier app is here: take(), pickUp() and deliver() (or step()) make a courier's moves, as
 * the courier's app would, and the app sees each state when it asks again.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OrderTracking {

    /** What this side keeps of an order beside Orders.Order. */
    public static class Track {
        public Couriers.Courier courier;
        public String courierName = "", jobNumber = "", courierMobile = "";
        /** The courier's path, "lng,lat" points. */
        public final List<String> locus = new ArrayList<>();
        public String cancelNote = "";
        public boolean deleted;
        /** The rating, 0 for none. */
        public double praise;
        public String comment = "", reasons = "";
        public double rewardMoney;
        public String rewardTitle = "";
        /** Added fees (tips while waiting) and queue time bought after placing. */
        public double addedFee;
        public long queueAddMinutes, queueAddMoney;
    }

    /** The tip amounts (2049): id, yuan, title. */
    static final Object[][] REWARDS = {{1, 2, "感谢"}, {2, 5, "辛苦了"}, {3, 10, "非常满意"}};
    /** The added fees while waiting for a courier (2049 type 2). */
    static final Object[][] ADD_FEES = {{11, 2, "加2元"}, {12, 5, "加5元"}, {13, 10, "加10元"}};
    /** The rating reasons (2018): id, title, the stars they go with, type. */
    static final Object[][] REASONS = {{1, "准时送达", 5}, {2, "服务热情", 5}, {3, "物品完好", 4},
            {4, "送达较慢", 3}, {5, "态度一般", 2}, {6, "物品损坏", 1}};
    /** The cancel reasons (1017): before a courier took the order (9), after (10). */
    static final String[][] CANCEL_REASONS = {
            {"不想要了", "信息填写错误", "等待时间太长", "重新下单"},
            {"跑男联系不上", "跑男要求取消", "不想要了", "信息填写错误"}};
    /** The red packet themes (2063): id, name, money. */
    static final Object[][] THEMES = {{1, "辛苦了", "6.66"}, {2, "谢谢你", "8.88"}};

    private final ServerStandIn server;
    private final Map<String, Track> tracks = new HashMap<>();

    public OrderTracking(ServerStandIn server) {
        this.server = server;
        server.register(2032, this::list);
        server.register(2003, this::detail);
        server.register(2011, this::trace);
        server.register(2060, this::history);
        server.register(2021, this::carried);
        server.register(2059, this::going);
        server.register(2004, this::cancel);
        server.register(1017, this::reasons);
        server.register(2009, this::userStep);
        server.register(2034, this::unpaid);
        server.register(2028, this::cost);
        server.register(2046, this::payExtra);
        server.register(2017, this::comment);
        server.register(2018, this::commentReasons);
        server.register(2049, this::amounts);
        server.register(2047, this::payTypes);
        server.register(2048, this::queueTime);
        server.register(2063, this::redPacketThemes);
        server.register(2045, this::again);
        server.register(2043, this::receiverSms);
    }

    public Track track(String orderId) {
        synchronized (server) {
            Track t = tracks.get(orderId);
            if (t == null) {
                t = new Track();
                tracks.put(orderId, t);
            }
            return t;
        }
    }

    // ---- the courier's moves -------------------------------------------------------------

    /** A courier near the start takes a waiting order (state 3); the user can chat with the courier. */
    public void take(String orderId) {
        synchronized (server) {
            Orders.Order o = order(orderId, 1, 2);
            Track t = track(orderId);
            t.courier = server.couriers.add(o.startLng + 0.003, o.startLat + 0.002, 0);
            t.courierName = Couriers.name(t.courier.id);
            t.jobNumber = Couriers.jobNumber(t.courier.id);
            t.courierMobile = "1370000" + String.format("%04d", Integer.parseInt(t.courier.id));
            t.locus.add(t.courier.lng + "," + t.courier.lat);
            server.orders.setState(orderId, 3);
            server.orderChats.add(o.userId, o.id, o.id, 3, o.sendType, t.courierName, t.jobNumber, "",
                    Couriers.chatName(t.courier.id));
        }
    }

    /** The courier has the goods and is on the way (state 5). */
    public void pickUp(String orderId) {
        synchronized (server) {
            Orders.Order o = order(orderId, 3, 4);
            track(orderId).locus.add(o.startLng + "," + o.startLat);
            server.orders.setState(orderId, 5);
        }
    }

    /** The courier hands the goods over (state 10). */
    public void deliver(String orderId) {
        synchronized (server) {
            Orders.Order o = order(orderId, 5, 9);
            track(orderId).locus.add(o.endLng + "," + o.endLat);
            server.orders.setState(orderId, 10);
        }
    }

    /** The courier's next move on the order, whichever it is; returns the new state. */
    public int step(String orderId) {
        synchronized (server) {
            Orders.Order o = server.orders.get(orderId);
            if (o == null)
                throw new IllegalArgumentException("no order " + orderId);
            if (o.state == 1 || o.state == 2)
                take(orderId);
            else if (o.state == 3 || o.state == 4)
                pickUp(orderId);
            else if (o.state >= 5 && o.state <= 9)
                deliver(orderId);
            else
                throw new IllegalStateException("order " + orderId + " is at state " + o.state);
            return o.state;
        }
    }

    private Orders.Order order(String orderId, int from, int to) {
        Orders.Order o = server.orders.get(orderId);
        if (o == null)
            throw new IllegalArgumentException("no order " + orderId);
        if (o.state < from || o.state > to)
            throw new IllegalStateException("order " + orderId + " is at state " + o.state);
        return o;
    }

    // ---- what the app asks -----------------------------------------------------------------

    /** The user's order, or null. */
    private Orders.Order own(Call call, String orderId) {
        if (call.session == null)
            return null;
        Orders.Order o = server.orders.get(orderId);
        return o != null && o.userId.equals(call.session.userId) ? o : null;
    }

    private static boolean inProgress(int s) {
        return s >= 3 && s <= 9 || s == 41 || s == 42 || s == 61 || s == 62;
    }

    /** Whether an order belongs in the tab of a list state (the app's tab types). */
    private static boolean inTab(int tab, int s) {
        switch (tab) {
            case 100:
                return true;
            case 1:
                return s == 1 || s == 2;
            case 3:
                return inProgress(s);
            case -2:
                return s >= 5 && s <= 9 || s == 61 || s == 62;
            case 10:
                return s == 10 || s == 11;
            default:
                return s == tab;
        }
    }

    /** The order as the list and the detail read it: Orders' keys and what this side keeps. */
    private JSONObject json(Orders.Order o) throws Exception {
        Track t = track(o.id);
        JSONObject j = o.json();
        j.put("Fee", Orders.money(t.addedFee));
        j.put("Money", Orders.money(o.totalMoney + t.addedFee));
        j.put("PayComplete", o.paid || o.payType == 1 && (o.state == 10 || o.state == 11) ? 1 : 0);
        j.put("IsSubscribe", o.subscribe.startsWith("1") ? 1 : 0);
        for (Map.Entry<Integer, String> e : o.stateTimes.entrySet())
            j.put("State" + e.getKey() + "Time", e.getValue());
        if (o.state == 10 || o.state == 11)
            j.put("FinishTime", o.stateTimes.get(o.state));
        j.put("MultOrderNum", 1).put("SendReceiveType", 1);
        j.put("Praise", t.praise);
        j.put("RewardMoney", t.rewardMoney).put("RewardTitle", t.rewardTitle);
        j.put("QueueTotalAddTime", t.queueAddMinutes).put("QueueTotalAddMoney", t.queueAddMoney);
        if (t.courier != null) {
            j.put("DriverID", t.courier.id).put("DriverName", t.courierName)
                    .put("DriverJobNumber", t.jobNumber).put("DriverHeader", "")
                    .put("DriverStartLevel", "5");
        }
        if (o.state == -1)
            j.put("DropNote", t.cancelNote);
        return j;
    }

    /** 2032 "page,size,state,sendType,selectType,enc(note)": a page of the user's orders. */
    Reply list(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        int page = Math.max(1, Orders.parseInt(call.field(0), 1));
        int size = Math.max(1, Orders.parseInt(call.field(1), 20));
        int tab = Orders.parseInt(call.field(2), 100);
        int sendType = Orders.parseInt(call.field(3), 100);
        int selectType = Orders.parseInt(call.field(4), 0);
        String note = call.text(5);
        List<Orders.Order> found = new ArrayList<>();
        for (Orders.Order o : server.orders.orders(call.session.userId)) {
            if (track(o.id).deleted || !inTab(tab, o.state))
                continue;
            if (sendType != 100 && o.sendType != sendType)
                continue;
            if (selectType > 0 && !note.isEmpty() && !o.receiverPhone.contains(note)
                    && !o.pubUserMobile.contains(note))
                continue;
            found.add(o);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++)
            list.put(json(found.get(i)));
        return Reply.ok(new JSONObject().put("TotalNum", String.valueOf(found.size()))
                .put("OrderList", list));
    }

    /** 2003 "order_id": the order. */
    Reply detail(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        Track t = track(o.id);
        JSONObject j = json(o);
        j.put("AccepTime", o.stateTimes.containsKey(3) ? o.stateTimes.get(3) : "");
        j.put("TakeTime", o.stateTimes.containsKey(5) ? o.stateTimes.get(5) : "");
        j.put("FromPhone", o.pubUserMobile).put("AcceptPhone", o.receiverPhone);
        j.put("DriverName", t.courierName).put("DriverJobNumber", t.jobNumber);
        j.put("DropOrderMoneyBackNote", t.cancelNote);
        j.put("IsFinishButtonShow", 0).put("NeedShareOrderNumReward", 0);
        return Reply.ok(j);
    }

    /** 2011 "order": the order's state, its courier and where the courier has been. */
    Reply trace(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        Track t = track(o.id);
        JSONObject body = new JSONObject();
        body.put("State", o.state).put("SysTime", Orders.now())
                .put("PointLocation", o.startLng + "," + o.startLat + "," + o.endLng + "," + o.endLat)
                .put("PushDriverNum", server.couriers.couriers.size());
        if (t.courier != null) {
            String at = t.locus.get(t.locus.size() - 1).replace(",", " ");
            body.put("RealName", t.courierName).put("JobNumber", t.jobNumber).put("StarLevel", 5)
                    .put("Photo", "").put("DriverID", t.courier.id).put("DriverMobile", t.courierMobile)
                    .put("Point", "POINT(" + at + ")").put("DriverType", 1)
                    .put("DriverLocus", String.join("|", t.locus));
        }
        return Reply.ok(body);
    }

    /** 2060 "OrderId": the times of the states the order went through. */
    Reply history(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : o.stateTimes.entrySet())
            list.put(new JSONObject().put("State", e.getKey()).put("StateTime", e.getValue()));
        return Reply.ok(new JSONObject().put("SendType", o.sendType)
                .put("OrderStateRecordList", list));
    }

    /** 2021 "orderId": the orders a courier carries together; here each order goes alone. */
    Reply carried(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        return Reply.ok(new JSONObject().put("OrderList", new JSONArray().put(json(o))));
    }

    /** 2059: the user's orders that are under way. */
    Reply going(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        JSONArray list = new JSONArray();
        for (Orders.Order o : server.orders.orders(call.session.userId)) {
            if (o.state < 1 || o.state > 9 && !inProgress(o.state))
                continue;
            Track t = track(o.id);
            list.put(new JSONObject().put("OrderID", o.id).put("State", o.state)
                    .put("SendType", o.sendType).put("CountDown", 0)
                    .put("DriverName", t.courierName).put("DriverJobNnumber", t.jobNumber)
                    .put("DriverPhoto", ""));
        }
        return Reply.ok(new JSONObject().put("UserGoingOrderItemList", list)
                .put("TotalNum", list.length()).put("GoingOrderNum", String.valueOf(list.length())));
    }

    /**
     * 2004 "Order,enc(Note),type": type -1 and -2 delete an ended order from the list; any other
     * cancels an order that the courier has not picked up yet, paying a paid amount back to the
     * wallet.
     */
    Reply cancel(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        Track t = track(o.id);
        int type = Orders.parseInt(call.field(2), 0);
        if (type == -1 || type == -2) {
            if (o.state != -1 && o.state != 10 && o.state != 11)
                return Reply.error(0, "订单进行中，无法删除");
            t.deleted = true;
            return Reply.ok(new JSONObject());
        }
        if (o.state == -1)
            return Reply.error(0, "订单已取消");
        if (o.state >= 5)
            return Reply.error(0, "跑男已取件，无法取消订单");
        String back = "";
        if (o.paid) {
            double money = o.needPayMoney + o.extraMoney;
            synchronized (server.wallets) {
                Wallets.Wallet w = server.wallets.wallet(o.userId);
                w.money += money;
                w.entries.add(0, new Wallets.Entry("C" + o.id, "取消订单退款" + o.id, "余额",
                        money, Orders.now()));
            }
            o.paid = false;
            back = "订单金额{" + Orders.money(money) + "}元已退回您的余额";
        }
        t.cancelNote = call.text(1).isEmpty() ? back : call.text(1);
        server.orders.setState(o.id, -1);
        return Reply.ok(new JSONObject().put("DropOrderMoneyBackNote", back));
    }

    /**
     * 1017 "type[,UserId]": the reasons to cancel, before (9) or after (10) a courier took it, or
     * the invoice contents and invoice types of an enterprise invoice (5).
     */
    Reply reasons(Call call) throws Exception {
        int type = Orders.parseInt(call.field(0), 0);
        JSONArray list = new JSONArray(), invoiceTypes = new JSONArray();
        String[] titles = type == 9 ? CANCEL_REASONS[0] : type == 10 ? CANCEL_REASONS[1]
                : type == 5 ? Enterprises.INVOICE_CONTENTS : new String[0];
        for (int i = 0; i < titles.length; i++)
            list.put(new JSONObject().put("Problem", titles[i]).put("id", String.valueOf(type * 100 + i + 1)));
        for (String t : type == 5 ? Enterprises.INVOICE_TYPES : new String[0])
            invoiceTypes.put(t);
        return Reply.make(1, type == 9 || type == 10 ? "请选择取消原因" : "", new JSONObject()
                .put("Problemlist", list).put("InvoiceType", invoiceTypes));
    }

    /** 2009 "Order,type": the user's own steps; 2 confirms that the order is done. */
    Reply userStep(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        int type = Orders.parseInt(call.field(1), 0);
        if (!inProgress(o.state))
            return Reply.error(0, "订单状态已改变");
        server.orders.setState(o.id, type == 2 ? 10 : type);
        return Reply.ok(new JSONObject());
    }

    /** 2034 "orderId": an unpaid order, for paying or cancelling it. */
    Reply unpaid(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        if (o.state != 0)
            return Reply.error(0, o.state == -1 ? "订单已取消" : "订单已支付");
        JSONObject j = json(o);
        String[] subscribe = o.subscribe.split("\\|");
        j.put("DistanceTXT", String.format("%.1f公里", o.distance / 1000))
                .put("SubscribeType", subscribe.length > 1 ? subscribe[1] : "")
                .put("SubscribeTime", subscribe.length > 2 ? subscribe[2] : "")
                .put("SubscribeEndTime", subscribe.length > 3 ? subscribe[3] : "")
                .put("GoodsMoney", (int) o.goodsMoney).put("QuickOperationSubId", "");
        return Reply.ok(j);
    }

    /**
     * 2028: with an order id (field 17), prices the unpaid order again with the insurance and
     * coupon chosen (fields 10, 11) under a new PriceToken; a draft goes to Orders.
     */
    Reply cost(Call call) throws Exception {
        String orderId = call.field(17);
        if (orderId.isEmpty() || "0".equals(orderId))
            return server.orders.cost(call);
        Orders.Order o = own(call, orderId);
        if (o == null)
            return Reply.error(0, "订单不存在");
        if (o.state != 0 || o.paid)
            return Reply.error(0, "订单已支付");
        int insuranceId = Orders.parseInt(call.field(10), 0);
        double insurance = 0;
        for (int[] i : Orders.INSURANCES)
            if (i[0] == insuranceId)
                insurance = i[1];
        double total = o.freightMoney + insurance + o.weightFee + o.onlineFee;
        String couponId = call.field(11);
        Wallets.Coupon coupon = null;
        long nowTime = System.currentTimeMillis();
        synchronized (server.wallets) {
            for (Wallets.Coupon c : server.wallets.wallet(o.userId).coupons) {
                if (c.status != 0 || c.expireTime < nowTime || c.enterpriseId != 0
                        || c.minUseLimit > total || "-1".equals(couponId))
                    continue;
                if (c.id.equals(couponId)) {
                    coupon = c;
                    break;
                }
                if ("0".equals(couponId) && (coupon == null || c.amount > coupon.amount))
                    coupon = c;
            }
        }
        double off = coupon == null ? 0 : Math.min(coupon.amount, total);
        o.insuranceId = insuranceId;
        o.insuranceMoney = insurance;
        o.couponId = coupon == null ? "0" : coupon.id;
        o.couponOff = off;
        o.totalMoney = total + o.goodsMoney;
        o.needPayMoney = total - off + o.goodsMoney;
        o.priceToken = UUID.randomUUID().toString().replace("-", "");
        JSONObject info = new JSONObject();
        int n = 1;
        info.put("FreightMoney", "跑腿费|" + Orders.money(o.freightMoney) + "|元|1|" + n++);
        if (insurance > 0)
            info.put("TouBaoMoney", "保价费|" + Orders.money(insurance) + "|元|1|" + n++);
        if (o.goodsMoney > 0)
            info.put("GoodsMoney", "商品费|" + Orders.money(o.goodsMoney) + "|元|1|" + n++);
        if (off > 0)
            info.put("CouponMoney", "优惠券|-" + Orders.money(off) + "|元|1|" + n++);
        return Reply.ok(new JSONObject().put("PriceInfo", info)
                .put("NeedPayMoney", Orders.money(o.needPayMoney)).put("Title", "")
                .put("PriceToken", o.priceToken).put("TotalPriceOff", Orders.money(off))
                .put("CanUserBalanceMoney", 1));
    }

    /**
     * 2046, extra money on a placed order, is paid by Orders; what it paid for is kept here: a
     * tip on a done order, an added fee before, queue time (businessType 3).
     */
    Reply payExtra(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        double before = o == null ? 0 : o.extraMoney;
        Reply reply = server.orders.payExtra(call);
        if (o == null || o.extraMoney <= before)
            return reply;
        double money = o.extraMoney - before;
        Track t = track(o.id);
        int businessType = Orders.parseInt(call.field(3), 0);
        if (businessType == 3) {
            t.queueAddMinutes += Orders.parseInt(call.field(4), 0);
            t.queueAddMoney += Math.round(money);
        } else if (businessType == 4 && (o.state == 10 || o.state == 11)) {
            t.rewardMoney += money;
            for (Object[] r : REWARDS)
                if (String.valueOf(r[0]).equals(call.field(6)))
                    t.rewardTitle = (String) r[2];
        } else if (businessType == 4) {
            t.addedFee += money;
        }
        return reply;
    }

    /** 2017 "orderID,Praise,enc(Note),enc(Reason),Anonymity": rates a done order once. */
    Reply comment(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        if (o.state != 10 && o.state != 11)
            return Reply.error(0, "订单完成后才能评价");
        Track t = track(o.id);
        if (t.praise > 0)
            return Reply.error(0, "该订单已评价");
        double praise = Orders.parseDouble(call.field(1));
        if (praise < 1 || praise > 5)
            return Reply.error(0, "请选择评价星级");
        t.praise = praise;
        t.comment = call.text(2);
        t.reasons = call.text(3);
        return Reply.make(1, "评价成功", null);
    }

    /** 2018 "Type": the reasons a rating may give, by the stars they go with. */
    Reply commentReasons(Call call) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] r : REASONS)
            list.put(new JSONObject().put("ReasonID", "" + r[0]).put("ReasonTitle", r[1])
                    .put("ReasonStart", "" + r[2]).put("ReasonType", (Integer) r[2] >= 4 ? 1 : 2));
        return Reply.ok(new JSONObject().put("ReasonList", list));
    }

    /** 2049 "OrderID,Type": the tip amounts (1) or the fees to add while waiting (2). */
    Reply amounts(Call call) throws Exception {
        if (own(call, call.field(0)) == null)
            return Reply.error(0, "订单不存在");
        JSONArray list = new JSONArray();
        for (Object[] r : "2".equals(call.field(1)) ? ADD_FEES : REWARDS)
            list.put(new JSONObject().put("RewardID", r[0]).put("RewardMoney", "" + r[1])
                    .put("RewardTitle", r[2]).put("RewardPic", ""));
        return Reply.ok(new JSONObject().put("RewardList", list));
    }

    /** 2047 "OrderId,SourceType": how extra money on the order may be paid, and the balance. */
    Reply payTypes(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        if (o.state == -1)
            return Reply.error(0, "订单已取消");
        return Reply.ok(payBody(o));
    }

    private JSONObject payBody(Orders.Order o) throws Exception {
        double balance;
        synchronized (server.wallets) {
            balance = server.wallets.wallet(o.userId).money;
        }
        return new JSONObject().put("PayType", "0,1,2,8,11").put("RechargeMoney", "0")
                .put("MoneyInfo", "").put("EnterpriseInfo", "").put("AccountMoney", balance);
    }

    /** 2048 "OrderID,minutes": the price of more queue time, the start fee each half hour. */
    Reply queueTime(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        int minutes = Orders.parseInt(call.field(1), 0);
        if (minutes <= 0)
            return Reply.error(0, "请选择加时时长");
        Cities.City city = server.cities.find(0, o.city);
        double start = city == null ? 0 : city.rule.optDouble("StartMoney");
        return Reply.ok(payBody(o).put("NeedPayMoney", Orders.money(start * Math.ceil(minutes / 30.0))));
    }

    /** 2063 "OrderId": the red packets a user may send the courier of a done order. */
    Reply redPacketThemes(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        JSONArray themes = new JSONArray();
        for (Object[] th : THEMES)
            themes.put(new JSONObject().put("ID", th[0]).put("Name", th[1]).put("BackgroundImg", "")
                    .put("Money", th[2]).put("Note", ""));
        JSONArray list = new JSONArray().put(new JSONObject().put("TypeId", 1).put("Name", "感谢红包")
                .put("OpenRedPacket", 1).put("Note", "给{" + track(o.id).courierName + "}发个红包")
                .put("ThemeList", themes));
        return Reply.ok(new JSONObject().put("SingleRedPacketMax", 200).put("RedPacketList", list));
    }

    /** 2045 "OrderID": the order as a template for placing it again. */
    Reply again(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        String[] subscribe = o.subscribe.split("\\|");
        return Reply.ok(new JSONObject().put("OrderType", 0).put("GoodsType", o.goodsType)
                .put("Note", o.note).put("SpecialType", o.specialType).put("SendType", o.sendType)
                .put("StartAddress", o.startAddress).put("EndAddress", o.endAddress)
                .put("ReceiverPhone", o.receiverPhone).put("UserPhone", o.pubUserMobile)
                .put("SubscribeTime", subscribe.length > 2 ? subscribe[2] : "")
                .put("SubscribeEndTime", subscribe.length > 3 ? subscribe[3] : "")
                .put("StartX", o.startLng).put("StartY", o.startLat).put("EndX", o.endLng)
                .put("EndY", o.endLat).put("CityID", o.cityId).put("CityName", o.city)
                .put("SubsendType", o.subSendType).put("BusinessName", "")
                .put("QuickOperationID", o.quickOperationId));
    }

    /** 2043 "OrderID,Type": the SMS that tells the receiver of the order and its code. */
    Reply receiverSms(Call call) throws Exception {
        Orders.Order o = own(call, call.field(0));
        if (o == null)
            return Reply.error(0, "订单不存在");
        if (o.receiverPhone.isEmpty())
            return Reply.error(0, "订单没有收件人电话");
        String[] end = o.endAddress.split("\\(\\$\\)");
        String sms = "您好，您有一件物品正由跑男送往" + (end.length > 1 ? end[1] : end[0])
                + "，订单号" + o.id + "，收货时请向跑男出示此短信。";
        return Reply.ok(new JSONObject().put("SMSContent", sms).put("Mobile", o.receiverPhone));
    }
}
