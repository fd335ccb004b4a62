/*
 * Drives the app under Robolectric against the resident server to check the payment history screen
 * and the paid-services invoices. Each test opens its own AppRun in try-with-resources and reaches
 * the screen through ReceiptTest's helpers, tapping entries by their visible text. It then reads
 * the texts of a recycler view, a key/value header or what a web view was given. Two checks go
 * past the UI: the payment page's form is posted again through AppRun.open, and the saved offer
 * file is read back from disk.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Payment history (tabs by kind, paged list) and the paid services' invoices. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {

    @Test
    public void historyShowsTheServersTabsAndPaymentsByDate() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            // Tab 4 is the "More" tab, which holds the payment history entry.
            run.tab(4);
            ReceiptTest.clickText(run, "История платежей");
            List<String> tabs = AppRun.texts(run.find("tabLayout"));
            assertEquals(Arrays.asList("ЖКУ", "Платные услуги"), tabs);
            // The list flattens to four texts per payment, newest first: date, period title,
            // organisation and amount. The amount is grouped by a space with a comma for decimals,
            // so 2310.50 shows as "2 310,50".
            List<String> rows = AppRun.texts(run.find("payment_history_type_recycler_view"));
            assertEquals(Arrays.asList("2026-11-03", "ЖКУ за 10/2026", "УК «Северная»", "1 000",
                    "2026-10-06", "ЖКУ за 09/2026", "УК «Северная»", "2 400",
                    "2026-01-05", "ЖКУ за 12/2025", "УК «Северная»", "2 310,50"), rows);
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        try (AppRun run = new AppRun()) {
            // account 2002001 has 11 payments: a page of 10 and a page of 1 (the app asks for pages 0, 1, ...)
            run.signIn("second@mail.example", "second123");
            run.tab(4);
            ReceiptTest.clickText(run, "История платежей");
            RecyclerView list = (RecyclerView) run.find("payment_history_type_recycler_view");
            // Scrolling far past the first page's ten rows reaches the list's end, which makes the
            // app request the next page; after settle the adapter holds 10 + 1 = 11 items.
            list.scrollBy(0, 10000);
            AppRun.settle();
            assertEquals(11, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void paidReceiptsListTheInvoicesWithTheirStatus() throws Exception {
        try (AppRun run = new AppRun()) {
            ReceiptTest.openReceipts(run);
            ReceiptTest.clickText(run, "Платные услуги");
            // Each invoice gives three texts: its title, its services joined by a newline, and its
            // payment status.
            List<String> rows = AppRun.texts(run.find("paid_receipts_recycler_view"));
            assertEquals(Arrays.asList("Квитанция № 17 от 2026-10-12", "Замена смесителя", "Оплачен",
                    "Квитанция № 21 от 2026-11-02", "Прочистка канализации\nВыезд мастера", "Не оплачен"), rows);
        }
    }

    @Test
    public void aPaidReceiptShowsItsRowsAndPaysByLink() throws Exception {
        try (AppRun run = new AppRun()) {
            ReceiptTest.openReceipts(run);
            ReceiptTest.clickText(run, "Платные услуги");
            ReceiptTest.clickText(run, "Квитанция № 21 от 2026-11-02");
            // The header total is the sum of the invoice's services: 450,00 + 150,00 = 600,00.
            assertEquals("600,00 ₽", PaymentTest.value(run, "receiptHeaderView"));
            List<String> rows = AppRun.texts(run.find("details_paid_receipt_recycler_view"));
            assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Прочистка канализации", "450,00 ₽", "Выезд мастера", "150,00 ₽")));
            // tap advances the clock a second first, so the debounced pay button takes the click.
            PaymentTest.tap(run, "details_paid_receipt_pay_button");
            // the link's form (method POST) goes to the bank's page as a page that posts it
            ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf((WebView) run.find("payment_own_acquring_web_view")).getLastLoadDataWithBaseURL();
            // The web view is given HTML rather than a URL, with the invoice's pay endpoint on the
            // resident server as its base URL.
            assertEquals(run.server.baseUrl() + "2.0/paid-services/502/pay", page.baseUrl);
            // The form carries the sum with a dot as decimal separator, 600.00, unlike the
            // header's 600,00.
            assertTrue(page.data, page.data.contains("method=\"post\"") && page.data.contains("name=\"sum\" value=\"600.00\""));
            // the page's form, posted by the web view (which carries no session)
            assertTrue(AppRun.open(page.baseUrl, "sum=600.00").contains("Оплачено 600.00 ₽ по счёту № 21"));
        }
    }

    @Test
    public void theOfferLinkOfAPaidReceiptShowsTheOfferPdf() throws Exception {
        try (AppRun run = new AppRun()) {
            ReceiptTest.openReceipts(run);
            ReceiptTest.clickText(run, "Платные услуги");
            ReceiptTest.clickText(run, "Квитанция № 21 от 2026-11-02");
            TextView label = (TextView) run.find("details_paid_receipt_offer_label");
            Spanned text = (Spanned) label.getText();
            // The offer link is a ClickableSpan inside the label's text, so it is clicked through
            // the span itself with the label as its view.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(label);
            AppRun.settle();
            run.follow();
            assertEquals(View.VISIBLE, run.find("pdfView").getVisibility());
            // the viewer's save and share actions show once the file is loaded (Robolectric's PdfRenderer draws no pages)
            assertEquals(View.VISIBLE, run.find("firstActionIV").getVisibility());
            // The viewer saves the downloaded offer in the app's external documents directory,
            // named after the invoice number.
            File file = new File(run.app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Договор оферты № 21.pdf");
            String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
            // Reading the bytes as US-ASCII is enough to check the PDF header and the invoice line
            // written into the file as plain text.
            assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("(Invoice No 21 of 2026-11-02)"));
        }
    }
}
