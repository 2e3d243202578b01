// Stand-in for JMessage (JPush chat, not served by any registry): an image message's content.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends FileContent {
    public ImageContent(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
