/*
 * Checks Login against the local service. Each account type opens MainActivity with its "type"
 * extra and the matching user stored in DB. A wrong password gives an alert, no service opens
 * nothing, and the first-time button leads to FirstFrame.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldavex.mypoint.app.DBDataHolder.User;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void shopAndCustomerOpenTheirMainScreens() {
        MainActivity shop = logIn("grocer", "green123");
        assertEquals("shop", shop.getIntent().getStringExtra("type"));
        User user = new DB(shop).getUser();
        assertEquals("1", user.getUserid());
        // These are the userid and discount rate that FragPernding later sends with each
        // transaction.
        assertEquals("5", user.getDiscount_rate());

        MainActivity customer = logIn("kamal", "kamal123");
        assertEquals("customer", customer.getIntent().getStringExtra("type"));
        assertEquals("0771234567", new DB(customer).getUser().getMobile());
    }

    @Test
    public void wrongPasswordShowsAnAlertThatItsOkClosesAndNoServiceOpensNothing() {
        Login login = start(Login.class, new Intent());
        type(login, R.id.editTextLoginUsername, "kamal");
        type(login, R.id.editTextLoginPassword, "wrong");
        click(login, R.id.buttonLogin);
        assertEquals("User name or password is incorrect", alert());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Its OK closes the alert, so none is left showing.
        alertOk();
        assertNull(alert());

        // The correct password is typed while the server is down, so nothing opening shows the
        // missing service stopped it.
        server.stop();
        type(login, R.id.editTextLoginPassword, "kamal123");
        click(login, R.id.buttonLogin);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void leadsAFirstTimeUserToFirstFrame() {
        Login login = start(Login.class, new Intent());
        click(login, R.id.buttonLoginFirstTime);
        assertEquals(FirstFrame.class, next(login).getClass());
    }
}
