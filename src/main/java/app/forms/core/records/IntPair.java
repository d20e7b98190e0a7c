/*
 * Record of two independent int fields, first and second, each defaulting to zero and read or
 * written directly.
 */
package app.forms.core.records;

public class IntPair extends BaseRecord {
    private int first;
    private int second;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int i) {
        first = i;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int i) {
        second = i;
    }
}
