/*
 * Writes and watches customer point strings in the Firebase Realtime Database under the
 * Customer_points node. savePoints overwrites a customer's value. getPoint attaches a listener to
 * one customer's node. On each change it shows the snapshot in a toast and starts a Sync
 * getCustomerPoint task for the given TextView.
 */
package com.soldavex.mypoint.app.Firebase;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soldavex.mypoint.app.Sync;

public class SavePointFB {

    Context context;
    Sync sync;
    TextView textView;

    DatabaseReference databaseReference;

    public SavePointFB(Context context){
        this.context = context;
        sync = new Sync(context);
        databaseReference = FirebaseDatabase.getInstance().getReference("Customer_points");
    }

    public void savePoints(String customerId,String points){
        // setValue replaces whatever is stored at that child. It completes asynchronously, after
        // this call has returned.
        databaseReference.child(customerId).setValue(points);

    }

    // The listener runs asynchronously, so the returned value is usually still null.
    public String getPoint(final String mobile,TextView textView){

        // A one-element array lets the anonymous listener store a result, since captured locals
        // must be effectively final.
        final String val[] = new String[1];
        this.textView = textView;

        final DatabaseReference databaseReference1 = databaseReference.child(mobile).getRef();

        // addValueEventListener keeps firing on every later change to the node until it is
        // removed.
        databaseReference1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Toast.makeText(context,dataSnapshot.toString(),Toast.LENGTH_LONG).show();

                try{
                    // A missing node gives a null value, so toString throws and the catch leaves
                    // val[0] null.
                    val[0] = dataSnapshot.getValue().toString();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                sync.new getCustomerPoint(textView).execute(mobile);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return val[0];
    }

}
