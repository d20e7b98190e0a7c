/*
 * Holds three short values named first, second and third, each with a plain getter and setter; all
 * start at zero and are stored as given, with no check.
 */
package app.forms.imaging.codec.core.decoder;

public class ShortTriple {
    private short second;
    private short third;
    private short first;

    public short getThird() {
        return third;
    }

    public short getSecond() {
        return second;
    }

    public void setSecond(short second) {
        this.second = second;
    }

    public short getFirst() {
        return first;
    }

    public void setThird(short third) {
        this.third = third;
    }

    public void setFirst(short first) {
        this.first = first;
    }
}
