/*
 * Record of four integer fields that start at zero. All four have setters, and first and fourth
 * are the ones readable through getters.
 */
package app.forms.imaging.records;

public final class IntQuad extends BaseRecord {

    private int first;

    private int second;

    private int third;

    private int fourth;

    public int getFirst() {
        return this.first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFourth() {
        return this.fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setFirst(int first) {
        this.first = first;
    }
}
