package com.veltavia.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.MD5Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The voice prompt of an order state: downloaded on its first request into the download folder,
 * then played, unless the download took more than five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    static final byte[] PROMPT = "ten bytes!".getBytes();

    BaseApplication app;
    HttpServer server;
    /** Held by the server before it answers /slow.mp3. */
    final CountDownLatch slowAnswer = new CountDownLatch(1);
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Serves PROMPT at any path with 200, as a server that ignores Range does. */
    @Before
    public void setUp() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow.mp3")) {
                try {
                    slowAnswer.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            exchange.sendResponseHeaders(200, PROMPT.length);
            OutputStream out = exchange.getResponseBody();
            out.write(PROMPT);
            out.close();
        });
        server.start();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        slowAnswer.countDown();
        server.stop(0);
    }

    /** The prompt URL of the order state, set as the config request sets it; its file once downloaded. */
    private File prompt(String state) {
        String url = "http://localhost:" + server.getAddress().getPort() + "/" + state + ".mp3";
        app.getVoiceAddressList().setVoiceAddressItem(new VoiceAddressItem("-1", "-1", state, url, "-1"), url);
        File file = new File(FileUtils.getDownloadFile(app), MD5Utils.string2MD5(url));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    private Intent play(String state) {
        return new Intent("com.veltavia.service.autio.start").putExtra("orderType", "-1")
                .putExtra("sendType", "-1").putExtra("state", state).putExtra("subType", "-1");
    }

    private void untilPlaying(File file) throws Exception {
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        LoginFlow.until(() -> source.equals(players.get(0).getDataSource())
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void partlyDownloadedPromptIsWholeWhenTheServerSendsAllOfIt() throws Exception {
        File file = prompt("3");
        FileOutputStream partial = new FileOutputStream(file.getPath() + ".tmp");
        partial.write(PROMPT, 0, 4);
        partial.close();

        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        service.onStartCommand(play("3"), 0, 1);
        untilPlaying(file);

        assertArrayEquals(PROMPT, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void secondPromptReadyWithinFiveSecondsPlays() throws Exception {
        File first = prompt("3");
        File second = prompt("slow");
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        service.onStartCommand(play("3"), 0, 1);
        untilPlaying(first);

        service.onStartCommand(play("slow"), 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slowAnswer.countDown();
        untilPlaying(second);

        assertEquals(1, players.size());
    }
}
