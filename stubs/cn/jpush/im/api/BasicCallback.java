// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): cn.jpush.im.api.BasicCallback, the result of a chat call (code 0 is success).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
