/*
 * Checks the news tab against the news held in the server's data: the listed titles and their
 * unread marks, opening one item, marking several read in choose mode, and paging with
 * pull-to-refresh. Rows are found by their text and climbed up to their NewsItemView. Titles are
 * read from the adapter's items, so rows that are not laid out still count. Reads are checked in
 * the user's read_news array on the server. addNews works only if it runs before the sign-in or
 * before a refresh, and the other test classes reuse id, refresh and addNews.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import ru.selratra.sdk.uikit.view.NewsItemListView;
import ru.selratra.sdk.uikit.view.NewsItemView;

/** The "Новости" tab (bottom tab 3): the organisation's news from the stand-in, paging, refresh, details, mark read. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Index of the news item in the bottom bar, as passed to run.tab.
     */
    static final int NEWS_TAB = 3;

    @Test
    public void newsTabListsTheOrganisationsNewsNewestFirst() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(PushTest.DEMO, "demo123");
            run.tab(NEWS_TAB);
            // organisation 11's news; "Новые тарифы" belongs to organisation 12
            assertEquals("[Уборка двора, Собрание собственников, Отключение горячей воды]", titles(run).toString());
            // Before anything is opened, the unread mark is visible.
            assertEquals(View.VISIBLE, row(run, "Уборка двора").findViewById(id(run, "imageMarkReadingIV")).getVisibility());
        }
    }

    @Test
    public void openingNewsShowsItsTextAndMarksItRead() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(PushTest.DEMO, "demo123");
            run.tab(NEWS_TAB);
            // containerContentVG is the part of the row that takes the tap and opens the details.
            PushTest.tap(run, row(run, "Собрание собственников").findViewById(id(run, "containerContentVG")));
            View screen = run.activity.getWindow().getDecorView();
            assertNotNull(PushTest.withText(screen, "Собрание собственников"));
            WebView content = (WebView) run.find("contentWebView");
            // The text goes into the WebView through loadDataWithBaseURL, and the shadow keeps the
            // last call's data for the check.
            assertTrue(Shadows.shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Приглашаем на собрание 15 ноября."));
            // Only the opened item 2 is recorded, and read_news holds ids as strings, hence the
            // quoted JSON.
            assertEquals("[\"2\"]", ProfileTest.user(run, PushTest.DEMO).get("read_news").toString());
        }
    }

    @Test
    public void chosenNewsAreMarkedReadTogether() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn(PushTest.DEMO, "demo123");
            run.tab(NEWS_TAB);
            // A long press starts choose mode, whose choose-all control then appears above the
            // list.
            row(run, "Уборка двора").findViewById(id(run, "containerContentVG")).performLongClick();
            AppRun.settle();
            assertNotNull(PushTest.shown(run.activity.getWindow().getDecorView(), id(run, "actionChooseAllTV")));
            PushTest.tap(run, row(run, "Уборка двора").findViewById(id(run, "markCheckedIV")));
            // the choose-all bar above the list takes room: the last row is scrolled to
            ((RecyclerView) run.find("listRV")).scrollToPosition(2);
            AppRun.settle();
            PushTest.tap(run, row(run, "Отключение горячей воды").findViewById(id(run, "markCheckedIV")));
            // the news tab's container lends the list its action button
            PushTest.tap(run, PushTest.shown(run.activity.getWindow().getDecorView(), id(run, "actionButton")));
            List<String> read = new ArrayList<>();
            ProfileTest.user(run, PushTest.DEMO).getAsJsonArray("read_news").forEach(e -> read.add(e.getAsString()));
            // Sorted so the check does not depend on the order in which the chosen ids reach the
            // server.
            read.sort(null);
            assertEquals("[1, 3]", read.toString());
            // The chosen item loses its unread mark, while the unchosen one between them keeps it.
            assertEquals(View.GONE, row(run, "Уборка двора").findViewById(id(run, "imageMarkReadingIV")).getVisibility());
            assertEquals(View.VISIBLE, row(run, "Собрание собственников").findViewById(id(run, "imageMarkReadingIV")).getVisibility());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        try (AppRun run = new AppRun()) {
            // The twelve added items plus the three seeded ones make 15; with pages of 10, the
            // first load shows 10.
            for (int i = 1; i <= 12; i++) addNews(run, 100 + i, String.format("2026-09-%02d", i), "Объявление " + i);
            run.signIn(PushTest.DEMO, "demo123");
            run.tab(NEWS_TAB);
            assertEquals(10, titles(run).size());
            RecyclerView list = (RecyclerView) run.find("listRV");
            // Reaching position 9, the last one loaded, fetches the next page with the remaining
            // 5; Объявление 1 is the oldest, so it ends the list at index 14.
            list.scrollToPosition(9);
            AppRun.settle();
            assertEquals(15, titles(run).size());
            assertEquals("Объявление 1", titles(run).get(14));

            addNews(run, 200, "2026-12-01", "Новогодний праздник");
            // Refresh drops the loaded pages and starts over: the list is back to 10 items, led by
            // the newest.
            refresh(run);
            assertEquals(10, titles(run).size());
            assertEquals("Новогодний праздник", titles(run).get(0));
        }
    }

    // ------------------------------------------------------------------ helpers

    static int id(AppRun run, String name) {
        // Returns 0 for an unknown name, and then the lookups that use it find nothing.
        return run.activity.getResources().getIdentifier(name, "id", run.activity.getPackageName());
    }

    /** News titles in the list's order (the rows' description line). */
    static List<String> titles(AppRun run) {
        List<String> titles = new ArrayList<>();
        for (NewsItemView.Value v : ((NewsItemListView) run.find("contentNewsItemListView")).getAdapter().getItems()) {
            // A row's description holds the news title.
            titles.add(v.getDescription());
        }
        return titles;
    }

    /** The shown row (NewsItemView) of the news with this title. */
    static View row(AppRun run, String title) {
        View view = PushTest.withText(run.find("contentNewsItemListView"), title);
        assertNotNull(title, view);
        while (!(view instanceof NewsItemView)) view = (View) view.getParent();
        return view;
    }

    /** Pulls the list down: runs what the app set as its refresh listener. */
    static void refresh(AppRun run) throws Exception {
        refresh(run, "swipeRefreshLayout");
    }

    static void refresh(AppRun run, String layoutId) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) run.find(layoutId);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling onRefresh
        // directly skips the swipe gesture and its animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppRun.settle();
    }

    /** A news item of organisation 11 in the stand-in's state. */
    static void addNews(AppRun run, long id, String date, String title) throws Exception {
        JsonObject news = new JsonObject();
        news.addProperty("id", id);
        // Organisation 11 is the one whose news the demo user sees, as the first test shows.
        news.addProperty("organization_id", 11);
        news.addProperty("date", date);
        news.addProperty("title", title);
        // The content is the title with a dot, so the details text is known in advance.
        news.addProperty("content", title + ".");
        // Added straight into the server's news array, so the app sees it on its next fetch.
        AppealJobsTest.db(run.server).getAsJsonArray("news").add(news);
    }
}
