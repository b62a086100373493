/*
 * Shows a splash layout for about four seconds on a background thread, then finishes. If a user
 * table exists, it first opens MainActivity with the stored user's type; otherwise it opens Login.
 * onDestroy interrupts that thread.
 */
package com.soldavex.mypoint.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public class Splashscreen2 extends AppCompatActivity {
    DB db;
    Thread splashTread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen2);

        db = new DB(this);


        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // Forty sleeps of 100 ms make the 4000 ms pause; an interrupt during any sleep
                    // jumps to the catch, skipping the navigation.
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < 4000) {
                        sleep(100);
                        waited += 100;
                    }

                    Intent intent;

                    // The table check and getUser run on this background thread, not the UI
                    // thread.
                    if (db.isTableExists("user")) {
                        intent = new Intent(Splashscreen2.this,
                                MainActivity.class);

                        intent.putExtra("type",db.getUser().getType());

                    } else {
                        intent = new Intent(Splashscreen2.this,
                                Login.class);

                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs on every exit, so the splash closes even when the wait is interrupted
                    // and no screen is started.
                    finish();
                }
            }
        };


        splashTread.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the wait ends opens nothing.
        splashTread.interrupt();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 2 and 3 read the first grant result, but neither outcome does anything.
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;

            default:
                break;
        }
    }
}
