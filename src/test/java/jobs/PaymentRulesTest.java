/*
 * Checks how ConverterImpl turns the server's payment settings into the form's view model. form
 * wraps a given period table in otherwise fixed settings JSON, parses it with Gson into Payments
 * and converts it; the test then reads sum, surcharge, commission and period values from the
 * result.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import app.convert.ConverterImpl;
import app.model2.Payments;
import app.payment.PaymentsViewModel;
import com.google.gson.Gson;
import org.junit.Test;

/** Rules the payment jobs rest on: the form's sum, surcharge and commission from the server's periods. */
public class PaymentRulesTest {

    private static PaymentsViewModel form(String table) {
        // Sum and surcharge start at 0 and rate at 2, so any non-zero sum or surcharge in the form
        // can only come from the selected period's update entries.
        String json = "{\"settings\":{\"label\":{\"payer\":\"P\"},\"account\":{\"field\":\"account\",\"value\":\"1\"}," + table + ","
                + "\"unit\":{\"value\":\"₽\"},\"sum\":{\"value\":0,\"param\":\"sum\"},\"surcharge\":{\"value\":0,\"param\":\"surcharge\"},"
                + "\"rate\":{\"value\":2},\"showPayBtn\":1,\"meta\":{\"title\":\"\",\"text\":\"\",\"type\":\"info\"}},"
                + "\"extras\":{\"url\":\"u\",\"tags\":[],\"params\":{}}}";
        return new ConverterImpl().toDto(new Gson().fromJson(json, Payments.class));
    }

    @Test
    public void formSumIsTheSelectedPeriodsUpdateAndZeroWithoutOne() {
        PaymentsViewModel vm = form("\"table\":{\"value\":\"10/2026\",\"values\":[{\"value\":\"09/2026\",\"update\":[{\"field\":\"sum\",\"value\":5}]},"
                + "{\"value\":\"10/2026\",\"update\":[{\"field\":\"surcharge\",\"value\":3},{\"field\":\"sum\",\"value\":150.5}]}]}");
        // The selected period's own updates apply: 150.5 and 3, not the other period's sum of 5;
        // the commission 2.0 comes from rate.
        assertEquals(150.5, vm.getForm().getSum().getSecond(), 0.0);
        assertEquals(3.0, vm.getForm().getSurcharge().getSecond(), 0.0);
        assertEquals(2.0, vm.getForm().getCommission(), 0.0);
        // The selected value matches no listed period, so no update applies and the sum keeps its
        // initial 0.
        PaymentsViewModel none = form("\"table\":{\"value\":\"11/2026\",\"values\":[{\"value\":\"10/2026\",\"update\":[{\"field\":\"sum\",\"value\":150.5}]}]}");
        assertEquals(0.0, none.getForm().getSum().getSecond(), 0.0);
        // The form then offers exactly one period.
        assertEquals(0, none.getForm().getPeriod().getValues().size() - 1);
    }
}
