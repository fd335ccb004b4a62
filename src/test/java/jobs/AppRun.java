/*
 * Holds one running copy of the app for a test: the in-process ResidentServer, the Robolectric
 * Application and the activity now on screen. The constructor starts the server, points the
 * "resident.api.url" system property at it, builds the launcher activity and follows what it
 * starts. The later actions (type, click, signIn, tab) work on the current activity. Those that
 * can start screens end with settle and follow, which keeps that activity up to date. close must
 * run, through try-with-resources, to stop the server and reset Picasso between tests.
 */
package jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.ResidentServer;

/**
 * Runs the app as its users do: the server stand-in in-process, the app's base-URL setting pointed at it, the
 * manifest's launcher activity built, and the activities it starts followed. Used by the job tests and the launcher.
 */
public final class AppRun implements AutoCloseable {

    /**
     * Public so tests can read the server's base URL and, by reflection, its data.
     */
    public ResidentServer server;
    public Application app;
    /**
     * follow replaces this whenever it builds a started activity; find and the other lookups
     * always search this one.
     */
    public Activity activity;

    public AppRun() throws Exception {
        try {
            server = ResidentServer.start(0, null);
            startApp();
        } catch (Exception | Error e) {
            close();
            throw e;
        }
    }

    private void startApp() throws Exception {
        // The property must be set before the launcher activity is built below.
        System.setProperty("resident.api.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // the platform does this through the manifest's FirebaseInitProvider, which Robolectric doesn't start
        FirebaseApp.initializeApp(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // get(0) takes the first launcher match and throws if the manifest declares none.
        Class<? extends Activity> start = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible.
        activity = Robolectric.buildActivity(start).setup().get();
        settle();
        follow();
    }

    /** Lets the app's background requests finish and runs what they posted to the main thread. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms give background work about two seconds in all. Each round drains
        // the main looper, so callbacks posted by finished requests run, and work they start gets
        // the later rounds.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Builds and shows each activity the current one started, and returns the last. */
    public Activity follow() throws Exception {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            // the system's permission dialog shows over the current screen, which stays
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                next = Shadows.shadowOf(activity).getNextStartedActivity();
                continue;
            }
            // Each followed intent must name an explicit component for its class to be loaded.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            // Only the newest activity's started intents are read from here on.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** The view with this id name on the current screen. */
    public View find(String idName) {
        // An unknown name gives identifier 0; findViewById then finds nothing, so a misspelt id
        // ends in the exception below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getName());
        return view;
    }

    /** Types text into the field (or the text input layout's field) with this id name. */
    public void type(String idName, String text) {
        View view = find(idName);
        // Any other view type throws ClassCastException.
        EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** Clicks the view with this id name, then lets the app work and follows the activities it starts. */
    public Activity click(String idName) throws Exception {
        find(idName).performClick();
        settle();
        return follow();
    }

    /** Signs in on the login screen the start led to and returns the screen reached. */
    public Activity signIn(String login, String password) throws Exception {
        type("loginTIL", login);
        type("passwordTIL", password);
        return click("actionSingInB");
    }

    /** Selects the main screen's bottom tab at this position (the menu's order, "More" last). */
    public void tab(int position) throws Exception {
        ((BottomNavigationView) find("main_bottom_navigation_view")).setSelectedItemId(position);
        settle();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with all its children, and empty texts are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown text view under the view whose text is this, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Returns the first match in depth-first child order; contentEquals compares with the
        // CharSequence as it is, spans included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What a web view, browser or outside viewer given this address gets (no session): the page, or the HTTP status. */
    public static String open(String url, String form) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Calling setDoOutput switches HttpURLConnection from GET to POST, and the form is written
        // as the raw body.
        if (form != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // For example, a 404 gives "HTTP 404"; the second getResponseCode call returns the value
        // already read.
        if (http.getResponseCode() != 200) return "HTTP " + http.getResponseCode();
        try (java.util.Scanner in = new java.util.Scanner(http.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as one token; an empty body
            // throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The message of the dialog showing now, or null. */
    public static String dialogMessage() {
        // Only the latest dialog is looked at, even if an earlier one is still showing beneath it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // android.R.id.message is the message view of platform-style alert dialogs; a dialog
        // without one gives null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Ends the run. Android starts each app in a new process, while the tests share one: Picasso's singleton, which
     * the app sets once at its start, is cleared for the next test's app.
     */
    @Override
    public void close() {
        // server is null when ResidentServer.start itself failed, since close also runs from the
        // constructor.
        if (server != null) server.stop();
        try {
            // The private static field is cleared by reflection. If the field cannot be found, the
            // IllegalStateException fails the test at close.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
