// Stand-in for JMessage (JPush chat, not served by any registry): whether a message was sent from this device or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
