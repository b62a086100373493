/*
 * Exercises the shop's main screen after a shop logs in. lookUp finds a customer by mobile number
 * and reads the band's title, and pay looks a customer up in the points field and spends points.
 * The tests follow the total through cash, spending, bad input and a stopped service, watch it at
 * Customer_points/<mobile> in Firebase, and draw the band to check that its title is painted and
 * changes.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class ShopScreenTest extends AppTest {

    static String lookUp(MainActivity main, int numberField, String mobile) {
        type(main, numberField, mobile);
        ((EditText) main.findViewById(numberField)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The title reads name, dash, points, e.g. "Kamal - 120".
        return ((CollapsingToolbarLayout) main.findViewById(R.id.collapsingToolbarLayout_customer)).getTitle().toString();
    }

    static void pay(MainActivity main, String mobile, String points) {
        lookUp(main, R.id.editTextCustomerIdPoint, mobile);
        type(main, R.id.editText_transaction_point, points);
        click(main, R.id.button_transaction_point);
    }

    @Test
    public void looksUpGivesPointsForCashAndTakesPoints() {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but may write into an array one refers to.
        final String[] firebase = new String[1];
        FirebaseDatabase.getInstance().getReference("Customer_points").child("0771234567").addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                firebase[0] = String.valueOf(snapshot.getValue());
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        MainActivity main = logIn("grocer", "green123");
        assertEquals("Kamal - 120", lookUp(main, R.id.editTextCustomerIdCash, "0771234567"));
        assertEquals("120", ((TextView) main.findViewById(R.id.textView_customer_point)).getText().toString());

        type(main, R.id.editText_transaction_cash, "1000");
        click(main, R.id.button_transaction_cash);
        // 1000 in cash earns 50 points, so the next lookup shows 120 + 50 = 170, and the Firebase
        // value follows.
        assertEquals("50 points added to Kamal Perera successfully", alert());
        assertEquals("Kamal - 170", lookUp(main, R.id.editTextCustomerIdPoint, "0771234567"));
        assertEquals("170", firebase[0]);

        pay(main, "0771234567", "70");
        assertEquals("70 points spent by Kamal Perera successfully", alert());
        // Spending 70 of 170 leaves 100.
        assertEquals("100", firebase[0]);
        // After a successful transaction all four entry fields are empty.
        for (int field : new int[]{R.id.editTextCustomerIdCash, R.id.editText_transaction_cash, R.id.editTextCustomerIdPoint, R.id.editText_transaction_point}) {
            assertEquals("", ((EditText) main.findViewById(field)).getText().toString());
        }
    }

    /** The customer band as the screen draws it. */
    static Bitmap band(MainActivity main) {
        View band = main.findViewById(R.id.collapsingToolbarLayout_customer);
        // Sized to the view's laid-out width and height; a view with zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(band.getWidth(), band.getHeight(), Bitmap.Config.ARGB_8888);
        band.draw(new Canvas(picture));
        return picture;
    }

    /** How many pixels of the picture are light, as the title's text is on the dark band. */
    static int lightPixels(Bitmap picture) {
        int light = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int pixel = picture.getPixel(x, y);
                // A pixel counts only when red, green and blue are each above 200, so coloured and
                // dark pixels are left out.
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200) light++;
            }
        }
        return light;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBandDrawsTheCustomerAndTheNewTotal() {
        MainActivity main = logIn("grocer", "green123");
        lookUp(main, R.id.editTextCustomerIdCash, "0771234567");
        Bitmap found = band(main);
        assertTrue("no title text on the band", lightPixels(found) > 100);

        type(main, R.id.editText_transaction_cash, "1000");
        click(main, R.id.button_transaction_cash);
        alertOk();
        // The total goes from 120 to 170, so the band drawn again must differ from the saved
        // picture.
        assertFalse("the band still shows the old total", found.sameAs(band(main)));
    }

    @Test
    public void tooFewPointsBadAmountUnknownNumberAndNoServiceChangeNothing() {
        MainActivity main = logIn("grocer", "green123");
        // 121 is one more than the 120 points the customer holds.
        pay(main, "0771234567", "121");
        assertEquals("Sorry , points are not sufficient for this transaction", alert());
        pay(main, "0771234567", "-5");
        assertEquals("Entered amount is not valid", alert());
        lookUp(main, R.id.editTextCustomerIdCash, "0700000001");
        assertEquals("Sorry , this number is not registed", alert());

        // Once the service stops, the lookup leaves the earlier title in place, and the cash entry
        // is not emptied, unlike after a success.
        server.stop();
        assertEquals("Kamal - 120", lookUp(main, R.id.editTextCustomerIdCash, "0754445556"));
        type(main, R.id.editText_transaction_cash, "1000");
        click(main, R.id.button_transaction_cash);
        assertEquals("1000", ((EditText) main.findViewById(R.id.editText_transaction_cash)).getText().toString());
    }
}
