// Stand-in for JMessage (JPush chat, not served by any registry): a custom message's content, a map of string values.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<String, String>();

    public void setAllValues(Map<? extends String, ? extends String> map) {
        values.putAll(map);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getAllStringValues() {
        return new HashMap<String, String>(values);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
