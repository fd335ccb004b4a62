/*
 * Drives the settings screen reached from the More tab and checks what it lists and what its
 * switches change on the in-process ResidentServer. settings opens the screen on a running AppRun.
 * clickText climbs from a shown label to the view that takes the click. configValues reads
 * ResidentServer's stored switch values by reflection, so a test can see what a click sent. The
 * helpers are static so the start and PIN tests in this package can reuse them. Each test opens
 * its own AppRun in try-with-resources, so it is closed when the test ends.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import app.selratra.ru.selratra.kvs.R;
import app.selratra.ru.selratra.presentation.ui.activities.splash.SplashScreenActivity;
import ru.selratra.sdk.uikit.view.AppThemeSettingView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import stubs.server.ResidentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings from the "More" tab: the server's list plus the app's own entries, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The run must be able to reach the More tab: MoreTest.more goes there, and row opens the
     * settings entry by its view id name and returns the activity reached.
     */
    static Activity settings(AppRun run) throws Exception {
        MoreTest.more(run);
        return MoreTest.row(run, "settingsSettingItemView");
    }

    /** Clicks the nearest clickable view around the text shown, then follows the screens it opens. */
    static Activity clickText(AppRun run, String text) throws Exception {
        View view = AppRun.withText(run.activity.getWindow().getDecorView(), text);
        // Fails with the current activity's class name rather than clicking nothing, so a missing
        // label points at the screen that was showing.
        if (view == null) throw new IllegalStateException("no text " + text + " on " + run.activity.getClass().getName());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppRun.settle();
        return run.follow();
    }

    /** The stand-in's stored setting values. */
    @SuppressWarnings("unchecked")
    static Map<Integer, Boolean> configValues(AppRun run) throws ReflectiveOperationException {
        // The field is looked up by its name, so renaming it in ResidentServer fails these tests
        // at run time with NoSuchFieldException, not at compile time.
        Field values = ResidentServer.class.getDeclaredField("configValues");
        values.setAccessible(true);
        // The cast is unchecked: if the map's real key or value types differ, the
        // ClassCastException comes only where an entry is used.
        return (Map<Integer, Boolean>) values.get(run.server);
    }

    @Test
    public void settingsListTheServersEntriesAndTheAppsOwn() throws Exception {
        try (AppRun run = new AppRun()) {
            settings(run);
            // The assertion message is the whole list of texts, so a failure shows everything that
            // was listed.
            List<String> shown = AppRun.texts(run.find("valuesVV"));
            assertTrue(shown.toString(), shown.contains("Уведомления"));
            assertTrue(shown.toString(), shown.contains("Отказ от бумажных квитанций"));
        }
    }

    @Test
    public void notificationSettingsShowTheServersCategories() throws Exception {
        try (AppRun run = new AppRun()) {
            settings(run);
            clickText(run, "Уведомления");
            List<String> shown = AppRun.texts(run.activity.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("Новая квитанция"));
            clickText(run, "Новая квитанция");
            // notifications are on for every account at first: the first account's switch turns them off
            run.find("containerSettingVG").performClick();
            AppRun.settle();
            // containsValue(false) passes once any stored value is false; it does not tie that
            // value to the first account's key.
            assertTrue(configValues(run).containsValue(false));
        }
    }

    @Test
    public void paperReceiptsSettingShowsTheAccounts() throws Exception {
        try (AppRun run = new AppRun()) {
            settings(run);
            clickText(run, "Отказ от бумажных квитанций");
            List<String> shown = AppRun.texts(run.activity.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("Лицевой счёт 1001001"));
            // paper receipts are kept at first: the first account's switch refuses them
            run.find("containerSettingVG").performClick();
            AppRun.settle();
            // Passes if any stored value is true, whichever account it belongs to.
            assertTrue(configValues(run).containsValue(true));
        }
    }

    @Test
    public void darkThemeChosenInSettingsIsStoredForTheNextScreens() throws Exception {
        try (AppRun run = new AppRun()) {
            settings(run);
            // The row is found by the app's own string resource, so a change in its wording does
            // not break the test.
            clickText(run, run.app.getString(R.string.profile_app_theme_changing));
            ((AppThemeSettingView) run.find("darkAppThemeSettingView")).getContainer().performClick();
            AppRun.settle();
            // 2 = dark, the value BaseThemeActivity reads when a screen starts; it stays at the next start
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // Reads the preference file directly. The default 0 makes a choice that was never
            // saved fail the comparison with 2.
            assertEquals(2, run.app.getSharedPreferences("selratra-sdk-uikit-theme-manager", Context.MODE_PRIVATE).getInt("theme", 0));
        }
    }
}
