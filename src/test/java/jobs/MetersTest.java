package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bottom tab 1 "Счётчики": the account's meters from the server stand-in, readings typed and sent. */
@RunWith(RobolectricTestRunner.class)
public class MetersTest {

    private static String text(AppRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }

    private static AppRun metersTab() throws Exception {
        AppRun run = new AppRun();
        run.signIn("demo@mail.example", "demo123");
        run.tab(1);
        return run;
    }

    @Test
    public void metersTabShowsTheAccountsMetersWithTheirLastReadings() throws Exception {
        try (AppRun run = metersTab()) {
            assertEquals("Холодная вода", text(run, "typeTextView"));
            assertEquals("ХВ-1234", text(run, "numberTextView"));
            assertEquals("104.5", text(run, "valueEditText"));
            assertEquals("Последнее показание 2026-10-20", text(run, "detailsTextView"));
            assertTrue(run.find("sendValuesButton").isEnabled());
        }
    }

    @Test
    public void sentReadingIsStoredAndShownAfterReload() throws Exception {
        try (AppRun run = metersTab()) {
            run.type("valueEditText", "110.25");
            run.click("sendValuesButton");
            // cold water plus the two zones of electricity; the locked heating meter is not sent
            TextView message = run.find("app_notification_view").findViewById(
                    run.activity.getResources().getIdentifier("descriptionTV", "id", run.activity.getPackageName()));
            assertEquals("Принято показаний: 3", message.getText().toString());
            assertEquals("110.25", text(run, "valueEditText"));
            assertTrue(text(run, "detailsTextView").startsWith("Последнее показание " + java.time.LocalDate.now().getYear()));
        }
    }

    @Test
    public void readingBelowThePreviousIsRefusedWithTheServersMessage() throws Exception {
        try (AppRun run = metersTab()) {
            run.type("valueEditText", "90");
            run.click("sendValuesButton");
            assertEquals("Показание 90.0 счётчика ХВ-1234 меньше предыдущего", AppRun.dialogMessage());
        }
    }
}
