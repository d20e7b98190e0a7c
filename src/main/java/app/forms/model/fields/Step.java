/*
 * Field holding two independent ints, first and second, each zero until its setter stores a value,
 * with no checks or link between them.
 */
package app.forms.model.fields;

public final class Step extends BaseField {

    private int first;
    private int second;

    public Step(BaseSpec spec) {
        super(spec);
    }

    public int getFirst() {
        return first;
    }

    public void setSecond(int value) {
        second = value;
    }

    public void setFirst(int value) {
        first = value;
    }

    public int getSecond() {
        return second;
    }
}
