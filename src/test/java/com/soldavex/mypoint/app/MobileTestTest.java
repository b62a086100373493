/*
 * Checks MobileTest with a code saved in DB: a wrong code shows an alert and opens nothing, while
 * the saved one opens Register carrying the "shop" extra it was started with.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class MobileTestTest extends AppTest {

    @Test
    public void theSavedCodeOpensRegisterWithTheTypeAndAnotherShowsAnAlert() {
        MobileTest screen = start(MobileTest.class, new Intent().putExtra("type", "shop"));
        // Saving after the screen starts still works, since the code is read from DB only on the
        // click.
        new DB(screen).saveCode("123456", "0112345678");

        type(screen, R.id.editTextMobileCode, "654321");
        click(screen, R.id.buttonMobileCode);
        assertEquals("The code is not correct", alert());
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.editTextMobileCode, "123456");
        click(screen, R.id.buttonMobileCode);
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        assertEquals("shop", register.getStringExtra("type"));
    }
}
