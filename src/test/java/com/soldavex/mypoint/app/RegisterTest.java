/*
 * Drives account registration through the app's screens. verified walks from FirstFrame through
 * the mobile-code check to Register, and save fills the three account fields and presses save. The
 * tests read the alert text after each save, then check that the saved username and password log
 * in as a customer.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class RegisterTest extends AppTest {

    /** FirstFrame, then MobileTest with the code from the SMS, opens Register. */
    static Register verified(String mobile) {
        Activity mobileTest = next(FirstFrameTest.firstFrame(mobile));
        // Types FirstFrame.s into the code field; the cast on the return holds only if this lets
        // MobileTest move on to Register.
        type(mobileTest, R.id.editTextMobileCode, FirstFrame.s);
        click(mobileTest, R.id.buttonMobileCode);
        return (Register) next(mobileTest);
    }

    static void save(Register screen, String username, String password, String confirm) {
        type(screen, R.id.editTextCustomerAccountUsername, username);
        type(screen, R.id.editTextCustomerAccountPassword, password);
        type(screen, R.id.editTextCustomerAccountConPassword, confirm);
        click(screen, R.id.buttonRegistrationSave);
    }

    @Test
    public void aVerifiedNumberSetsUsernameAndPasswordThatThenLogIn() {
        Register screen = verified("0754445556");
        save(screen, "sunil", "sunil123", "sunil123");
        assertEquals("Account updated successfully !! ", alert());
        alertOk();
        assertEquals(Login.class, next(screen).getClass());

        assertEquals("customer", logIn("sunil", "sunil123").getIntent().getStringExtra("type"));
    }

    @Test
    public void takenUsernameEmptyFieldsOtherConfirmationAndNoServiceShowNoSuccess() {
        Register screen = verified("0754445556");
        save(screen, "kamal", "sunil123", "sunil123");
        // kamal is already held by an account, so this save is refused.
        assertEquals("This username is not available!!", alert());
        save(screen, "", "sunil123", "sunil123");
        assertEquals("Enter username ", alert());
        save(screen, "sunil", "", "sunil123");
        assertEquals("Enter password ", alert());
        save(screen, "sunil", "sunil123", "");
        assertEquals("Enter confirm password ", alert());
        save(screen, "sunil", "sunil123", "sunil124");
        assertEquals("Password not match ", alert());

        server.stop();
        save(screen, "sunil", "sunil123", "sunil123");
        // With the service stopped no success alert appears; alert() still gives the earlier
        // mismatch text.
        assertEquals("Password not match ", alert());
    }
}
