package com.soldavex.mypoint.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: runs the app from its launcher on Robolectric against the points service
 * from stubs/ and prints the screens that come up. mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.soldavex.mypoint.app");
        Splashscreen2 splash = (Splashscreen2) start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        System.out.println("Started: " + splash.getClass().getSimpleName());
        splash.splashTread.join();
        System.out.println("After the splash: " + next(splash).getClass().getSimpleName());
    }
}
