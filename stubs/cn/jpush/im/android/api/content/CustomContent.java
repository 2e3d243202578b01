// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): a custom message's content, a map of string values.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<String, String>();

    public void setAllValues(Map<? extends String, ? extends String> map) {
        values.putAll(map);
    }
}
