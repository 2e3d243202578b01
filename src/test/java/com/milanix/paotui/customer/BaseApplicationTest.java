/*
 * Checks that the manifest's BaseApplication is what Robolectric creates. Token, key, user id and
 * base url written through its own setters must be read back from the user and app config stores,
 * and clearUsreInfo must empty the values that the application's getters return.
 */
package com.milanix.paotui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application named by the manifest starts, and what the older requests write through its
 * forwarding members reaches the stores that the newer code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void loginValuesWrittenThroughTheApplicationReachTheirStores() {
        // Robolectric builds the application class named in the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        app.setToken("token-1");
        app.setNewKey("key-1");
        app.setUUserId("42");
        app.setBaseUrl("http://localhost/base");

        assertEquals("token-1", app.getBaseUserConfig().getToken());
        assertEquals("key-1", app.getBaseUserConfig().getNewKey());
        assertEquals("42", app.getBaseUserConfig().getUUserId());
        assertEquals("http://localhost/base", app.getBaseAppConfig().getBaseUrl());

        // Clearing goes through the function object, yet is checked through the application's own
        // getters.
        app.getBaseAppFunction().clearUsreInfo();
        assertEquals("", app.getToken());
        assertEquals("", app.getNewKey());
    }
}
