/*
 * Parses semicolon-separated spec text into a start, an end, a label and a list of numbers. Each
 * part is split on spaces and its first token is dropped. Entries can be copied and compared by
 * value.
 */
package app.forms.engine.fonts;

import app.forms.core.util.base.TypedCollection;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Arrays;

public class SpecEntry extends TypedCollection<SpecEntry> {
    private double start;
    private double end;
    private double[] values;
    private String label;

    public SpecEntry() {
    }

    public SpecEntry(String specText) {
        String[] preparedSpecs = StringUtils2.splitByChar(specText, ';');
        for (int i = 0; i < preparedSpecs.length; i++) {
            preparedSpecs[i] = StringUtils2.trimChars(preparedSpecs[i], ' ');
        }
        // At least four parts are needed. "S 1; E 2; L name; V 3 4" gives start 1, end 2, label
        // "name" and values [3, 4].
        if (preparedSpecs.length < 4) {
            throw new ArgumentOutOfRangeException("Invalid format");
        }
        start = parseValue(preparedSpecs[0]);
        end = parseValue(preparedSpecs[1]);
        String[] rawValues = StringUtils2.splitByChar(preparedSpecs[3], ' ');
        // Skipping the first token leaves one value fewer than tokens, so a fourth part with a
        // single token gives an empty array.
        double[] vals = new double[rawValues.length - 1];
        for (int i = 0; i < vals.length; i++) {
            vals[i] = DoubleBits.parseDouble(rawValues[i + 1], Asn1Object.defaultValue());
        }
        values = vals;
        // The label is the second token of the third part.
        String[] labelData = StringUtils2.splitByChar(preparedSpecs[2], ' ');
        label = labelData[1];
    }

    private void copyTo(SpecEntry other) {
        other.start = start;
        // The same values array is assigned, so a copy and its source share it.
        other.values = values;
        other.label = label;
        other.end = end;
    }

    private static double parseValue(String text) {
        String[] parts = StringUtils2.splitByChar(text, ' ');
        return DoubleBits.parseDouble(parts[1], Asn1Object.defaultValue());
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // null is never equal.
        if (ByteStream.isSameReference(null, obj)) {
            return false;
        }
        if (ByteStream.isSameReference(this, obj)) {
            return true;
        }
        if (!(obj instanceof SpecEntry)) {
            return false;
        }
        SpecEntry other = (SpecEntry) obj;
        // The values arrays are compared element by element, and the labels are compared in a way
        // that accepts null.
        return other.start == start && Arrays.equals(other.values, values) && ByteStream.equalsNullSafe(other.label, label) && other.end == end;
    }

    @Override
    public Object produce() {
        return copy();
    }

    public final SpecEntry copy() {
        SpecEntry copy = new SpecEntry();
        copyTo(copy);
        return copy;
    }

    public final double getEnd() {
        return end;
    }
}
