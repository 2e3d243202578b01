// Stand-in for JMessage (JPush chat, not served by any registry): the kind of a conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
