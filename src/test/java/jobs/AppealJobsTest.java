/*
 * Drives the appeals feature end to end and checks both the screens and the in-process server's
 * "db" JSON after each action. Tests sign in with the demo login and open tab 2. From there they
 * read the list, open appeal 1001 with openAppeal, or press addButton for the creation form. Some
 * tests first set status "new" on the server's appeal so that edit and delete are offered. The
 * static helpers find views by id name, click by visible text, fill key-value rows, build
 * FileProvider URIs and read the server's data by reflection; the other job tests reuse them.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Appeals (tab "Обращения"): the list, one appeal's conversation with a reply, and a new appeal sent from its form. */
@RunWith(RobolectricTestRunner.class)
public class AppealJobsTest {

    /** Signs in and opens appeal 1001 "Шум в подвале" from the appeals tab. */
    static void openAppeal(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        run.tab(2);
        // The search starts at the decor view, so the first visible "Шум в подвале" in tree order
        // is hit, and its nearest clickable ancestor takes the click.
        clickText(run.activity.getWindow().getDecorView(), "Шум в подвале");
        // settle lets the click's work finish; follow then builds the conversation screen it
        // started.
        AppRun.settle();
        run.follow();
    }

    @Test
    public void appealsTabListsTheAccountsAppeals() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(2);
            assertEquals("№ 1001", text(run, "item_list_appeal_number"));
            assertEquals("Шум в подвале", text(run, "item_list_appeal_theme"));
            assertEquals("В работе", text(run, "item_list_appeal_status"));
        }
    }

    @Test
    public void openedAppealShowsConversationAndSendsReply() throws Exception {
        try (AppRun run = new AppRun()) {
            openAppeal(run);
            assertEquals("Обращение № 1001", text(run, "numberTV"));
            assertEquals("Диспетчерская служба", text(run, "departmentTV"));
            assertEquals("Жалоба", text(run, "typeTV"));
            // two messages of one day each under their date header, all on one screen
            String shown = AppRun.texts(run.find("messagesRecyclerView")).toString();
            // The joined texts serve as the failure message, so a miss prints everything that was
            // shown.
            assertTrue(shown, shown.contains("Ночью шумит насос в подвале.") && shown.contains("Передано мастеру."));

            run.type("inputET", "Насос всё ещё шумит");
            run.click("sendIB");
            // The reply is checked on the server's appeal with "id" 1, the one openAppeal opened;
            // the newest message is last in its array.
            JsonArray messages = appeal(run.server, 1).getAsJsonArray("messages");
            assertEquals("Насос всё ещё шумит", messages.get(messages.size() - 1).getAsJsonObject().get("message").getAsString());
        }
    }

    @Test
    public void replyCarriesAnAttachedFile() throws Exception {
        try (AppRun run = new AppRun()) {
            openAppeal(run);
            run.click("attachmentIB");
            // Picking "Галерея" starts a picker activity. The test answers it below instead of
            // running it.
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Галерея");
            AppRun.settle();
            java.io.File picked = new java.io.File(run.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "noise.txt");
            java.nio.file.Files.write(picked.toPath(), "запись шума".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // shared must run after the file exists in this test's folder and returns its provider
            // URI.
            android.net.Uri uri = shared(run, picked);
            // (read through the shadow: closing a provider's file descriptor needs java.io opened to Robolectric)
            org.robolectric.Shadows.shadowOf(run.app.getContentResolver()).registerInputStream(uri,
                    new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(picked.toPath())));
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(run.activity);
            // getNextStartedActivity takes the picker intent that "Галерея" started. receiveResult
            // hands RESULT_OK and the URI back to the activity as if the picker had returned them.
            shadow.receiveResult(shadow.getNextStartedActivity(), android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
            AppRun.settle();
            // a file alone, with no text, may be sent
            assertTrue(run.find("sendIB").isEnabled());
            run.click("sendIB");
            JsonArray messages = appeal(run.server, 1).getAsJsonArray("messages");
            // The sent message must carry exactly one file.
            assertEquals(1, messages.get(messages.size() - 1).getAsJsonObject().getAsJsonArray("files").size());
        }
    }

    @Test
    public void newAppealIsSentWithChosenDepartmentAndType() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(2);
            run.click("addButton");
            // The department is chosen before the type, in the form's order; each choose opens its
            // row's picker dialog and clicks the option.
            choose(run, "departmentKeyValueView", "Диспетчерская служба");
            choose(run, "typeKeyValueView", "Жалоба");
            input(run, "themeInputKeyValue", "Лифт");
            input(run, "messageInputKeyValue", "Лифт застревает между этажами.");
            run.click("sendingMessageButton");
            // The new appeal is appended, so it is read as the last element.
            JsonArray appeals = db(run.server).getAsJsonArray("appeals");
            JsonObject created = appeals.get(appeals.size() - 1).getAsJsonObject();
            assertEquals("Лифт", created.get("theme").getAsString());
            // Two appeals in all: the seeded 1001 plus the one just created.
            assertEquals(2, appeals.size());
        }
    }

    @Test
    public void newAppealIsDeletedAfterConfirmation() throws Exception {
        try (AppRun run = new AppRun()) {
            // the appeal is still new (not yet taken into work), so the server offers edit and delete
            appeal(run.server, 1).addProperty("status", "new");
            openAppeal(run);
            clickText(run.activity.getWindow().getDecorView(), "Удалить");
            AppRun.settle();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.settle();
            // Zero appeals left shows the server deleted the only seeded one.
            assertEquals(0, db(run.server).getAsJsonArray("appeals").size());
        }
    }

    @Test
    public void newAppealIsEditedFromItsConversation() throws Exception {
        try (AppRun run = new AppRun()) {
            appeal(run.server, 1).addProperty("status", "new");
            openAppeal(run);
            clickText(run.activity.getWindow().getDecorView(), "Редактировать");
            AppRun.settle();
            // The edit form is started from the conversation, so it must be followed before its
            // views can be found.
            run.follow();
            // valueTV is searched only inside the theme row, and the form comes filled with the
            // appeal's current theme.
            TextView theme = run.find("themeInputKeyValue").findViewById(id(run, "valueTV"));
            assertEquals("Шум в подвале", theme.getText().toString());
            theme.setText("Шум насоса в подвале");
            run.click("sendingMessageButton");
            // The same click sends the edit, so the server's appeal 1 must now carry the new
            // theme.
            assertEquals("Шум насоса в подвале", appeal(run.server, 1).get("theme").getAsString());
        }
    }

    @Test
    public void appealWithoutThemeOrMessageIsNotSent() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(2);
            run.click("addButton");
            run.click("sendingMessageButton");
            // The expected error is read from the app's string resource, so a change to that text
            // does not break this check.
            TextView themeError = run.find("themeInputKeyValue").findViewById(id(run, "errorTV"));
            assertEquals(run.app.getString(app.selratra.ru.selratra.kvs.R.string.appeal_error_theme_empty), themeError.getText().toString());
            // Still one appeal: the empty form sent nothing to the server.
            assertEquals(1, db(run.server).getAsJsonArray("appeals").size());
        }
    }

    @Test
    public void attachedFileIsDownloadedAndOpened() throws Exception {
        try (AppRun run = new AppRun()) {
            openAppeal(run);
            // The target does not exist yet; the download is what creates it.
            java.io.File target = new java.io.File(run.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Акт осмотра.txt");
            android.net.Uri uri = shared(run, target);
            RecyclerView messages = (RecyclerView) run.find("messagesRecyclerView");
            // A RecyclerView binds only rows it lays out, so the list is scrolled to its end,
            // where the attachment's message is.
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            AppRun.settle();
            // withText returns null when that label is not shown, and the click then throws
            // NullPointerException.
            AppRun.withText(run.activity.getWindow().getDecorView(), "Акт осмотра.txt (txt, 99)").performClick();
            AppRun.settle();
            assertEquals("Акт осмотра насосной: заменён подшипник, шум устранён.",
                    new String(java.nio.file.Files.readAllBytes(target.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            // The downloaded file is handed out through a chooser whose EXTRA_INTENT is
            // ACTION_VIEW on the URI that shared built.
            android.content.Intent chooser = org.robolectric.Shadows.shadowOf(run.activity).getNextStartedActivity();
            android.content.Intent view = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
            assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getData());
        }
    }

    // ---------------------------------------------------------------- helpers

    static int id(AppRun run, String name) {
        // Returns 0 for an unknown name, and findViewById with 0 then finds nothing.
        return run.activity.getResources().getIdentifier(name, "id", run.activity.getPackageName());
    }

    static String text(AppRun run, String idName) {
        return ((TextView) run.find(idName)).getText().toString();
    }

    /** Types into the edit field of a key-input row. */
    static void input(AppRun run, String rowId, String text) {
        ((TextView) run.find(rowId).findViewById(id(run, "valueTV"))).setText(text);
    }

    /** Opens the picker of a key-value row and picks the option with this text. */
    static void choose(AppRun run, String rowId, String option) throws Exception {
        // The row's chevronIV opens its picker dialog.
        run.find(rowId).findViewById(id(run, "chevronIV")).performClick();
        AppRun.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // clickText returns false when no visible text equals the option, and this assertion then
        // names the missing option.
        assertTrue("no option " + option, clickText(dialog.getWindow().getDecorView(), option));
        AppRun.settle();
    }

    /** Clicks the nearest clickable view around the first visible text equal to this one. */
    static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // The walk goes up through the parents until one is clickable. If none is, the text
            // view itself takes the click. Children are searched depth first, in order.
            View target = view;
            while (target != null && !target.isClickable()) target = target.getParent() instanceof View ? (View) target.getParent() : null;
            (target == null ? view : target).performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * A content URI of the app's file provider for this file. The provider keeps its roots in a static cache, made
     * under the first test's own temporary folders: it is cleared, as a new process would start without it.
     */
    static android.net.Uri shared(AppRun run, java.io.File file) throws ReflectiveOperationException {
        // sCache is FileProvider's private static map by authority, and clearing it makes
        // getUriForFile rebuild the entry from the current test's folders.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The authority must match the manifest's provider, and getUriForFile throws
        // IllegalArgumentException for a file outside the provider's roots.
        return androidx.core.content.FileProvider.getUriForFile(run.app, "app.selratra.ru.selratra.kvs.provider", file);
    }

    /** Opens an item of the main screen's "More" tab. */
    static void openFromMore(AppRun run, String title) throws Exception {
        // Tab 4 is the last, "More".
        run.tab(4);
        clickText(run.activity.getWindow().getDecorView(), title);
        AppRun.settle();
        run.follow();
    }

    /** Whether a visible text on the current screen equals this one. */
    static boolean shows(AppRun run, String text) {
        StringBuilder all = new StringBuilder();
        texts(run.activity.getWindow().getDecorView(), all);
        // Each text sits between newlines in the buffer, so wrapping the wanted text in newlines
        // matches whole texts only. For example, "700" is found in "\n700\n" but not in
        // "\n1700\n".
        return all.indexOf("\n" + text + "\n") >= 0;
    }

    /** The visible texts under this view, one a line. */
    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only the first visible call finds the buffer empty, so exactly one leading newline is
        // added.
        if (out.length() == 0) out.append('\n');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** The stand-in's state. */
    static JsonObject db(Object server) throws ReflectiveOperationException {
        // The private "db" field is read by reflection. The returned JsonObject is the server's
        // own object, so edits such as addProperty("status", "new") change what the server holds.
        Field field = server.getClass().getDeclaredField("db");
        field.setAccessible(true);
        return (JsonObject) field.get(server);
    }

    static JsonObject appeal(Object server, long id) throws ReflectiveOperationException {
        // A linear scan by "id"; a missing appeal fails with an AssertionError rather than
        // returning null.
        for (JsonElement x : db(server).getAsJsonArray("appeals")) {
            if (x.getAsJsonObject().get("id").getAsLong() == id) return x.getAsJsonObject();
        }
        throw new AssertionError("no appeal " + id);
    }
}
