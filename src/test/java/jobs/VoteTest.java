/*
 * Walks the votes section as a signed-in user: the list, a vote's details, answering, answering
 * again, the results and opening an attached file. openVotes signs in, switches to bottom tab 4
 * and picks the votes entry by its text. The tests then find views by id name and compare the
 * texts shown. What the app sent is checked on the server side: answerOf searches ResidentServer's
 * JSON data, reached through AppealJobsTest.db, for the answer stored under an account id.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Votes: the list, a vote's details, answering and its results. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    static void openVotes(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        // Position 4 is the fifth tab, More, which follows the first four menu entries (as
        // SignInTest notes); the votes entry is under it.
        run.tab(4);
        ReceiptTest.clickText(run, "Голосования");
    }

    @Test
    public void votesListTheOrganisationsVotesWithTheirStatus() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            // The texts come in row order, three for each vote: title, period and status. Both the
            // order and the exact wording count.
            assertEquals(Arrays.asList("Установка шлагбаума", "Период: 01.11.2026 - 30.12.2026", "Новое",
                    "Выбор подрядчика", "Период: 01.03.2026 - 31.03.2026", "Завершено"), AppRun.texts(run.find("voteListRV")));
        }
    }

    @Test
    public void aVoteShowsItsDetailsAndActions() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Установка шлагбаума");
            assertEquals("Установка шлагбаума", ReceiptTest.text(run.find("titleTV")));
            assertEquals("01.11.2026 - 30.12.2026", PaymentTest.value(run, "periodKeyValueView"));
            assertEquals("Собрание собственников по въезду во двор.", PaymentTest.value(run, "descriptionKeyValueView"));
            assertEquals("Голосовать", ReceiptTest.text(run.find("votePrimaryButton")));
        }
    }

    @Test
    public void answeringSendsTheChosenOptionAndTheServerAcceptsIt() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Установка шлагбаума");
            PaymentTest.tap(run, "votePrimaryButton");
            assertEquals("Установить шлагбаум?", ReceiptTest.text(run.find("labelTV")));
            ReceiptTest.clickText(run, "За");
            PaymentTest.tap(run, "actionVoteCompleteButton");
            assertTrue(AppRun.texts(run.find("appNotificationView")).contains("Ваш голос принят"));
            // The option picked on screen must reach the server as "yes" under q1 in the answer of
            // account 101.
            assertEquals("yes", answerOf(run, 101).get("q1").getAsString());
        }
    }

    @Test
    public void revoteReopensTheAnsweredFormAndReplacesTheAnswer() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Установка шлагбаума");
            // The details intent is kept so the same vote can be opened again later with the same
            // extras.
            Intent details = run.activity.getIntent();
            PaymentTest.tap(run, "votePrimaryButton");
            ReceiptTest.clickText(run, "За");
            PaymentTest.tap(run, "actionVoteCompleteButton");
            // the vote opened again: "my vote" shows the answer given, locked, with the revote action
            run.activity = Robolectric.buildActivity(run.activity.getClass(), details).setup().get();
            AppRun.settle();
            // isShown needs the button and all its ancestors to be visible, so a button that
            // exists but is hidden fails here.
            assertTrue(run.find("voteSecondaryButton").isShown());
            PaymentTest.tap(run, "voteSecondaryButton");
            assertEquals("Переголосовать", ReceiptTest.text(run.find("actionVoteEditTV")));
            PaymentTest.tap(run, "actionVoteEditTV");
            ReceiptTest.clickText(run, "Против");
            PaymentTest.tap(run, "actionVoteCompleteButton");
            // answerOf returns the first stored record for the account, so this passes only if the
            // second answer replaced the first rather than being added after it.
            assertEquals("no", answerOf(run, 101).get("q1").getAsString());
        }
    }

    /** The stand-in's stored answer of this account to vote 7. */
    static JsonObject answerOf(AppRun run, long accountId) throws ReflectiveOperationException {
        // Only the first element of the votes array is searched, and account_id is compared as a
        // long.
        for (JsonElement answer : AppealJobsTest.db(run.server).getAsJsonArray("votes").get(0).getAsJsonObject().getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("account_id").getAsLong() == accountId) return answer.getAsJsonObject();
        }
        // Null when the account has no stored answer, so a caller that calls get on the result
        // then gets a NullPointerException.
        return null;
    }

    @Test
    public void resultsShowTheSharesOfTheAnswers() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Выбор подрядчика");
            PaymentTest.tap(run, "votePrimaryButton");
            List<String> rows = AppRun.texts(run.find("voteResultsRV"));
            // The rows read as the question, then for each option its share followed by its name:
            // one option got every answer and the other got none.
            assertEquals(Arrays.asList("Вопрос 1", "Подрядчик", "100%", "ООО «Кровля»", "0%", "ООО «Крыша»"), rows);
        }
    }

    @Test
    public void aVoteFileIsDownloadedAndHandedToAViewer() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Установка шлагбаума");
            // withText finds the file's label, and the loop climbs to its nearest clickable
            // ancestor. Unlike clickText, it tests isClickable rather than click listeners.
            View row = AppRun.withText(run.activity.getWindow().getDecorView(), "Схема въезда.txt");
            while (!row.isClickable()) row = (View) row.getParent();
            row.performClick();
            AppRun.settle();
            // The file is expected in the app's external Documents folder under its shown name,
            // and its bytes are decoded as UTF-8 to compare them with the server's content.
            File file = new File(run.app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Схема въезда.txt");
            assertEquals("Шлагбаум у въезда со стороны ул. Лесной, ширина проезда 4 м.", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            // The app wraps its view intent in a chooser, so the inner intent is read from
            // EXTRA_INTENT.
            Intent chooser = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The viewer gets a content URI with the app's provider authority, not a plain file
            // path, and the file name ends its path.
            assertEquals("app.selratra.ru.selratra.kvs.provider", view.getData().getAuthority());
            assertTrue(view.getData().getPath().endsWith("/Схема въезда.txt"));
        }
    }
}
