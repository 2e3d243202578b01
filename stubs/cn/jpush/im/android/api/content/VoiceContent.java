// Stand-in for JMessage (JPush chat, a chat service, so a plain stand-in): a voice message's content.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

public class VoiceContent extends FileContent {
    private final int duration;

    public VoiceContent(File file, int duration) throws FileNotFoundException {
        super(file);
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
