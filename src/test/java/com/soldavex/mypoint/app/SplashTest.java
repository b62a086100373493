/*
 * Checks where Splashscreen2 leads. It goes to Login before anyone has logged in, straight to
 * MainActivity with type shop once a shop has, and nowhere when the splash is closed before its
 * wait ends.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashTest extends AppTest {

    static Intent afterSplash() throws InterruptedException {
        Splashscreen2 splash = Robolectric.setupActivity(Splashscreen2.class);
        // Waits for splashTread to end so the activity it starts is on record before it is read.
        splash.splashTread.join();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginThenTheStoredUsersMainScreen() throws Exception {
        assertEquals(Login.class.getName(), afterSplash().getComponent().getClassName());

        logIn("grocer", "green123");
        Intent main = afterSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("shop", main.getStringExtra("type"));
    }

    @Test
    public void leftBeforeTheWaitEndsItOpensNothing() throws Exception {
        ActivityController<Splashscreen2> splash = Robolectric.buildActivity(Splashscreen2.class).setup();
        splash.pause().stop().destroy();
        // The bounded join keeps the test from hanging if the thread never ends.
        splash.get().splashTread.join(2000);
        assertFalse(splash.get().splashTread.isAlive());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
