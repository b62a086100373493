/*
 * Calls Sync's tasks, Alert and DB directly from a started activity rather than through the
 * screens. It covers sending the code for a number, creating a customer account with that code,
 * sending contacts, keeping the last saved contact and a one-button alert.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class UnscreenedCallsTest extends AppTest {

    @Test
    public void anUnregisteredNumberGetsItsCodeThenACustomerAccount() throws Exception {
        FirstFrame screen = start(FirstFrame.class, new Intent());
        Sync sync = new Sync(screen);
        // Arguments are number then code; the SMS goes to the number without its leading 0, the
        // code is stored in DB and MobileTest opens next.
        sync.new getPointTransaction(screen.sentPI, screen.deliveredPI).execute("0712223334", "111222");
        idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("712223334 111222", sms.getDestinationAddress() + " " + sms.getText());
        assertEquals("111222", new DB(screen).getCode());
        assertEquals(MobileTest.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The last argument is the code sent above, 111222; the new customer is then asked for by
        // mobile.
        sync.new customerAccountMobile().execute("Ruwan Dias", "0712223334", "0112223334", "Galle", "ruwan@mail.lk", "male", "901234567V", "", "ruwan123", "111222");
        idle();
        assertTrue(post("getCustomerPointsMobile", "mobile=0712223334").contains("\"customerName\":\"Ruwan Dias\""));

        // A five-digit number is refused with a message, and the stored code stays 111222.
        sync.new getPointTransaction(screen.sentPI, screen.deliveredPI).execute("12345", "333444");
        idle();
        assertEquals("Please check your mobile number!!", alert());
        assertEquals("111222", new DB(screen).getCode());
    }

    @Test
    public void contactsGoToTheServiceAndTheLastSavedStays() {
        Login screen = start(Login.class, new Intent());
        new Sync(screen).new updateContact(screen).execute("Amal 0773334445", "0771234567");
        idle();
        // The service keeps the contacts under the number without its leading 0.
        assertEquals("Amal 0773334445", server.contacts.get("771234567"));

        DB db = new DB(screen);
        // With no contact saved getContact gives "0"; after two saves it gives the first argument
        // of the latest, "9".
        assertEquals("0", db.getContact());
        db.saveContact("4", "Amal", "0773334445");
        db.saveContact("9", "Saman", "0776667778");
        assertEquals("9", db.getContact());
    }

    @Test
    public void negativeButtonOnlyAlertShowsMessageAndPictureAndItsButtonCloses() {
        Login screen = start(Login.class, new Intent());
        new Alert(screen).YES_NO_MessageNagtiveButtonOnly("Points saved", "MyPoint", "OK", R.drawable.ok, screen);
        assertEquals("Points saved", alert());
        ImageView picture = alertDialog().findViewById(R.id.imageViewalertdialogmessageviewimg);
        assertEquals(R.drawable.ok, shadowOf(picture.getDrawable()).getCreatedFromResId());
        alertOk();
        // Once OK closes it, alert() gives null.
        assertNull(alert());
    }
}
