/*
 * Extends ElementContext with an ItemHolder target, created fresh in the constructor and replaced
 * by reference through setTarget, which also accepts null.
 */
package app.forms.core.records;

public class TargetHolder extends ElementContext {
    private app.forms.imaging.records.ItemHolder target;

    public TargetHolder() {
        target = new app.forms.imaging.records.ItemHolder();
    }

    public final void setTarget(app.forms.imaging.records.ItemHolder value) {
        target = value;
    }

    public final app.forms.imaging.records.ItemHolder getTarget() {
        return target;
    }
}
