/*
 * Checks that a layout inflates and a string resolves through the R class, with the plain
 * Application configured so that BaseApplication's start does not run. The two ids are compared
 * with the values recorded in the R file.
 */
package com.milanix.paotui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesThroughGeneratedRWithItsGivenId() {
        // the id that the given R file records for this layout
        assertEquals(0x7f030000, R.layout.activity_about);
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_about, null);
        assertNotNull(view);
        // The app name's id must match the R file, and the string must resolve through it.
        assertEquals(0x7f0d0003, R.string.app_name);
        assertNotNull(RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
