/*
 * Checks the notification history opened from the More tab: the pushes the server holds for the
 * demo user, their unread marks, choose mode, opening a plain push or a news push, and paging with
 * refresh. openHistory first runs a setup step on the server data, then gives the device a push
 * token, signs in, waits until the server has recorded the device, and opens the list. If any step
 * fails, it closes the run itself, since no try-with-resources holds the run yet. The helpers find
 * the list as the shown contentView RecyclerView and read titles from its adapter's items.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.notifications.NotificationListFragment;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import ru.selratra.sdk.uikit.view.NotificationView;

/** Notification history (More -> Notifications): list of the device's pushes from the stand-in, details, mark read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Index of the More item in the bottom bar, as passed to run.tab.
     */
    static final int MORE_TAB = 4;

    @Test
    public void historyListsThePushesWithUnreadMarked() throws Exception {
        try (AppRun run = openHistory(run0 -> { })) {
            assertEquals("[Новое объявление, Новая квитанция, Передайте показания]", titles(run).toString());
            assertEquals(View.VISIBLE, row(run, "Новая квитанция").findViewById(NewsTest.id(run, "markNewIV")).getVisibility());
            // A push already read on the server shows no new mark.
            assertEquals(View.GONE, row(run, "Передайте показания").findViewById(NewsTest.id(run, "markNewIV")).getVisibility());
        }
    }

    @Test
    public void chosenNotificationsAreMarkedRead() throws Exception {
        try (AppRun run = openHistory(run0 -> { })) {
            row(run, "Новая квитанция").findViewById(NewsTest.id(run, "containerNotificationVG")).performLongClick();
            AppRun.settle();
            assertNotNull(PushTest.shown(run.activity.getWindow().getDecorView(), NewsTest.id(run, "actionChooseAllTV")));
            // In choose mode, a tap ticks the row instead of opening it.
            PushTest.tap(run, row(run, "Новая квитанция").findViewById(NewsTest.id(run, "containerNotificationVG")));
            PushTest.tap(run, PushTest.shown(run.activity.getWindow().getDecorView(), NewsTest.id(run, "actionSetReadAllTV")));
            assertTrue(PushTest.push(run, "1").get("read").getAsBoolean());
            // Push 2 was not chosen, so it is still unread: only chosen pushes are marked.
            assertTrue(!PushTest.push(run, "2").get("read").getAsBoolean());
            assertEquals(View.GONE, row(run, "Новая квитанция").findViewById(NewsTest.id(run, "markNewIV")).getVisibility());
        }
    }

    @Test
    public void choosingAllCountsTheChosenOfAllAndOffersTheRest() throws Exception {
        try (AppRun run = openHistory(run0 -> {
            // The twelve added pushes plus the three seeded ones make 15 on the server.
            for (int i = 1; i <= 12; i++) addPush(run0, String.valueOf(100 + i), "info", String.format("2026-09-%02d 10:00", i), "Сообщение " + i, "Текст " + i);
        })) {
            row(run, "Новая квитанция").findViewById(NewsTest.id(run, "containerNotificationVG")).performLongClick();
            AppRun.settle();
            View screen = run.activity.getWindow().getDecorView();
            PushTest.tap(run, PushTest.shown(screen, NewsTest.id(run, "actionChooseAllTV")));
            // Choose all takes only the 10 loaded rows out of the 15, and a second control then
            // offers to choose the rest.
            assertEquals("Выбрано 10 из 15", ((TextView) screen.findViewById(NewsTest.id(run, "actionChooseAllTV"))).getText().toString());
            assertNotNull(PushTest.shown(screen, NewsTest.id(run, "actionChooseAll2TV")));
        }
    }

    @Test
    public void tappingAPlainNotificationShowsItsDetailsAndMarksItRead() throws Exception {
        // A push of type info has no target screen, so tapping it shows its own details.
        try (AppRun run = openHistory(run0 -> addPush(run0, "7", "info", "2026-12-01 10:00", "Плановые работы", "Лифт не работает с 10 до 12."))) {
            PushTest.tap(run, row(run, "Плановые работы").findViewById(NewsTest.id(run, "containerNotificationVG")));
            View screen = run.activity.getWindow().getDecorView();
            assertNotNull(PushTest.withText(screen, "Лифт не работает с 10 до 12."));
            assertTrue(PushTest.push(run, "7").get("read").getAsBoolean());
        }
    }

    @Test
    public void tappingANewsNotificationOpensTheNews() throws Exception {
        try (AppRun run = openHistory(run0 -> { })) {
            PushTest.tap(run, row(run, "Новое объявление").findViewById(NewsTest.id(run, "containerNotificationVG")));
            // On failure, the message names the activity that ended up in front.
            assertTrue(run.activity.getClass().getName(), PushTest.withText(run.activity.getWindow().getDecorView(), "Собрание собственников") != null);
            // Opening a news push marks both the news item and the push as read on the server.
            assertEquals("[\"2\"]", ProfileTest.user(run, PushTest.DEMO).get("read_news").toString());
            assertTrue(PushTest.push(run, "2").get("read").getAsBoolean());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        try (AppRun run = openHistory(run0 -> {
            for (int i = 1; i <= 12; i++) addPush(run0, String.valueOf(100 + i), "info", String.format("2026-09-%02d 10:00", i), "Сообщение " + i, "Текст " + i);
        })) {
            RecyclerView list = (RecyclerView) PushTest.shown(run.activity.getWindow().getDecorView(), NewsTest.id(run, "contentView"));
            assertEquals(10, list.getAdapter().getItemCount());
            // Scrolls far past the end, so the last row is reached and the next page is fetched.
            list.scrollBy(0, 100000);
            AppRun.settle();
            assertEquals(15, list.getAdapter().getItemCount());

            addPush(run, "200", "info", "2026-12-02 09:00", "Новогодний праздник", "Приглашаем всех.");
            // Uses the default swipeRefreshLayout id, as the news tab does.
            NewsTest.refresh(run);
            assertEquals(10, list.getAdapter().getItemCount());
            assertEquals("Новогодний праздник", titles(run).get(0));

            // a row opened: half a second later the list reloads its first page
            PushTest.tap(run, list.getChildAt(0).findViewById(NewsTest.id(run, "containerNotificationVG")));
            // One second is past the half-second delay, so the reload has run by the time settle
            // returns.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            AppRun.settle();
            assertEquals(10, list.getAdapter().getItemCount());
            // After the reload, the newest push leads the list again.
            assertEquals("Новогодний праздник", ((NotificationListFragment.NotificationAdapter) list.getAdapter()).getItems().get(0).getTitle());
        }
    }

    // ------------------------------------------------------------------ helpers

    interface Setup {
        /**
         * Unlike Runnable, it may throw checked exceptions, so setups can call addPush directly.
         */
        void apply(AppRun run) throws Exception;
    }

    /** Signs in on a device that has its push token, and opens More -> Notifications. */
    static AppRun openHistory(Setup setup) throws Exception {
        AppRun run = new AppRun();
        try {
            setup.apply(run);
            PushTest.firebaseHasToken(run.app, "fcm-token-1");
            run.signIn(PushTest.DEMO, "demo123");
            // the history is asked for with the token the device registered
            for (int i = 0; i < 10 && !ProfileTest.user(run, PushTest.DEMO).has("devices"); i++) AppRun.settle();
            run.tab(MORE_TAB);
            PushTest.tap(run, run.find("notificationsSettingItemView").findViewById(NewsTest.id(run, "containerSettingsVG")));
            return run;
        } catch (Exception | Error e) {
            run.close();
            throw e;
        }
    }

    /** Titles of the list's rows in order. */
    static List<String> titles(AppRun run) {
        RecyclerView list = (RecyclerView) PushTest.shown(run.activity.getWindow().getDecorView(), NewsTest.id(run, "contentView"));
        assertNotNull("no list shown", list);
        List<String> titles = new ArrayList<>();
        for (NotificationView.Value v : ((NotificationListFragment.NotificationAdapter) list.getAdapter()).getItems()) titles.add(v.getTitle());
        return titles;
    }

    static View row(AppRun run, String title) {
        RecyclerView list = (RecyclerView) PushTest.shown(run.activity.getWindow().getDecorView(), NewsTest.id(run, "contentView"));
        View view = PushTest.withText(list, title);
        assertNotNull(title, view);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** A push the stand-in sent to the demo user. */
    static void addPush(AppRun run, String id, String type, String date, String title, String body) throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("id", id);
        // The id is appended to a fixed prefix, so each added push gets its own uuid.
        push.addProperty("uuid", "5b1c8f0e-0001-4000-8000-00000000000" + id);
        push.addProperty("user_id", 1);
        push.addProperty("organization_id", 11);
        push.addProperty("account_id", 101);
        push.addProperty("type", type);
        push.addProperty("title", title);
        push.addProperty("body", body);
        push.addProperty("date", date);
        // Every added push starts unread, which the read checks rely on.
        push.addProperty("read", false);
        push.add("parameters", new JsonObject());
        // Added straight into the server's pushes array; the app sees it on the next load of the
        // list.
        AppealJobsTest.db(run.server).getAsJsonArray("pushes").add(push);
    }
}
