/*
 * Drives the meters tab end to end through AppRun: each test signs in as the demo user, opens
 * bottom tab 1, and checks the views against the server's seeded data or against what the server
 * stored after a send. Several inner tabs keep views with the same id, so shown searches
 * depth-first for the first match that is actually visible, and collect gathers every visible
 * match. pickInSheet finds and taps a row in the bottom sheet opened last. Each test holds its
 * AppRun in try-with-resources, so the app closes even when an assertion fails, and every tap is
 * followed by AppRun.settle before anything is checked.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import java.time.Duration;
import java.util.ArrayDeque;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bottom tab 1 "Счётчики": the account's meters from the server stand-in, readings typed and sent. */
@RunWith(RobolectricTestRunner.class)
public class MetersTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(AppRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }

    /** The first view with this id name that the user sees (hidden tabs keep views of the same name). */
    static View shown(View root, AppRun run, String idName) {
        // The id is resolved again on every recursive call. getIdentifier returns 0 for an unknown
        // name, and then no view with an assigned id matches, so the search ends in null.
        int id = run.activity.getResources().getIdentifier(idName, "id", run.activity.getPackageName());
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // same-named view in a hidden tab is skipped.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), run, idName);
                // Depth-first in child order: the first shown match wins, even if a later subtree
                // also holds one.
                if (found != null) return found;
            }
        }
        return null;
    }

    static View shown(AppRun run, String idName) {
        // Starts from the activity's decor view, so dialogs and bottom sheets, which have their
        // own windows, are not searched.
        return shown(run.activity.getWindow().getDecorView(), run, idName);
    }

    /** Taps the row with this text in the bottom sheet showing now. */
    static void pickInSheet(String text) throws InterruptedException {
        // Only the most recent dialog is searched, so the sheet must be the last dialog opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // The sheet's window gets no layout pass in the test, so it is measured and laid out at
        // 1080 by 1920 pixels by hand; its list creates its row views only during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Breadth-first, so the shallowest TextView whose text is exactly equal to the given text
        // is the one tapped.
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                // the row takes the tap, or the text itself when it is the row
                View row = view;
                while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
                // If no ancestor has a listener, the climb ends at the topmost view, and this
                // click has no effect.
                row.performClick();
                AppRun.settle();
                return;
            }
            if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) queue.add(((ViewGroup) view).getChildAt(i));
        }
        // Thrown only when no TextView in the sheet has exactly this text.
        throw new AssertionError("no row " + text);
    }

    /**
     * The caller owns the returned AppRun and must close it.
     */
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
            // the account's message from the stand-in's seed
            assertEquals(java.util.Arrays.asList("Приём показаний", "Показания принимаются с 15 по 25 число месяца."),
                    AppRun.texts(run.find("messagesRecyclerView")));
        }
    }

    @Test
    public void sentReadingIsStoredAndShownAfterReload() throws Exception {
        try (AppRun run = metersTab()) {
            // 110.25 is above the last reading 104.5 shown by the first test, so the server
            // accepts it.
            run.type("valueEditText", "110.25");
            run.click("sendValuesButton");
            // cold water plus the two zones of electricity; the locked heating meter is not sent
            TextView message = run.find("app_notification_view").findViewById(
                    run.activity.getResources().getIdentifier("descriptionTV", "id", run.activity.getPackageName()));
            assertEquals("Принято показаний: 3", message.getText().toString());
            assertEquals("110.25", text(run, "valueEditText"));
            // Only the year is compared, because the new reading carries the date of the run.
            assertTrue(text(run, "detailsTextView").startsWith("Последнее показание " + java.time.LocalDate.now().getYear()));
        }
    }

    @Test
    public void readingBelowThePreviousIsRefusedWithTheServersMessage() throws Exception {
        try (AppRun run = metersTab()) {
            // 90 is below the last reading 104.5. The server refuses it, and its text, with the
            // number written as 90.0, comes back in a dialog.
            run.type("valueEditText", "90");
            run.click("sendValuesButton");
            assertEquals("Показание 90.0 счётчика ХВ-1234 меньше предыдущего", AppRun.dialogMessage());
        }
    }

    /** J26: the notification after sent readings asks for a rating; a dislike is saved and its comment attached. */
    @Test
    public void dislikeAfterSentReadingsIsSavedAndTheCommentAttached() throws Exception {
        try (AppRun run = metersTab()) {
            run.type("valueEditText", "110.25");
            run.click("sendValuesButton");
            View notification = run.find("app_notification_view");
            notification.findViewById(AppealJobsTest.id(run, "dislikeIV")).performClick();
            AppRun.settle();
            // The rating is read once here; the comment assertion at the end reads this same
            // JsonObject, so it passes only if the server updates the stored object in place.
            com.google.gson.JsonObject rating = AppealJobsTest.db(run.server).getAsJsonArray("ratings").get(0).getAsJsonObject();
            assertEquals(false, rating.get("like").getAsBoolean());
            assertEquals("counters_values_saved", rating.get("action").getAsString());
            View actions = notification.findViewById(AppealJobsTest.id(run, "rateByActionsView"));
            assertEquals("Нам жаль", text(actions.findViewById(AppealJobsTest.id(run, "titleTV"))));
            // The action button of the "Нам жаль" block opens a dialog with a text input, which
            // RequestJobsTest.findEdit locates below.
            actions.findViewById(AppealJobsTest.id(run, "actionButton")).performClick();
            AppRun.settle();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            RequestJobsTest.findEdit(dialog).setText("Нет тёмной темы");
            dialog.findViewById(AppealJobsTest.id(run, "okTV")).performClick();
            AppRun.settle();
            assertEquals("Нет тёмной темы", rating.get("comment").getAsString());
        }
    }

    @Test
    public void historyShowsReadingsByYearAndSwitchesToCharts() throws Exception {
        try (AppRun run = metersTab()) {
            ((TabLayout) shown(run, "tabLayout")).getTabAt(1).select();
            AppRun.settle();
            View year = shown(run, "yearSelectableItemView");
            TextView yearValue = (TextView) shown(year, run, "valueTV");
            assertEquals("2026 год", yearValue.getText().toString());
            assertEquals("2026-09", ((TextView) shown(run, "periodTV")).getText().toString());
            // the rise since the reading before: 104.5 - 100
            assertEquals("4.5", ((TextView) shown(run, "flowTV")).getText().toString());

            // Tapping the year value opens a bottom sheet of years; pickInSheet then taps the row
            // whose text is the year.
            yearValue.performClick();
            AppRun.settle();
            pickInSheet("2025");
            assertEquals("2025 год", yearValue.getText().toString());
            // in 2025 only the electricity meter has readings
            assertEquals("ЭЛ-5678", ((TextView) shown(run, "numberTextView")).getText().toString());
            assertEquals("2025-12", ((TextView) shown(run, "periodTV")).getText().toString());

            // containerStateVG toggles between list and chart: afterwards the chart is shown and
            // the history list is not, so shown returns null for the list.
            shown(run, "containerStateVG").performClick();
            AppRun.settle();
            assertTrue(shown(run, "barChart") != null);
            assertEquals(null, shown(run, "historyRecyclerView"));
        }
    }

    @Test
    public void consumptionTabShowsAChartPerMeterOfTheLatestYear() throws Exception {
        try (AppRun run = metersTab()) {
            ((TabLayout) shown(run, "tabLayout")).getTabAt(2).select();
            AppRun.settle();
            assertEquals("2026 год", text(shown(run, "currentYearTextView")));
            assertEquals("ХВ-1234", text(shown(run, "numberTextView")));
            assertTrue(shown(run, "barChart") != null);
        }
    }

    @Test
    public void requestButtonOpensTheContactFormWithTheServersDescriptionAndSendsIt() throws Exception {
        try (AppRun run = metersTab()) {
            shown(run, "requestButton").performClick();
            AppRun.settle();
            run.follow();
            assertEquals("Контактные данные", text(run, "toolbarTitleTV"));
            assertEquals("Заявка по счётчику", text(shown(run, "valueTV")));
            // the form's delayed sync runs before the user sends it untouched
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            AppRun.settle();
            JsonArray requests = AppealJobsTest.db(run.server).getAsJsonArray("requests");
            // The count is taken before the click, and the new entry is checked at that index, so
            // the test does not depend on how many requests the seed holds.
            int before = requests.size();
            run.click("checkoutButton");
            // Fetched again after the click, so the check sees the array as the server holds it
            // now.
            requests = AppealJobsTest.db(run.server).getAsJsonArray("requests");
            assertEquals(before + 1, requests.size());
            assertEquals("Заявка по счётчику", requests.get(before).getAsJsonObject().get("description").getAsString());
        }
    }

    @Test
    public void appealButtonOpensANewAppealOnTheServersTheme() throws Exception {
        try (AppRun run = metersTab()) {
            shown(run, "appealsButton").performClick();
            AppRun.settle();
            run.follow();
            assertEquals("Новое обращение", text(run, "toolbarTitleTV"));
            View root = run.activity.getWindow().getDecorView();
            java.util.List<String> values = new java.util.ArrayList<>();
            // The new-appeal form has several valueTV rows and the theme is only one of them, so
            // all shown values are collected; the list also serves as the failure message.
            collect(root, run.activity.getResources().getIdentifier("valueTV", "id", run.activity.getPackageName()), values);
            assertTrue(values.toString(), values.contains("Счётчики"));
        }
    }

    private static void collect(View view, int id, java.util.List<String> out) {
        // Unlike shown, this does not stop at the first match and still descends into a matched
        // view.
        if (view.getId() == id && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }

    /** The torch needs a camera; here only the tap with the permission granted runs without breaking the screen. */
    @Test
    public void torchTapWithCameraPermissionKeepsTheMetersScreen() throws Exception {
        try (AppRun run = metersTab()) {
            // Granted on the shadow application before the tap, so the app finds the camera
            // permission already held.
            org.robolectric.Shadows.shadowOf(run.app).grantPermissions(android.Manifest.permission.CAMERA);
            shown(run, "buttonFlashView").performClick();
            AppRun.settle();
            // Still seeing the meter's number is the check that the meters screen survived the
            // tap.
            assertEquals("ХВ-1234", text(run, "numberTextView"));
        }
    }
}
