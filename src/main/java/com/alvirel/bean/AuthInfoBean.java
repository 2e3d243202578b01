/*
 * Holds an access token, uid and type and joins them into one comma-separated string.
 */
package com.alvirel.bean;

public class AuthInfoBean {
    String access_token;
    String uidString;
    int Type;

    public AuthInfoBean(String access_token,String uidString,int type){
        this.access_token = access_token;
        this.uidString = uidString;
        this.Type = type;
    }

    /**
     * 返回字符串
     * */
    public String toString(){
        // Example: token "t", uid "u" and type 2 give "1021,t,u,2".
        return "1021," + access_token + "," + uidString + "," + Type + "";
    }
}
