// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): a conversation with one user or one group, holding its messages in
// the order they were sent or received.
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Conversation {
    /**
     * Conversations live only in this in-memory map, so they are gone when the process ends.
     * JMessage keeps them in a local database.
     */
    private static final Map<String, Conversation> store = new HashMap<String, Conversation>();

    private final ConversationType type;
    private final String targetId;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<Message>();
    private int unReadMsgCnt;

    private Conversation(ConversationType type, String targetId, String targetAppKey) {
        this.type = type;
        this.targetId = targetId;
        this.targetAppKey = targetAppKey == null ? "" : targetAppKey;
    }

    private static String key(ConversationType type, String targetId, String appKey) {
        return type + "/" + targetId + "/" + (appKey == null ? "" : appKey);
    }

    /** The stored conversation, or null when none was created yet. */
    public static synchronized Conversation find(ConversationType type, String targetId, String appKey) {
        return store.get(key(type, targetId, appKey));
    }

    public static synchronized Conversation obtain(ConversationType type, String targetId, String appKey) {
        String k = key(type, targetId, appKey);
        Conversation c = store.get(k);
        if (c == null) {
            c = new Conversation(type, targetId, appKey);
            store.put(k, c);
        }
        return c;
    }

    public static synchronized void clearAll() {
        store.clear();
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        return obtain(ConversationType.single, userName, appKey);
    }

    public static Conversation createGroupConversation(long groupId) {
        return obtain(ConversationType.group, String.valueOf(groupId), "");
    }

    public ConversationType getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetAppKey() {
        return targetAppKey;
    }

    public Message createMessage(MessageContent content, UserInfo from, MessageDirect direct) {
        return new Message(this, from, content, direct);
    }

    private Message createSend(MessageContent content) {
        return createMessage(content, JMessageClient.getMyInfo(), MessageDirect.send);
    }

    public Message createSendTextMessage(String text) {
        return createSend(new TextContent(text));
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSend(content);
    }

    public Message createSendImageMessage(File file) throws FileNotFoundException {
        return createSend(new ImageContent(file));
    }

    public Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException {
        return createSend(new VoiceContent(file, duration));
    }

    public Message createSendLocationMessage(double latitude, double longitude, int scale, String address) {
        // Latitude, longitude and scale are dropped here and only the address is kept. JMessage's
        // LocationContent keeps all four.
        return createSend(new LocationContent(address));
    }

    public synchronized void add(Message message) {
        messages.add(message);
        if (message.getDirect() == MessageDirect.receive) {
            unReadMsgCnt++;
        }
    }

    public synchronized int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public synchronized boolean setUnReadMessageCnt(int count) {
        unReadMsgCnt = Math.max(0, count);
        return true;
    }

    /**
     * Up to limit messages, skipping the offset newest ones, oldest first.
     */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        int end = Math.max(0, messages.size() - Math.max(0, offset));
        int start = Math.max(0, end - Math.max(0, limit));
        return new ArrayList<Message>(messages.subList(start, end));
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }
}
