/*
 * Stream state record extended with two integer fields, first and second, each starting at zero
 * with a plain getter and setter.
 */
package app.forms.imaging.records;

public final class IntPair extends StreamState {

    private int first;

    private int second;

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }
}
