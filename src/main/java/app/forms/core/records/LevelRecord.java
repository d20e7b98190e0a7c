/*
 * Extends RefHolder with one int level, zero until setLevel is called.
 */
package app.forms.core.records;

public class LevelRecord extends RefHolder {
    private int level;

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}
