// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): the event that brings a received message to the receivers
// registered with JMessageClient.registerEventReceiver (their public onEvent(MessageEvent)).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
