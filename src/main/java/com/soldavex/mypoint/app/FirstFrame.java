/*
 * Screen that takes a mobile number, generates a code and hands both to a Sync task together with
 * SMS sent and delivered PendingIntents. Receivers registered in onResume and removed in onPause
 * turn the send and delivery results into toasts and alerts. On confirmed delivery they store the
 * code and number through DB.saveCode. The static fields s and mobile_no carry the values from the
 * click handler to the delivery receiver.
 */
package com.soldavex.mypoint.app;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FirstFrame extends AppCompatActivity {
    /**
     * makeRequest asks for permission with 101, the only code onRequestPermissionsResult handles;
     * the click handler asks with 1.
     */
    private static final int SENDSMS_REQUEST_CODE = 101;
    String Tag = "smssend";
    private final int MY_PERMISSIONS_REQUEST_SEND_SMS = 1;
    BroadcastReceiver smsSentReceiver;
    BroadcastReceiver smsDeliveredReceiver;
    PendingIntent sentPI;
    PendingIntent deliveredPI;
    /**
     * These action strings tie the PendingIntents created in onCreate to the IntentFilters
     * registered in onResume; both sides must use the same values.
     */
    private final String SENT = "SMS_SENT";
    private final String DELIVERED = "SMS_DELIVERED";
    public static String mobile_no;
    public static String s;
    DB db;
    public static Button FirstFrameOKButton;
    public static EditText editTextMobileNo;
    Alert alt;
    Sync sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_frame);
        db = new DB(this);
        alt = new Alert(this);
        sync = new Sync(this);

        // Each PendingIntent broadcasts an Intent with the SENT or DELIVERED action when the SMS
        // layer reports a result, which reaches whichever receiver is registered at that moment.
        sentPI = PendingIntent.getBroadcast(this, 0, new Intent(SENT), 0);
        deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
        // A builder with no detect calls yields a policy that detects nothing, so blocking work on
        // the main thread triggers no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
        StrictMode.setThreadPolicy(policy);

        FirstFrameOKButton = findViewById(R.id.FirstFrameOKButton);
        editTextMobileNo = findViewById(R.id.editTextMobileNo);


        FirstFrameOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh code is generated on every tap, even when permission is missing or the
                // number is empty; only the last one reaches Sync.
                UserCodeGenerator ucg = new UserCodeGenerator();
                s = ucg.getCode();
                mobile_no = editTextMobileNo.getText().toString();
                // Permission is checked before the number, so a tap without permission only shows
                // the request and the user has to tap again after granting.
                if (ContextCompat.checkSelfPermission(FirstFrame.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FirstFrame.this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SEND_SMS);
                } else if (editTextMobileNo.getText().toString().isEmpty()) {
                    alt.CustomAlert1("Enter mobile number ", "OK", R.drawable.warning, FirstFrame.this);

                } else {
                    // The qualified new creates the inner task on this activity's Sync instance;
                    // execute receives the number first and the code second.
                    sync.new checkMobileNumberfromServer(sentPI, deliveredPI).execute(mobile_no, s);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receivers are rebuilt on every resume; getResultCode carries the result code that
        // the SMS layer attached to the broadcast.
        smsSentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Result codes other than these cases fall through and show nothing.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(arg0, "SMS sent successfully!", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Toast.makeText(arg0, "Generic failure!", Toast.LENGTH_SHORT).show();
                        alt.CustomAlert1("We couldn't send verification sms \n -check your account balance \n - if your mobile is dual sim phone please select a default sim", "OK", R.drawable.warning, arg0);
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        Toast.makeText(arg0, "No service!", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Toast.makeText(arg0, "Null PDU!", Toast.LENGTH_SHORT).show();
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Toast.makeText(arg0, "Radio off!", Toast.LENGTH_SHORT).show();
                        alt.CustomAlert1("turn off airplain mode", "OK", R.drawable.warning, arg0);
                        break;
                }
            }
        };
        smsDeliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(arg0, "SMS delivered!", Toast.LENGTH_SHORT).show();
                        // The code is persisted only after delivery is confirmed, and saveCode
                        // overwrites any code stored earlier.
                        db.saveCode(s, mobile_no);//sqlite db to save first code generated for mobile_no

                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(arg0, "SMS not delivered!", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        };
        // Registering here and unregistering in onPause keeps the two balanced; any result that
        // arrives while the screen is paused is not received.
        registerReceiver(smsSentReceiver, new IntentFilter(SENT));
        registerReceiver(smsDeliveredReceiver, new IntentFilter(DELIVERED));

    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(smsSentReceiver);
        unregisterReceiver(smsDeliveredReceiver);

    }

    /**
     * Logs every permission declared for this package; a lookup failure is printed rather than
     * thrown.
     */
    public void readPermission() {
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pInfo.requestedPermissions != null) {
                for (String permInfo : pInfo.requestedPermissions) {
                    Log.d(Tag, "Permission : " + permInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS},
                SENDSMS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SENDSMS_REQUEST_CODE: {
                // An empty grantResults array, which happens when the request is interrupted, is
                // logged as denied, just like an explicit refusal.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.i(Tag, "Permission has been denied by user");
                } else {
                    Log.i(Tag, "Permission has been granted by user");
                }
                return;
            }
        }
    }
}
