/*
 * Covers FirstFrame, which takes a mobile number, checks it with the service, sends the code by
 * SMS and opens MobileTest. The helper grants SEND_SMS before its click, so each test using it
 * gets past the permission check. Only the permission test starts the screen without it.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class FirstFrameTest extends AppTest {

    static FirstFrame firstFrame(String mobile) {
        FirstFrame screen = start(FirstFrame.class, new Intent());
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        type(screen, R.id.editTextMobileNo, mobile);
        click(screen, R.id.FirstFrameOKButton);
        return screen;
    }

    @Test
    public void registeredNumberGetsTheCodeBySmsAndOpensMobileTest() {
        FirstFrame screen = firstFrame("0771234567");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The destination drops the number's leading zero.
        assertEquals("771234567", sms.getDestinationAddress());
        // FirstFrame.s holds the code that was sent; the same value is saved in DB for MobileTest
        // to compare.
        assertEquals(FirstFrame.s, sms.getText());
        assertEquals(FirstFrame.s, new DB(screen).getCode());
        Intent mobileTest = shadowOf(screen).getNextStartedActivity();
        assertEquals(MobileTest.class.getName(), mobileTest.getComponent().getClassName());
        // The number belongs to a customer account, so "customer" is passed on.
        assertEquals("customer", mobileTest.getStringExtra("type"));
    }

    @Test
    public void unregisteredEmptyNumberOrNoServiceOpensNothing() {
        FirstFrame screen = firstFrame("0700000001");
        assertEquals("You are not registered with our service", alert());
        assertNull(shadowOf(screen).getNextStartedActivity());

        firstFrame("");
        // The expected text ends with a space, and alert() is compared exactly.
        assertEquals("Enter mobile number ", alert());

        // With the server down no alert text is asserted, only that no screen opens.
        server.stop();
        assertNull(shadowOf(firstFrame("0771234567")).getNextStartedActivity());
    }

    @Test
    public void withoutThePermissionTheClickAsksForIt() {
        FirstFrame screen = start(FirstFrame.class, new Intent());
        type(screen, R.id.editTextMobileNo, "0771234567");
        click(screen, R.id.FirstFrameOKButton);
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent with this action; it is
        // consumed here before checking that MobileTest did not open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void smsReportsShowToastsAndDeliverySavesTheCode() {
        FirstFrame screen = firstFrame("0771234567");
        // The ordered broadcast starts with RESULT_OK as its result code, which the receiver reads
        // as success.
        screen.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("SMS sent successfully!", ShadowToast.getTextOfLatestToast());

        // The code is overwritten first, so the check below proves the delivery report saves it
        // again.
        new DB(screen).saveCode("other", "0771234567");
        screen.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("SMS delivered!", ShadowToast.getTextOfLatestToast());
        assertEquals(FirstFrame.s, new DB(screen).getCode());
    }
}
