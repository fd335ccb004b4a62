/*
 * Exercises requests under the More tab through Robolectric against a test server whose stored
 * data is read back with db, so tests assert both the screen and what the server kept. The server
 * starts with two requests: index 0 holds "Заявка № 1", index 1 holds "Заявка № 2", and a newly
 * sent request lands at index 2. Navigation and lookups reuse AppealJobsTest helpers;
 * openRequestOne and openRequestTwo sign in and open one request's details, request reads one
 * stored request, and findEdit locates the first EditText under a view.
 */
package jobs;

import static jobs.AppealJobsTest.db;
import static jobs.AppealJobsTest.input;
import static jobs.AppealJobsTest.openFromMore;
import static jobs.AppealJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests (More -> "Заявки"): the list, one request's details, a new request sent from its form, edit and recall. */
@RunWith(RobolectricTestRunner.class)
public class RequestJobsTest {

    @Test
    public void requestsListAndDetailsShowTheServersRequest() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Заявки");
            // Request 2 is read by id without any scrolling, so its row is among those on screen
            // when the list first opens.
            assertEquals("Заявка № 2", text(run, "item_list_request_number"));
            assertEquals("Новое", text(run, "item_list_request_status"));
            AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Заявка № 2");
            AppRun.settle();
            run.follow();
            assertTrue(AppealJobsTest.shows(run, "Не работает домофон."));
            // The edit action on the details screen is what newRequestIsEditedFromItsDetails later
            // uses.
            assertTrue(AppealJobsTest.shows(run, "Редактировать"));
        }
    }

    @Test
    public void newRequestIsSentWithDescriptionAndPhone() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Заявки");
            run.click("actionAddButton");
            input(run, "descriptionKeyInputView", "Перегорела лампа в подъезде.");
            // No phone is typed, so the cell phone asserted below is the one the form already held
            // when it opened.
            run.click("creatingButton");
            JsonArray requests = db(run.server).getAsJsonArray("requests");
            assertEquals(3, requests.size());
            // Two requests exist beforehand, so the created one is the third entry, index 2.
            JsonObject created = requests.get(2).getAsJsonObject();
            assertEquals("Перегорела лампа в подъезде.", created.get("description").getAsString());
            assertEquals("+79990001122", created.get("cell_phone").getAsString());
        }
    }

    @Test
    public void newRequestCarriesAnAttachedFile() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Заявки");
            run.click("actionAddButton");
            input(run, "descriptionKeyInputView", "Фото протечки во вложении.");
            // The click goes to the inner containerFileVG of the add-file view, which opens the
            // source sheet whose "Галерея" row is clicked next.
            run.find("addFileFV").findViewById(AppealJobsTest.id(run, "containerFileVG")).performClick();
            AppRun.settle();
            AppealJobsTest.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Галерея");
            AppRun.settle();
            // the gallery hands back a file it shares through a content provider
            java.io.File picked = new java.io.File(run.app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "leak.txt");
            // The file is written with real bytes so the stream registered below has content to
            // read.
            java.nio.file.Files.write(picked.toPath(), "протечка".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            android.net.Uri uri = AppealJobsTest.shared(run, picked);
            // (read through the shadow: closing a provider's file descriptor needs java.io opened to Robolectric)
            org.robolectric.Shadows.shadowOf(run.app.getContentResolver()).registerInputStream(uri,
                    new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(picked.toPath())));
            org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(run.activity);
            // Choosing the gallery starts an activity for a result; the started intent is taken
            // and answered with RESULT_OK and the shared uri, which delivers the picked file back
            // to the form.
            android.content.Intent chooser = shadow.getNextStartedActivity();
            shadow.receiveResult(chooser, android.app.Activity.RESULT_OK, new android.content.Intent().setData(uri));
            AppRun.settle();
            // The form listing the file name shows the picked uri was accepted before sending.
            assertTrue(AppealJobsTest.shows(run, "leak.txt"));
            run.click("creatingButton");
            JsonObject created = request(run, 2);
            assertEquals("Фото протечки во вложении.", created.get("description").getAsString());
            // Exactly one file is stored with the request, the one picked above.
            assertEquals(1, created.getAsJsonArray("files").size());
        }
    }

    @Test
    public void newRequestIsEditedFromItsDetails() throws Exception {
        try (AppRun run = new AppRun()) {
            openRequestTwo(run);
            run.click("actionUpdateTV");
            // The edit form opens with the stored description already filled in, as the first
            // assertion checks.
            TextView description = run.find("descriptionKeyInputView").findViewById(AppealJobsTest.id(run, "valueTV"));
            assertEquals("Не работает домофон.", description.getText().toString());
            description.setText("Не работает домофон во втором подъезде.");
            run.click("creatingButton");
            assertEquals("Не работает домофон во втором подъезде.", request(run, 1).get("description").getAsString());
            // the file attached before stays
            assertEquals("[902]", request(run, 1).get("files").toString());
        }
    }

    @Test
    public void newRequestIsRecalledWithAReason() throws Exception {
        try (AppRun run = new AppRun()) {
            openRequestTwo(run);
            run.click("actionDeleteTV");
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The reason field is found by type rather than by id, taking the first EditText under
            // the dialog.
            android.widget.EditText reason = findEdit(dialog.getWindow().getDecorView());
            reason.setText("Домофон заработал");
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.settle();
            // Confirming stores the status "recalled" and keeps the typed reason as the request's
            // answer.
            assertEquals("recalled", request(run, 1).get("status").getAsString());
            assertEquals("Домофон заработал", request(run, 1).get("answer").getAsString());
        }
    }

    @Test
    public void doneRequestIsRated() throws Exception {
        try (AppRun run = new AppRun()) {
            // The rated request is request 1, stored at index 0.
            openRequestOne(run);
            run.click("rateButton");
            android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((android.widget.RatingBar) dialog.findViewById(AppealJobsTest.id(run, "rateView"))
                    .findViewById(AppealJobsTest.id(run, "ratingRB"))).setRating(4f);
            // The comment field is searched only inside rateView, so an EditText elsewhere in the
            // dialog cannot be picked up.
            findEdit(dialog.findViewById(AppealJobsTest.id(run, "rateView"))).setText("Быстро");
            dialog.findViewById(AppealJobsTest.id(run, "okTV")).performClick();
            AppRun.settle();
            JsonObject control = request(run, 0).getAsJsonObject("control");
            // The float rating 4f is stored as the integer 4 in the request's control object, with
            // the comment beside it.
            assertEquals(4, control.get("rating").getAsInt());
            assertEquals("Быстро", control.get("comment").getAsString());
        }
    }

    @Test
    public void requestsInvoiceCardOpensThePaidServiceInvoice() throws Exception {
        try (AppRun run = new AppRun()) {
            openRequestOne(run);
            android.view.View card = run.find("paymentInvoiceView");
            // AppRun.texts lists the card's texts in order: number, amount, status and the action
            // label.
            assertEquals(java.util.Arrays.asList("Счёт № 17", "700,00", "Оплачен", "Подробнее"), AppRun.texts(card));
            card.findViewById(AppealJobsTest.id(run, "actionTV")).performClick();
            AppRun.settle();
            run.follow();
            assertTrue(AppealJobsTest.shows(run, "Квитанция № 17 от 2026-10-12"));
            assertTrue(AppealJobsTest.shows(run, "Счёт оплачен полностью"));
            // A fully paid invoice leaves 0,00 ₽ owing in the receipt header.
            assertEquals("0,00 ₽", PaymentTest.value(run, "receiptHeaderView"));
        }
    }

    static void openRequestOne(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        openFromMore(run, "Заявки");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) run.find("requestsRecyclerView");
        // RecyclerView binds only rows on screen and request 1 is its last item, so scrolling to
        // the end brings that row into the view tree before clickText searches for it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle();
        AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Заявка № 1");
        AppRun.settle();
        run.follow();
    }

    static void openRequestTwo(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        openFromMore(run, "Заявки");
        AppealJobsTest.clickText(run.activity.getWindow().getDecorView(), "Заявка № 2");
        AppRun.settle();
        run.follow();
    }

    static JsonObject request(AppRun run, int index) throws ReflectiveOperationException {
        // Reads the server's stored requests at call time, so each call sees changes made since
        // the previous one.
        return db(run.server).getAsJsonArray("requests").get(index).getAsJsonObject();
    }

    /**
     * Depth-first search that returns the first EditText at or under the view, checking the view
     * itself before its children, or null when there is none.
     */
    static android.widget.EditText findEdit(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void phonesTypedOnTheFormAreSent() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Заявки");
            run.click("actionAddButton");
            input(run, "descriptionKeyInputView", "Нет света на лестнице.");
            ((TextView) run.find("cellPhoneEditText")).setText("");
            ((TextView) run.find("mobilePhoneEditText")).setText("+79995554433");
            // typed into and sent with the field still focused
            ((TextView) run.find("homePhoneEditText")).setText("+74951234567");
            // The cleared cell phone is expected to arrive as an empty string rather than being
            // left out, and the two typed numbers are expected to go out unchanged.
            run.click("creatingButton");
            JsonObject created = request(run, 2);
            assertEquals("", created.get("cell_phone").getAsString());
            assertEquals("+79995554433", created.get("mobile_phone").getAsString());
            assertEquals("+74951234567", created.get("home_phone").getAsString());
        }
    }

    @Test
    public void requestWithoutDescriptionIsNotSent() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            openFromMore(run, "Заявки");
            run.click("actionAddButton");
            // Sending with no description must leave the form showing the required-description
            // error.
            run.click("creatingButton");
            TextView error = run.find("descriptionKeyInputView").findViewById(AppealJobsTest.id(run, "errorTV"));
            assertEquals(run.app.getString(app.selratra.ru.selratra.kvs.R.string.error_description_is_require), error.getText().toString());
            // The server still holds its two starting requests, so nothing was sent.
            assertEquals(2, db(run.server).getAsJsonArray("requests").size());
        }
    }
}
