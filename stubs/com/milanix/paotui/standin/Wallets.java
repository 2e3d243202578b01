/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): each user's wallet, its
 * statement, coupons and red packets. Answers the recharge offers (2015), the account statement
 * (2055), the coupon list (2027), a red packet's state (2052) and its claim (2051), and gives the
 * user info (2024) its wallet part, from the state it keeps per user. Red packet rounds start at
 * each full hour; the home screen counts the last minutes down. Recharge goes through a billing service, which answers unpaid, so nothing
 * here credits a recharge; a claimed red packet is credited to the wallet.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallets {

    /** One movement of a wallet. */
    public static class Entry {
        public final String id, note, channel, addTime;
        public final double money;

        Entry(String id, String note, String channel, double money, String addTime) {
            this.id = id;
            this.note = note;
            this.channel = channel;
            this.money = money;
            this.addTime = addTime;
        }
    }

    /** One coupon of a user; EnterpriseID 0 for a personal one. */
    public static class Coupon {
        public final String id;
        public final int enterpriseId;
        public final String name;
        public final double amount, minUseLimit;
        public final long expireTime;
        /** 0 usable, 1 used. */
        public int status;
        /** Whether the home screen's pop-up has shown it as new. */
        public boolean announced;

        Coupon(String id, int enterpriseId, String name, double amount, double minUseLimit,
               long expireTime) {
            this.id = id;
            this.enterpriseId = enterpriseId;
            this.name = name;
            this.amount = amount;
            this.minUseLimit = minUseLimit;
            this.expireTime = expireTime;
        }
    }

    /** One red packet awarded to a user. */
    public static class RedPacket {
        public final String id, type;
        public final double money;
        public boolean claimed;

        RedPacket(String id, String type, double money) {
            this.id = id;
            this.type = type;
            this.money = money;
        }
    }

    /** One user's wallet. */
    public static class Wallet {
        public double money;
        /** The UU coins the user holds; nothing here earns them, a start or a test sets them. */
        public int uuCoins;
        public final List<Entry> entries = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final Map<String, RedPacket> redPackets = new HashMap<>();
    }

    /** The recharge offers: amount and the money given with it. */
    static final int[][] OFFERS = {{50, 0}, {100, 5}, {200, 15}, {500, 50}};
    /** Coupons expiring within this many days count as soon expiring. */
    static final long SOON = 3L * 24 * 3600 * 1000;
    /** The minutes before a red packet round that the home screen counts down. */
    static final int COUNTDOWN_MINUTES = 10;

    private final Map<String, Wallet> wallets = new HashMap<>();
    private int nextId = 1;

    public Wallets(ServerStandIn server) {
        server.register(2015, this::offers);
        server.register(2055, this::statement);
        server.register(2027, this::coupons);
        server.register(2051, this::claim);
        server.register(2052, this::redPacketState);
    }

    public synchronized Wallet wallet(String userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = new Wallet();
            wallets.put(userId, w);
        }
        return w;
    }

    /** Gives a user a coupon valid for the given days; returns its id. */
    public synchronized String issueCoupon(String userId, int enterpriseId, String name,
                                           double amount, double minUseLimit, int days) {
        Coupon c = new Coupon(String.valueOf(nextId++), enterpriseId, name, amount, minUseLimit,
                System.currentTimeMillis() + days * 24L * 3600 * 1000);
        wallet(userId).coupons.add(c);
        return c.id;
    }

    /** Awards a user a red packet to claim; returns its id. */
    public synchronized String awardRedPacket(String userId, String type, double money) {
        RedPacket p = new RedPacket(String.valueOf(nextId++), type, money);
        wallet(userId).redPackets.put(p.id, p);
        return p.id;
    }

    /**
     * The wallet's part of the user info (2024): the balance, the best recharge offer, the UU
     * coins, the usable coupons, the unclaimed red packets and the countdown to the next round.
     */
    public synchronized void putUserInfo(String userId, JSONObject body) throws Exception {
        Wallet w = wallet(userId);
        long nowTime = System.currentTimeMillis();
        int usable = 0;
        for (Coupon c : w.coupons) {
            if (c.enterpriseId == 0 && c.status == 0 && c.expireTime >= nowTime)
                usable++;
        }
        int[] best = OFFERS[OFFERS.length - 1];
        // The round at the next full hour; the countdown runs its last minutes (the app adds one).
        long hour = 3600L * 1000, round = (nowTime / hour + 1) * hour;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        body.put("AccountMoney", money(w.money)).put("RechageNote", "充" + best[0] + "送" + best[1] + "元")
                .put("UUCoin", w.uuCoins).put("CouponNum", usable)
                .put("AwardRedPacketList", awardList(userId))
                .put("SysCurrentTime", f.format(new Date(nowTime)))
                .put("RedPacketReceiveStartTime", f.format(new Date(round - (COUNTDOWN_MINUTES + 1) * 60000L)))
                .put("RedPacketCountDownWhenLong", COUNTDOWN_MINUTES);
    }

    /** The user's unclaimed red packets as 2024's AwardRedPacketList. */
    public synchronized JSONArray awardList(String userId) throws Exception {
        JSONArray list = new JSONArray();
        for (RedPacket p : wallet(userId).redPackets.values()) {
            if (!p.claimed)
                list.put(new JSONObject().put("RedPacketId", p.id).put("RedPacketType", p.type));
        }
        return list;
    }

    private synchronized void book(Wallet w, String note, String channel, double money) {
        w.money += money;
        w.entries.add(0, new Entry(String.valueOf(nextId++), note, channel, money, now()));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(double m) {
        return String.format("%.2f", m);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static Reply notLoggedIn() {
        return Reply.error(0, "请先登录");
    }

    /** 2015 "EnterpriseID": the balance and the recharge offers. */
    synchronized Reply offers(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        Wallet w = wallet(call.session.userId);
        JSONArray list = new JSONArray();
        for (int[] o : OFFERS) {
            list.put(new JSONObject().put("PrivilegeID", "P" + o[0])
                    .put("Title", o[1] > 0 ? "充{" + o[0] + "}送{" + o[1] + "}元" : "充{" + o[0] + "}元")
                    .put("RechargeMoney", o[0]).put("GiveMoney", o[1]).put("CouponGiveMoney", 0)
                    .put("IsMatch", o[1] > 0 ? "1" : "0"));
        }
        return Reply.ok(new JSONObject().put("AccountMoney", money(w.money)).put("MoneyLocked", "0")
                .put("CustomRechargeMoney", 1).put("RechargePhoto", "").put("PrivilegeList", list));
    }

    /** 2055 "page,size": the balances, this month's totals and one page of movements. */
    synchronized Reply statement(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        Wallet w = wallet(call.session.userId);
        int page = Math.max(1, parseInt(call.field(0), 1));
        int size = Math.max(1, parseInt(call.field(1), 20));
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        double income = 0, pay = 0;
        for (Entry e : w.entries) {
            if (e.addTime.startsWith(month)) {
                if (e.money >= 0)
                    income += e.money;
                else
                    pay -= e.money;
            }
        }
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(w.entries.size(), page * size); i++) {
            Entry e = w.entries.get(i);
            items.put(new JSONObject().put("Id", e.id).put("IconName", e.channel).put("Note", e.note)
                    .put("ChannelName", e.channel).put("Money", (e.money >= 0 ? "+" : "") + money(e.money))
                    .put("AddTime", e.addTime));
        }
        return Reply.ok(new JSONObject().put("AccountMoney", money(w.money)).put("LockedMoney", "0.00")
                .put("AvailableMoney", money(w.money)).put("CurrentMonthIncomeMoney", money(income))
                .put("CurrentMonthPayMoney", money(pay)).put("CurrentDatetime", now())
                .put("MonthBillUrl", "").put("LockedMoneyClickJumpUrl", "")
                .put("DetialClickJumpUrl", "").put("IconPrefixUrl", "").put("DetailItem", items));
    }

    /**
     * 2027 "1,100,OutDate,PriceToken,EnterpriseID,Type": the coupons of the user (EnterpriseID 0)
     * or of the enterprise, usable first.
     */
    synchronized Reply coupons(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        int enterpriseId = parseInt(call.field(4), 0);
        if ("2".equals(call.field(2)))
            return popUpCoupons(wallet(call.session.userId), enterpriseId, parseInt(call.field(5), 0));
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray list = new JSONArray();
        int soon = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (Coupon c : wallet(call.session.userId).coupons) {
                if (c.enterpriseId != enterpriseId)
                    continue;
                int status = c.status == 1 ? 1 : c.expireTime < nowTime ? -1 : 0;
                if ((status == 0) != (pass == 0))
                    continue;
                if (status == 0 && c.expireTime - nowTime < SOON)
                    soon++;
                list.put(new JSONObject().put("CouponID", c.id).put("CouponName", c.name)
                        .put("CouponStatus", status).put("Amount", money(c.amount))
                        .put("MinUseLimit", c.minUseLimit).put("ExpireDate", f.format(new Date(c.expireTime)))
                        .put("Num", "1").put("DiscountType", 0).put("CouponTitle", c.name)
                        .put("UseNote", "满" + money(c.minUseLimit) + "元可用($)有效期至"
                                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.expireTime))));
            }
        }
        return Reply.ok(new JSONObject().put("SoonExpireNum", soon).put("ListType", 0)
                .put("CouponList", list));
    }

    /**
     * 2027 with OutDate 2, the home screen's pop-up: the usable coupons not shown yet (ListType 2,
     * new coupons; they count as shown from then on), else those expiring soon (ListType 1), else
     * none (ListType 0). A Type of 1 or 2 (a coupon push's) asks for that list alone.
     */
    private Reply popUpCoupons(Wallet w, int enterpriseId, int type) throws Exception {
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray fresh = new JSONArray(), soon = new JSONArray();
        List<Coupon> shown = new ArrayList<>();
        for (Coupon c : w.coupons) {
            if (c.enterpriseId != enterpriseId || c.status != 0 || c.expireTime < nowTime)
                continue;
            JSONObject item = new JSONObject().put("CouponID", c.id).put("CouponName", c.name)
                    .put("CouponStatus", 0).put("Amount", money(c.amount))
                    .put("MinUseLimit", c.minUseLimit).put("ExpireDate", f.format(new Date(c.expireTime)))
                    .put("Num", "1").put("CouponTitle", c.name);
            if (!c.announced) {
                fresh.put(item);
                shown.add(c);
            }
            if (c.expireTime - nowTime < SOON)
                soon.put(item);
        }
        int listType = type == 1 || type == 2 ? type : fresh.length() > 0 ? 2 : soon.length() > 0 ? 1 : 0;
        for (Coupon c : shown)
            c.announced |= listType == 2;
        return Reply.ok(new JSONObject().put("SoonExpireNum", soon.length()).put("ListType", listType)
                .put("CouponList", listType == 2 ? fresh : soon));
    }

    /** 2052 "redPacketID,type": a red packet's state, 0 to claim or 2 claimed; State 2 for none. */
    synchronized Reply redPacketState(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        RedPacket p = wallet(call.session.userId).redPackets.get(call.field(0));
        if (p == null)
            return Reply.error(2, "红包已失效");
        return Reply.ok(new JSONObject().put("RedPacketId", p.id).put("RedPacketMoney", p.money)
                .put("RedPacketState", p.claimed ? 2 : 0).put("StateMsg", "")
                .put("TextInfoList", new JSONArray()));
    }

    /** 2051 "redPacketID,type": claims a red packet into the wallet, once. */
    synchronized Reply claim(Call call) {
        if (call.session == null)
            return notLoggedIn();
        Wallet w = wallet(call.session.userId);
        RedPacket p = w.redPackets.get(call.field(0));
        if (p == null)
            return Reply.error(2, "红包已失效");
        if (p.claimed)
            return Reply.error(0, "红包已领取");
        p.claimed = true;
        book(w, "领取红包", "红包", p.money);
        return Reply.make(1, "领取成功", null);
    }
}
