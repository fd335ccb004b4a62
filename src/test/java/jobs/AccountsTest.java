/*
 * Checks that switching the personal account changes what the meters tab shows, by driving the app
 * through AppRun against the in-process server. Each test signs in with the demo login and opens
 * the main screen's tab 1. It then changes the account in one of three ways: the toolbar action,
 * the address filter, or a meters push for another account. After that it relies on
 * restartOnChosenAccount to wait out the delay, follow the restarted main screen and reopen tab 1
 * before asserting. Views are located by id name through MetersTest.shown.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Personal accounts: the header shows the selected account's address; another account is chosen from the dialog or the sheet. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The cast is unchecked, so the id name must belong to a TextView on the current screen.
     */
    private static String shownText(AppRun run, String idName) {
        return ((TextView) MetersTest.shown(run, idName)).getText().toString();
    }

    /** The chosen account is stored, then the main screen starts again on it (after the sheet's short delay). */
    private static void restartOnChosenAccount(AppRun run) throws Exception {
        // One second of idling runs the delayed restart that was posted. settle then lets the new
        // account's requests finish, so follow builds the main screen that was started. That
        // screen opens on its own tab, hence tab(1) comes last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRun.settle();
        run.follow();
        run.tab(1);
    }

    @Test
    public void accountChosenInTheDialogBecomesTheOneTheScreensShow() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(1);
            // The demo login opens on the flat's account, so the parking account picked below is a
            // real change.
            assertEquals("ул. Лесная, 5, кв. 12", shownText(run, "selectedItemTV"));

            run.click("main_toolbar_action");
            MetersTest.pickInSheet("ул. Лесная, 5, паркинг 7");
            restartOnChosenAccount(run);

            assertEquals("ул. Лесная, 5, паркинг 7", shownText(run, "selectedItemTV"));
            // the parking place has no meters
            assertEquals("Нет счётчиков", shownText(run, "emptyTextView"));
        }
    }

    @Test
    public void accountChosenFromTheAddressFilterBecomesTheOneTheScreensShow() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(1);

            MetersTest.shown(run, "containerFilterVG").performClick();
            AppRun.settle();
            MetersTest.pickInSheet("ул. Лесная, 5, паркинг 7");
            restartOnChosenAccount(run);

            assertEquals("ул. Лесная, 5, паркинг 7", shownText(run, "selectedItemTV"));
            assertEquals("Нет счётчиков", shownText(run, "emptyTextView"));
        }
    }

    @Test
    public void meterPushForAnotherAccountSelectsThatAccount() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            app.selratra.ru.selratra.fcm.Push push = new app.selratra.ru.selratra.fcm.Push(
                    app.selratra.ru.selratra.fcm.Type.Meters.submit, "1", "11", "102", null, null, null, null, null);
            // follow builds the push-handling screen, which in turn schedules the main screen's
            // return.
            run.activity.startActivity(app.selratra.ru.selratra.fcm.PushHandlingActivity.Companion.getStartIntent(run.activity, push, 1001));
            run.follow();
            // the main screen opens again after the push screen's delay
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            // This adds another second and a settle on top of the four seconds above before the
            // restarted screen is followed.
            restartOnChosenAccount(run);

            // No sheet was used here: the push alone switched the account the header shows.
            assertEquals("ул. Лесная, 5, паркинг 7", shownText(run, "selectedItemTV"));
            assertEquals("Нет счётчиков", shownText(run, "emptyTextView"));
        }
    }
}
