// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): a chat user.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
