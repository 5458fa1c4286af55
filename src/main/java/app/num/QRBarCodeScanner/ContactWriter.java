/*
 * Gives contact writers shared helpers for building a formatted record. Each non-blank field goes
 * into one builder with a prefix, its formatted text and a terminator, and its plain trimmed text
 * goes on its own line in a second builder. Subclasses supply formatEntries, which turns the name,
 * phone, email, address and organisation inputs into an array of strings.
 */
package app.num.QRBarCodeScanner;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

abstract class ContactWriter {
    /**
     * Trims the text and maps null or whitespace-only input to null, so callers test only one
     * case: "  a " gives "a" and "   " gives null.
     */
    @Nullable
    static String trimToNull(String st) {
        if (st == null) {
            return null;
        } else {
            String trimmed = st.trim();
            return trimmed.isEmpty() ? null : trimmed;
        }
    }

    static void appendField(StringBuilder result,
                            StringBuilder appended,
                            String metaString,
                            String word,
                            FieldFormatter formatter,
                            char terminator) {
        // A blank word writes nothing to either builder, and a single field always reaches the
        // formatter with index 0.
        String trimmed = trimToNull(word);
        if (trimmed != null) {
            result.append(metaString).append(formatter.format(trimmed, 0)).append(terminator);
            appended.append(trimmed).append('\n');
        }
    }

    static void appendFields(StringBuilder result,
                             StringBuilder appended,
                             String metaString,
                             List<String> values,
                             int lim,
                             @Nullable FieldFormatter appendedMapper,
                             FieldFormatter formatter,
                             char terminator) {
        if (values != null) {
            int i = 0;
            // Repeated values are skipped. With lim 2 and ["a", " a", "b", "c"], "a" is written, "
            // a" trims to a duplicate and is skipped, and "b" is written and reaches the limit, so
            // "c" is never read.
            Collection<String> processedValues = new HashSet<>(2);
            for (int j = 0; j < values.size(); j++) {
                String value = trimToNull(values.get(j));
                if (value == null || value.isEmpty() || processedValues.contains(value)) {
                    continue;
                }
                // The formatter gets the original list index j, not the count written so far, so
                // "b" above is formatted with 2, its position in the input list.
                result
                        .append(metaString)
                        .append(formatter.format(value, j))
                        .append(terminator);

                appended
                        .append(appendedMapper == null ? value : appendedMapper.format(value, j))
                        .append('\n');

                // The count is already 1 at the first test, so a lim of zero or below never
                // matches and every distinct value is written.
                if (++i == lim) {
                    break;
                }
                processedValues.add(value);
            }
        }
    }


    abstract String[] formatEntries(List<String> name,
                                    String pronunciation,
                                    List<String> phoneNumbers,
                                    List<String> phoneTypes,
                                    List<String> emails,
                                    List<String> addresses,
                                    List<String> addressTypes,
                                    String org);
}
