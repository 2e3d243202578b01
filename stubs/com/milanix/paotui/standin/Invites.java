/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): each user's invite code,
 * the friends each user has invited and what that earned. Answers the invite page's share channels (2056) and the invite
 * records and rewards (2068) from the state it keeps per user.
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

public class Invites {

    /** One invited friend. */
    public static class Invite {
        public final String mobile, registerDate;
        /** The reward the inviter got for the friend, in yuan. */
        public final double award;

        Invite(String mobile, String registerDate, double award) {
            this.mobile = mobile;
            this.registerDate = registerDate;
            this.award = award;
        }
    }

    /** The share channels: type (last digit as the app reads it) and name; 5 is the QR code. */
    static final Object[][] CHANNELS = {{1, "微信好友"}, {2, "朋友圈"}, {3, "QQ好友"}, {4, "QQ空间"},
            {5, "二维码"}, {6, "短信"}};
    /** What an invite earns its inviter, in yuan. */
    static final double AWARD = 5;

    private final ServerStandIn server;
    private final Map<String, List<Invite>> invites = new HashMap<>();
    /** The invite code of each user, made on first use. */
    private final Map<String, String> codes = new HashMap<>();

    public Invites(ServerStandIn server) {
        this.server = server;
        server.register(2056, this::page);
        server.register(2068, this::records);
    }

    /** Records that a friend with this mobile registered on the user's invitation. */
    public synchronized void invited(String userId, String mobile) {
        List<Invite> list = invites.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            invites.put(userId, list);
        }
        list.add(new Invite(mobile, Wallets.now().substring(0, 10), AWARD));
    }

    /** The user's invite code (PCode), six letters and digits of its own. */
    public synchronized String code(String userId) {
        String code = codes.get(userId);
        while (code == null || (!codes.containsKey(userId) && codes.containsValue(code)))
            code = UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase();
        codes.put(userId, code);
        return code;
    }

    /** 2056 "type": the page's background, rule page and share channels, the user's code in the link. */
    synchronized Reply page(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        String link = server.url() + "pages/?action=invite&pcode=" + code(call.session.userId);
        JSONArray shares = new JSONArray();
        for (Object[] c : CHANNELS) {
            shares.put(new JSONObject().put("ShareType", c[0]).put("ShareName", c[1]).put("IconImg", "")
                    .put("ShareIcon", "").put("ShareUrl", link).put("ShareTitle", "邀请好友")
                    .put("ShareContent", "注册即得优惠，和我一起用跑腿"));
        }
        return Reply.ok(new JSONObject().put("RecUser", new JSONObject().put("BackgroundImg", "")
                .put("BackgroundColor", "#FF8000")
                .put("InvitationRulePageUrl", server.url() + "pages/?action=invite_rule")
                .put("ShareList", shares)));
    }

    /** 2068 "type": 0 the invited friends, 1 the rewards; with a summary of both. */
    synchronized Reply records(Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        List<Invite> list = invites.get(call.session.userId);
        if (list == null)
            list = new ArrayList<>();
        JSONArray array = new JSONArray();
        double total = 0;
        for (Invite i : list) {
            total += i.award;
            if ("0".equals(call.field(0))) {
                String m = i.mobile.length() >= 11
                        ? i.mobile.substring(0, 3) + "****" + i.mobile.substring(7) : i.mobile;
                array.put(new JSONObject().put("Mobile", m).put("MsgRemind", "")
                        .put("InviteState", "已注册").put("RegisterDate", i.registerDate));
            } else {
                array.put(new JSONObject().put("AwardDesc", "邀请" + i.mobile)
                        .put("AwardType", "余额").put("AwardValue", Wallets.money(i.award)));
            }
        }
        return Reply.ok(new JSONObject().put("Summary", "已邀请{" + list.size() + "}人，获得奖励{"
                + Wallets.money(total) + "}元")
                .put("0".equals(call.field(0)) ? "RecomUserRecord" : "RecomUserAward", array));
    }
}
