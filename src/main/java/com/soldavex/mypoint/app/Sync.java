/*
 * Wraps each call the app makes to a remote HTTP service in an AsyncTask inner class of Sync. In
 * doInBackground, each task builds a URL-encoded form body from its String arguments, POSTs it to
 * serverurl plus an endpoint path and reads the whole reply. Most tasks then parse the reply as a
 * JSON object or array and, in onPostExecute, act on its "status" field or its rows. When the
 * device is offline or any step throws, the parsed result is null, and most onPostExecute methods
 * then only hide their loading dialog. The tasks share the outer context, serverurl and db fields,
 * and every task except updateContact reassigns db in onPreExecute. Results reach the user through
 * Alert dialogs, toasts, list adapters, static views owned by other screens, and new activities
 * such as MainActivity, Login and MobileTest.
 */
package com.soldavex.mypoint.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldavex.mypoint.app.Adapter.MyPointCustomAdapter;
import com.soldavex.mypoint.app.Adapter.TopRankersAdapter;
import com.soldavex.mypoint.app.AdapterDataHolder.MypointCustomerAdapterDataHolder;
import com.soldavex.mypoint.app.AdapterDataHolder.TopRanker;
import com.soldavex.mypoint.app.DBDataHolder.User;
import com.soldavex.mypoint.app.Firebase.SavePointFB;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tasks are non-static inner classes, so they are created through a Sync instance (sync.new
 * ...). Several of them read the outer context field instead of taking their own, so the Sync must
 * be built with a usable Context before any task is created.
 */
public class Sync {

    /**
     * Used by saveToInternalStorage and by every task that declares no context of its own
     * (customerAccountMobile, getCustomerPoint, updatePoint, getPointTransaction,
     * checkMobileNumberfromServer). The other tasks shadow it with a field of the same name.
     */
    Context context;
    /**
     * Every task except updateContact replaces this with a new DB in onPreExecute and later calls
     * updateUser, saveUser or saveCode on it in onPostExecute. When two tasks overlap, both use
     * whichever instance was assigned last.
     */
    DB db;
    /**
     * Each task appends an endpoint path such as /checkLoginMobile to this base. The value comes
     * from the mypoint.serverurl system property when it is set, otherwise from the built-in
     * default, and is read once per Sync instance.
     */
    String serverurl = System.getProperty("mypoint.serverurl", "https://www.points.example/nova_service/mine");

    /**
     * Keeps the context for the lifetime of this Sync and resets the StrictMode thread policy of
     * whichever thread constructs it.
     */
    public Sync(Context context) {
        this.context = context;
        // An empty Builder enables no detections, so StrictMode neither reports nor penalises disk
        // or network access on this thread afterwards.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().build();
        StrictMode.setThreadPolicy(threadPolicy);
    }


