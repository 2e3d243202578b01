/*
 * Describes one blocked app (package, app name, client filter, refusal note) and turns a JSON
 * array string into a list of these entries.
 */
package com.milanix.paotui.customer.bean;

import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListItem {
    private String PackageName;
    private String AppName;
    private int ClientFilter;
    private String RefuseNote;

    public BlackListItem(String packageName, String appName, int clientFilter, String refuseNote) {
        PackageName = packageName;
        AppName = appName;
        ClientFilter = clientFilter;
        RefuseNote = refuseNote;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getClientFilter() {
        return ClientFilter;
    }

    public void setClientFilter(int clientFilter) {
        ClientFilter = clientFilter;
    }

    public String getRefuseNote() {
        return RefuseNote;
    }

    public void setRefuseNote(String refuseNote) {
        RefuseNote = refuseNote;
    }

    /**
     * Returns an empty list when Utility.isJson rejects the input. On a JSONException, for example
     * an array element that is not an object, parsing stops and the entries read so far are
     * returned.
     */
    public static List<BlackListItem> JsonToBlackListApp(String BlackListApp){
        List<BlackListItem> mBlackListItems=new ArrayList<>();
        try {
            if(Utility.isJson(BlackListApp)){

                JSONArray mArray=new JSONArray(BlackListApp);

                for (int i = 0; i <mArray.length() ; i++) {
                    JSONObject cuJsonObject=mArray.getJSONObject(i);
                    // optString turns a missing key into "" rather than null.
                    String PackageName= cuJsonObject.optString("PackageName");
                    String AppName= cuJsonObject.optString("AppName");
                    // A missing ClientFilter defaults to 1, not 0.
                    int ClientFilter= cuJsonObject.optInt("ClientFilter",1);
                    String RefuseNote= cuJsonObject.optString("RefuseNote");
                    BlackListItem cuBlackListItem=new BlackListItem( PackageName,  AppName,
                            ClientFilter,  RefuseNote);
                    mBlackListItems.add(cuBlackListItem);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return mBlackListItems;
    }
}
