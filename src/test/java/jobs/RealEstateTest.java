/*
 * Drives the real-estate screens under the More tab through Robolectric, signing in with a demo
 * account first. Every test starts from openRealEstate, then finds views by resource id name
 * through texts, which walks a view tree depth-first and keeps only shown matches, so results come
 * back in child order. Taps go through tap, which climbs from a matched text view to the nearest
 * ancestor with a click listener, then calls settle and follow. Wizard fields are reached by id
 * name: choose opens a field's selection sheet and taps a row on the latest dialog, input sets
 * text directly, and progress reads the step caption.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-estate objects, opened from the "More" tab: the list, one object's details and the add wizard. */
@RunWith(RobolectricTestRunner.class)
public class RealEstateTest {

    /** Signs in, opens "More" and taps "Недвижимость". */
    private static AppRun openRealEstate() throws Exception {
        AppRun run = new AppRun();
        run.signIn("demo@mail.example", "demo123");
        // Index 4 is the More tab here; the settings rows it shows are searched by their settingTV
        // text views.
        run.tab(4);
        tap(run, texts(run, run.activity.getWindow().getDecorView(), "settingTV"), "Недвижимость");
        return run;
    }

    /** Taps the row holding the text view with this text. */
    private static void tap(AppRun run, List<TextView> views, String text) throws Exception {
        // Takes the first text view whose text matches exactly, line breaks included; get throws
        // NoSuchElementException when no shown view carries the text, so a missing row fails the
        // test right here.
        View row = views.stream().filter(t -> t.getText().toString().equals(text)).findFirst().get();
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The matched text view usually has no listener of its own, so the loop above moves up to
        // the row that owns the click, and that row is what gets clicked.
        row.performClick();
        AppRun.settle();
        run.follow();
    }

    /** The shown text views with this id name under root, in screen order. */
    private static List<TextView> texts(AppRun run, View root, String idName) {
        List<TextView> found = new ArrayList<>();
        // getIdentifier turns the id name into the app's integer id; an unknown name yields 0, and
        // the list then normally comes back empty.
        collect(root, run.activity.getResources().getIdentifier(idName, "id", run.activity.getPackageName()), found);
        return found;
    }

