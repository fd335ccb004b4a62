/*
 * Opens the house, apartment, organisation and documents screens from the "More" tab and compares
 * their key/value rows with the account's data on the resident server. openFromMore signs in,
 * finds an entry by its visible title and clicks its clickable ancestor. texts walks the view tree
 * in order, collecting shown text views with a given id, and rows pairs the n-th key with the n-th
 * value. The AppRun that openFromMore returns is closed by each test's try-with-resources.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import app.selratra.ru.selratra.kvs.R;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** House, apartment and organization information, opened from the "More" tab, as the stand-in computes it for the account. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

    /** Signs in, opens "More" and taps the entry with this title. */
    private static AppRun openFromMore(String title) throws Exception {
        AppRun run = new AppRun();
        run.signIn("demo@mail.example", "demo123");
        run.tab(4);
        // The More entries share the settingTV id, so the one wanted is picked by its text.
        List<TextView> entries = texts(run.activity.getWindow().getDecorView(), run, "settingTV");
        // get() throws NoSuchElementException, failing the test, when no entry has the title.
        View row = entries.stream().filter(t -> t.getText().toString().equals(title)).findFirst().get();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The title text has no click listener itself, so the loop above climbs to the first
        // ancestor that has one, and that row is clicked.
        row.performClick();
        AppRun.settle();
        // follow moves run to the activity the click started.
        run.follow();
        return run;
    }

    /** The shown text views with this id name, in screen order. */
    private static List<TextView> texts(View root, AppRun run, String idName) {
        List<TextView> found = new ArrayList<>();
        // getIdentifier gives 0 for an unknown name.
        int id = run.activity.getResources().getIdentifier(idName, "id", run.activity.getPackageName());
        // Pre-order: a view is added before its children, so the list follows view-tree order.
        // Only shown views count, so copies in hidden tabs are skipped.
        if (root.getId() == id && root.isShown()) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), run, idName));
        }
        return found;
    }

    /** The shown key/value rows as "key: value". */
    private static List<String> rows(AppRun run) {
        View root = run.activity.getWindow().getDecorView();
        List<TextView> keys = texts(root, run, "keyTV");
        List<TextView> values = texts(root, run, "valueTV");
        List<String> rows = new ArrayList<>();
        // Keys and values pair by index, so a key without a shown value shifts every later pair,
        // and more keys than values throws IndexOutOfBoundsException.
        for (int i = 0; i < keys.size(); i++) rows.add(keys.get(i).getText() + ": " + values.get(i).getText());
        return rows;
    }

    @Test
    public void houseShowsTheAccountsBuilding() throws Exception {
        try (AppRun run = openFromMore("Мой дом")) {
            assertEquals(Arrays.asList("Адрес: ул. Лесная, 5", "Год постройки: 1998", "Этажей: 9", "Подъездов: 4"), rows(run));
            // the selected tab's title is drawn in the theme's text colour, not in the dark theme's near-white
            int selected = ((TabLayout) run.find("tabLayout")).getTabTextColors().getColorForState(new int[] {android.R.attr.state_selected}, 0);
            // Compares the tab titles' selected-state colour with the dark theme's primary text
            // colour; 0 is the fallback when no state matches.
            assertNotEquals(ContextCompat.getColor(run.app, R.color.colorDesignSystemTextPrimaryDark), selected);
        }
    }

    @Test
    public void apartmentShowsTheAccountsPremises() throws Exception {
        try (AppRun run = openFromMore("Моя квартира")) {
            List<String> rows = rows(run);
            assertEquals(Arrays.asList("Адрес: ул. Лесная, 5, кв. 12", "Тип помещения: Квартира", "Площадь, м²: 54.2", "Проживает: 3", "Этаж: 4"),
                    rows.subList(0, 5));
            // The sixth row is the account number; later rows are not checked.
            assertEquals("Лицевой счет: 1001001", rows.get(5));
        }
    }

    @Test
    public void organizationShowsTheAccountsManagementCompany() throws Exception {
        try (AppRun run = openFromMore("Организация")) {
            assertEquals(Arrays.asList("УК «Северная»: Управляющая компания", "Краткое название организации: УК «Северная»", "Телефон: +7 800 000-00-01", "E-mail: north@mail.example",
                    "Адрес: ул. Лесная, 1"), rows(run));
        }
    }

    @Test
    public void documentsListTheAccountsDocuments() throws Exception {
        try (AppRun run = openFromMore("Документы")) {
            View root = run.activity.getWindow().getDecorView();
            List<TextView> titles = texts(root, run, "titleTV");
            // the screen title first, the four documents' titles last
            assertEquals("Договор управления", titles.get(titles.size() - 4).getText().toString());
            // The first document's info line gives its type and size.
            assertEquals("PLAIN, 78 B", texts(root, run, "infoTV").get(0).getText().toString());
        }
    }
}
