// Stand-in for JMessage (JPush chat, not served by any registry): cn.jpush.im.api.BasicCallback, the result of a chat call (code 0 is success).
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
