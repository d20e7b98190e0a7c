/*
 * Pairs a name, start and length with an int array that can be swapped later through setValues.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class NamedIntArray {
    private String name;
    private int start;
    private int[] values = new int[12];
    private int length;

    public NamedIntArray(String name, int start, int length, int[] values) {
        this.name = name;
        this.start = start;
        this.length = length;
        // Keeps the caller's array itself rather than a copy, and start and length are stored
        // without any check against its size.
        this.values = values;
    }

    public int getStart() {
        return this.start;
    }

    public String getName() {
        return this.name;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public int[] getValues() {
        return this.values;
    }

    public int getLength() {
        return this.length;
    }
}
