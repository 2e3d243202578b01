/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): each user's profile
 * (nickname, sex, birthday, photo, city) and default settings. Answers the settings switches
 * (2023), the user info (2024, with the wallet and the enterprises of the user), the profile
 * changes (2044) and the photo upload (5010), from the state it keeps per user.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Profiles {

    /** One user's profile. */
    public static class Profile {
        public String nickName = "";
        /** 0 undisclosed, 1 female, 2 male, as the app codes it. */
        public int sex;
        public String birthday = "";
        public String photo = "";
        /** The default settings by key: "1" incubator, "2" call me with take, "3" speak. */
        public final Map<String, Integer> settings = new HashMap<>();
        /** The user's city, where the user registered: the server's first city. */
        public String cityName = "";

        /** A setting's switch; call me with take is on until the user turns it off. */
        public int setting(String key) {
            return settings.getOrDefault(key, "2".equals(key) ? 1 : 0);
        }
    }

    private final ServerStandIn server;
    private final Map<String, Profile> profiles = new HashMap<>();
    /** The uploaded photos, by their file name. */
    public final Map<String, byte[]> photos = new LinkedHashMap<>();
    private int nextPhoto = 1;

    public Profiles(ServerStandIn server) {
        this.server = server;
        server.register(2023, this::setting);
        server.register(2024, this::info);
        server.register(2044, this::change);
        server.register(5010, this::upload);
    }

    /** The profile of a user, made on first use. */
    public synchronized Profile profile(String userId) {
        Profile p = profiles.get(userId);
        if (p == null) {
            p = new Profile();
            if (!server.cities.cities.isEmpty())
                p.cityName = server.cities.cities.get(0).name;
            profiles.put(userId, p);
        }
        return p;
    }

    private static Reply notLoggedIn() {
        return Reply.error(0, "请先登录");
    }

    /** 2023 "key,value": one default setting, each a switch of 0 or 1. */
    synchronized Reply setting(Call call) {
        if (call.session == null)
            return notLoggedIn();
        String key = call.field(0);
        if (!key.matches("[123]") || !call.field(1).matches("[01]"))
            return Reply.error(0, "设置项错误");
        profile(call.session.userId).settings.put(key, Integer.parseInt(call.field(1)));
        return Reply.ok(null);
    }

    /** 2024: the user's info, its profile and settings. */
    synchronized Reply info(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        Profile p = profile(call.session.userId);
        JSONObject body = new JSONObject();
        body.put("UserId", call.session.userId);
        body.put("Mobile", call.session.keys.optString("Mobile"));
        body.put("NickName", p.nickName);
        body.put("Sex", p.sex);
        body.put("Birthday", p.birthday);
        body.put("IsUpdateBirthday", p.birthday.isEmpty() ? 0 : 1);
        body.put("Photo", p.photo);
        body.put("Incubator", "" + p.setting("1"));
        body.put("CallMeWithTake", "" + p.setting("2"));
        body.put("IsOpenCarryHotBox", 1);
        body.put("CityName", p.cityName);
        body.put("EnterpriseList", server.enterprises.enterpriseList(call.session.userId,
                call.session.keys.optString("Mobile")));
        server.wallets.putUserInfo(call.session.userId, body);
        // The body goes as a string, the way the app's parser reads it.
        return Reply.ok(body.toString());
    }

    /**
     * 2044 "type,value": 1 the photo (a URL that 5010 handed out), 2 the nickname, 3 the sex,
     * 4 the birthday (yyyy-MM-dd, set once).
     */
    synchronized Reply change(Call call) {
        if (call.session == null)
            return notLoggedIn();
        Profile p = profile(call.session.userId);
        String value = call.text(1);
        switch (call.field(0)) {
            case "1":
                if (!value.startsWith(server.url() + "upload/")
                        || !photos.containsKey(value.substring(value.lastIndexOf('/') + 1)))
                    return Reply.error(0, "头像不存在");
                p.photo = value;
                break;
            case "2":
                if (value.trim().isEmpty() || value.length() > 20)
                    return Reply.error(0, "昵称长度为1到20个字");
                p.nickName = value;
                break;
            case "3":
                if (!value.matches("[012]"))
                    return Reply.error(0, "性别错误");
                p.sex = Integer.parseInt(value);
                break;
            case "4":
                if (!p.birthday.isEmpty())
                    return Reply.error(0, "生日只能设置一次");
                if (!value.matches("\\d{4}-\\d{2}-\\d{2}"))
                    return Reply.error(0, "生日格式错误");
                p.birthday = value;
                break;
            default:
                return Reply.error(0, "修改类型错误");
        }
        return Reply.ok(null);
    }

    /** Upload 5010 "key,UserId,1": the user's photo. The reply has no State, only FileUrl or Error. */
    synchronized Reply upload(Call call) throws Exception {
        Reply reply = new Reply();
        if (call.field(1).isEmpty() || call.files.isEmpty()) {
            reply.json.put("Error", call.files.isEmpty() ? "没有图片" : "请先登录");
            return reply;
        }
        String name = "photo_" + call.field(1) + "_" + nextPhoto++ + ".jpg";
        photos.put(name, call.files.values().iterator().next());
        reply.json.put("FileUrl", server.url() + "upload/" + name);
        return reply;
    }
}
