/*
 * Logs a customer in and out, then checks that Login opened and the main screen is finishing. It
 * also checks that the "user" table is gone so getUser() returns null, and that a fresh start
 * after the splash lands on Login.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogoutTest extends AppTest {

    @Test
    public void logOutForgetsTheUserAndTheNextStartOpensLogin() throws Exception {
        MainActivity main = logIn("kamal", "kamal123");
        click(main, R.id.button_logout);
        assertEquals(Login.class, next(main).getClass());
        assertTrue(main.isFinishing());
        assertFalse(new DB(main).isTableExists("user"));
        assertNull(new DB(main).getUser());
        assertEquals(Login.class.getName(), SplashTest.afterSplash().getComponent().getClassName());
    }
}
