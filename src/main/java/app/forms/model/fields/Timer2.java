/*
 * Element storing one int tick count; setTicks accepts any value, including negatives.
 */
package app.forms.model.fields;

public final class Timer2 extends ElementBase {

    private int ticks;

    public Timer2(BaseSpec spec) {
        super(spec);
    }

    public int getTicks() {
        return ticks;
    }

    public void setTicks(int value) {
        ticks = value;
    }
}
