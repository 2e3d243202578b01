/*
 * Runs the app from its launcher against AppRun's server and saves a numbered picture of each
 * screen until the main screen is reached. On the guide it taps guide_close; every other screen
 * must start the next one itself, otherwise run.next fails after 20 s. NATIVE graphics mode makes
 * the drawn windows real pixels. The finally block stops the run, closing screens and the server
 * even when a step fails.
 */
package com.milanix.paotui.customer;

import android.app.Activity;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.NewGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README, "The start"): mvn -B test -Dtest=AppStart. Runs the app under Robolectric
 * from its launcher activity against the server stand-in, goes on as the app does (on the guide
 * the user taps "skip") and saves a picture of each screen to target/screens/.
 * Not a test: surefire runs it only when it is named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        try {
            Activity screen = run.launch();
            for (int i = 1; ; i++) {
                // The main screen is pictured only after its start-up requests have had about two
                // seconds to answer.
                if (screen instanceof MainSlidMenuActivity)
                    run.settle();
                System.out.println("screen " + i + ": " + screen.getClass().getName() + " -> "
                        + AppRun.screen(screen, i + "-" + screen.getClass().getSimpleName()));
                if (screen instanceof NewGuideActivity) {
                    screen.findViewById(R.id.guide_close).performClick();
                } else if (screen instanceof MainSlidMenuActivity) {
                    break;
                }
                // Returns the screen that the current one started and opened.
                screen = run.next(screen);
            }
        } finally {
            run.stop();
        }
    }
}
