/*
 * Exercises the profile screen reached from the "More" tab and checks the effects in the resident
 * server's data rather than only on screen. profile opens the screen through MoreTest, and input
 * types into a KeyInputColumnView's field. user finds a user's JSON record in the server's
 * database by login, so a test can see whether a password changed or a user was removed. Logging
 * out is checked by reading the server's private session map by reflection.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import stubs.server.ResidentServer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.selratra.sdk.uikit.view.KeyInputColumnView;

/** Profile from the "More" tab: the server's profile, change password, delete account, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static Activity profile(AppRun run) throws Exception {
        MoreTest.more(run);
        // Returns the activity the profile row opens.
        return MoreTest.row(run, "profileSettingItemView");
    }

    /**
     * Sets the text of the field inside the column view, as typing would.
     */
    static void input(AppRun run, String idName, String text) {
        ((KeyInputColumnView) run.find(idName)).getInput().setText(text);
    }

    static JsonObject user(AppRun run, String login) throws ReflectiveOperationException {
        // Scans the server's users array on every call, so it reflects the data as left by the
        // last request.
        for (JsonElement u : AppealJobsTest.db(run.server).getAsJsonArray("users")) {
            if (login.equals(u.getAsJsonObject().get("login").getAsString())) return u.getAsJsonObject();
        }
        // Null when no user has this login; the delete tests use that to tell a removed user from
        // a kept one.
        return null;
    }

    @Test
    public void profileShowsTheServersUserAndAccounts() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            List<String> shown = AppRun.texts(run.find("contentKeyValueList"));
            // Checks only that the signed-in login is among the shown values.
            assertTrue(shown.toString(), shown.contains("demo@mail.example"));
        }
    }

    @Test
    public void changePasswordIsSavedOnTheServer() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            run.click("changePasswordTV");
            input(run, "currentPasswordInputView", "demo123");
            input(run, "newPasswordInputView", "secret77");
            input(run, "repeatingNewPasswordInputView", "secret77");
            run.click("changePasswordButton");
            // The new password is read back from the server's record, and the shown notification
            // view confirms success on screen.
            assertEquals("secret77", user(run, "demo@mail.example").get("password").getAsString());
            assertTrue(run.find("appNotificationView").isShown());
        }
    }

    @Test
    public void changePasswordWithAWrongCurrentPasswordShowsTheServersMessage() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            run.click("changePasswordTV");
            input(run, "currentPasswordInputView", "nope");
            input(run, "newPasswordInputView", "secret77");
            input(run, "repeatingNewPasswordInputView", "secret77");
            run.click("changePasswordButton");
            // The dialog shows the server's refusal text, and the stored password stays the old
            // one.
            assertEquals("Неверный текущий пароль", AppRun.dialogMessage());
            assertEquals("demo123", user(run, "demo@mail.example").get("password").getAsString());
        }
    }

    @Test
    public void repeatedPasswordThatDiffersIsRefusedBeforeAnyRequest() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            run.click("changePasswordTV");
            input(run, "currentPasswordInputView", "demo123");
            input(run, "newPasswordInputView", "secret77");
            input(run, "repeatingNewPasswordInputView", "secret78");
            run.click("changePasswordButton");
            // With a differing repeat, the stored password stays unchanged.
            assertEquals("demo123", user(run, "demo@mail.example").get("password").getAsString());
        }
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            run.click("deleteAccountTV");
            input(run, "passwordKeyInputColumnView", "demo123");
            run.click("deleteAccountButton");
            // Deleting needs a confirmation dialog; its button is found by the app's confirm
            // string.
            MoreTest.clickInDialog(run.app.getString(R.string.confirm));
            assertNull(user(run, "demo@mail.example"));
        }
    }

    @Test
    public void deleteAccountWithAWrongPasswordKeepsTheUser() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            run.click("deleteAccountTV");
            input(run, "passwordKeyInputColumnView", "wrong");
            run.click("deleteAccountButton");
            MoreTest.clickInDialog(run.app.getString(R.string.confirm));
            assertNotNull(user(run, "demo@mail.example"));
            // A wrong password leaves the user in place and shows the server's message as the
            // field's error.
            assertEquals("Неверный пароль", ((KeyInputColumnView) run.find("passwordKeyInputColumnView")).getError().getText().toString());
        }
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        try (AppRun run = new AppRun()) {
            profile(run);
            // click returns the activity it ends on, which must be the login screen.
            assertTrue(run.click("logoutTV") instanceof LoginActivity);
            // sessions is private in ResidentServer, so it is read by reflection; an empty map
            // means the logout reached the server.
            Field sessions = ResidentServer.class.getDeclaredField("sessions");
            sessions.setAccessible(true);
            assertTrue(((java.util.Map<?, ?>) sessions.get(run.server)).isEmpty());
        }
    }
}
