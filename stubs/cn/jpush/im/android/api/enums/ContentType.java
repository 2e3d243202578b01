// Stand-in for JMessage (JPush chat, not served by any registry): the kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, custom
}
