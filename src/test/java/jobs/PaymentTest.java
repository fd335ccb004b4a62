/*
 * Tests the payment form on the main screen's first tab against the resident server. It covers the
 * debt shown, the link handed to the acquiring web view, the refusal of an overpayment, the e-mail
 * details chooser, a receipt push's pay action and an organisation's bank form. The helpers at the
 * bottom are shared with other test classes. tap advances the clock before clicking, and value and
 * sumInput read a key/value row's inner valueTV. acquiringUrl searches the whole fragment tree for
 * the acquiring page and reads what its web view last loaded.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.selratra.ru.selratra.fcm.PushHandlingActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowSystemClock;
import payment.acquiring.ui.PaymentOwnAcquiringFragment;

/** The payment form of the main screen's first tab, paying through it, and its e-mail details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void paymentTabShowsTheDebtTheServerComputed() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(0);
            // account 101 owes for 10/2026: 2490 accrued + 12.40 penalty - 1000 paid
            assertEquals("10/2026", value(run, "periodKeyValue"));
            // Worked: 2490 accrued + 12.40 penalty − 1000 paid = 1502.40, shown unformatted in the
            // editable sum field.
            assertEquals("1502.40", sumInput(run).getText().toString());
            // The surcharge row gives its label and amount as two texts, the amount with a decimal
            // comma.
            assertEquals(Arrays.asList("Пени", "12,40"), AppRun.texts(run.find("surchargeKeyValue")));
        }
    }

    @Test
    public void payingHandsTheServersLinkToTheAcquiringPage() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(0);
            sumInput(run).setText("500");
            tap(run, "actionButton");
            // The link carries period and account but not the sum. Loading it afterwards reports
            // 1000 + 500 = 1500 paid and 1502.40 − 500 = 1002.40 still due.
            assertEquals(run.server.baseUrl() + "2.0/payments/done?year=2026&month=10&account=101", acquiringUrl(run));
            // the web view loads it without the app's session
            assertTrue(AppRun.open(acquiringUrl(run), null).contains("оплачено 1500.00 ₽, к оплате 1002.40 ₽"));
        }
    }

    @Test
    public void emailDetailsOpenAMailToTheOrganisation() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(0);
            // The button is clicked directly rather than through tap, so the clock is advanced
            // here for the same debounce.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            run.find("payment_send_email_button").performClick();
            AppRun.settle();
            // The mail intent is wrapped in a chooser, so the SENDTO intent is read from the
            // chooser's EXTRA_INTENT.
            Intent chooser = Shadows.shadowOf(run.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The recipient is the organisation's address and the body names the account number.
            assertArrayEquals(new String[] {"north@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1001001"));
        }
    }

    @Test
    public void payActionOfAReceiptPushOpensTheFormForThatReceipt() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            Map<String, String> data = new HashMap<>();
            data.put("type", "receipt.new");
            data.put("title", "Новая квитанция");
            data.put("body", "Квитанция за 10/2026 готова.");
            data.put("id", "1");
            data.put("uuid", "5b1c8f0e-0001-4000-8000-000000000001");
            data.put("organization_id", "11");
            data.put("account_id", "101");
            data.put("calculations_period_month", "10");
            data.put("calculations_period_year", "2026");
            data.put("show_receipts_view_button", "1");
            data.put("show_pay_button", "1");
            data.put("app_source", "kvs");
            // Both button flags are "1", so the notification gets actions, and the pay action is
            // taken as the last one.
            PushTest.messagingService().onMessageReceived(new RemoteMessage.Builder("sender").setData(data).build());
            Notification shown = PushTest.notifications(run).get(0);
            Notification.Action pay = shown.actions[shown.actions.length - 1];
            // The pending intent is not fired; its saved intent builds and sets up
            // PushHandlingActivity, as the system would start it.
            Intent tap = Shadows.shadowOf(pay.actionIntent).getSavedIntent();
            run.activity = Robolectric.buildActivity(PushHandlingActivity.class, tap).setup().get();
            AppRun.settle();
            run.follow();
            assertEquals("10/2026", value(run, "periodKeyValue"));
            // The pay form shows the same 1502.40 debt as the first tab, formatted with a space, a
            // comma and the rouble sign.
            assertEquals("1 502,40 ₽", value(run, "sumKeyValue"));
        }
    }

    @Test
    public void payingMoreThanTheDebtShowsTheServersRefusal() throws Exception {
        try (AppRun run = new AppRun()) {
            run.signIn("demo@mail.example", "demo123");
            run.tab(0);
            sumInput(run).setText("5000");
            tap(run, "actionButton");
            // 5000 exceeds the 1502.40 debt; the dialog shows the server's message with the
            // allowed range.
            assertEquals("Сумма должна быть от 0,01 до 1502.40", AppRun.dialogMessage());
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void anOrganisationsBankFormGetsTheOrderPosted() throws Exception {
        try (AppRun run = new AppRun()) {
            // account 2002001 (ТСЖ «Южное», which takes payments on its bank's form) owes 2050 for 10/2026
            run.signIn("second@mail.example", "second123");
            run.tab(0);
            tap(run, "actionButton");
            // @Config installs PostingWebView for every WebView in this test, so Shadow.extract
            // returns it and its fields hold the posted request.
            PostingWebView bank = Shadow.extract(run.find("payment_pskb_view"));
            assertEquals(run.server.baseUrl() + "2.0/payments/bank-form", bank.postedUrl);
            // The body is form-encoded: the order id, the whole 2050 debt with two decimals, and
            // the device kind.
            assertEquals("order=1&sum=2050.00&device=android", bank.postedBody);
        }
    }

    /** Robolectric's web view records no postUrl: this one keeps what was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl is called.
         */
        String postedUrl;
        String postedBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // The posted bytes are decoded as UTF-8.
            postedBody = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** The address the acquiring page on the current screen was given to load. */
    static String acquiringUrl(AppRun run) {
        // The acquiring fragment may sit inside another fragment's child manager, so the search
        // covers the whole tree.
        PaymentOwnAcquiringFragment page = find(((FragmentActivity) run.activity).getSupportFragmentManager(), PaymentOwnAcquiringFragment.class);
        // Fails the test when no acquiring page is on screen.
        assertNotNull(page);
        // The web view is looked up inside that fragment's own view, not the whole window.
        WebView web = page.requireView().findViewById(id(run, "payment_own_acquring_web_view"));
        // Robolectric's shadow records the last URL passed to loadUrl.
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** A tap a second after the last one: the app's debounced buttons drop taps that come sooner. */
    static void tap(AppRun run, String idName) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        run.click(idName);
    }

    /**
     * Depth-first over the manager's fragments: a fragment of the type is returned before its
     * children are searched, and null comes back only when nothing matches anywhere below.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static int id(AppRun run, String name) {
        // Resolves an id by its resource name. getIdentifier gives 0 for an unknown name, and
        // findViewById with it then finds nothing.
        return run.activity.getResources().getIdentifier(name, "id", run.activity.getPackageName());
    }

    static EditText sumInput(AppRun run) {
        // The editable sum is the valueTV inside the editSumKeyValue row, typed as EditText.
        return run.find("editSumKeyValue").findViewById(id(run, "valueTV"));
    }

    static String value(AppRun run, String keyValueId) {
        View view = run.find(keyValueId);
        // Only the row's value text is read, not its key.
        return ((TextView) view.findViewById(id(run, "valueTV"))).getText().toString();
    }
}
