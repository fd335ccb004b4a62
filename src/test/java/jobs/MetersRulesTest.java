/*
 * Checks two rules behind sending meter readings, without driving any screen: the
 * DecimalInputFilter that guards a reading field, and ReducedMetersMapper.toSendRequest, which
 * builds the send Request from the meters' presentation models. The filter is called directly, the
 * way Android calls an InputFilter while the user types. The models are built with their other
 * fields fixed, so only ids, lock flags, tariff ids and typed text vary. After each test,
 * Picasso's static singleton is cleared through reflection.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import app.meter.model.Request;
import java.util.Arrays;
import java.util.Collections;
import mappers.ReducedMetersMapper;
import model.MeterItemPresentationModel;
import model.ValuePresentationModel;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import view.DecimalInputFilter;

/** Rules the sending of readings rests on: what a reading field accepts, and which readings a send carries. */
@RunWith(RobolectricTestRunner.class)
public class MetersRulesTest {

    /** As AppRun.close: the app sets Picasso's singleton at each start, and the tests share one process. */
    @After
    public void clearPicasso() throws ReflectiveOperationException {
        // The field is private, hence setAccessible; passing null as the target of set works only
        // because the field is static.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** What the field holds after typing [typed] at the end of [before]: null means kept, "" refused. */
    private static CharSequence type(String before, String typed) {
        // Simulates appending at the cursor: the source is the whole typed text, and the dest
        // start and end both equal the old length, so nothing is replaced. Under InputFilter's
        // contract, a null result keeps the input and an empty string drops it.
        return new DecimalInputFilter(9, 5, 0).filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length());
    }

    @Test
    public void readingFieldTakesNineDigitsAndFiveDecimalsAfterADot() {
        assertNull(type("110", "."));
        assertNull(type("110.2", "5"));
        // A comma is refused in the same spot where the dot above is accepted.
        assertEquals("", type("110", ","));
        // Five decimals are already there, so a sixth is refused.
        assertEquals("", type("110.12345", "6"));
        // Nine whole digits fill the limit, so a tenth is refused.
        assertEquals("", type("123456789", "0"));
    }

    private static MeterItemPresentationModel meter(String id, boolean lock, ValuePresentationModel... values) {
        // The id serves both as the meter id and inside its shown number, and lock is the
        // meter-level flag that decides whether the meter is sent.
        return new MeterItemPresentationModel(id, "coldWater", 0, 0, 0, "N-" + id, "м³", lock, "", "", "", "", Arrays.asList(values));
    }

    private static ValuePresentationModel value(String bet, String typed, boolean lock) {
        return new ValuePresentationModel(bet, "", typed, "", "м³", lock);
    }

    @Test
    public void sendCarriesTheUnlockedMetersWithBlankZonesEmpty() {
        // Trace: m1 is unlocked, so it is sent; m3 is locked, so it is left out, which leaves one
        // meter. The text " 12.5 " is trimmed and parsed to 12.5, bet "1" becomes catalog id 1,
        // and the empty second zone stays in the list with a null new value.
        Request request = ReducedMetersMapper.toSendRequest(Arrays.asList(
                meter("m1", false, value("1", " 12.5 ", false), value("2", "", false)),
                meter("m3", true, value("4", "99", true))));
        assertEquals(1, request.getMeters().size());
        assertEquals("m1", request.getMeters().get(0).getID());
        assertEquals(12.5, request.getMeters().get(0).getValues().get(0).getNewValue(), 0);
        assertEquals(1, request.getMeters().get(0).getValues().get(0).getSystemCatalogBetID());
        assertNull(request.getMeters().get(0).getValues().get(1).getNewValue());
    }

    @Test(expected = NumberFormatException.class)
    public void textThatIsNoNumberStopsTheSend() {
        // "1.2.3" does not parse, and the exception leaves toSendRequest, so no Request is built
        // at all.
        ReducedMetersMapper.toSendRequest(Collections.singletonList(meter("m1", false, value("1", "1.2.3", false))));
    }
}
