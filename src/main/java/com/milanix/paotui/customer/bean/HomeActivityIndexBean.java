/*
 * Holds the startup-page image, link and share flag. Its static helper copies these three values
 * from a server JSON object into the user info config as a JSON string.
 */
package com.milanix.paotui.customer.bean;

import com.milanix.paotui.customer.BaseApplication;

import org.json.JSONObject;

public class HomeActivityIndexBean {

    String StartupPageImg="";

    String StartupPageUrl="";

    /**
     * A share flag of 0 is also the default used when the server omits the key.
     */
    int StartupPageShowShare=0;



    public HomeActivityIndexBean(String StartupPageImg, String StartupPageUrl) {
        this.StartupPageImg = StartupPageImg;
        this.StartupPageUrl = StartupPageUrl;
    }

    public String getStartupPageImg() {

        return StartupPageImg;
    }

    public void setStartupPageImg(String startupPageImg) {
        StartupPageImg = startupPageImg;
    }

    public String getStartupPageUrl() {
        return StartupPageUrl;
    }

    public void setStartupPageUrl(String startupPageUrl) {
        StartupPageUrl = startupPageUrl;
    }

    public int getStartupPageShowShare() {
        return StartupPageShowShare;
    }

    public void setStartupPageShowShare(int startupPageShowShare) {
        StartupPageShowShare = startupPageShowShare;
    }

    /**
     * Keeps only the three startup-page keys, each with its default, so any other keys in jo1 are
     * dropped from the stored string. Errors, including a null jo1, are caught and printed, and in
     * that case nothing is stored.
     */
    public static void UpdateActivityBean(BaseApplication app,JSONObject jo1) {
        try {
            String StartupPageImg=jo1.optString("StartupPageImg","");
            String StartupPageUrl=jo1.optString("StartupPageUrl","");
            int StartupPageShowShare= jo1.optInt("StartupPageShowShare",0);
            JSONObject pageJsonObject=new JSONObject();
            pageJsonObject.put("StartupPageImg",StartupPageImg);
            pageJsonObject.put("StartupPageUrl",StartupPageUrl);
            pageJsonObject.put("StartupPageShowShare",StartupPageShowShare);
            app.getBaseUserInfoConfig().setActivityIndexBean(pageJsonObject.toString());




        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
