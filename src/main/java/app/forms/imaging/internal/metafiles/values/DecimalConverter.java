/*
 * Holds one long value behind a plain getter and setter, without checks.
 */
package app.forms.imaging.internal.metafiles.values;

public class DecimalConverter {

    private long value;

    public long getValue() {
        return this.value;
    }

    public void setValue(long value) {
        this.value = value;
    }

}
