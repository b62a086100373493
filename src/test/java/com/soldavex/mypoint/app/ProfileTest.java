/*
 * Covers Profile, opened by tapping the picture on the main screen. A camera picture is saved to
 * storage and shown at once on the main screen and its customer fragment. A later save that
 * changes only the name keeps that picture. An empty name gives an alert, and with the service
 * down no alert shows and no picture path is stored.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

public class ProfileTest extends AppTest {

    static Profile open(MainActivity main) {
        main.findViewById(R.id.imageView_main_user).performClick();
        return (Profile) next(main);
    }

    static Bitmap shown(ImageView view) {
        // Relies on the view holding a BitmapDrawable, which setImageBitmap puts there.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void savesTheCameraPictureAndKeepsItWhenOnlyTheNameChanges() {
        MainActivity main = logIn("kamal", "kamal123");
        Profile profile = open(main);
        click(profile, R.id.button_profile_capture);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The width of 30 is what the checks below look for to recognise this picture.
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // Fed back as the camera's result, with the bitmap under "data".
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(profile, R.id.button_profile_save);
        assertEquals("Profile updated successfully", alert());
        assertEquals(30, shown(MainActivity.imageView).getWidth());
        assertEquals(30, shown(MainActivity.PlaceholderFragment.imageView).getWidth());
        alertOk();
        // Pressing OK on the success alert closes Profile.
        assertTrue(profile.isFinishing());

        Profile again = open(main);
        type(again, R.id.editText_profile_customer_name, "Kamal P");
        click(again, R.id.button_profile_save);
        assertEquals("Profile updated successfully", alert());
        String image = new DB(main).getUser().getImage();
        // The stored image value is a directory; profile.jpg inside it still decodes to the
        // 30-wide picture after a save with no new capture.
        assertEquals(30, BitmapFactory.decodeFile(new File(image, "profile.jpg").getPath()).getWidth());
        assertEquals(30, shown(MainActivity.imageView).getWidth());
    }

    @Test
    public void emptyNameShowsItsAlertAndNoServiceSavesNothing() {
        Profile profile = open(logIn("kamal", "kamal123"));
        assertEquals("Kamal Perera", ((android.widget.EditText) profile.findViewById(R.id.editText_profile_customer_name)).getText().toString());
        type(profile, R.id.editText_profile_customer_name, "");
        click(profile, R.id.button_profile_save);
        assertEquals("Enter profile name", alert());
        alertOk();

        server.stop();
        type(profile, R.id.editText_profile_customer_name, "Kamal P");
        click(profile, R.id.button_profile_save);
        assertNull(alert());
        assertNull(new DB(profile).getUser().getImage());
    }
}
