/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): the users, kept by
 * phone, with their passwords, the SMS codes handed out and the third-party accounts bound to
 * them. Answers the code request (1002), the code check (1003), setting a password (1022), the
 * password login (1023), the phone change (2033) and the third-party logins (1020, 1021).
 * A login reply also carries the campaign page that the stand-in keeps, if any, and the user's own
 * state that the other parts keep (see refresh).
 * No SMS is sent: the code goes back in Body.Content, the way the app reads it.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Users {

    /** The app's biz codes (the Action of SubmitCodeActivity and ChangephoneActivity). */
    static final int LOGIN = 1, OLD_PHONE = 9, NEW_PHONE = 10, THIRD_BIND = 11, REGISTER = 12,
            FORGET = 13;
    /** The state of a wrong password, as ZVerifiphoneActivity knows it. */
    static final int WRONG_PASSWORD = -102303;

    /** One user. */
    public static class User {
        public final String userId;
        public final String guid = UUID.randomUUID().toString();
        public String phone;
        public String password;
        public String name = "";
        /** The user's account on the chat service, made with the user. */
        public final String chatName, chatPassword = UUID.randomUUID().toString().substring(0, 8);

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.chatName = "user" + userId;
        }
    }

    /**
     * The campaign that the login reply announces (StartupPageUrl, its page, and StartupPageImg,
     * its picture); none while the page is null.
     */
    public volatile String campaignUrl, campaignImg;

    private ServerStandIn server;
    private final Random random = new Random();
    private final Map<String, User> byPhone = new HashMap<>();
    /** The last code handed out, by phone and biz code. */
    private final Map<String, String> codes = new HashMap<>();
    /** The codes that 1003 accepted for a later step, by phone and biz code. */
    private final Map<String, String> verified = new HashMap<>();
    /** The phone of a bound third-party account, by type and open id. */
    private final Map<String, String> thirdAccounts = new HashMap<>();

    public void register(ServerStandIn server) {
        this.server = server;
        server.register(1002, this::getCode);
        server.register(1003, this::submitCode);
        server.register(1020, this::thirdLogin);
        server.register(1021, this::thirdAuthLogin);
        server.register(1022, this::setPassword);
        server.register(1023, this::login);
        server.register(2033, this::changePhone);
    }

    /** The user of a phone, null for none. The handlers run under the server's lock; so do these. */
    public User user(String phone) {
        synchronized (server) {
            return byPhone.get(phone);
        }
    }

    /** Adds a user, with a password or none (null). */
    public User add(String phone, String password) {
        synchronized (server) {
            User user = new User(server.newUserId(), phone);
            user.password = password;
            byPhone.put(phone, user);
            return user;
        }
    }

    /** The code last handed out for a phone and biz code, null for none. */
    public String code(String phone, int bizCode) {
        synchronized (server) {
            return codes.get(phone + "|" + bizCode);
        }
    }

    static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /** 1002: BizCode, Phone, ValidateType. A new four-digit code for the phone. */
    private Reply getCode(ServerStandIn.Call call) {
        int biz = toInt(call.field(0));
        String phone = call.field(1).trim();
        if (phone.isEmpty())
            return Reply.error(0, "手机号不能为空");
        if (!isPhone(phone))
            return Reply.error(0, "请输入正确的手机号");
        User user = byPhone.get(phone);
        if (biz == REGISTER && user != null)
            return Reply.error(0, "该手机号已注册，请直接登录");
        if ((biz == FORGET || biz == OLD_PHONE) && user == null)
            return Reply.error(0, "该手机号未注册");
        if (biz == NEW_PHONE && user != null)
            return Reply.error(0, "该手机号已被其他账号绑定");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone + "|" + biz, code);
        String msg = "2".equals(call.field(2)) ? "请注意接听语音验证码电话" : "验证码已发送";
        return Reply.make(1, msg, json("Content", code));
    }

    /** Takes the code of a phone and biz code once; the error message, or null when it is right. */
    private String checkCode(String phone, int biz, String code) {
        if (phone.isEmpty())
            return "手机号不能为空";
        if (code.isEmpty())
            return "验证码不能为空";
        String key = phone + "|" + biz;
        if (!code.equals(codes.get(key)))
            return "验证码错误";
        codes.remove(key);
        return null;
    }

    /**
     * 1003: Phone, BizCode, ValidateCode. A login (biz 1) logs the phone in, making its user on
     * the first time; the other biz codes only remember the code for the step that follows.
     */
    private Reply submitCode(ServerStandIn.Call call) throws Exception {
        String phone = call.field(0).trim();
        int biz = toInt(call.field(1));
        String code = call.field(2).trim();
        String error = checkCode(phone, biz, code);
        if (error != null)
            return Reply.error(0, error);
        if (biz == LOGIN) {
            User user = byPhone.get(phone);
            if (user == null)
                user = add(phone, null);
            return Reply.ok(loginBody(user, call));
        }
        verified.put(phone + "|" + biz, code);
        return Reply.ok(null);
    }

    /** 1022: mobile, password; after 1003 accepted a register or forget code for the phone. */
    private Reply setPassword(ServerStandIn.Call call) {
        String phone = call.field(0).trim();
        String password = call.field(1);
        if (password.isEmpty())
            return Reply.error(0, "密码不能为空");
        boolean register = verified.remove(phone + "|" + REGISTER) != null;
        boolean forget = verified.remove(phone + "|" + FORGET) != null;
        if (!register && !forget)
            return Reply.error(0, "请先验证手机号");
        User user = byPhone.get(phone);
        if (user == null)
            user = add(phone, null);
        user.password = password;
        return Reply.ok(null);
    }

    /** 1023: phone, password. */
    private Reply login(ServerStandIn.Call call) throws Exception {
        String phone = call.field(0).trim();
        String password = call.field(1);
        if (phone.isEmpty() || password.isEmpty())
            return Reply.error(0, "手机号和密码不能为空");
        User user = byPhone.get(phone);
        if (user == null)
            return Reply.error(0, "该手机号未注册");
        if (user.password == null)
            return Reply.error(0, "您还未设置密码，请用验证码登录");
        if (!user.password.equals(password))
            return Reply.error(WRONG_PASSWORD, "密码错误");
        return Reply.ok(loginBody(user, call));
    }

    /**
     * 2033: OldBizCode, NewMobile, NewBizCode, in the session of the user: the code that 1003
     * accepted for the old phone and the code of the new phone move the user to the new phone.
     */
    private Reply changePhone(ServerStandIn.Call call) throws Exception {
        if (call.session == null)
            return Reply.error(0, "请先登录");
        User user = byId(call.session.userId);
        if (user == null)
            return Reply.error(0, "请先登录");
        String oldCode = call.field(0).trim();
        String phone = call.field(1).trim();
        if (oldCode.isEmpty() || !oldCode.equals(verified.get(user.phone + "|" + OLD_PHONE)))
            return Reply.error(0, "原手机号验证已失效，请重新验证");
        if (!isPhone(phone))
            return Reply.error(0, "请输入正确的手机号");
        if (byPhone.containsKey(phone))
            return Reply.error(0, "该手机号已被其他账号绑定");
        String error = checkCode(phone, NEW_PHONE, call.field(2).trim());
        if (error != null)
            return Reply.error(0, error);
        verified.remove(user.phone + "|" + OLD_PHONE);
        byPhone.remove(user.phone);
        user.phone = phone;
        byPhone.put(phone, user);
        return Reply.ok(json("Token", call.session.token));
    }

    /**
     * 1020: Mobile, OpenId, Type, BizCode, ValidateCode, NickName, HeadImg. Binds the
     * third-party account to the phone whose code is right and logs the phone in.
     */
    private Reply thirdLogin(ServerStandIn.Call call) throws Exception {
        String phone = call.field(0).trim();
        String openId = call.field(1);
        String error = checkCode(phone, toInt(call.field(3)), call.field(4).trim());
        if (error != null)
            return Reply.error(0, error);
        if (openId.isEmpty() || "null".equals(openId))
            return Reply.error(0, "获取授权信息失败");
        User user = byPhone.get(phone);
        if (user == null) {
            user = add(phone, null);
            user.name = call.text(5);
        }
        thirdAccounts.put(call.field(2) + "|" + openId, phone);
        return Reply.ok(loginBody(user, call));
    }

    /**
     * 1021: access token, open id, type. Logs in the phone that the account is bound to; an
     * account bound to none is answered with the bare text 2, as the app reads it.
     */
    private Reply thirdAuthLogin(ServerStandIn.Call call) throws Exception {
        String phone = thirdAccounts.get(call.field(2) + "|" + call.field(1));
        User user = phone == null ? null : byPhone.get(phone);
        if (user == null) {
            return new Reply() {
                @Override
                public String toString() {
                    return "2";
                }
            };
        }
        return Reply.ok(loginBody(user, call));
    }

    /** A new session of the user on the calling device, as the login answers carry it. */
    private JSONObject loginBody(User user, ServerStandIn.Call call) throws Exception {
        ServerStandIn.Session session = server.openSession(user.userId, call.did);
        session.keys.put("UserType", 0).put("UserGuid", user.guid);
        refresh(session);
        // The bootstrap of the logged-in device carries the campaign too, as it carries the keys.
        if (campaignUrl != null)
            session.keys.put("StartupPageUrl", campaignUrl).put("StartupPageImg", campaignImg);
        JSONObject body = new JSONObject();
        for (String name : ServerStandIn.names(session.keys))
            body.put(name, session.keys.get(name));
        return body;
    }

    private User byId(String userId) {
        for (User u : byPhone.values()) {
            if (u.userId.equals(userId))
                return u;
        }
        return null;
    }

    /**
     * Puts the user's state into the keys of a session, as the login answers and the bootstrap of
     * the logged-in device carry it: phone and name, the chat account, the invite code, the
     * settings switches of the profile, the user's enterprises and the user's city with its rule's
     * version.
     */
    void refresh(ServerStandIn.Session session) throws Exception {
        User user = byId(session.userId);
        if (user == null)
            return;
        Profiles.Profile p = server.profiles.profile(user.userId);
        session.keys.put("Mobile", user.phone).put("Name", user.name)
                .put("JIMUName", user.chatName).put("JIMUPwd", user.chatPassword)
                .put("PCode", server.invites.code(user.userId))
                .put("Incubator", "" + p.setting("1")).put("CallMeWithTake", "" + p.setting("2"))
                .put("EnterpriseList", server.enterprises.enterpriseList(user.userId, user.phone))
                .put("UserCityName", p.cityName);
        // the version of the user's city rule, by which the app fetches that rule (1026)
        Cities.City city = server.cities.find(0, p.cityName);
        if (city != null)
            session.keys.put("UserCityConfigVer", city.rule.optInt("ConfigVer"));
    }

    private static JSONObject json(String name, Object value) {
        try {
            return new JSONObject().put(name, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
