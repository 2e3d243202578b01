/*
 * Runs the app the way the device would, for the start and its tests. The constructor starts a
 * ServerStandIn and points the app's settings at it; stop stops it again. launch opens the
 * manifest's launcher activity, and next waits until a screen starts another and opens that one;
 * every screen opened this way is recorded so that stop can tear them down. Robolectric's main
 * looper only advances when told, so idle, settle, next and dialog all run its due tasks and sleep
 * to let network threads reply. screen renders a window to a PNG file.
 */
package com.milanix.paotui.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.standin.ServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as the device would: the server stand-in on this machine, the application that
 * the manifest names, its launcher activity, then each activity that the app starts in turn.
 * Used by the start (AppStart) and by the tests of the start's jobs.
 */
public class AppRun {

    public final ServerStandIn server = new ServerStandIn();
    public final BaseApplication app;
    /**
     * Controllers kept in the order they were opened; stop walks them backwards.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the server stand-in and points the app at it; the device is placed in a served city. */
    public AppRun() throws Exception {
        server.start();
        // The server's url is handed over through a system property under
        // ServerStandIn.URL_PROPERTY.
        System.setProperty(ServerStandIn.URL_PROPERTY, server.url());
        // The setting is read when ConstGloble loads; an earlier run in this JVM may have loaded it.
        ConstGloble.SERVER_URL = ConstGloble.getServerUrls(server.url());
        System.setProperty("stub.location", "34.757975,113.665412");
        // Robolectric creates the application named in the manifest, so the cast holds.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // the sale shop's address is a setting too: the stand-in serves it under shop/
        app.getBaseUserInfoConfig().setCaldeBexOnLineUrl(server.url() + "shop/");
        // The user grants what the splash asks for.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_CONTACTS");
    }

    /** The launcher activity of the manifest, created, started and shown. */
    public Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Waits (letting the main thread's time run) until the activity starts another; opens it. */
    public Activity next(Activity activity) throws Exception {
        // Each round idles first and then takes the started intent, so work posted to the looper
        // can start the next screen. After 20 s of wall time with nothing started it fails with
        // the activity's name.
        Intent intent = null;
        long end = System.currentTimeMillis() + 20000;
        while (intent == null && System.currentTimeMillis() < end) {
            idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null)
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        return open(intent);
    }

    /** Waits until a dialog shows; null when none comes. */
    public Dialog dialog() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing counts; a dismissed latest dialog is polled
            // again until the 20 s run out, and then null is returned.
            if (dialog != null && dialog.isShowing())
                return dialog;
        }
        return null;
    }

    /** Runs what the main thread has due in the next 100 ms and gives the network threads time. */
    public void idle() throws InterruptedException {
        // Runs main-looper tasks due in the next 100 ms of looper time, then sleeps 20 ms of real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Lets a screen finish what it asks the server for at start (about two seconds). */
    public void settle() throws InterruptedException {
        // 20 rounds of 100 ms give about two seconds of looper time.
        for (int i = 0; i < 20; i++)
            idle();
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The screen's class is loaded from the intent's component name, so any activity the app
        // starts can be opened.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before idling so that stop still closes it if anything after this point throws.
        opened.add(controller);
        // One idle lets the new screen's first posted work run before it is returned.
        idle();
        return controller.get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screen(Activity activity, String name) throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        // The window is measured and laid out at the full display size before drawing, so the
        // bitmap holds the whole screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens when it is missing; an existing directory is left as it
        // is.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Closes the screens that were opened, as leaving the app does, then stops the server. */
    public void stop() {
        // Closes the screens from the last opened to the first, skipping those already destroyed;
        // a failure is printed and the loop goes on, so the remaining screens are still closed and
        // the server is still stopped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        opened.clear();
        server.stop();
    }
}
