/*
 * Checks the communal receipts screen under the More tab through Robolectric: the year's receipt
 * cards, switching the year from a selection sheet, one month's accrual details with
 * pull-to-refresh, and paying a receipt. Each test signs in through openReceipts, then finds views
 * by id name or by shown text through AppRun helpers. clickText climbs from a matched view to its
 * nearest clickable ancestor before clicking, then calls settle and follow. Helpers from
 * PaymentTest and NewsTest are reused for the payment form and for the refresh.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Communal receipts by year, a month's details, and paying a receipt from them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Test
    public void receiptsShowTheYearsReceiptsTheServerComputed() throws Exception {
        try (AppRun run = new AppRun()) {
            openReceipts(run);
            List<String> texts = AppRun.texts(run.find("receiptColumnCardView"));
            // The whole text list serves as the failure message, so a missing month shows what the
            // card held instead.
            assertTrue(texts.toString(), texts.contains("Октябрь 2026"));
        }
    }

    @Test
    public void pickingAYearShowsThatYearsReceipts() throws Exception {
        try (AppRun run = new AppRun()) {
            openReceipts(run);
            run.find("yearSelectableItemView").performClick();
            AppRun.settle();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The year sheet is the latest dialog; withText returns null when 2025 is not offered,
            // and assertNotNull turns that into a plain failure.
            View year = AppRun.withText(sheet, "2025");
            assertNotNull(year);
            year.performClick();
            AppRun.settle();
            List<String> texts = AppRun.texts(run.find("receiptColumnCardView"));
            assertTrue(texts.toString(), texts.contains("Декабрь 2025"));
            // The newer year's month must also be gone, showing that the list was replaced rather
            // than extended.
            assertFalse(texts.contains("Октябрь 2026"));
        }
    }

    @Test
    public void aMonthsDetailsShowItsAccrualsAndReloadOnPull() throws Exception {
        try (AppRun run = new AppRun()) {
            openReceipts(run);
            clickText(run, "Октябрь 2026");
            assertEquals("Октябрь 2026", text(run.find("toolbarTitleTV")));
            List<String> invoice = AppRun.texts(run.find("paymentInvoiceView"));
            // The invoice shows this month's amount 1502.40 and its unpaid status, while
            // totalValueTV below holds 2502.40.
            assertTrue(invoice.toString(), invoice.contains("1502.40") && invoice.contains("Не оплачено"));
            List<String> rows = AppRun.texts(run.find("receiptDetailsColumnCardView"));
            assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Электроэнергия", "1010.00", "Пени", "12.40")));
            assertEquals("2502.40", text(run.find("totalValueTV")));
            // pulling down reloads the month and stops the spinner; it does not start a payment
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) run.find("details_receipt_content_swipe_refresh");
            // setRefreshing(true) puts the spinner in the state a real pull leaves it in, so the
            // later isRefreshing check proves the reload turned it off.
            swipe.setRefreshing(true);
            NewsTest.refresh(run, "details_receipt_content_swipe_refresh");
            run.follow();
            // The title staying on the same month shows the refresh kept the details screen open.
            assertEquals("Октябрь 2026", text(run.find("toolbarTitleTV")));
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void payingAReceiptOpensTheFormWithItsSumAndPays() throws Exception {
        try (AppRun run = new AppRun()) {
            openReceipts(run);
            View card = AppRun.withText(run.find("receiptColumnCardView"), "Октябрь 2026");
            while (!card.getClass().getSimpleName().equals("ReceiptCardView")) card = (View) card.getParent();
            // The climb above stops at the ReceiptCardView holding the month text, so the pay
            // button found here is October's and not the first card's.
            AppRun.withText(card, "Оплатить").performClick();
            AppRun.settle();
            run.follow();
            // The form shows the invoice's sum formatted with a group space and a decimal comma:
            // 1502.40 becomes "1 502,40 ₽".
            assertEquals("1 502,40 ₽", PaymentTest.value(run, "sumKeyValue"));
            PaymentTest.tap(run, "payment_pay_button");
            // The acquiring URL carries year 2026 and month 10, matching the card that was paid.
            assertEquals(run.server.baseUrl() + "2.0/payments/done?year=2026&month=10&account=101", PaymentTest.acquiringUrl(run));
        }
    }

    static void openReceipts(AppRun run) throws Exception {
        run.signIn("demo@mail.example", "demo123");
        run.tab(4);
        clickText(run, "Квитанции");
    }

    /** Clicks the nearest clickable view around the first view showing this text. */
    static void clickText(AppRun run, String text) throws Exception {
        View view = AppRun.withText(run.activity.getWindow().getDecorView(), text);
        // Fails with the text in the message before climbing, since a null view would otherwise
        // throw NullPointerException in the loop.
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppRun.settle();
        run.follow();
    }

    static String text(View view) {
        // The cast requires a TextView; any other view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
