// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): the kind of a conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
