/*
 * Builds the shop's transaction screen and wires its fields to background tasks on Sync. Each of
 * the two customer fields starts a point lookup that fills the collapsing toolbar and the points
 * text. Each button sends a transaction carrying the customer field, the shop's userid, the typed
 * amount, the shop's discount rate and a type flag. The shop row is read from DB once, when the
 * view is made, and every later click uses those values.
 */
package com.soldavex.mypoint.app;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavex.mypoint.app.DBDataHolder.User;

/**
 * A shop's part of the main screen. A customer's mobile number, entered with the keyboard's
 * search key, looks the customer up; a cash amount gives points (type "1") and a points amount
 * takes them as payment (type "0").
 */
public class FragPernding extends Fragment {
    public static ImageView ocupation_category_image;
    public static EditText editTextCustomerIdCash, editText_transaction_cash, editTextCustomerIdPoint, editText_transaction_point;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pernding, container, false);
        final Sync sync = new Sync(getActivity());
        // Read once here and captured by the click handlers, so a changed discount rate only takes
        // effect when the view is rebuilt.
        final User shop = new DB(getActivity()).getUser();

        ocupation_category_image = rootView.findViewById(R.id.ocupation_category_image);
        ocupation_category_image.setImageBitmap(MainActivity.userPicture(getActivity()));
        final CollapsingToolbarLayout customer = rootView.findViewById(R.id.collapsingToolbarLayout_customer);
        final TextView points = rootView.findViewById(R.id.textView_customer_point);
        editTextCustomerIdCash = rootView.findViewById(R.id.editTextCustomerIdCash);
        editText_transaction_cash = rootView.findViewById(R.id.editText_transaction_cash);
        editTextCustomerIdPoint = rootView.findViewById(R.id.editTextCustomerIdPoint);
        editText_transaction_point = rootView.findViewById(R.id.editText_transaction_point);

        // Shared by both customer fields; actionId is not checked, so any editor action runs the
        // lookup with that field's current text, and returning true consumes the event.
        TextView.OnEditorActionListener lookUp = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A new task object is made on every action because an AsyncTask can be executed
                // only once.
                sync.new getCustomerPoint(customer, points).execute(textView.getText().toString());
                return true;
            }
        };
        editTextCustomerIdCash.setOnEditorActionListener(lookUp);
        editTextCustomerIdPoint.setOnEditorActionListener(lookUp);

        rootView.findViewById(R.id.button_transaction_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // updatePoint takes its arguments in this order: customer, shop userid, amount,
                // discount rate, then "1" for a cash sale that earns points.
                sync.new updatePoint(customer).execute(editTextCustomerIdCash.getText().toString(), shop.getUserid(), editText_transaction_cash.getText().toString(), shop.getDiscount_rate(), "1");
            }
        });
        rootView.findViewById(R.id.button_transaction_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same call with the points fields and "0", so the amount is taken as a payment in
                // points.
                sync.new updatePoint(customer).execute(editTextCustomerIdPoint.getText().toString(), shop.getUserid(), editText_transaction_point.getText().toString(), shop.getDiscount_rate(), "0");
            }
        });
        return rootView;
    }
}
