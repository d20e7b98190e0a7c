/*
 * Mutable flag that counts as valid only while enabled, and it starts disabled.
 */
package app.forms.fonts.core;

public class BooleanFlag implements Validatable {
    private boolean enabled;

    public BooleanFlag(){
        setEnabled(false);
    }

    @Override
    public boolean isValid(){
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }
}
