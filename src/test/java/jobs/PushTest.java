/*
 * Tests push registration and delivery without Firebase's server. A token is planted in the
 * Firebase client's store before sign-in, and pushes are built as RemoteMessage data maps and
 * handed to a newly created AppFirebaseMessagingService. Shown notifications are read from
 * Robolectric's NotificationManager shadow. Tapping one means starting PushHandlingActivity with
 * the saved intent of its PendingIntent and following what it starts. Effects are checked in the
 * resident server's database, through AppealJobsTest.db, ProfileTest.user and push, and in the
 * app's "prefs" shared preferences.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.selratra.ru.selratra.fcm.AppFirebaseMessagingService;
import app.selratra.ru.selratra.fcm.PushHandlingActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Push registration and delivery. Firebase's server can't be had: the token the device got from it is put where
 * Firebase's client keeps it, and pushes are handed to the app's messaging service as the platform does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The login every test signs in with.
     */
    static final String DEMO = "demo@mail.example";

    @Test
    public void deviceIsRegisteredAtStartAndReplacedOnTokenRefresh() throws Exception {
        try (AppRun run = new AppRun()) {
            // The token must be in place before sign-in, which registers the device.
            firebaseHasToken(run.app, "fcm-token-1");
            run.signIn(DEMO, "demo123");
            // Firebase's client answers on its own threads
            for (int i = 0; i < 10 && !ProfileTest.user(run, DEMO).has("devices"); i++) AppRun.settle();
            // The devices object is keyed by token, so its key set shows exactly which tokens are
            // registered.
            assertEquals("[fcm-token-1]", ProfileTest.user(run, DEMO).getAsJsonObject("devices").keySet().toString());
            JsonObject data = ProfileTest.user(run, DEMO).getAsJsonObject("devices").getAsJsonObject("fcm-token-1");
            assertEquals("Android", data.get("os").getAsString());

            // Firebase issues a new token: the old one is removed from the server, the new one registered
            messagingService().onNewToken("fcm-token-2");
            // After onNewToken the server must hold only the new token, and the app keeps it in
            // prefs under tag_fcm_token.
            AppRun.settle();
            assertEquals("[fcm-token-2]", ProfileTest.user(run, DEMO).getAsJsonObject("devices").keySet().toString());
            assertEquals("fcm-token-2", run.app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("tag_fcm_token", null));
        }
    }

    @Test
    public void signInAsksForNotificationPermissionAndADenialRunsTheNoPushCallback() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            // Sign-in requests POST_NOTIFICATIONS, and the test answers with a denial.
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(run.activity).getLastRequestedPermission();
            assertNotNull("no permission request", asked);
            assertEquals("[android.permission.POST_NOTIFICATIONS]", Arrays.toString(asked.requestedPermissions));
            run.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            AppRun.settle();
            // PushUnavailableCallback asks again, through the launcher MainActivity registered itself
            ShadowActivity.PermissionsRequest again = Shadows.shadowOf(run.activity).getLastRequestedPermission();
            // The second request comes through another launcher, so its request code differs from
            // the first.
            assertTrue(again.requestCode != asked.requestCode);
            assertEquals("[android.permission.POST_NOTIFICATIONS]", Arrays.toString(again.requestedPermissions));
        }
    }

    @Test
    public void pushShowsSystemNotification() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            // newsPush is the server's push for news item 2.
            messagingService().onMessageReceived(newsPush());
            List<Notification> shown = notifications(run);
            // One push gives exactly one notification, with the push's title as title and its body
            // as big text.
            assertEquals(1, shown.size());
            assertEquals("Новое объявление", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Собрание собственников 15 ноября.", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT)));
        }
    }

    @Test
    public void pushIsDroppedSignedOutForAnotherAppOrOfUnknownType() throws Exception {
        try (AppRun run = new AppRun()) {
            AppFirebaseMessagingService service = messagingService();
            // Before sign-in the push is dropped.
            service.onMessageReceived(newsPush());
            assertTrue("signed out", notifications(run).isEmpty());

            run.signIn(DEMO, "demo123");
            Map<String, String> otherApp = newsPush().getData();
            // A push for another app_source, and then one of an unknown type, are each dropped as
            // well.
            otherApp.put("app_source", "psk");
            service.onMessageReceived(new RemoteMessage.Builder("sender").setData(otherApp).build());
            Map<String, String> unknown = newsPush().getData();
            unknown.put("type", "vote.new");
            service.onMessageReceived(new RemoteMessage.Builder("sender").setData(unknown).build());
            // Neither push sent after sign-in was shown.
            assertTrue(notifications(run).isEmpty());
        }
    }

    @Test
    public void tappingNewsPushOpensNewsAndMarksPushAndNewsRead() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            messagingService().onMessageReceived(newsPush());
            // Opening the news notification shows the item; the server then lists news 2 as read
            // for the user and marks push 2 read.
            open(run, notifications(run).get(0).contentIntent);
            assertNotNull(withText(run.activity.getWindow().getDecorView(), "Собрание собственников"));
            assertEquals("[\"2\"]", ProfileTest.user(run, DEMO).get("read_news").toString());
            assertTrue(push(run, "2").get("read").getAsBoolean());
        }
    }

    @Test
    public void tappingReceiptPushOpensTheReceiptAndMarksThePushRead() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            Map<String, String> data = newsPush().getData();
            // The news data is cleared and refilled as a receipt push.
            data.clear();
            data.put("type", "receipt.new");
            data.put("title", "Новая квитанция");
            data.put("body", "Квитанция за 10/2026 готова.");
            data.put("id", "1");
            data.put("uuid", "5b1c8f0e-0001-4000-8000-000000000001");
            data.put("organization_id", "11");
            data.put("accounts_id", "101");
            data.put("calculations_period_month", "10");
            data.put("calculations_period_year", "2026");
            data.put("show_receipts_view_button", "1");
            data.put("show_pay_button", "1");
            data.put("app_source", "kvs");
            messagingService().onMessageReceived(new RemoteMessage.Builder("sender").setData(data).build());
            Notification shown = notifications(run).get(0);
            // Both button flags are "1", so the notification has two actions.
            assertEquals(2, shown.actions.length);
            open(run, shown.contentIntent);
            // the receipt of the pushed period
            assertNotNull(withText(run.activity.getWindow().getDecorView(), "Октябрь 2026"));
            assertTrue(push(run, "1").get("read").getAsBoolean());
        }
    }

    @Test
    public void tappingMetersPushForTheOtherAccountReopensTheMainScreenOnIt() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            Map<String, String> data = newsPush().getData();
            data.clear();
            data.put("type", "meter.expiration");
            data.put("title", "Передайте показания");
            data.put("body", "До 25 числа передайте показания счётчиков.");
            data.put("organization_id", "11");
            // Account 102 differs from the account the session currently shows.
            data.put("accounts_id", "102");
            data.put("app_source", "kvs");
            messagingService().onMessageReceived(new RemoteMessage.Builder("sender").setData(data).build());
            open(run, notifications(run).get(0).contentIntent);
            // the main screen is started again, in a new task, three seconds later
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            run.follow();
            assertEquals("MainActivity", run.activity.getClass().getSimpleName());
            // The switched-to account is saved in prefs as ACCOUNT_ID.
            assertEquals("102", run.app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("ACCOUNT_ID", null));
        }
    }

    @Test
    public void newsPushOfRemovedNewsFallsBackToTheNotificationsDetails() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(DEMO, "demo123");
            Map<String, String> data = newsPush().getData();
            // Id 99 names no news on the server, so the app falls back to the notification's own
            // details and shows its body.
            data.put("lk_ads_id", "99");
            messagingService().onMessageReceived(new RemoteMessage.Builder("sender").setData(data).build());
            open(run, notifications(run).get(0).contentIntent);
            assertNotNull(withText(run.activity.getWindow().getDecorView(), "Собрание собственников 15 ноября."));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the notification (or its action): the system starts what its intent names. */
    static void open(AppRun run, android.app.PendingIntent tap) throws Exception {
        // The pending intent is not sent; its saved intent starts PushHandlingActivity directly,
        // set up through its lifecycle.
        Intent intent = Shadows.shadowOf(tap).getSavedIntent();
        run.activity = Robolectric.buildActivity(PushHandlingActivity.class, intent).setup().get();
        AppRun.settle();
        run.follow();
    }

    /** The push the server sends for news 2 (seed push 2). */
    static RemoteMessage newsPush() {
        // Each call builds a new map and message, so a test can change the data without touching
        // other tests' pushes.
        Map<String, String> data = new HashMap<>();
        data.put("type", "announcement.new");
        data.put("title", "Новое объявление");
        data.put("body", "Собрание собственников 15 ноября.");
        data.put("id", "2");
        data.put("uuid", "5b1c8f0e-0001-4000-8000-000000000002");
        data.put("lk_ads_id", "2");
        data.put("organization_id", "11");
        data.put("account_id", "101");
        data.put("app_source", "kvs");
        return new RemoteMessage.Builder("sender").setData(data).build();
    }

    static AppFirebaseMessagingService messagingService() {
        // Builds a new service on every call; create runs its onCreate.
        return Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
    }

    static List<Notification> notifications(AppRun run) {
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Everything currently posted through the shadowed NotificationManager.
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    /**
     * What Firebase's client stores once its server issued a token (com.google.firebase.messaging.Store): the token
     * for the app's sender id, the app version and the time, so getToken() answers from it. Android starts each app
     * in a new process, while the tests share one: once a test has used Firebase's client, its store is kept in a
     * static field, and the token goes there.
     */
    static void firebaseHasToken(Context context, String token) throws Exception {
        // The sender id comes from the app's resources, so the token is stored for the sender the
        // app uses.
        String sender = context.getString(app.selratra.ru.selratra.kvs.R.string.gcm_defaultSenderId);
        // The app's versionCode is stored with the token.
        String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        Field storeField = FirebaseMessaging.class.getDeclaredField("store");
        storeField.setAccessible(true);
        // The field holds no store until a test in this process has used the Firebase client.
        Object store = storeField.get(null);
        if (store != null) {
            // When the store exists, the token goes through its saveToken, found and opened by
            // reflection, and nothing is written to preferences.
            Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
            save.setAccessible(true);
            save.invoke(store, "", sender, token, version);
            return;
        }
        // Otherwise the entry is written as JSON with token, appVersion and timestamp under a key
        // built from the sender id; commit writes synchronously, so the entry is there before
        // sign-in asks for a token.
        String value = new JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString();
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + sender + "|*", value).commit();
        // the marker the client leaves beside its store; without it, it takes the store for a restored backup and clears it
        new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
    }


    static JsonObject push(AppRun run, String id) throws ReflectiveOperationException {
        // Finds a push record on the server by its id.
        for (JsonElement p : AppealJobsTest.db(run.server).getAsJsonArray("pushes")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        // Throws rather than returning null, so a missing push fails the test at the lookup.
        throw new IllegalArgumentException(id);
    }

    /** The first shown text view under root with exactly this text, or null. */
    static TextView withText(View root, String text) {
        // An invisible or gone view hides its whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly; the search is depth-first and returns the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root with this id (tabs hidden behind the current one hold the same ids), or null. */
    static View shown(View root, int id) {
        // As in withText, a view that is not visible cuts off its subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a view of the current screen, lets the app work and follows the activities it starts. */
    static void tap(AppRun run, View view) throws Exception {
        // Clicks directly, without the clock advance PaymentTest.tap makes, then settles and
        // follows any started activity.
        view.performClick();
        AppRun.settle();
        run.follow();
    }
}
