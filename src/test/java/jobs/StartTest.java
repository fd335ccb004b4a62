/*
 * Robolectric tests that drive the app from its start and login screens, each inside an AppRun, by
 * clicking views or dialog buttons and then checking the intents started, the activity reached or
 * the stored data. The login and OAuth tests read the VIEW intents that clicks start. The PIN
 * tests share pinSetThenRestart, which turns a PIN on in settings and restarts from
 * SplashScreenActivity; they then answer or reset the PIN dialog. The remaining tests edit the
 * server's version entry or its session map before acting.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import app.selratra.ru.selratra.presentation.ui.activities.auth.OAuthActivity;
import android.content.Intent;
import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import stubs.server.ResidentServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The login screen's links to the cabinet's web pages, and the PIN asked at start once the user has set one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginScreenOpensTheCabinetPagesInTheBrowser() throws Exception {
        // AppRun is AutoCloseable, so the try block closes it even when an assertion fails.
        try (AppRun run = new AppRun()) {
            run.find("recoveryTV").performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so the second
            // click below reads its own intent and not this one.
            Intent remind = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, remind.getAction());
            assertEquals("https://cabinet.provider.example/remind", remind.getDataString());
            run.find("actionSingUpB").performClick();
            assertEquals("https://cabinet.provider.example/registrations", Shadows.shadowOf(run.activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void oauthScreenOpenedByItsLinkSendsTheUserToTheAuthorizationPage() throws Exception {
        try (AppRun run = new AppRun()) {
            // setClass makes the deep-link intent explicit, so Robolectric builds OAuthActivity
            // carrying that URI as its data.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://android")).setClass(run.app, OAuthActivity.class);
            Activity oauth = Robolectric.buildActivity(OAuthActivity.class, link).setup().get();
            oauth.findViewById(R.id.authorization_btn).performClick();
            Uri page = Shadows.shadowOf(oauth).getNextStartedActivity().getData();
            assertEquals("auth.service.example", page.getHost());
            // The authorization page must send the user back to the same custom-scheme URI the
            // screen was opened with.
            assertEquals("exampleapp://android", page.getQueryParameter("redirect_uri"));
        }
    }

    /** Presses the digits on the PIN pad showing now. */
    static void pin(AppRun run, String digits) throws Exception {
        // Each character is a separate text click; for example, "1258" gives four clicks on 1, 2,
        // 5 and 8.
        for (char d : digits.toCharArray()) SettingsTest.clickText(run, String.valueOf(d));
    }

    /** Turns the PIN on in the settings, then starts the app again with the session and PIN it stored. */
    static void pinSetThenRestart(AppRun run) throws Exception {
        SettingsTest.settings(run);
        SettingsTest.clickText(run, run.app.getString(R.string.profile_pin_code_protection));
        run.click("turnOnAndOffPinCodeTextView");
        // The same PIN is entered twice, first to set it and then to confirm it, before pin_state
        // is checked.
        pin(run, "1258");
        pin(run, "1258");
        // pin_state defaults to false when the key is absent, so true here means the PIN was
        // really stored.
        assertTrue(run.app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pin_state", false));
        // A new SplashScreenActivity on the same app stands for a fresh start with the stored
        // session and PIN.
        run.activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppRun.settle();
        run.follow();
    }

    @Test
    public void pinSetInSettingsIsAskedAtTheNextStartAndOpensTheMainScreen() throws Exception {
        try (AppRun run = new AppRun()) {
            pinSetThenRestart(run);
            Activity splash = run.activity;
            // With a PIN set, the splash stays the current activity because it waits for the PIN.
            assertTrue(splash instanceof SplashScreenActivity);
            // These are the digits set in pinSetThenRestart, pressed in the dialog that the splash
            // shows.
            for (String digit : new String[] {"1", "2", "5", "8"}) MoreTest.clickInDialog(digit);
            assertTrue(run.follow() instanceof MainActivity);
            // the start screen is left, so back from the main screen leaves the app
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void forgottenPinResetsTheAppToTheLoginScreen() throws Exception {
        try (AppRun run = new AppRun()) {
            pinSetThenRestart(run);
            // Forgot leads to a confirmation, and reset must both reach login and clear pin_state.
            MoreTest.clickInDialog(run.app.getString(R.string.pin_code_forgot));
            MoreTest.clickInDialog(run.app.getString(R.string.reset));
            assertTrue(run.follow() instanceof LoginActivity);
            assertFalse(run.app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("pin_state", false));
        }
    }

    @Test
    public void newerVersionNotNowGoesOnAndIsNotAskedAgainWithinTheWeek() throws Exception {
        try (AppRun run = new AppRun()) {
            // A critical_version above the app's own version makes the splash offer an update.
            AppealJobsTest.db(run.server).getAsJsonObject("versions").getAsJsonObject("android").addProperty("critical_version", "2.5.0");
            // On the first start the dialog is answered with not now; on the second, follow must
            // reach login with no answer, which shows that the refusal was kept.
            for (int start = 0; start < 2; start++) {
                run.activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
                AppRun.settle();
                // asked at the first start only: "not now" goes on to the login screen
                if (start == 0) MoreTest.clickInDialog(run.app.getString(R.string.update_not_now));
                assertTrue(run.follow() instanceof LoginActivity);
            }
        }
    }

    @Test
    public void aServerVersionWithAFurtherPartIsNewer() throws Exception {
        try (AppRun run = new AppRun()) {
            // the app is 2.4.0
            AppealJobsTest.db(run.server).getAsJsonObject("versions").getAsJsonObject("android").addProperty("critical_version", "2.4.0.1");
            run.activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            AppRun.settle();
            MoreTest.clickInDialog(run.app.getString(R.string.update_not_now));
            assertTrue(run.follow() instanceof LoginActivity);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void expiredSessionIsRenewedWithTheTokenAndTheProfileStillLoads() throws Exception {
        try (AppRun run = new AppRun()) {
            MoreTest.more(run);
            // the server forgets the session id the app holds; the token stays valid, with another live session of it
            // (one that a parallel request renewed to)
            Field field = ResidentServer.class.getDeclaredField("sessions");
            field.setAccessible(true);
            Map<String, JsonObject> sessions = (Map<String, JsonObject>) field.get(run.server);
            String held = sessions.keySet().iterator().next();
            // The session data is moved to a new key, so s1 becomes other-s1: the held id no
            // longer resolves, but its token data remains.
            sessions.put("other-" + held, sessions.remove(held));
            MoreTest.row(run, "profileSettingItemView");
            assertTrue(AppRun.texts(run.find("contentKeyValueList")).contains("demo@mail.example"));
            // Renewal used the token and not the old id: the old key stays gone, the moved one
            // stays, and one new session is added, giving 2.
            assertFalse(sessions.containsKey(held));
            assertTrue(sessions.containsKey("other-" + held));
            assertEquals(2, sessions.size());
        }
    }
}