    /**
     * Returns true only when an active network exists and its type is Wi-Fi or mobile. No active
     * network, or any other type such as Ethernet or Bluetooth, gives false. The tasks call this
     * once in onPreExecute and skip their request when it is false.
     */
    public boolean isConnected(Context context) { //this is how yu determine network connectivity in android....
        boolean con = false;
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when nothing is connected, so both type checks sit
        // behind this guard.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                con = true;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                con = true;
        }
        return con;
    }


    /**
     * Uploads a new profile picture with the customer id and name. On success it stores the
     * picture in app storage and pushes it into the image views of the main and pending screens.
     * Run it with execute(customerId, name); the bitmap comes from the constructor.
     */
    public class updateProfile extends AsyncTask<String, Void, JSONObject> {
        Context context;
        AlertDialog dialog;
        boolean connection;
        Alert alert;
        Bitmap bitmap;
        String encoded;

        String customerId;


        /**
         * The dialog argument is not kept; onPreExecute creates the loading dialog itself. The
         * Alert built here is the one that shows the success message later.
         */
        public updateProfile(Bitmap bitmap, Context context, AlertDialog dialog) {
            this.bitmap = bitmap;
            this.context = context;
            alert = new Alert(context);
        }

        @Override
        protected void onPreExecute() {
            // Connectivity is sampled once, before the background step, so a network change during
            // the upload is not seen by doInBackground or onPostExecute.
            connection = isConnected(context);
            dialog = new Alert(context).Loading(dialog, "OK", context);
            // Assigns the outer db that onPostExecute uses to record the saved image path.
            db = new DB(context);
            dialog.show();
        }

        /**
         * Encodes the bitmap, then, only when connected, POSTs customerId=data[0], name=data[1]
         * and the image to /setProfileMobile and parses the reply as a JSON object. Returns null
         * when offline or when any step throws, including when the reply is not JSON.
         */
        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 does not change the bytes. The full image
            // is compressed and encoded even when the device turns out to be offline.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] imageBytes = baos.toByteArray();
            System.out.println("@@@@@@@@@@@@@@ 4:" + bitmap);
            // Base64.DEFAULT wraps its output with newline characters; the URL-encoding below
            // turns them into %0A so they travel inside the form body.
            encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);

            System.out.println("@@@@@@@@@@@@@@ 5:" + bitmap);


            if (connection) {
                try {
                    System.out.println("############## Test Data param :" + data[0] + " " + data[1]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/setProfileMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("customerId", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                    data1 += "&" + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(encoded, "UTF-8");
                    // Kept for onPostExecute, which tags the stored image with this id.
                    customerId = data[0];
                    URLConnection conn = url.openConnection();
                    // Enabling output on an HTTP URLConnection makes the request a POST; the form
                    // data written next is its body.
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // readLine strips line breaks, so one is re-added per line; whitespace between
                    // JSON tokens does not affect parsing.
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# updateProfile Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    // Any failure, such as I/O, an unparsable reply or a missing data entry,
                    // leaves jsonObject null, and the caller sees only that null.
                    ex.printStackTrace();
                } finally {
                    try {
                        // Both streams are closed in one try block, and any exception raised while
                        // closing is printed and ignored.
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            System.out.println("######## return val :" + result);
            // The success path needs both a connection at the start and a parsed reply. A status
            // other than "1" falls through without any message.
            if (connection && result != null) {
                try {
                    if (result.getString("status").equals("1")) {


                        // Writes the bitmap to imageDir/profile.jpg and returns the directory
                        // path, not the file path; loadImageFromStorage expects exactly that
                        // directory.
                        String path = saveToInternalStorage(bitmap);
                        System.out.println("############ :" + path);
                        // Only the id and the image path are set on this User before it is handed
                        // to db.updateUser.
                        User u = new User();
                        u.setUserid(customerId);
                        u.setImage(path);
                        db.updateUser(u);
                        // These static views belong to other screens and can be null when those
                        // screens have not set them, hence a null check before each one.
                        if (MainActivity.imageView != null)
                            MainActivity.imageView.setImageBitmap(bitmap);

                        if (MainActivity.PlaceholderFragment.imageView != null)
                            MainActivity.PlaceholderFragment.imageView.setImageBitmap(bitmap);

                        if (FragPernding.ocupation_category_image != null)
                            FragPernding.ocupation_category_image.setImageBitmap(bitmap);

                        // Pressing the success dialog's button finishes the calling screen. The
                        // cast requires the task's context to be an Activity; any other Context
                        // throws ClassCastException on click.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Activity a = (Activity) context;
                                a.finish();
                            }
                        };
                        alert.CustomAlert2("Profile updated successfully", listener, R.drawable.ok, context);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Dismissed on every path: offline, null reply, unexpected status or JSONException.
            dialog.dismiss();

        }
    }

    /**
     * Returns null when profile.jpg is missing, and setImageBitmap with null leaves the view
     * empty.
     */
    Bitmap loadImageFromStorage(String path) {
        // The path is the directory string returned by saveToInternalStorage. The file name is
        // fixed here, so both methods must agree on profile.jpg.
        Bitmap b = null;
        try {
            File f = new File(path, "profile.jpg");
            FileInputStream in = new FileInputStream(f);
            // decodeStream yields null for content it cannot decode, and that null is returned as
            // well.
            b = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            // A missing file surfaces as FileNotFoundException, which is an IOException, and
            // leaves b null.
            e.printStackTrace();

        }
        return b;

    }

    /**
     * Writes the bitmap into the app-private imageDir directory, which getDir creates on first
     * use. The file name is always profile.jpg, so each save replaces the previous picture.
     * Returns the directory's absolute path whether or not the write succeeded.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {

        ContextWrapper cw = new ContextWrapper(context);
        // Create imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // The file is named .jpg but receives PNG data from compress below. BitmapFactory detects
        // the format from the content, so loadImageFromStorage still decodes it.
        File mypath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // A failure to open or write the file is printed, and the directory path is still
            // returned.
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * Sends a contacts value together with a mobile number to /setContactsMobile and only logs the
     * reply. Run it with execute(values, mobile). Unlike the other tasks, it checks no
     * connectivity and keeps its own db field, leaving the outer one untouched.
     */
    public class updateContact extends AsyncTask<String, Void, String> {
        Context context;
        AlertDialog dialog;
        String out;
        User u;
        DB db;
        String value;
        String mobile;
        JSONArray cusdata = null;
        Alert alert;

        public updateContact(Context context) {
            this.context = context;
            alert = new Alert(context);
            // Requests a garbage collection before the task starts; the VM is free to ignore the
            // request.
            System.gc();
        }

        @Override
        protected void onPreExecute() {
            u = new User();
            db = new DB(context);
            // This task creates the loading dialog but does not show it; onPostExecute only hides
            // it.
            dialog = new Alert(context).Loading(dialog, "OK", context);
        }

        /**
         * Always attempts the request. On any failure, out stays null, and that null is what
         * onPostExecute receives.
         */
        @Override
        protected String doInBackground(String... data) {
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            // data[0] is kept in value for the task's lifetime, while data[1] is only sent.
            value = data[0];

            try {
                String data1 = URLEncoder.encode("values", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                data1 += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                System.out.println("###################### : vales :" + data[0]);

                URL url = new URL(serverurl + "/setContactsMobile");

                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data1);
                wr.flush();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + "\n");
                }
                System.out.println("############# updateContact Test :" + sb.toString());
                out = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    wr.close();
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return out;
        }


        /**
         * Prints the reply and a fixed success line whatever the reply was, then hides the dialog.
         */
        @Override
        protected void onPostExecute(String result) {

            System.out.println("@@#### :" + result);
            System.out.println("@@#### : Update Contact successfully!!");
            dialog.hide();


        }
    }


    /**
     * Creates a customer account from ten ordered arguments: name, mobile, telephone, address,
     * email, gender, nic, image, password and pinNo, each sent to /customerAccountMobile under
     * that form key. The task has no constructor and uses the outer context. Passing fewer than
     * ten arguments throws inside doInBackground and yields a null result.
     */
    public class customerAccountMobile extends AsyncTask<String, Void, JSONObject> {
        AlertDialog dialog;
        boolean connection;

        Alert alert;


        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog = new Alert(context).Loading(dialog, "OK", context);
            db = new DB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/customerAccountMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                    data1 += "&" + URLEncoder.encode("telephone", "UTF-8") + "=" + URLEncoder.encode(data[2], "UTF-8");
                    data1 += "&" + URLEncoder.encode("address", "UTF-8") + "=" + URLEncoder.encode(data[3], "UTF-8");
                    data1 += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(data[4], "UTF-8");
                    data1 += "&" + URLEncoder.encode("gender", "UTF-8") + "=" + URLEncoder.encode(data[5], "UTF-8");
                    data1 += "&" + URLEncoder.encode("nic", "UTF-8") + "=" + URLEncoder.encode(data[6], "UTF-8");
                    data1 += "&" + URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(data[7], "UTF-8");
                    data1 += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(data[8], "UTF-8");
                    data1 += "&" + URLEncoder.encode("pinNo", "UTF-8") + "=" + URLEncoder.encode(data[9], "UTF-8");

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            System.out.println("######## return val :" + result);
            // Nothing is shown to the user for any status. A reply without a status key only
            // prints a JSONException.
            if (connection && result != null) {
                try {
                    result.getString("status").equals("0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // hide runs whether or not the request succeeded.
            dialog.hide();

        }
    }

    /**
     * Posts to /resetPasswordMobile with userName=data[0], mobile=data[1], password=data[2],
     * pinNo=data[3] and type=data[4]. It then reports the returned status through the outer
     * YES_NO_MessageNagtiveButtonOnly.
     */
    public class customerAccountMobileUpdate extends AsyncTask<String, Void, JSONObject> {
        Context context;
        AlertDialog dialog;
        boolean connection;
        Alert alert;
        String username;
        String password;
        String type;

        /**
         * The given context drives connectivity checks, dialogs and messages; this task never
         * reads the outer context.
         */
        public customerAccountMobileUpdate(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog = new Alert(context).Loading(dialog, "OK", context);
            db = new DB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);

                    // Send POST data request
                    type = data[3];
                    username = data[0];
                    password = data[2];
                    String data1 = URLEncoder.encode("userName", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                    data1 += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(data[2], "UTF-8");
                    data1 += "&" + URLEncoder.encode("pinNo", "UTF-8") + "=" + URLEncoder.encode(data[3], "UTF-8");
                    data1 += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(data[4], "UTF-8");

                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/resetPasswordMobile");
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# customerAccountMobileUpdate Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            System.out.println("######## return val :" + result);

            // Status "1" shows an OK message whose button opens the Login screen. Status "3" means
            // the requested user name is taken. Any other status gets a generic warning.
            if (connection && result != null) {
                try {
                    if (result.getString("status").equals("1")) {
                        YES_NO_MessageNagtiveButtonOnly("Account updated successfully !! ", context, Alert.MessagestatusOK);

                    } else if (result.getString("status").equals("3")) {
                        YES_NO_MessageNagtiveButtonOnly("This username is not available!!", context, Alert.MessagestatusWarning);

                    } else {
                        YES_NO_MessageNagtiveButtonOnly("Some thing going wrong !!", context, Alert.MessagestatusWarning);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dialog.hide();

        }
    }

    /**
     * Builds a one-button dialog from alert_dialog_message_view, showing the message and an icon
     * picked by the icon code; an unrecognised code shows the error3 drawable. Pressing the button
     * always dismisses the dialog. Only for Alert.MessagestatusOK does it first start the Login
     * activity.
     */
    public void YES_NO_MessageNagtiveButtonOnly(String message, final Context context, final int icon) {
        final AlertDialog.Builder alb = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent view; the result becomes the dialog's whole content through
        // setView.
        View mView = inflater.inflate(R.layout.alert_dialog_message_view, null);
        ImageView image = mView.findViewById(R.id.imageViewalertdialogmessageviewimg);
        TextView messages = mView.findViewById(R.id.textViewalertdialogmessageviewtext);
        final Button button = mView.findViewById(R.id.alert_dialog_message_button);


        if (icon == Alert.MessagestatusOK) {
            image.setImageResource(R.drawable.ok);
        } else if (icon == Alert.MessagestatusWarning) {
            image.setImageResource(R.drawable.warning);
        } else if (icon == Alert.MessagestatusInfo) {
            image.setImageResource(R.drawable.info2);
        } else {
            image.setImageResource(R.drawable.error3);
        }
        messages.setText(message);
        alb.setView(mView);

        // The dialog is created before the click listener is attached so that the handler can
        // capture ad and dismiss it.
        final AlertDialog ad = alb.create();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OK icon doubles as the success signal: only in that case does the button
                // lead on to the login screen.
                if (icon == Alert.MessagestatusOK) {
                    // the login screen activity, not the inner Login task
                    Intent i = new Intent(context, com.soldavex.mypoint.app.Login.class);
                    context.startActivity(i);
                }
                ad.dismiss();

            }
        });
        ad.show();

    }

    /**
     * Looks up a customer's points by mobile number at /getCustomerPointsMobile. The constructor
     * chosen sets type. With a CollapsingToolbarLayout (type 0), the reply fills the toolbar title
     * and a points label. With only a TextView (type 1), the points are recorded against the
     * customer id and shown.
     */
    public class getCustomerPoint extends AsyncTask<String, Void, JSONObject> {
        AlertDialog dialog;
        boolean connection;
        Alert alert;
        CollapsingToolbarLayout cusname;
        TextView points;
        int type;
        String customerId;

        public getCustomerPoint(CollapsingToolbarLayout cusname, TextView points) {
            this.cusname = cusname;
            this.points = points;
            // The loading dialog is built at construction from the outer Sync context, not from a
            // task field, so the Sync instance must hold a usable Context.
            dialog = new Alert(context).Loading(dialog, "OK", context);
            type = 0;
            System.out.println("@@@@@@@@@@@@@@@@@@@@v 123");
        }

        public getCustomerPoint(TextView points) {
            this.points = points;
            dialog = new Alert(context).Loading(dialog, "OK", context);
            type = 1;
        }

        /**
         * Shows the dialog created in the constructor; most other tasks create their dialog at
         * this point instead.
         */
        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog.show();
            db = new DB(context);
            System.out.println("@@@@@@@@@@@@@@@@@@@@v 321");
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/getCustomerPointsMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");

                    // The number sent as mobile also serves as the customer id when the type 1
                    // branch updates the stored User.
                    customerId = data[0];
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# getCustomerPoint Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            if (connection && result != null) {
                try {
                    // A status "1" reply carries points, plus customerName for type 0. Status "0"
                    // means the number is unknown. Any other status shows nothing.
                    if (result.getString("status").equals("1")) {
                        if(type==0) {
                            String cusName = result.getString("customerName");
                            String point = result.getString("points");
                            // The title is first set to "name - points" and then read back so that
                            // setCurrectText can shorten long names. For example, "Jane Doe - 120"
                            // (14 characters) becomes "Jane - 120".
                            cusname.setTitle(cusName + " - " + point);
                            cusname.setTitle(setCurrectText(cusname.getTitle().toString()));
                            points.setText(point);
                            Toast.makeText(context,cusName+" selected",Toast.LENGTH_LONG).show();
                        }else{
                            String point = result.getString("points");
                            // Only the id and the points are set before this User goes to
                            // db.updateUser.
                            User u = new User();
                            u.setUserid(customerId);
                            u.setPoint(point);
                            db.updateUser(u);

                            points.setText(point);
                        }


                    } else if (result.getString("status").equals("0")) {
                        alert.CustomAlert1("Sorry , this number is not registed", "", R.drawable.warning, context);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // hide runs on every path, including an offline start and a null reply.
            dialog.hide();

        }

        /**
         * Expects s to contain " - "; otherwise taking piece 1 throws
         * ArrayIndexOutOfBoundsException. Strings of 13 characters or fewer come back unchanged,
         * so "Ann - 50" (8 characters) stays as it is. Longer strings keep only the text before
         * the first space, then " - ", then the text after the first " - ".
         */
        public String setCurrectText(String s) {

            int lenth = s.length();
            String values = s.split(" - ")[1];

            if (lenth > 13) {

                String names = s.split(" ")[0];
                return names + " - " + values;

            } else {

                return s;
            }


        }
    }

    /**
     * Records a points transaction at /setPointCalculationMobile, sending mobile, shopId, amount,
     * discountRate and type from data[0] to data[4]. On success it reports how many points moved,
     * passes the new balance to SavePointFB and the toolbar title, and clears four entry fields on
     * the pending screen.
     */
    public class updatePoint extends AsyncTask<String, Void, JSONObject> {

        boolean connection;
        Alert alert;
        String amount;
        CollapsingToolbarLayout layout;
        SavePointFB savePointFB;
        AlertDialog dialog;
        String customerId;
        String type;

        public updatePoint(CollapsingToolbarLayout layout) {
            this.layout = layout;
        }

        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog = new Alert(context).Loading(dialog, "OK", context);
            db = new DB(context);
            savePointFB = new SavePointFB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data param :" + data[0] + " " + data[1] + " " + data[2] + " " + data[3]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/setPointCalculationMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");

                    data1 += "&" + URLEncoder.encode("shopId", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                    data1 += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(data[2], "UTF-8");
                    data1 += "&" + URLEncoder.encode("discountRate", "UTF-8") + "=" + URLEncoder.encode(data[3], "UTF-8");
                    data1 += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(data[4], "UTF-8");
                    // These values are stored after every argument has been encoded. The reply can
                    // only be non-null once these assignments have run, so onPostExecute always
                    // sees them set.
                    customerId = data[0];
                    type = data[4];
                    amount = data[2];
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response

                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }
                    System.out.println("############# updatePoint Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            System.out.println("######## return val :" + result);
            if (connection && result != null) {
                try {
                    // A status "1" reply supplies point, customer and current. Status "2" means
                    // too few points and status "3" an invalid amount. Other statuses show
                    // nothing.
                    if (result.getString("status").equals("1")) {
                        String point = result.getString("point");

                        String cusName = result.getString("customer");
                        // Type "1" reports the server's computed point figure as added; any other
                        // type reports the entered amount as spent. For example, type "1" with a
                        // reply point of "12" shows "12 points added to ...".
                        if (type.equals("1")) {
                            alert.CustomAlert1(point + " points added to " + cusName + " successfully", "", R.drawable.ok, context);
                        } else {
                            alert.CustomAlert1(amount + " points spent by " + cusName + " successfully", "", R.drawable.ok, context);
                        }
                        String current = result.getString("current");
                        savePointFB.savePoints(customerId,current);
                        // Keeps everything before the first " - " in the title and appends the new
                        // balance, so "Jane - 40" with current "52" becomes "Jane - 52". A title
                        // without " - " keeps its full text in front of the new suffix.
                        layout.setTitle(layout.getTitle().toString().split(" - ")[0] + " - " + current);
                        // These are static fields of FragPernding, and they must already refer to
                        // live views when a successful reply arrives, or setText throws
                        // NullPointerException.
                        FragPernding.editTextCustomerIdPoint.setText("");
                        FragPernding.editTextCustomerIdCash.setText("");
                        FragPernding.editText_transaction_point.setText("");
                        FragPernding.editText_transaction_cash.setText("");


                    } else if (result.getString("status").equals("2")) {
                        alert.CustomAlert1("Sorry , points are not sufficient for this transaction", "", R.drawable.warning, context);

                    } else if (result.getString("status").equals("3")) {
                        alert.CustomAlert1("Entered amount is not valid", "", R.drawable.warning, context);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dialog.hide();

        }
    }

    /**
     * Asks /checkMobileNoExists about number data[0] with code data[1]. When the status is "0", it
     * texts the code to the number, passes code and number to db.saveCode and opens MobileTest.
     * The two PendingIntents from the constructor are handed to SmsManager for the sent and
     * delivered reports.
     */
    public class getPointTransaction extends AsyncTask<String, Void, JSONObject> {

        boolean connection;
        Alert alert;
        String code;
        PendingIntent sentPI;
        PendingIntent deliveredPI;
        String mobile_no;


        AlertDialog dialog;

        public getPointTransaction(PendingIntent sentPI, PendingIntent deliveredPI) {

            this.deliveredPI = deliveredPI;
            this.sentPI = sentPI;
            // Built from the outer Sync context at construction time, like getCustomerPoint's
            // dialog.
            dialog = new Alert(context).Loading(dialog, "OK", context);
        }


        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog.show();
            db = new DB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/checkMobileNoExists");

                    // Send POST data request
                    String data1 = URLEncoder.encode("mobileNo", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("code", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");

                    // Kept for onPostExecute, which sends the SMS and saves the code.
                    mobile_no = data[0];
                    code = data[1];

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            if (connection && result != null) {
                try {
                    if (result.getString("status").equals("0")) {
                        SmsManager sms = SmsManager.getDefault();
                        // Only input of 9 or 10 characters is texted. A 10-character number
                        // starting with 0 loses that digit, so "0123456789" is sent to
                        // "123456789"; a 9-character number is used as typed. db.saveCode still
                        // receives the number exactly as entered.
                        if (mobile_no.length() == 9 || mobile_no.length() == 10) {
                            String num = mobile_no;
                            System.out.println("@@@@@ :" + mobile_no.length());
                            if (mobile_no.charAt(0) == '0' && mobile_no.length() == 10) {
                                num = mobile_no.substring(1, mobile_no.length());
                            }
                            System.out.println("##### :" + num);
                            // The code itself is the message body; a null service-centre address
                            // makes SmsManager use the default one.
                            sms.sendTextMessage(num, null, code, sentPI, deliveredPI);
                            db.saveCode(code, mobile_no);

                            Intent intent = new Intent(context, MobileTest.class);
                            context.startActivity(intent);

                        } else {
                            // Empty input and input of the wrong length get different prompts.
                            // Statuses other than "0" show nothing at all.
                            if (mobile_no.length() == 0) {
                                alert.YES_NO_Message("Please enter your mobile number!!", context, Alert.MessagestatusInfo);
                            } else {
                                alert.YES_NO_Message("Please check your mobile number!!", context, Alert.MessagestatusInfo);
                            }
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // hide runs on every path, including an offline start.
            dialog.hide();

        }
    }

    /**
     * Fetches a ranking from /getMaxPointMobile with customerId, shopId, amount, discountRate and
     * type, and fills the given ListView through a TopRankersAdapter. The reply must be a JSON
     * array of arrays whose entries 1, 2 and 3 hold a name, a points value and a Base64 image.
     */
    public class getMaxPointMobile extends AsyncTask<String, Void, JSONArray> {
        Context context;
        AlertDialog dialog;
        boolean connection;
        ListView listView;
        Alert alert;
        String customerId;
        SavePointFB savePointFB;

        public getMaxPointMobile(ListView listView, Context context) {
            this.listView = listView;
            this.context = context;
            dialog = new Alert(context).Loading(dialog, "OK", context);
        }

        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog.show();
            db = new DB(context);
            savePointFB = new SavePointFB(context);
        }

        @Override
        protected JSONArray doInBackground(String... data) {
            JSONArray jsonArray = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {


                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/getMaxPointMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("customerId", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");

                    data1 += "&" + URLEncoder.encode("shopId", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                    data1 += "&" + URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(data[2], "UTF-8");
                    data1 += "&" + URLEncoder.encode("discountRate", "UTF-8") + "=" + URLEncoder.encode(data[3], "UTF-8");
                    data1 += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(data[4], "UTF-8");
                    customerId = data[0];

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# getMaxPointMobile Test :" + sb.toString());
                    jsonArray = new JSONArray(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonArray;
        }


        @Override
        protected void onPostExecute(JSONArray result) {
            System.out.println("######## return val :" + result);
            // Only connection is checked here. A null result makes result.length() throw
            // NullPointerException, which the general catch handles, so the list still receives an
            // adapter, just an empty one.
            if (connection) {
                Vector<TopRanker> v = new Vector();
                try {
                    // An exception in any row ends the loop; rows already added stay in v and are
                    // shown.
                    for (int i = 0; i < result.length(); i++) {

                        JSONArray j = result.getJSONArray(i);
                        j.getString(0);
                        String name = j.getString(1);
                        String points = j.getString(2);
                        // the image arrives as a Base64 string
                        byte[] decode = Base64.decode(j.getString(3), Base64.DEFAULT);
                        // decodeByteArray returns null for bytes that are not an image;
                        // createScaledBitmap then throws, and the general catch ends the loop.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        TopRanker tp = new TopRanker();
                        // Every picture is scaled to 150 by 200 pixels whatever its aspect ratio,
                        // with filtering off.
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 150, 200, false);
                        tp.setName(name);
                        tp.setValue(points);
                        tp.setImage(resizedBitmap);
                        v.add(tp);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }


                TopRankersAdapter adapter = new TopRankersAdapter(context, v);
                listView.setAdapter(adapter);

            }
            dialog.hide();

        }
    }

    /**
     * Loads a customer's point history from /getCusTransactionMobile, sending customerId=data[0]
     * and count1 from the constructor's values. It shows the rows newest date first in a
     * MyPointCustomAdapter.
     */
    public class getCustomerPointHistoryMobile extends AsyncTask<String, Void, JSONArray> {
        Context context;
        AlertDialog dialog;
        boolean connection;
        ListView listView;
        Alert alert;
        int values;

        public getCustomerPointHistoryMobile(ListView listView, Context context, int values) {
            this.listView = listView;
            this.values = values;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            // Unlike most tasks in this class, this one both creates and shows its dialog here.
            dialog = new Alert(context).Loading(dialog, "OK", context);
            dialog.show();
            db = new DB(context);
        }

        @Override
        protected JSONArray doInBackground(String... data) {
            JSONArray jsonArray = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data ss :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/getCusTransactionMobile");

                    // Send POST data request
                    String data1 = URLEncoder.encode("customerId", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");

                    // values is an int converted to its decimal text, so a value of 20 adds
                    // "&count1=20" to the body.
                    data1 += "&" + URLEncoder.encode("count1", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(values), "UTF-8");


                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# getCustomerPointHistoryMobile Test :" + sb.toString());
                    jsonArray = new JSONArray(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonArray;
        }


        @Override
        protected void onPostExecute(JSONArray result1) {
            System.out.println("######## return val :" + result1);

            // String.valueOf turns a null array into the text "null". convetOJA cannot parse that
            // and returns an empty array, so an empty adapter is set. Otherwise the rows arrive
            // sorted by descending date.
            JSONArray result = convetOJA(String.valueOf(result1));
            if (connection) {

                System.out.println("@@@@@@@@@@@ :" + result.length());
                Vector<MypointCustomerAdapterDataHolder> v = new Vector();
                try {
                    // Each row must be an object with shop_name, point, date, time and type. A
                    // missing key throws JSONException, which ends the loop and keeps the rows
                    // built so far.
                    for (int i = 0; i < result.length(); i++) {
                        MypointCustomerAdapterDataHolder mch = new MypointCustomerAdapterDataHolder();

                        String shopname = result.getJSONObject(i).getString("shop_name");
                        String point = result.getJSONObject(i).getString("point");
                        String date = result.getJSONObject(i).getString("date");
                        String time = result.getJSONObject(i).getString("time");
                        String type = result.getJSONObject(i).getString("type");
                        System.out.println("@@@@@@@a :" + shopname);
                        mch.setShopname(shopname);
                        mch.setPoint(point);
                        mch.setDate(date);
                        mch.setTime(time);
                        mch.setType(type);
                        v.add(mch);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyPointCustomAdapter adapter = new MyPointCustomAdapter(context, v);
                listView.setAdapter(adapter);


            }
            dialog.hide();

        }
    }

    /**
     * Sends the same request as getPointTransaction to /checkMobileNoExists. Here the code is
     * texted only when the status is "1", the reply's type is forwarded to MobileTest, and any
     * other status tells the user they are not registered.
     */
    public class checkMobileNumberfromServer extends AsyncTask<String, Void, JSONObject> {
        AlertDialog dialog;
        boolean connection;
        Alert alert;
        String code;
        PendingIntent sentPI;
        PendingIntent deliveredPI;
        String mobile_no;

        public checkMobileNumberfromServer(PendingIntent sentPI, PendingIntent deliveredPI) {

            this.deliveredPI = deliveredPI;
            this.sentPI = sentPI;
            dialog = new Alert(context).Loading(dialog, "OK", context);
        }


        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog.show();
            db = new DB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            alert = new Alert(context);
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/checkMobileNoExists");

                    // Send POST data request
                    String data1 = URLEncoder.encode("mobileNo", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("code", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");

                    mobile_no = data[0];
                    code = data[1];

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            if (connection && result != null) {
                try {
                    if (result.getString("status").equals("1")) {
                        SmsManager sms = SmsManager.getDefault();
                        if (mobile_no.length() == 9 || mobile_no.length() == 10) {
                            String num = mobile_no;
                            System.out.println("@@@@@ :" + mobile_no.length());
                            // As in getPointTransaction, a leading 0 on a 10-character number is
                            // dropped before sending, and the number as entered is what
                            // db.saveCode receives.
                            if (mobile_no.charAt(0) == '0' && mobile_no.length() == 10) {
                                num = mobile_no.substring(1, mobile_no.length());
                            }
                            System.out.println("##### :" + num);
                            sms.sendTextMessage(num, null, code, sentPI, deliveredPI);
                            db.saveCode(code, mobile_no);
                            // type is read after the SMS is sent and the code saved. A reply
                            // without type therefore still sends the code, but then throws
                            // JSONException before MobileTest starts.
                            String type = result.getString("type");
                            Intent intent = new Intent(context, MobileTest.class);
                            intent.putExtra("type", type);
                            context.startActivity(intent);

                        } else {
                            if (mobile_no.length() == 0) {
                                alert.CustomAlert1("Please enter your mobile number!!", "OK", R.drawable.warning, context);
                            } else {
                                alert.CustomAlert1("Please check your mobile number!!", "OK", R.drawable.warning, context);
                            }
                        }


                    } else {
                        alert.CustomAlert1("You are not registered with our service", "OK", R.drawable.warning, context);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // hide runs on every path, including an offline start and a null reply.
            dialog.hide();
        }
    }

    /**
     * Parses jso as an array of JSON objects and returns them in a new array, ordered by their
     * "date" strings with the largest first. A parse failure, a non-object element or a non-string
     * date aborts the parse, copy or sort. In that case an empty array is returned, because
     * objects are only put into result after sorting.
     */
    public JSONArray convetOJA(String jso) {
        JSONArray result = new JSONArray();
        try {
            JSONArray jsonArr = new JSONArray(jso);
            List<JSONObject> jsonValues = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonValues.add(jsonArr.getJSONObject(i));
            }
            // newest date first
            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                private static final String KEY_NAME = "date";

                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Both values start empty. If a lacks a date, neither value is assigned and
                    // the pair compares equal. If only b lacks one, a's date is compared with the
                    // empty string and a sorts first.
                    String valA = new String();
                    String valB = new String();

                    try {
                        valA = (String) a.get(KEY_NAME);
                        valB = (String) b.get(KEY_NAME);
                    } catch (JSONException e) {
                    }

                    // Negating compareTo reverses plain string order, so "b" sorts before "a", and
                    // equal strings keep their input order because Collections.sort is stable. The
                    // comparison is character by character, so it follows calendar order only for
                    // fixed-width date strings that put the largest unit first.
                    return -valA.compareTo(valB);
                }
            });

            for (int i = 0; i < jsonArr.length(); i++) {
                result.put(jsonValues.get(i));
            }
        } catch (Exception e){

        }
        return result;
    }

    /**
     * Checks credentials at /checkLoginMobile with username=data[0] and password=data[1]. Status
     * "1" signs in a shop and status "3" a customer. Each saves, through db.saveUser, a User built
     * from the reply plus the entered credentials, then opens MainActivity with a type extra of
     * "shop" or "customer". Statuses "2", "4" and "5" show the same incorrect-credentials alert;
     * any other status shows nothing.
     */
    public class Login extends AsyncTask<String, Void, JSONObject> {
        Context context;
        AlertDialog dialog;
        boolean connection;
        Alert alert;
        String username;
        String password;
        View.OnClickListener listener;

        /**
         * listener is attached to the button of the failure dialog. The Alert made here also
         * builds the loading dialog in onPreExecute.
         */
        public Login(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
            alert = new Alert(context);
        }

        @Override
        protected void onPreExecute() {
            connection = isConnected(context);
            dialog = alert.Loading(dialog, "OK", context);
            db = new DB(context);
        }

        @Override
        protected JSONObject doInBackground(String... data) {
            JSONObject jsonObject = null;
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            if (connection) {
                try {

                    System.out.println("############## Test Data :" + data[0]);
                    // Defined URL  where to send data
                    URL url = new URL(serverurl + "/checkLoginMobile");

                    // Send POST data request
                    username = data[0];
                    // The entered credentials are kept so that onPostExecute can store them with
                    // the User on a successful login.
                    password = data[1];
                    String data1 = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                    data1 += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");

                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data1);
                    wr.flush();


                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }

                    System.out.println("############# Test :" + sb.toString());
                    jsonObject = new JSONObject(sb.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        wr.close();
                        reader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            System.out.println("######## return val :" + result);


            if (connection && result != null) {
                try {
                    if (result.getString("status").equals("1")) {
                        String type = "shop";
                        String id = result.getString("shopid");
                        String shopname = result.getString("shopname");
                        String discountRate = result.getString("discountRate");
                        User u = new User();
                        u.setUsername(username);
                        u.setPassword(password);
                        u.setType(type);
                        u.setName(shopname);
                        u.setUserid(id);
                        u.setDiscount_rate(discountRate);
                        // A shop login stores shopid, shopname and discountRate; no points or
                        // mobile number are set.
                        db.saveUser(u);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("type", type);
                        context.startActivity(intent);


                    } else if (result.getString("status").equals("2")) {
                        alert.CustomAlert2("User name or password is incorrect", listener, R.drawable.warning, context);


                    } else if (result.getString("status").equals("3")) {
                        String type = "customer";
                        String id = result.getString("customerid");
                        String name = result.getString("customername");
                        String point = result.getString("point");
                        String mobile = result.getString("mobile");

                        User u = new User();
                        u.setUsername(username);
                        u.setPassword(password);
                        u.setType(type);
                        u.setName(name);
                        u.setUserid(id);
                        u.setPoint(point);
                        u.setMobile(mobile);
                        // A customer login stores customerid, customername, point and mobile in
                        // place of the shop fields.
                        db.saveUser(u);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("type", type);
                        context.startActivity(intent);
                    } else if (result.getString("status").equals("4")) {
                        alert.CustomAlert2("User name or password is incorrect", listener, R.drawable.warning, context);

                    } else if (result.getString("status").equals("5")) {
                        alert.CustomAlert2("User name or password is incorrect", listener, R.drawable.warning, context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // hide runs whatever the status, including an offline start and a null reply.
            dialog.hide();


        }
    }

}
