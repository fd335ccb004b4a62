/*
 * Covers sign-in through the real login screen against the in-process server: one success that
 * reaches MainActivity and two failures that keep LoginActivity. Each test opens a fresh AppRun,
 * which starts on the login screen. signIn returns the activity it ends on, so the screen type is
 * the main thing checked.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.selratra.ru.selratra.presentation.ui.activities.login.LoginActivity;
import app.selratra.ru.selratra.presentation.ui.activities.main.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start and sign-in: splash, version check and login screen, then the main screen with the server's menu as tabs. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInOpensMainScreenWithServerMenu() throws Exception {
        try (AppRun run = new AppRun()) {
            assertTrue(run.activity instanceof LoginActivity);
            assertTrue(run.signIn("demo@mail.example", "demo123") instanceof MainActivity);
            // the first four entries of the stand-in's menu, then "More"
            TextView first = run.find("main_bottom_navigation_view").findViewById(
                    run.activity.getResources().getIdentifier("navigation_bar_item_large_label_view", "id", run.activity.getPackageName()));
            assertEquals("Оплата", first.getText().toString());
        }
    }

    @Test
    public void wrongPasswordKeepsLoginScreenAndShowsServerMessage() throws Exception {
        try (AppRun run = new AppRun()) {
            assertTrue(run.signIn("demo@mail.example", "wrong") instanceof LoginActivity);
            assertEquals("Неверный логин или пароль", AppRun.dialogMessage());
        }
    }

    @Test
    public void loginThatIsNotAnEmailIsRefusedBeforeAnyRequest() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo", "demo123");
            CharSequence error = ((TextInputLayout) run.find("loginTIL")).getError();
            // String.valueOf turns a null error into "null", so a missing error fails the
            // comparison instead of throwing.
            assertEquals(run.app.getString(app.selratra.ru.selratra.kvs.R.string.error_login_is_not_email), String.valueOf(error));
        }
    }
}
