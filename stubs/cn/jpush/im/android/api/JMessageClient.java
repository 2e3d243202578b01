// Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient (JPush chat). A chat service gets a
// plain stand-in that lets the code run on one device: login keeps the user, a sent
// message is stored in its conversation and reported sent, and receivers registered for events get
// each message that reaches this device through deliverIncomingTextMessage (the service's part,
// since no chat server is there).
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** Result code of a call that needs a logged-in user when there is none. */
    public static final int ERROR_NOT_LOGGED_IN = 1;

    private static UserInfo myInfo;
    private static final List<Object> receivers = new ArrayList<Object>();

    /**
     * init does nothing in this stub. In JMessage, init sets up the SDK, and its other calls need
     * that first.
     */
    public static void init(Context context) {
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        String desc;
        if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
            code = 2;
            desc = "user name or password is empty";
        } else {
            synchronized (JMessageClient.class) {
                if (myInfo != null && !myInfo.getUserName().equals(userName)) {
                    Conversation.clearAll();
                }
                myInfo = new UserInfo(userName);
            }
            code = 0;
            desc = "Success";
        }
        // The result comes at once on the caller's thread. JMessage reports the login later, after
        // its server answers.
        if (callback != null) {
            callback.gotResult(code, desc);
        }
    }

    public static synchronized void logout() {
        myInfo = null;
    }

    public static synchronized UserInfo getMyInfo() {
        return myInfo;
    }

    public static void registerEventReceiver(Object receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return Conversation.find(ConversationType.single, userName, appKey);
    }

    public static Conversation getGroupConversation(long groupId) {
        return Conversation.find(ConversationType.group, String.valueOf(groupId), "");
    }

    private static Conversation single(String userName, String appKey) {
        return Conversation.obtain(ConversationType.single, userName, appKey);
    }

    private static Conversation group(long groupId) {
        return Conversation.obtain(ConversationType.group, String.valueOf(groupId), "");
    }

    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return single(userName, appKey).createSendTextMessage(text);
    }

    public static Message createGroupTextMessage(long groupId, String text) {
        return group(groupId).createSendTextMessage(text);
    }

    public static Message createSingleCustomMessage(String userName, String appKey, Map<? extends String, ? extends String> values) {
        return single(userName, appKey).createSendCustomMessage(values);
    }

    public static Message createGroupCustomMessage(long groupId, Map<? extends String, ? extends String> values) {
        return group(groupId).createSendCustomMessage(values);
    }

    public static Message createSingleImageMessage(String userName, String appKey, File file) throws FileNotFoundException {
        return single(userName, appKey).createSendImageMessage(file);
    }

    public static Message createGroupImageMessage(long groupId, File file) throws FileNotFoundException {
        return group(groupId).createSendImageMessage(file);
    }

    public static Message createSingleVoiceMessage(String userName, String appKey, File file, int duration) throws FileNotFoundException {
        return single(userName, appKey).createSendVoiceMessage(file, duration);
    }

    public static Message createGroupVoiceMessage(long groupId, File file, int duration) throws FileNotFoundException {
        return group(groupId).createSendVoiceMessage(file, duration);
    }

    public static Message createSingleLocationMessage(String userName, String appKey, double latitude, double longitude, int scale, String address) {
        return single(userName, appKey).createSendLocationMessage(latitude, longitude, scale, address);
    }

    public static Message createGroupLocationMessage(long groupId, double latitude, double longitude, int scale, String address) {
        return group(groupId).createSendLocationMessage(latitude, longitude, scale, address);
    }

    /**
     * Stores the message in its conversation when a user is logged in, then reports the result to
     * the message's send-complete callback.
     */
    public static void sendMessage(Message message) {
        int code;
        String desc;
        if (getMyInfo() == null) {
            code = ERROR_NOT_LOGGED_IN;
            desc = "user not logged in";
        } else {
            message.getConversation().add(message);
            code = 0;
            desc = "Success";
        }
        // The message is only stored on this device, and the callback runs at once on the caller's
        // thread. JMessage sends it to its server and reports the result later.
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) {
            callback.gotResult(code, desc);
        }
    }

    /**
     * The chat service's part: a text message from another user reaches this device. It is stored
     * unread in the single conversation with that user and handed to every registered receiver.
     */
    public static Message deliverIncomingTextMessage(String fromUserName, String appKey, String text) {
        Conversation conversation = single(fromUserName, appKey);
        Message message = conversation.createMessage(new TextContent(text), new UserInfo(fromUserName),
                MessageDirect.receive);
        conversation.add(message);
        MessageEvent event = new MessageEvent(message);
        List<Object> targets;
        synchronized (receivers) {
            targets = new ArrayList<Object>(receivers);
        }
        for (Object receiver : targets) {
            try {
                // Only a public onEvent(MessageEvent) is called, and it runs on the caller's
                // thread. JMessage's event delivery can also call onEventMainThread on the main
                // thread.
                Method onEvent = receiver.getClass().getMethod("onEvent", MessageEvent.class);
                onEvent.invoke(receiver, event);
            } catch (NoSuchMethodException e) {
                // this receiver takes no message events
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }
}
