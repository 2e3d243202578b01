/*
 * Part of the stand-in for the app's backend server (see ServerStandIn): each user's saved
 * addresses, by address type (1 history, 3 shop, 4 favourite, and the others the app asks for).
 * Answers the address list (2010, paged, optionally by city; type 9 lists the common ones), the
 * clearing of one type (2031) and the saving of addresses (6002: add, edit, set default, delete,
 * favourite on and off), from the state it keeps per user, so that an address saved on one screen
 * is listed on the others.
 */
package com.milanix.paotui.standin;

import com.milanix.paotui.standin.ServerStandIn.Call;
import com.milanix.paotui.standin.ServerStandIn.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Addresses {

    /** The address type that lists the common addresses of the other types. */
    static final int COMMON = 9;

    private final Map<String, List<JSONObject>> byUser = new HashMap<>();
    private long nextId = 1;

    public Addresses(ServerStandIn server) {
        server.register(2010, this::list);
        server.register(2031, this::clear);
        server.register(6002, this::submit);
    }

    /** A user's addresses, newest first. */
    public synchronized List<JSONObject> addresses(String userId) {
        List<JSONObject> list = byUser.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            byUser.put(userId, list);
        }
        return list;
    }

    /**
     * Adds an address of the given type (as an order does with its addresses): a new one, or one
     * more use of the same address (title, note and location) of that type and sub-type. Returns
     * its ID.
     */
    public synchronized long add(String userId, int type, JSONObject address) throws Exception {
        List<JSONObject> list = addresses(userId);
        for (JSONObject a : list) {
            if (a.optInt("AddressType") == type && same(a, address)
                    && a.optInt("AddressSubType") == address.optInt("AddressSubType", 0)) {
                a.put("AddressUsedNumber", a.optInt("AddressUsedNumber") + 1);
                list.remove(a);
                list.add(0, a);
                return a.getLong("ID");
            }
        }
        JSONObject a = new JSONObject();
        a.put("ID", nextId++);
        a.put("AddressType", type);
        for (String key : new String[]{"AddressTitle", "AdressNote", "UserNote", "AddressLoc",
                "CityName", "County", "LinkMan", "LinkManMobile", "AddressLabel"})
            a.put(key, address.optString(key, ""));
        a.put("LinkManSex", address.optInt("LinkManSex", 2));
        a.put("AddressSubType", address.optInt("AddressSubType", 0));
        a.put("IsDefault", 0);
        a.put("AddressUsedNumber", Math.max(1, address.optInt("AddressUsedNumber", 0)));
        a.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        list.add(0, a);
        if (address.optInt("IsDefault") == 1)
            setDefault(list, a);
        return a.getLong("ID");
    }

    private static boolean same(JSONObject a, JSONObject b) {
        return a.optString("AddressTitle").equals(b.optString("AddressTitle"))
                && a.optString("AdressNote").equals(b.optString("AdressNote"))
                && a.optString("AddressLoc").equals(b.optString("AddressLoc"));
    }

    private static void setDefault(List<JSONObject> list, JSONObject address) throws Exception {
        for (JSONObject a : list) {
            if (a.optInt("AddressType") == address.optInt("AddressType"))
                a.put("IsDefault", a == address ? 1 : 0);
        }
    }

    private static Reply notLoggedIn() {
        return Reply.error(0, "请先登录");
    }

    /** 2010 "AddressType,page,size[,City,County]": one page (from 1) of the type, newest first. */
    synchronized Reply list(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        int type, page, size;
        try {
            type = Integer.parseInt(call.field(0).trim());
            page = Math.max(1, Integer.parseInt(call.field(1).trim()));
            size = Math.max(1, Integer.parseInt(call.field(2).trim()));
        } catch (NumberFormatException e) {
            return Reply.error(0, "请求格式错误");
        }
        String city = call.text(3);
        JSONArray result = new JSONArray();
        int index = 0;
        List<JSONObject> all = addresses(call.session.userId);
        for (JSONObject a : all) {
            if (type == COMMON ? !common(all, a) : a.optInt("AddressType") != type)
                continue;
            if (!city.isEmpty() && !city.equals(a.optString("CityName")))
                continue;
            if (index >= (page - 1) * size && index < page * size)
                result.put(a);
            index++;
        }
        return Reply.ok(new JSONObject().put("AddressList", result));
    }

    /**
     * The common addresses (type 9): the favourites (home and company among them), the shop
     * addresses and the history, less each history entry that is also a favourite.
     */
    private static boolean common(List<JSONObject> all, JSONObject a) {
        int type = a.optInt("AddressType");
        if (type == 3 || type == 4)
            return true;
        if (type != 1)
            return false;
        for (JSONObject b : all)
            if (b.optInt("AddressType") == 4 && same(a, b))
                return false;
        return true;
    }

    /** 2031 "type": forgets all the user's addresses of that type. */
    synchronized Reply clear(Call call) {
        if (call.session == null)
            return notLoggedIn();
        String type = call.field(0).trim();
        addresses(call.session.userId).removeIf(a -> a.optString("AddressType").equals(type));
        return Reply.ok(null);
    }

    /**
     * 6002 "enc(JSON array of addresses)": each with Action "1" is deleted by its ID (delete and
     * favourite off); any other with ID 0 or none is added (favourite on is an add of type 4),
     * and one with a known ID is changed (edit, set default). Answers the IDs in AddressIDList.
     */
    synchronized Reply submit(Call call) throws Exception {
        if (call.session == null)
            return notLoggedIn();
        JSONArray items;
        try {
            items = new JSONArray(URLDecoder.decode(String.join(",", call.fields), "UTF-8"));
        } catch (Exception e) {
            return Reply.error(0, "地址格式错误");
        }
        List<JSONObject> list = addresses(call.session.userId);
        JSONArray ids = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            long id = parseLong(item.optString("ID"));
            JSONObject known = null;
            for (JSONObject a : list) {
                if (id > 0 && a.optLong("ID") == id)
                    known = a;
            }
            if ("1".equals(item.optString("Action"))) {
                if (known == null)
                    return Reply.error(0, "地址不存在");
                list.remove(known);
                ids.put(id);
                continue;
            }
            if (item.optString("AddressTitle").isEmpty() || item.optString("AddressLoc").isEmpty())
                return Reply.error(0, "地址不完整");
            JSONObject address = new JSONObject()
                    .put("AddressTitle", item.optString("AddressTitle"))
                    .put("AdressNote", item.optString("AddressNote"))
                    .put("UserNote", item.optString("UserNote"))
                    .put("AddressLoc", item.optString("AddressLoc"))
                    .put("CityName", item.optString("City"))
                    .put("County", item.optString("County"))
                    .put("LinkMan", item.optString("LinkMan"))
                    .put("LinkManMobile", item.optString("LinkManMobile"))
                    .put("LinkManSex", (int) parseLong(item.optString("LinkManSex", "2")))
                    .put("AddressSubType", (int) parseLong(item.optString("AddressSubType", "0")))
                    .put("AddressLabel", item.optString("AddressLabel"))
                    .put("IsDefault", (int) parseLong(item.optString("IsDefault", "0")));
            int type = (int) parseLong(item.optString("AddressType", "3"));
            if (known == null) {
                ids.put(add(call.session.userId, type, address));
            } else {
                for (String key : names(address))
                    if (!key.equals("IsDefault"))
                        known.put(key, address.get(key));
                known.put("AddressType", type);
                if (address.getInt("IsDefault") == 1)
                    setDefault(list, known);
                else
                    known.put("IsDefault", 0);
                ids.put(id);
            }
        }
        return Reply.ok(new JSONObject().put("AddressIDList", ids.toString()));
    }

    private static List<String> names(JSONObject o) {
        return ServerStandIn.names(o);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
