/*
 * Checks the customer's main screen against the local points service. After two transactions it
 * checks the point total, the history list and the rankers, then a live point update, and finally
 * the stored total when no network is available.
 */
package com.soldavex.mypoint.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldavex.mypoint.app.AdapterDataHolder.MypointCustomerAdapterDataHolder;
import com.soldavex.mypoint.app.AdapterDataHolder.TopRanker;
import com.soldavex.mypoint.app.Firebase.SavePointFB;

import org.junit.Test;

public class CustomerScreenTest extends AppTest {

    /**
     * A cash sale of 1000 at discount rate 5 with type "1"; in the first test each one adds 50
     * points.
     */
    static final String CASH_1000 = "mobile=0771234567&shopId=1&amount=1000&discountRate=5&type=1";

    @Test
    public void showsPointsHistoryNewestFirstAndTopRankersThenFollowsThePoints() throws Exception {
        // The log-in alone gives 120, as the offline test shows; 1000 cash at rate 5 adds 50 and
        // paying 30 points takes 30, so 120 + 50 - 30 = 140.
        post("setPointCalculationMobile", CASH_1000);
        post("setPointCalculationMobile", "mobile=0771234567&shopId=2&amount=30&discountRate=10&type=0");
        MainActivity main = logIn("kamal", "kamal123");
        TextView points = main.findViewById(R.id.textView_customer_points);
        assertEquals("140", points.getText().toString());

        ListAdapter history = ((ListView) main.findViewById(R.id.listView_point_history)).getAdapter();
        assertEquals(2, history.getCount());
        MypointCustomerAdapterDataHolder newest = (MypointCustomerAdapterDataHolder) history.getItem(0);
        // Row 0 is the later payment, so the list runs newest first.
        assertEquals("Book Corner 30 0", newest.getShopname() + " " + newest.getPoint() + " " + newest.getType());
        TextView shop = history.getView(1, null, null).findViewById(R.id.textView_shop_name2);
        assertEquals("Green Grocer", shop.getText().toString());

        ListAdapter rankers = ((ListView) main.findViewById(R.id.listView_top_rankers)).getAdapter();
        TopRanker first = (TopRanker) rankers.getItem(0), second = (TopRanker) rankers.getItem(1);
        // Rankers come ordered by points, highest first.
        assertEquals("Nimal Silva 300, Kamal Perera 140", first.getName() + " " + first.getValue() + ", " + second.getName() + " " + second.getValue());

        post("setPointCalculationMobile", CASH_1000);
        // The test writes 190 (140 + 50) to the point store itself, then idles so the listener set
        // up in PlaceholderFragment updates both the view and the stored user.
        new SavePointFB(main).savePoints("0771234567", "190");
        idle();
        assertEquals("190", points.getText().toString());
        assertEquals("190", new DB(main).getUser().getPoint());
    }

    @Test
    public void withoutANetworkTheScreenShowsTheStoredPoints() {
        MainActivity main = logIn("kamal", "kamal123");
        // Clearing the active network and rebuilding the screen with the same intent leaves only
        // the stored value to show.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = start(MainActivity.class, main.getIntent());
        assertEquals("120", ((TextView) offline.findViewById(R.id.textView_customer_points)).getText().toString());
    }
}
