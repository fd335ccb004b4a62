/*
 * Robolectric test of PinCodeModel. A stored PIN of "2580" is put in shared preferences, and every
 * call the model makes on its view is logged as text so whole call sequences can be compared.
 */
package draberix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import app.meters.AccountPrefs;
import app.pincode.PinCodeView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The unlock dialog's check of the typed PIN against the one stored under "pin". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinCodeModelTest {

    private final List<String> events = new ArrayList<>();
    private PinCodeModel model;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before the model is built.
        app.getSharedPreferences("prefs", 0).edit().putString("pin", "2580").commit();
        model = new PinCodeModel(new AccountPrefs(app));
        model.setView(new PinCodeView() {
            @Override public void setPinLength(int pinLength) { events.add("length " + pinLength); }
            @Override public void resetPin() { events.add("reset"); }
            @Override public void showWrongPinError() { events.add("wrong"); }
            @Override public void onPinAccepted() { events.add("accepted"); }
        });
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Each digit is fed as its own input, as separate key presses would be.
            model.onPinInput(String.valueOf(c));
        }
    }

    @Test
    public void theStoredPinIsAcceptedAndAnotherIsRefusedAndCleared() {
        type("2581");
        // The fourth digit completes the entry; a wrong PIN is reported and the entry is reset.
        assertEquals("[length 1, length 2, length 3, length 4, wrong, reset]", events.toString());
        events.clear();
        type("2580");
        assertEquals("[length 1, length 2, length 3, length 4, accepted]", events.toString());
    }

    @Test
    public void backspaceDropsTheLastDigit() {
        type("29");
        // After "29", onDetach drops the 9, so "580" completes "2580": the lengths go 1, 2, back
        // to 1, then 2, 3, 4, and the PIN is accepted.
        model.onDetach();
        type("580");
        assertEquals("[length 1, length 2, length 1, length 2, length 3, length 4, accepted]", events.toString());
    }
}
