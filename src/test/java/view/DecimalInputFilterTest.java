/*
 * Checks DecimalInputFilter through the InputFilter contract: a null result keeps the typed text,
 * and any other result replaces it, so "" drops the edit. type imitates appending text at the end
 * of the current content: the source is the whole typed string, and the destination range is empty
 * at the end.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The limits on digits before and after the point that meter readings and payment sums rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecimalInputFilterTest {

    private static CharSequence type(DecimalInputFilter filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(before), before.length(), before.length());
    }

    @Test
    public void patternModeKeepsEditsWithinTheLimitsAndDropsOthers() {
        // The first two arguments are the digits allowed before and after the point. The third
        // picks the mode: 0 here, 1 in the next test.
        DecimalInputFilter filter = new DecimalInputFilter(3, 2, 0);
        assertNull(type(filter, "12", "3"));
        assertNull(type(filter, "123.4", "5"));
        assertEquals("", type(filter, "123", "4"));
        assertEquals("", type(filter, "1.23", "4"));
    }

    @Test
    public void leadingDigitModeRefusesLeadingZeroAndUndoesInvalidDeletion() {
        DecimalInputFilter filter = new DecimalInputFilter(3, 2, 1);
        assertNull(type(filter, "12", "3"));
        assertEquals("", type(filter, "", "0"));
        assertEquals("", type(filter, "123", "4"));
        // deleting the "1" of "10.5" would leave "0.5": the deletion is undone
        SpannedString text = new SpannedString("10.5");
        // A deletion comes as an empty source with destination range 0 to 1. Returning the removed
        // "1" puts it back.
        assertEquals("1", filter.filter("", 0, 0, text, 0, 1).toString());
    }
}
