// Stand-in for JMessage (JPush chat, not served by any registry): the content of a chat message.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    public abstract ContentType getContentType();
}
