/*
 * Pins ContactWriter's appendField and appendFields using a formatter that tags each value with
 * its index. This makes both the written text and the index handed to the formatter visible.
 */
package app.num.QRBarCodeScanner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class ContactWriterTest {
    private final FieldFormatter indexed = (value, index) -> value + "#" + index;
    private final StringBuilder result = new StringBuilder();
    private final StringBuilder appended = new StringBuilder();

    @Test
    public void appendFieldsWritesDistinctTrimmedValuesUpToTheLimitWithTheirListIndex() {
        // Trace with a limit of 2. " 555 " trims to 555 at index 0. The empty string and null are
        // skipped, and the second 555 is a repeat. 777 at index 4 is the second value written, so
        // 999 is never reached. The appended text is each value plus a newline.
        ContactWriter.appendFields(result, appended, "TEL:", Arrays.asList(" 555 ", "", "555", null, "777", "999"), 2, null, indexed, ';');
        assertEquals("TEL:555#0;TEL:777#4;", result.toString());
        assertEquals("555\n777\n", appended.toString());
    }

    @Test
    public void aLimitOfZeroWritesAllAndTheMapperFormatsTheAppendedText() {
        // A limit of 0 writes every value, and the mapper shapes only the appended text.
        ContactWriter.appendFields(result, appended, "EMAIL:", Arrays.asList("a@x", "b@x", "c@x"), 0, (value, index) -> "<" + value + ">", indexed, ';');
        assertEquals("EMAIL:a@x#0;EMAIL:b@x#1;EMAIL:c@x#2;", result.toString());
        assertEquals("<a@x>\n<b@x>\n<c@x>\n", appended.toString());
    }

    @Test
    public void aNullListAndABlankWordWriteNothing() {
        ContactWriter.appendFields(result, appended, "TEL:", null, 1, null, indexed, ';');
        // A word of only spaces writes nothing, while " Ann " is trimmed and written at index 0.
        ContactWriter.appendField(result, appended, "N:", "  ", indexed, ';');
        assertEquals("", result.toString() + appended);
        ContactWriter.appendField(result, appended, "N:", " Ann ", indexed, ';');
        assertEquals("N:Ann#0;", result.toString());
        assertEquals("Ann\n", appended.toString());
    }
}