    private static void collect(View root, int id, List<TextView> found) {
        // isShown is true only when the view and all its ancestors are visible, so matches on
        // hidden pages or closed panels are skipped; a matching view that is not a TextView would
        // fail the cast.
        if (root.getId() == id && root.isShown()) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            // Each parent is checked before its children, and children are visited in index order,
            // giving a pre-order walk.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /** Taps the field with this id name, then the row with this text on the selection sheet it opened. */
    private static void choose(AppRun run, String field, String text) throws Exception {
        // The field must open a dialog, because sheetRows reads whatever dialog was shown last.
        open(run, field);
        tap(run, sheetRows(run), text);
    }

    /** Taps the key/value view with this id name. */
    private static void open(AppRun run, String field) throws Exception {
        // The field view must contain a containerKeyValueVG child; otherwise findViewById returns
        // null and performClick throws NullPointerException.
        run.find(field).findViewById(run.activity.getResources().getIdentifier("containerKeyValueVG", "id", run.activity.getPackageName()))
                .performClick();
        AppRun.settle();
    }

    /** The rows of the selection sheet showing now. */
    private static List<TextView> sheetRows(AppRun run) {
        // Reads ShadowDialog.getLatestDialog, so it must be called while the sheet that was just
        // opened is still the newest dialog.
        return texts(run, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "valueTV");
    }

    /** Types into the input field of the key/input view with this id name. */
    private static void input(AppRun run, String field, String text) {
        ((TextView) run.find(field).findViewById(run.activity.getResources().getIdentifier("valueTV", "id", run.activity.getPackageName())))
                .setText(text);
    }

    private static String progress(AppRun run) {
        // Takes the first shown descriptionTV inside progressDetailsView, which holds captions
        // such as "Шаг 1 из 3: Объект".
        return texts(run, run.find("progressDetailsView"), "descriptionTV").get(0).getText().toString();
    }

    private static List<String> strings(List<TextView> views) {
        List<String> r = new ArrayList<>();
        for (TextView t : views) r.add(t.getText().toString());
        return r;
    }

    @Test
    public void listShowsTheUsersObjects() throws Exception {
        try (AppRun run = openRealEstate()) {
            View list = run.find("realEstateColumnView");
            // Titles and descriptions are collected separately but both in child order, so index 0
            // in each list belongs to the flat and index 1 to the parking place.
            assertEquals(Arrays.asList("ул. Лесная, 5, кв. 12", "ул. Лесная, 5, паркинг 7"), strings(texts(run, list, "titleTV")));
            assertEquals(Arrays.asList("1001001\nУК «Северная»", "1001077\nУК «Северная»"), strings(texts(run, list, "descriptionTV")));
        }
    }

    @Test
    public void detailsShowTheObjectsCharacteristics() throws Exception {
        try (AppRun run = openRealEstate()) {
            // realEstateColumnView is looked up again after each navigation, and the
            // characteristics row is found under it by titleTV.
            tap(run, texts(run, run.find("realEstateColumnView"), "titleTV"), "ул. Лесная, 5, паркинг 7");
            tap(run, texts(run, run.find("realEstateColumnView"), "titleTV"), "Характеристики объекта");
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            List<String> rows = new ArrayList<>();
            List<TextView> keys = texts(run, sheet, "keyTV");
            List<TextView> values = texts(run, sheet, "valueTV");
            // Pairs keys and values by position, relying on the sheet laying out keyTV and valueTV
            // in matching order; for example key 0 "Площадь, м²" pairs with value 0 "14.0".
            for (int i = 0; i < keys.size(); i++) rows.add(keys.get(i).getText() + ": " + values.get(i).getText());
            assertEquals(Arrays.asList("Площадь, м²: 14.0", "Проживает: 0", "Этаж: -1"), rows);
        }
    }

    @Test
    public void wizardTakesTheObjectAndOwnerToTheDocumentStep() throws Exception {
        try (AppRun run = openRealEstate()) {
            // actionButton starts the add wizard on its first step.
            run.click("actionButton");
            assertEquals("Шаг 1 из 3: Объект", progress(run));
            choose(run, "organizationKeyValueView", "ТСЖ «РАССВЕТ»\nИНН 0000000001, Гатчина");
            // The address sheet is opened on its own so its options can be checked before one is
            // tapped; with this organization it offers the same two addresses the list shows.
            open(run, "addressKeyValueView");
            assertEquals(Arrays.asList("ул. Лесная, 5, кв. 12", "ул. Лесная, 5, паркинг 7"), strings(sheetRows(run)));
            tap(run, sheetRows(run), "ул. Лесная, 5, кв. 12");
            choose(run, "flatKeyValueView", "Квартира 1");
            // Organization, address, flat and account are all set here, so step 1 is complete and
            // next moves on.
            input(run, "accountKeyInputColumnView", "1001001");
            run.click("nextRealEstateButton");
            assertEquals("Шаг 2 из 3: Личные данные", progress(run));
            input(run, "firstNameKeyInputColumnView", "Иван");
            input(run, "secondNameKeyInputColumnView", "Иванович");
            input(run, "lastNameKeyInputColumnView", "Иванов");
            // All five personal fields are filled before next; the following test shows that
            // leaving some empty keeps the wizard on step 2.
            input(run, "birthdayKeyInputColumnView", "01.02.1980");
            input(run, "addressKeyInputColumnView", "ул. Лесная, 5, кв. 12");
            run.click("nextRealEstateButton");
            assertEquals("Шаг 3 из 3: Документ о праве собственности", progress(run));
        }
    }

    @Test
    public void wizardStaysOnAStepUntilEachOfItsFieldsIsFilled() throws Exception {
        try (AppRun run = openRealEstate()) {
            run.click("actionButton");
            choose(run, "organizationKeyValueView", "ТСЖ «РАССВЕТ»\nИНН 0000000001, Гатчина");
            choose(run, "addressKeyValueView", "ул. Лесная, 5, паркинг 7");
            choose(run, "flatKeyValueView", "Квартира 2");
            // The account number is still empty, so the button is disabled even though all three
            // selections are made.
            assertFalse(run.find("nextRealEstateButton").isEnabled());
            // Clicking the disabled button is tried as well, to show that it does not advance the
            // step.
            run.click("nextRealEstateButton");
            assertEquals("Шаг 1 из 3: Объект", progress(run));

            input(run, "accountKeyInputColumnView", "1001077");
            assertTrue(run.find("nextRealEstateButton").isEnabled());
            run.click("nextRealEstateButton");
            input(run, "firstNameKeyInputColumnView", "Иван");
            input(run, "lastNameKeyInputColumnView", "Иванов");
            // Middle name, birthday and address are still empty on step 2, so the button is
            // disabled again.
            assertFalse(run.find("nextRealEstateButton").isEnabled());
            run.click("nextRealEstateButton");
            assertEquals("Шаг 2 из 3: Личные данные", progress(run));
        }
    }
}
