/*
 * Sets up the main screen after log-in and picks its lower half from the "type" extra. userPicture
 * is shared by this screen, its customer fragment and FragPernding, and it reads the stored user
 * through DB on each call. The customer fragment shows the stored point at once and then follows
 * live updates. Meanwhile two Sync tasks fill the history and the rankers lists from the service.
 */
package com.soldavex.mypoint.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldavex.mypoint.app.DBDataHolder.User;
import com.soldavex.mypoint.app.Firebase.SavePointFB;

/**
 * The main screen: the user's picture, which opens Profile, and log out; below them FragPernding
 * for a shop ("type" extra "shop") or PlaceholderFragment for a customer.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static so another screen can swap the header picture; ProfileTest checks that it shows the
     * new picture after a save.
     */
    public static ImageView imageView;
    DB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = new DB(this);

        imageView = findViewById(R.id.imageView_main_user);
        imageView.setImageBitmap(userPicture(this));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Profile.class));
            }
        });

        findViewById(R.id.button_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored user is removed before Login opens, and finish() takes this screen
                // off the back stack; LogoutTest shows that the "user" table is gone afterwards.
                db.removeUser();
                startActivity(new Intent(MainActivity.this, Login.class));
                finish();
            }
        });

        // On recreation the fragment manager restores the fragment already shown, so the replace
        // runs only on the first create.
        if (savedInstanceState == null) {
            // Written with "shop" first, so a missing extra compares false without a null check
            // and gives the customer fragment.
            Fragment fragment = "shop".equals(getIntent().getStringExtra("type")) ? new FragPernding() : new PlaceholderFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * The picture Profile stored for the user, else the default one.
     */
    static Bitmap userPicture(Context context) {
        String image = new DB(context).getUser().getImage();
        // A null path skips the storage read, and a null from loading also falls back to the
        // bundled drawable.
        Bitmap bitmap = image == null ? null : new Sync(context).loadImageFromStorage(image);
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.drawable.userlogin);
    }

    /**
     * A customer's part: the picture, the points kept up to date through SavePointFB, the point
     * history and the top rankers.
     */
    public static class PlaceholderFragment extends Fragment {
        public static ImageView imageView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            User user = new DB(getActivity()).getUser();
            Sync sync = new Sync(getActivity());

            imageView = rootView.findViewById(R.id.imageView_customer);
            imageView.setImageBitmap(userPicture(getActivity()));

            TextView points = rootView.findViewById(R.id.textView_customer_points);
            // The stored value shows first, so the screen has a number even without a network;
            // CustomerScreenTest expects the logged-in value there when offline.
            points.setText(user.getPoint());
            new SavePointFB(getActivity()).getPoint(user.getMobile(), points);

            sync.new getCustomerPointHistoryMobile(rootView.findViewById(R.id.listView_point_history), getActivity(), 20).execute(user.getUserid());
            sync.new getMaxPointMobile(rootView.findViewById(R.id.listView_top_rankers), getActivity()).execute(user.getUserid(), "0", "0", "0", "0");
            return rootView;
        }
    }
}
