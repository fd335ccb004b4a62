/*
 * Checks the fifth bottom tab: the mail intent from the tech support row, the unread counts that
 * the bottom bar's badges take from the server, and which sections the More list offers. more
 * signs in and switches tabs, row clicks a settings row through its inner container and returns
 * what run.follow gives, and clickInDialog taps a text in the latest dialog after giving that
 * dialog a layout pass. Each test must close the AppRun it passes in.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's "More" tab: the sections the bottom bar has no room for, with their counters, and the fixed rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /** Signs in and opens the "More" tab (the stand-in's menu fills four tabs, "More" is the fifth). */
    static AppRun more(AppRun run) throws Exception {
        // Works on the given run and returns it, so the call can sit directly in a
        // try-with-resources header.
        run.signIn("demo@mail.example", "demo123");
        run.tab(4);
        return run;
    }

    /** Clicks a row of the "More" list (a SettingItemView listens on its inner layout). */
    static Activity row(AppRun run, String idName) throws Exception {
        View row = run.find(idName);
        // The click listener is on containerSettingsVG inside the row, so clicking the row view
        // itself would do nothing.
        row.findViewById(row.getResources().getIdentifier("containerSettingsVG", "id", run.app.getPackageName())).performClick();
        AppRun.settle();
        return run.follow();
    }

    /** Clicks the nearest clickable view around a text of the dialog showing now (a subject of the tech support list). */
    static void clickInDialog(String text) throws Exception {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // a dialog's window gets no layout pass here, and its lists make their rows only in one
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The height is AT_MOST 1920, so the dialog takes its own measured height, and that height
        // is then used for the layout.
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View view = AppRun.withText(decor, text);
        // The message lists every text the dialog holds, so a mismatch in wording shows up in the
        // failure.
        if (view == null) throw new IllegalStateException("no text " + text + " in " + AppRun.texts(decor));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppRun.settle();
    }

    @Test
    public void techSupportMailCarriesTheServersAccountAndOrganization() throws Exception {
        try (AppRun run = more(new AppRun())) {
            row(run, "supportSettingItemView");
            clickInDialog("Проблема со входом");
            // getNextStartedActivity hands over the oldest started intent not yet read; the app
            // wraps the mail in a chooser, so the mail itself comes from its EXTRA_INTENT.
            Intent chooser = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Вход", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String body = mail.getStringExtra(Intent.EXTRA_TEXT);
            // the first account of the demo user and its organization, as the server describes them
            assertTrue(body, body.contains("Лицевой счёт: 1001001"));
            assertTrue(body, body.contains("Организация: УК «Северная»"));
        }
    }

    @Test
    public void newsAndAppealsTabsCountWhatTheServerHasUnreadForTheUser() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            BottomNavigationView tabs = (BottomNavigationView) run.find("main_bottom_navigation_view");
            // the seed's three news, none read by the demo user yet; the news tab is the fourth
            BadgeDrawable badge = tabs.getBadge(3);
            assertEquals(3, badge.getNumber());
            // the seed's appeal 1 of the demo user's account is unread
            for (int i = 0; i < tabs.getMenu().size(); i++) {
                // The appeals item is found by its title, and its badge is looked up by its item
                // id; if no title matches, badge still holds the news badge.
                if ("Обращения".contentEquals(tabs.getMenu().getItem(i).getTitle())) badge = tabs.getBadge(tabs.getMenu().getItem(i).getItemId());
            }
            assertEquals(1, badge.getNumber());
        }
    }

    @Test
    public void moreListsTheSectionsBeyondTheTabsWithTheServersCounters() throws Exception {
        try (AppRun run = more(new AppRun())) {
            List<String> rows = AppRun.texts(run.find("otherTabsRecyclerView"));
            // Payment must not appear here, since the list holds only the sections beyond the
            // bottom bar.
            assertFalse(rows.contains("Оплата"));
            assertTrue(rows.contains("Заявки"));
            assertTrue(rows.contains("Голосования"));
            assertTrue(AppRun.texts(run.find("versionTV")).get(0).contains("2.4.0"));
        }
    }
}
