/*
 * Checks the marketplace reached from More → "Услуги": the categories, a category's services with
 * prices, service details and image, and two ways of turning a choice into a request. Both order
 * tests expect the server's "requests" array to reach size 3, with the new request at index 2.
 * Navigation uses ReceiptTest.clickText and AppealJobsTest's helpers. checkRow ticks a service by
 * its title.
 */
package jobs;

import static jobs.AppealJobsTest.db;
import static jobs.AppealJobsTest.openFromMore;
import static jobs.AppealJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Marketplace (More -> "Услуги"): categories, a category's services with prices, and an order of a chosen service. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceJobsTest {

    @Test
    public void categoryShowsItsServicesAndAnOrderBecomesARequest() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Услуги");
            assertTrue(shows(run, "Сантехника"));
            assertTrue(shows(run, "Электрика"));
            ReceiptTest.clickText(run, "Сантехника");
            assertTrue(shows(run, "Замена смесителя"));
            assertTrue(shows(run, "700"));

            // The ticked service is carried through nextButton and checkoutButton, so the
            // request's description must name it.
            checkRow(run.activity.getWindow().getDecorView(), "Замена смесителя");
            AppRun.settle();
            run.click("nextButton");
            run.click("checkoutButton");
            JsonArray requests = db(run.server).getAsJsonArray("requests");
            assertEquals(3, requests.size());
            assertTrue(requests.get(2).getAsJsonObject().get("description").getAsString().contains("Замена смесителя"));
        }
    }

    @Test
    public void contactRequestWithoutServicesBecomesARequest() throws Exception {
        try (AppRun run = new AppRun()) {
            // This uses the second login rather than the demo one.
            run.signIn("second@mail.example", "second123");
            openFromMore(run, "Услуги");
            ReceiptTest.clickText(run, "Сантехника");
            // "Написать" leads to a contact form where only a description is filled, with no
            // service ticked.
            ReceiptTest.clickText(run, "Написать");
            AppealJobsTest.input(run, "descriptionKeyInputView", "Поменять батарею на кухне");
            run.click("checkoutButton");
            JsonArray requests = db(run.server).getAsJsonArray("requests");
            assertEquals(3, requests.size());
            assertEquals("Поменять батарею на кухне", requests.get(2).getAsJsonObject().get("description").getAsString());
        }
    }

    /** Signs in and opens the service "Замена смесителя" of the category "Сантехника". */
    static void openService(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        openFromMore(run, "Услуги");
        ReceiptTest.clickText(run, "Сантехника");
        ReceiptTest.clickText(run, "Замена смесителя");
    }

    @Test
    public void serviceDetailsComeFromTheServer() throws Exception {
        try (AppRun run = new AppRun()) {
            openService(run);
            StringBuilder texts = new StringBuilder();
            AppealJobsTest.texts(run.activity.getWindow().getDecorView(), texts);
            // The details are printed so that the run's output shows what the screen held.
            System.out.println("service details: " + texts);
            assertTrue(texts.toString(), shows(run, "Замена смесителя"));
            // contains on the whole buffer also accepts "700" inside a longer text, unlike shows.
            assertTrue(texts.toString(), texts.toString().contains("700"));
        }
    }

    @Test
    public void serviceImageOpensInTheImageSheet() throws Exception {
        try (AppRun run = new AppRun()) {
            openService(run);
            ViewGroup pager = (ViewGroup) run.find("pagerVP");
            // Exactly one page in the pager means the service has one image.
            assertEquals(1, pager.getChildCount());
            // Clicking the first page opens the image sheet as a dialog.
            pager.getChildAt(0).performClick();
            AppRun.settle();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            // the stand-in's picture, loaded into the sheet's image view
            assertTrue(((android.widget.ImageView) sheet.findViewById(AppealJobsTest.id(run, "imageIV"))).getDrawable()
                    instanceof android.graphics.drawable.BitmapDrawable);
        }
    }

    /** Ticks the check box of the service row titled so. */
    static boolean checkRow(View view, String title) {
        // Searches depth first. When a direct child's text equals the title, it climbs from that
        // child's parent toward the root to find the nearest box.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                    View row = group;
                    while (row != null) {
                        // findViewById searches the view and all its descendants. For example, a
                        // title TextView in a layout beside its checkBox is resolved at the first
                        // step, with the layout itself.
                        View box = row.findViewById(row.getResources().getIdentifier("checkBox", "id", row.getContext().getPackageName()));
                        if (box != null) {
                            box.performClick();
                            return true;
                        }
                        row = row.getParent() instanceof View ? (View) row.getParent() : null;
                    }
                }
                // The search goes on into each child, including when a title matched but no box
                // was found above it.
                if (checkRow(child, title)) return true;
            }
        }
        return false;
    }
}
