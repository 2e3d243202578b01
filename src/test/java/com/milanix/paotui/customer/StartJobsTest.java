/*
 * Tests the start from the launcher activity, each with a fresh AppRun: setUp starts its server
 * and tearDown closes the screens and stops it. A first launch goes splash, guide, main screen and
 * clears the first-launch flag. A later launch skips the guide, and the older GuideActivity closes
 * to the main screen too. A logged-in user's main screen shows no error toast, and with the server
 * stopped the splash shows a CommonDialog and starts nothing.
 */
package com.milanix.paotui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.NewGuideActivity;
import com.alvirel.activity.SplashActivity;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.customer.activity.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the start, each from the launcher activity with the server stand-in: the first
 * launch goes splash, guide, main screen; a later launch goes straight to the main screen; with
 * the server gone the splash offers to retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
        Activity splash = run.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity guide = run.next(splash);
        assertTrue(guide instanceof NewGuideActivity);
        // The splash finishes once it has started the guide.
        assertTrue(splash.isFinishing());
        // The bootstrap and the config requests reached the server and were stored.
        assertEquals(run.server.url() + "base/", run.app.getBaseAppConfig().getBaseUrl());
        // The bootstrap located the device for the main screen.
        assertEquals("郑州市", run.app.getLocationBean().getCity());
        // The guide shows its first picture, from the app's assets.
        run.settle();
        assertNotNull(((ImageView) guide.findViewById(R.id.guide_first_image)).getDrawable());

        guide.findViewById(R.id.guide_close).performClick();
        Activity main = run.next(guide);
        assertTrue(main instanceof MainSlidMenuActivity);
        // Closing the guide clears the first-launch flag, so the next start skips the guide.
        assertFalse(run.app.getBaseSystemConfig().isFirstLaunch());
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertNotNull(main.findViewById(R.id.map_view));
        assertNotNull(main.findViewById(R.id.slid_menu));
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() throws Exception {
        // Set before launching so that the splash goes straight to the main screen.
        run.app.getBaseSystemConfig().setFirstLaunch(false);

        Activity splash = run.launch();
        Activity main = run.next(splash);
        assertTrue(main instanceof MainSlidMenuActivity);
    }

    @Test
    public void theOlderGuideClosesToTheMainScreen() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(run.app, GuideActivity.class)).setup().get();
        assertTrue(guide.findViewById(R.id.first_index).isShown());
        assertFalse(guide.findViewById(R.id.second_index_parent).isShown());
        guide.findViewById(R.id.close).performClick();
        assertFalse(run.app.getBaseSystemConfig().isFirstLaunch());
        assertEquals(MainSlidMenuActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLoggedInUsersStartShowsNoError() throws Exception {
        run.app.getBaseSystemConfig().setFirstLaunch(false);
        // The first start runs logged out; the session is set only afterwards, and the app is
        // launched again within the same run, whose stop closes every screen from both starts.
        run.next(run.launch());
        com.milanix.paotui.standin.ServerStandIn.Session session = run.server.openSession(
                run.server.newUserId(), run.app.getBaseSystemConfig().getDid());
        run.app.getBaseUserConfig().setToken(session.token);
        run.app.getBaseUserConfig().setNewKey(session.newKey);
        run.app.getBaseUserConfig().setUUserId(session.userId);
        assertTrue(run.next(run.launch()) instanceof MainSlidMenuActivity);
        // the main screen's requests at start are all answered: no error shows
        run.settle();
        // No toast at all during the test means that none of the requests showed an error.
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheServerTheSplashOffersToRetry() throws Exception {
        // The server is stopped before launching, so the splash's requests fail.
        run.stop();

        Activity splash = run.launch();
        // Waits up to 20 s for the splash's dialog.
        Dialog dialog = run.dialog();
        assertTrue(dialog instanceof CommonDialog);
        // The splash starts no screen and stays open while it offers to retry.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
