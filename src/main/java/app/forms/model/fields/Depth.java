/*
 * Element that carries one int level, zero until setLevel stores a value, with no range check.
 */
package app.forms.model.fields;

public final class Depth extends ElementBase {

    private int level;

    public Depth(BaseSpec spec) {
        super(spec);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }
}
