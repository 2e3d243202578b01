// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): the content of a chat message.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
