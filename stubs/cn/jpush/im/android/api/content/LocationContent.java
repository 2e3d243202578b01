// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): a location message's content.
package cn.jpush.im.android.api.content;

public class LocationContent extends MessageContent {
    private final String address;

    public LocationContent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
