/*
 * Stream state record extended with three integer fields, first, second and third, each starting
 * at zero with a plain getter and setter.
 */
package app.forms.imaging.records;

public final class IntTriple extends StreamState {

    private int first;

    private int second;

    private int third;

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return this.third;
    }

    public int getFirst() {
        return this.first;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return this.second;
    }
}
