// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): an image message's content.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends FileContent {
    public ImageContent(File file) throws FileNotFoundException {
        super(file);
    }
}
