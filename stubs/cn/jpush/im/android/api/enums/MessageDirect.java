// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): whether a message was sent from this device or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
