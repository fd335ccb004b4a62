package jobs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Votes: the list, a vote's details, answering and its results. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    static void openVotes(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        run.tab(4);
        ReceiptTest.clickText(run, "Голосования");
    }

    @Test
    public void votesListTheOrganisationsVotesWithTheirStatus() throws Exception {
        try (AppRun run = new AppRun()) {
            openVotes(run);
            assertEquals(Arrays.asList("Установка шлагбаума", "Период: 01.11.2026 - 30.12.2026", "Новое",
                    "Выбор подрядчика", "Период: 01.03.2026 - 31.03.2026", "Завершено"), ReceiptTest.texts(run.find("voteListRV")));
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
    public void answering() throws Exception {
        ShadowLog.stream = System.out;
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Установка шлагбаума");
            PaymentTest.tap(run, "votePrimaryButton");
            System.out.println("DIALOG: " + AppRun.dialogMessage());
            ReceiptTest.dump(run.activity.getWindow().getDecorView(), "");
        }
    }

    @Test
    public void results() throws Exception {
        ShadowLog.stream = System.out;
        try (AppRun run = new AppRun()) {
            openVotes(run);
            ReceiptTest.clickText(run, "Выбор подрядчика");
            System.out.println("DIALOG: " + AppRun.dialogMessage());
            ReceiptTest.dump(run.activity.getWindow().getDecorView(), "");
        }
    }
}
