/*
 * Serves as the base of the app's Robolectric tests. Before each test it starts a PointServer from
 * the seed file on a port chosen when the class loads, and points the mypoint.serverurl property
 * at it. It also makes AsyncTasks run on the calling thread. After each test it stops the server
 * and clears two maps inside the shared FirebaseDatabase. click() and alertOk() idle the main
 * looper so posted results land before the next assertion, and next() starts whatever activity the
 * last screen asked for.
 */
package com.soldavex.mypoint.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import pointserver.PointServer;

/** Runs each test against a fresh points service from stubs/, with AsyncTasks run in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Chosen once for the whole run; each test's server binds it again after the previous one has
     * stopped.
     */
    static final int PORT = freePort();
    PointServer server;

    @Before
    public void startServer() throws IOException {
        server = PointServer.start(PORT, Paths.get("stubs/server/seed.tsv"));
        System.setProperty("mypoint.serverurl", "http://127.0.0.1:" + PORT + "/nova_service/mine");
        // With this executor, doInBackground runs inside execute(), leaving only the main-looper
        // callbacks for idle() to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Stops the service and empties the Firebase stand-in, as a new app process would find it. */
    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        // Both maps are reached by reflection on the singleton; clearing them drops stored values
        // and registered listeners, so nothing left by one test reaches the next.
        for (String field : new String[]{"values", "listeners"}) {
            Field map = FirebaseDatabase.class.getDeclaredField(field);
            map.setAccessible(true);
            ((Map<?, ?>) map.get(FirebaseDatabase.getInstance())).clear();
        }
    }

    static int freePort() {
        // Binding port 0 lets the system pick a free port; the socket closes before returning so
        // the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so views and listeners are
        // ready on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity opened last, started as the app would. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the following
        // one; starting with that same intent keeps extras such as "type". With none started this
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The alert on top, passing over loading dialogs, or null where none shows. */
    static Dialog alertDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, skipping dismissed ones and those with no message
        // view, such as loading dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && message(shown.get(i)) != null) return shown.get(i);
        }
        return null;
    }

    static TextView message(Dialog dialog) {
        // The two app alert layouts are tried before the platform's message id; the first view
        // found wins.
        for (int id : new int[]{R.id.textViewalertdialogmessageviewtext1, R.id.textViewalertdialogmessageviewtext, android.R.id.message}) {
            if (dialog.findViewById(id) != null) return (TextView) dialog.findViewById(id);
        }
        return null;
    }

    static String alert() {
        Dialog dialog = alertDialog();
        return dialog == null ? null : message(dialog).getText().toString();
    }

    static void alertOk() {
        Dialog dialog = alertDialog();
        // Presses button1 where the layout has one, else the single button; with no alert showing
        // this throws a NullPointerException.
        dialog.findViewById(dialog.findViewById(R.id.alert_dialog_message_button1) != null ? R.id.alert_dialog_message_button1 : R.id.alert_dialog_message_button).performClick();
        idle();
    }

    /** Logs in from the Login screen and opens the main screen it starts. */
    static MainActivity logIn(String username, String password) {
        Login login = start(Login.class, new Intent());
        type(login, R.id.editTextLoginUsername, username);
        type(login, R.id.editTextLoginPassword, password);
        click(login, R.id.buttonLogin);
        return (MainActivity) next(login);
    }

    /** A call to the points service as another device (a shop) makes it. */
    static String post(String call, String form) throws IOException {
        // Goes to the server root plus the call name, not through the app's base path; enabling
        // output makes it a POST, and getInputStream throws on an error status.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + call).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
