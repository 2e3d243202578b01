// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): the content of a message that carries a local file (image or voice).
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class FileContent extends MessageContent {
    private final String localPath;

    protected FileContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        localPath = file.getAbsolutePath();
    }

    public String getLocalPath() {
        return localPath;
    }
}
